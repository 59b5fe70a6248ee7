/*
 * Requests the seek details for one id from the network API and reports the result through
 * optional success and failure callbacks.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.DetailSeekInfoBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class DetailSeekModel{
    fun getDetailSeekInfo(id:String,onSuccess:((list:DetailSeekInfoBean)->Unit)?,onFail:((msg:String)->Unit)?){
        val disposable=NetApi.Factory.getApi().getDetailSeekInfo(id)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({entity->
                if(entity.code!=1){
                    onFail?.invoke(entity.message)
                }else{
                    entity.data?.apply { onSuccess?.invoke(this) }
                }
            },{
                onFail?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }
}
