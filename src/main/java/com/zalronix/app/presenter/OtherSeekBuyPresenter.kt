/*
 * Connects an OtherSeekBuyView to an OtherSeekBuyModel for a paged list and a keyword search. Both
 * requests can show loading first, then hide it and either pass the result to setData or call
 * setFailStatus.
 */
package com.zalronix.app.presenter

import android.content.Context
import com.zalronix.app.model.OtherSeekBuyModel
import com.zalronix.app.view.OtherSeekBuyView
import com.zalronix.commonlibrary.base.BasePresenter

class OtherSeekBuyPresenter(var context: Context) : BasePresenter<OtherSeekBuyView>() {

    /**
     * Lateinit, so initModel must run before either request, or the access throws.
     */
    private lateinit var mModel: OtherSeekBuyModel


    override fun initModel() {
        mModel = OtherSeekBuyModel()
    }

    /**
     * 获取列表
     */
    fun getSeekBuyInfo(uuid: String, page: Int, isShowLoading: Boolean = false) {
        if (isShowLoading) {
            mView?.showLoading()
        }
        mModel.getSeekBuyList(uuid, page, {
            // hideLoading runs even when showLoading was skipped, and a null mView turns these
            // calls into no-ops.
            mView?.hideLoading()
            mView?.setData(it)
        }, {
            mView?.hideLoading()
            mView?.setFailStatus()
        })
    }

    /**
      搜索
     */
    fun getSearchData( uuid: String,page: Int, keyword: String,isShowLoading: Boolean = false) {
        if (isShowLoading){  mView?.showLoading()}
        // Search results go to the same setData as plain listing.
        mModel.getSearchData(uuid,page,keyword,{
            mView?.hideLoading()
            mView?.setData(it)
        },{
            mView?.hideLoading()
            mView?.setFailStatus()
        })
    }
}
