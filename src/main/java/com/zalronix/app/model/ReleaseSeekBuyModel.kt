/*
 * Posts a seek-buy request to the server as multipart form fields and reports the outcome through
 * two optional callbacks. The request runs on the IO scheduler, and the callbacks fire on the main
 * thread through RxSchedulers.ioToMain().
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.utils.local.AppLocalData
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers
import okhttp3.MultipartBody

class ReleaseSeekBuyModel {


    /**
     * 求购
     */
    fun releaseSeekBuy(
            title:String,
            price:String,
            content:String,
            img:String,
            onSuccess: ((id: String) -> Unit)?,
            onFaild: ((String) -> Unit)?
    ) {
        // The fields go in the order uuid, title, price, content, img, and the uuid is read from
        // AppLocalData at call time.
        val list = ArrayList<MultipartBody.Part>()
        list.add(MultipartBody.Part.createFormData("uuid", AppLocalData.uuid))
        list.add(MultipartBody.Part.createFormData("title", title))
        list.add(MultipartBody.Part.createFormData("price", price))
        list.add(MultipartBody.Part.createFormData("content", content))
        list.add(MultipartBody.Part.createFormData("img", img))
        val disposable = NetApi.Factory.getApi().releaseSeekBuy(list)
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                        { t ->
                            if (t.code!=1){
                                onFaild?.invoke(t.message)
                            }else{
                                // If the code is 1 but data is null, neither callback fires.
                                t.data?.let { onSuccess?.invoke(it.id) }
                            }
                        },
                        {
                            // Network or parse errors drop the throwable and report a fixed retry
                            // message.
                            onFaild?.invoke("请求失败，请稍后再试")
                        }
                )
        disposable.isDisposed
    }

}
