/*
 * Loads a user's personal info through the model into the view, and controls which fragment is
 * visible in the R.id.fl_content container. setDefaultPage must run before switchPage, because
 * switchPage does nothing while no fragment is recorded. Each switch hides the recorded fragment,
 * adds or shows the new one, and then records the new one.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import com.zalronix.app.R
import com.zalronix.app.model.AllDetailListModel
import com.zalronix.app.view.AllDetailListView
import com.zalronix.commonlibrary.base.BasePresenter

class AllDetailListPresenter(
        var context: Context,
        var mFragmentManager: FragmentManager
) : BasePresenter<AllDetailListView>() {
    private lateinit var mModel : AllDetailListModel
    /**
     * Holds whichever fragment is currently shown, not only the first default, because switchPage
     * overwrites it after each switch.
     */
    private var mDefaultFragment: android.support.v4.app.Fragment? = null
    override fun initModel() {
        mModel = AllDetailListModel()
    }


    fun getUserInfo(uuid: String) {
        // Only the success callback reaches the view; the failure lambda is empty, so on error the
        // view is left unchanged.
        mModel.getPersonalInfo(uuid, {
                    mView?.setUserInfo(it)
                },{})

    }

    fun setDefaultPage(defaultPage: android.support.v4.app.Fragment) {
        this.mDefaultFragment = defaultPage
        if(!defaultPage.isAdded) {
             mFragmentManager.beginTransaction().add(R.id.fl_content, defaultPage).commit()
        }
    }

    /**
     * 手动切换Fragment
     */
    fun switchPage(currentPage: android.support.v4.app.Fragment) {
        if (this.mDefaultFragment!= null && currentPage != this.mDefaultFragment) {
            if (!currentPage.isAdded) {
              mFragmentManager.beginTransaction().hide(this.mDefaultFragment!!).add(R.id.fl_content, currentPage).commitNowAllowingStateLoss()
            } else {
                mFragmentManager.beginTransaction().hide(this.mDefaultFragment!!).show(currentPage).commitNowAllowingStateLoss()
            }
            mDefaultFragment = currentPage
        }
    }
}
