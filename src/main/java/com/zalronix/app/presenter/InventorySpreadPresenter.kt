/*
 * Connects InventorySpreadView to InventorySpreadModel. Each request shows loading and passes the
 * model one success callback and one failure callback. Both callbacks hide loading before they
 * update the view or toast the message. mModel is set only in initModel, so initModel must run
 * before either request.
 */
package com.zalronix.app.presenter

import com.zalronix.app.model.InventorySpreadModel
import com.zalronix.app.view.InventorySpreadView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

class InventorySpreadPresenter : BasePresenter<InventorySpreadView>() {

    private lateinit var mModel: InventorySpreadModel

    override fun initModel() {
        mModel = InventorySpreadModel()
    }

    fun getLastAdData(nid: String) {
        mView?.showLoading()
        mModel.getLastAdData(nid, {
            mView?.hideLoading()
            mView?.setLastAdData(it)
        }, {
            mView?.hideLoading()
            ToastUtils.showToast(it)
        })
    }

    fun postData(nid: String, currentIndex: Int, sxsj: String, sxjf: String) {
        mView?.showLoading()
        // Index 0 calls postAd with both sxsj and sxjf. Any other index, such as 1, calls postTop,
        // and sxjf is not sent.
        if (currentIndex == 0) {
            mModel.postAd(nid, sxsj, sxjf,  {
                mView?.hideLoading()
                ToastUtils.showToast(it)
                mView?.postSuccess()
            }, {
                mView?.hideLoading()
                ToastUtils.showToast(it)
            })
        } else {
            mModel.postTop(nid, sxsj,  {
                mView?.hideLoading()
                ToastUtils.showToast(it)
                mView?.postSuccess()
            }, {
                mView?.hideLoading()
                ToastUtils.showToast(it)
            })
        }
    }

}
