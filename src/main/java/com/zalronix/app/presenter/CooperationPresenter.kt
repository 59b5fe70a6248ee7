/*
 * Presenter that loads cooperation data by id through CooperationModel and passes it to
 * CooperationView, showing loading during the request.
 */
package com.zalronix.app.presenter

import com.zalronix.app.model.CooperationModel
import com.zalronix.app.ui.view.CooperationView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

class CooperationPresenter : BasePresenter<CooperationView>() {
    private lateinit var mModel: CooperationModel

    override fun initModel() {
        mModel = CooperationModel()
    }
    /**
     * Either callback dismisses loading; success passes the data to setData, failure shows the
     * error as a toast.
     */
    fun getData(id:String){
        mView?.showLoading()
        mModel.getCooperationData(id,{
            mView?.dismissLoading()
            mView?.setData(it)
        },{
            mView?.dismissLoading()
            ToastUtils.showToast(it)
        })
    }

}
