/*
 * Sends multipart inventory posts and edits, and fetches one item's details for editing, reporting
 * back through optional callbacks. Each method gets its call from NetApi and applies RxSchedulers.
 * A response with code 200 goes to onSuccess; any other code passes the server message to onFail.
 * A transport error sends a fixed fallback message to onFail instead.
 */
package com.zalronix.app.model

import android.annotation.SuppressLint
import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.EditGoodsBean
import com.zalronix.app.utils.UserManager
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers
import okhttp3.MultipartBody

class PostInventoryModel {

    @SuppressLint("CheckResult")
    fun postInventoryData(
        dataList: MutableList<MultipartBody.Part>,
        onSuccess: ((id:String) -> Unit)?,
        onFail: ((msg:String) -> Unit)?
    ) {

        val subscribe = NetApi.Factory.getApi().postInventoryData(dataList).compose(RxSchedulers.applySchedulers()).subscribe({
            if (it.code == 200) {
                // With code 200 but null data, neither callback runs, so the caller hears nothing.
                it.data?.let { data -> onSuccess?.invoke(data.id) }
            } else {
                onFail?.invoke(it.message)
            }
        }, {
            onFail?.invoke("发布失败")
        })
        subscribe.isDisposed
    }
    @SuppressLint("CheckResult")
    fun editInventoryData(
        dataList: MutableList<MultipartBody.Part>,
        onSuccess: (() -> Unit)?,
        onFail: ((msg:String) -> Unit)?
    ) {

        val subscribe = NetApi.Factory.getApi().editInventoryData(dataList).compose(RxSchedulers.applySchedulers()).subscribe({
            if (it.code == 200) {
                // Editing returns no payload, so success is judged by the code alone.
                onSuccess?.invoke()
            } else {
                onFail?.invoke(it.message)
            }
        }, {
            onFail?.invoke("修改失败")
        })
        subscribe.isDisposed
    }
    @SuppressLint("CheckResult")
    fun getIdentifyData(
        infoid:String,
        onSuccess: ((EditGoodsBean) -> Unit)?,
        onFail: ((msg:String) -> Unit)?
    ) {

        // The stored user token is sent along with the item id.
        val subscribe = NetApi.Factory.getApi().getIdentifyData(infoid,UserManager.AppLocalData.getToken()).compose(RxSchedulers.applySchedulers()).subscribe({
            if (it.code == 200) {
                // As in posting, a 200 response without data invokes no callback.
                it.data?.let { data -> onSuccess?.invoke(data) }
            } else {
                onFail?.invoke(it.message)
            }
        }, {
            onFail?.invoke("请求失败，请稍后再试")
        })
        subscribe.isDisposed
    }
}
