/*
 * Posts edits to a seek-buy entry and hands the server's message to either the success or the
 * failure callback.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class EditSeekBuyModel{
    fun editSeekBuy(infoid:String,title:String,price:String,content:String,onSuccess:((msg:String)->Unit)?,onFaild:((msg:String)->Unit)?){
        val disposable=NetApi.Factory.getApi().postEditSeekBuy(infoid,title,price,content)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({result->
                if(result.code!=200){
                    onFaild?.invoke(result.message)
                }else{
                    onSuccess?.invoke(result.message)
                }
            },{
                onFaild?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }
}
