/*
 * Asks the inventory model for classification data and hands it to the view, hiding loading on
 * both outcomes.
 */
package com.zalronix.app.presenter

import com.zalronix.app.model.InventoryModel
import com.zalronix.app.view.ChoiceClassifyView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

class ChoiceClassifyPresenter : BasePresenter<ChoiceClassifyView>() {
    private lateinit var  mModel: InventoryModel
    override fun initModel() {
        mModel = InventoryModel()
    }

    fun getClassifyData() {
        mView?.showLoading()
        mModel.getClassifyData({
            mView?.hideLoading()
            mView?.setClassifyData(it)
        },{
            mView?.hideLoading()
            // On failure the user sees a toast instead of a view callback.
            ToastUtils.showToast("加载失败，请稍后再试")
        })
    }
}
