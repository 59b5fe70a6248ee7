/*
 * Base fragment that inflates its layout once and caches the root view. The init hooks therefore
 * run only on the first onCreateView, and later calls detach the cached view from its old parent
 * and return it. It also owns a LoadingDialog. After each hide, success or failure that dialog is
 * replaced with a fresh one, so the next showLoading has one to show. When isRegisterEventBus is
 * true, the fragment is registered on the default EventBus from its first view creation until
 * onDestroy.
 */
package com.zalronix.commonlibrary.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalronix.commonlibrary.loadingdialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment() {
    /**
     * Cached root view, kept across onDestroyView so the layout is inflated only once.
     */
    var mRootView: View? = null

    private var mLoadingDialog: LoadingDialog? = null

    /**
     * Subclasses override this to true; it is read at registration and again at unregistration, so
     * it must not change between them.
     */
    open var isRegisterEventBus = false

    override fun onDetach() {
        mLoadingDialog?.close()
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new dialog is created on every onCreateView, even when the cached view is reused.
        mLoadingDialog = LoadingDialog(activity)
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false)
            // Hooks run in this order: initView, initListener, initData, init.
            initView()
            initListener()
            initData()
            init()
            if (isRegisterEventBus) {
                // Registration happens only on the first inflation, matching the single unregister
                // in onDestroy.
                EventBus.getDefault().register(this)
            }
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        val parent = mRootView?.parent as ViewGroup?
        parent?.removeView(mRootView)
        return mRootView
    }

    abstract fun initView()

    abstract fun getLayoutId(): Int

    abstract fun initListener()

    abstract fun initData()

    abstract fun init()

    fun showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.show()
        } else {
            mLoadingDialog = LoadingDialog(activity)
            mLoadingDialog!!.show()
        }
    }

    fun hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.close()
            mLoadingDialog = null
            // A fresh dialog replaces the closed one so a later showLoading still works.
            mLoadingDialog = LoadingDialog(activity)
        }
    }

    fun showLoadSuccess() {
        mLoadingDialog?.loadSuccess()
        mLoadingDialog = null
        mLoadingDialog = LoadingDialog(activity)
    }

    fun showLoadError() {
        mLoadingDialog?.loadFailed()
        mLoadingDialog = null
        mLoadingDialog = LoadingDialog(activity)
    }

    override fun onDestroy() {
        if (isRegisterEventBus) {
            EventBus.getDefault().unregister(this)

        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmptyEvent(any: Any) {
    }
}
