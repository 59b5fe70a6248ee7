/*
 * Gives every screen one lifecycle. onCreate enters the activity in App's stack, sets the layout
 * and runs the init hooks, and onDestroy undoes each of those steps. It also owns one loading
 * dialog, created on the first showLoading and reused after that.
 */
package com.zalronix.commonlibrary.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.zalronix.commonlibrary.App
import com.zalronix.commonlibrary.loadingdialog.LoadingDialog
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Override to true to subscribe this activity to EventBus from onCreate to onDestroy.
     */
    open var isNeedRegisterEvent = false

    private var mLoadingDialog: LoadingDialog? = null

    /**
     * Sets the layout, then runs initView, initListener, initData and init in that order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before the layout is set, so App.finishActivity can find and finish this screen.
        App.getInstance().activityStack.add(this)
        setContentView(getLayoutId())
        initView()
        initListener()
        initData()
        init()
        if (isNeedRegisterEvent) {
            // Registered only after init, so no handler can fire while the init hooks run.
            // EventBus rejects a subscriber class that has no @Subscribe methods.
            EventBus.getDefault().register(this)
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    open fun init() {
    }

    override fun onClick(view: View) {
    }

    fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
        mLoadingDialog?.show()
    }

    fun hideLoading() {
        mLoadingDialog?.close()
    }

    fun dismissLoading() {
        hideLoading()
    }

    /**
     * BaseMVPActivity detaches its presenter before it calls this.
     */
    override fun onDestroy() {
        if (isNeedRegisterEvent) {
            EventBus.getDefault().unregister(this)
        }
        mLoadingDialog?.close()
        App.getInstance().activityStack.remove(this)
        super.onDestroy()
    }
}
