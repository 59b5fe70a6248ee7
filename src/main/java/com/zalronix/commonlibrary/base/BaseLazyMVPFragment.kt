/*
 * Defers loadNetData until the view exists and the fragment is visible, tracked by three flags.
 * Both onActivityCreated and setUserVisibleHint call prepareLoadData, so whichever of the two
 * arrives last triggers the load. Data loads once unless prepareLoadData(true) is called.
 */
package com.zalronix.commonlibrary.base

import android.os.Bundle
import android.support.annotation.CallSuper

/**
 * Fragment懒加载基类
 */
abstract class BaseLazyMVPFragment<V : BaseView, P : BasePresenter<V>> : BaseMVPFragment<V, P>() {

    private var mIsViewInitiated = false
    private var mIsDataInitiated = false
    private var mIsVisibleToUser = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mIsViewInitiated = true
        prepareLoadData()
    }

    @CallSuper
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisibleToUser = isVisibleToUser
        prepareLoadData()
    }

    private fun prepareLoadData() {
        prepareLoadData(false)
    }

    /**
     * 准备加载数据
     *
     * @param forceUpdate 是否强制加载
     */
    fun prepareLoadData(forceUpdate: Boolean) {
        // Example: a visible hint of true arriving before onActivityCreated does nothing;
        // onActivityCreated then sets the view flag and the load runs.
        if (mIsViewInitiated && mIsVisibleToUser && (!mIsDataInitiated || forceUpdate)) {
            // The flag is set before loading so a nested call does not load twice.
            mIsDataInitiated = true
            loadNetData()
        }
    }

    abstract fun loadNetData()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
