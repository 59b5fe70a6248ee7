/*
 * Loads cooperation data by id through NetApi and delivers either the CooperationBean or an error
 * message to optional listeners.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.CooperationBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class CooperationModel {

    fun getCooperationData(id: String, onSuccessListener: ((cooperationBean: CooperationBean) -> Unit)?, onFailListener:((message: String) -> Unit)?){
        val disposable = NetApi.Factory.getApi().getCooperationData(id)
            .compose(RxSchedulers.ioMain())
            .subscribe({
                // Any code other than 1 forwards the server message to onFailListener.
                if (it.code != 1) {
                    onFailListener?.invoke(it.message)
                }else{
                    // A code 1 response with null data calls neither listener.
                    it.data?.apply {
                        onSuccessListener?.invoke(this)
                    }
                }
            }, {
                onFailListener?.invoke("加载失败，请稍后再试")
            })
        disposable.isDisposed


    }
}
