/*
 * Switches fragments in R.id.fl_content and shows a bottom post dialog. setDefaultPage must be
 * called first, because switchPage returns at once when no fragment is recorded. Each switch hides
 * the recorded fragment, adds or shows the new one, and then records it. The dialog is built on
 * the first request and reused after that.
 */
package com.zalronix.app.presenter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import com.zalronix.app.R
import com.zalronix.app.ui.activity.PostInventoryActivity
import com.zalronix.app.ui.activity.ReleaseSeekBuyActivity
import com.zalronix.app.view.MainView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.DensityUtils

class MainPresenter(var context: Context, var mFragmentManager: FragmentManager) : BasePresenter<MainView>() {

    /**
     * Holds the fragment currently shown and is replaced on every switch, not just at setup.
     */
    private var mDefaultFragment: Fragment? = null
    private var mDialog: Dialog? = null

    override fun initModel() {

    }

    fun setDefaultPage(defaultPage: Fragment) {
        mDefaultFragment = defaultPage
        if (!defaultPage.isAdded)
            mFragmentManager.beginTransaction().add(R.id.fl_content, defaultPage).commit()
    }

    fun switchPage(currentPage: Fragment) {
        if (mDefaultFragment == null) return
        if (currentPage == mDefaultFragment) {
        } else {
            if (!currentPage.isAdded) {
                // A page that is not yet added gets added here. A page already added is only
                // shown, so this method never adds it twice.
                mFragmentManager.beginTransaction().hide(mDefaultFragment!!).add(R.id.fl_content, currentPage).commitNowAllowingStateLoss()
            } else {
                mFragmentManager.beginTransaction().hide(mDefaultFragment!!).show(currentPage).commitNowAllowingStateLoss()
            }
            mDefaultFragment = currentPage
        }
    }

    fun showPostDialog() {
        if (mDialog == null) {
            // Both action buttons start their activity and then dismiss. The close button only
            // dismisses. A touch outside does not cancel the dialog, but back does.
            mDialog = Dialog(context, R.style.sheet_dialog_style)
            val view = View.inflate(context, R.layout.dialog_post_content_layout, null)
            view.findViewById<View>(R.id.cl_red).setOnClickListener {
                context.startActivity(Intent(context, PostInventoryActivity::class.java))
                mDialog!!.dismiss()
            }
            view.findViewById<View>(R.id.cl_yellow).setOnClickListener {
                context.startActivity(Intent(context, ReleaseSeekBuyActivity::class.java))
                mDialog!!.dismiss()
            }
            view.findViewById<View>(R.id.iv_close).setOnClickListener {
                mDialog!!.dismiss()
            }
            mDialog!!.setContentView(view)
            mDialog!!.setCanceledOnTouchOutside(false)
            mDialog!!.setCancelable(true)
            val window = mDialog!!.window
            window?.let {
                it.setGravity(Gravity.BOTTOM)
                val attributes = it.attributes

                // The width comes from the x value of DensityUtils.getScreenSize, and the gravity
                // keeps the sheet at the bottom.
                attributes.width = DensityUtils.getScreenSize(it.context).x
                it.attributes = attributes
            }
        }
        if (!mDialog!!.isShowing) mDialog!!.show()
    }


}
