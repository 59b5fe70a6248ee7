/*
 * Loads goods detail by id through NetApi and passes either the DetailGoodsBean or an error
 * message to optional callbacks.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class DetailGoodsModel {
    fun getGoodsDetail(id: String, onSuccess: ((DetailGoodsBean) -> Unit)?, onFail: ((String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().getGoodsDetailData(id)
            .compose(RxSchedulers.ioMain())
            .subscribe({
                // Code 1 means success; other codes send the server message to onFail.
                if (it.code != 1){
                    onFail?.invoke(it.message)
                }else{
                    it.data?.apply {
                        onSuccess?.invoke(this)
                    }
                }
            },{
                // Any error in the stream yields a fixed retry-later message instead.
                onFail?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }
}
