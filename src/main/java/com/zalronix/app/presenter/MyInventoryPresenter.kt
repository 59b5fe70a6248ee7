/*
 * Loads the inventory list for a uuid through MyInventoryModel and passes the result to the
 * attached view, with a loading indicator shown while the request runs.
 */
package com.zalronix.app.presenter

import com.zalronix.app.model.MyInventoryModel
import com.zalronix.app.view.MyInventoryView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

class MyInventoryPresenter : BasePresenter<MyInventoryView>() {

    private lateinit var model :MyInventoryModel

    override fun initModel() {
        this.model = MyInventoryModel()
    }

    fun getMyInventoryData(uuid:String){
        mView?.showLoading()
        model.getMyInventoryList(uuid,{
            mView?.getMyInventoryDataSuccess(it)
            mView?.hideLoading()
        },{
            mView?.apply {
                hideLoading()
                getDataFaild()
            }
            ToastUtils.showToast(it)
        })
    }

}
