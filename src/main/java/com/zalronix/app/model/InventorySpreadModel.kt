/*
 * Wraps three network calls for one nid: fetching the last ad data, posting an ad and posting a
 * top placement. Each call sends the current UserManager token and applies
 * RxSchedulers.scheduler() before subscribing. All three treat response code 1 as success and pass
 * the server message to onFail for any other code. A stream error becomes a fixed fallback
 * message. Results arrive only through the optional callbacks, and the class keeps no state
 * between calls.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.LastAdBean
import com.zalronix.app.utils.UserManager
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class InventorySpreadModel {

    fun getLastAdData(
        nid: String,
        onSuccess: ((LastAdBean) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        NetApi.Factory.getApi().getLastAd(nid, UserManager.token)
            .compose(RxSchedulers.scheduler())
            .subscribe({
                if (it.code != 1) {
                    onFail?.invoke(it.message)
                } else {
                    // A success response with null data calls neither callback, so the caller gets
                    // no reply.
                    it.data?.let { data ->
                        onSuccess?.invoke(data)
                    }
                }
            }, {
                onFail?.invoke("加载失败，请稍后再试")
            }).isDisposed
    }

    fun postAd(
        nid: String,
        sxsj: String,
        sxjf: String,
        onSuccess: ((String) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        NetApi.Factory.getApi().postAd(nid, UserManager.token, sxsj, sxjf)
            .compose(RxSchedulers.scheduler())
            .subscribe({
                if (it.code != 1) {
                    onFail?.invoke(it.message)
                } else {
                    onSuccess?.invoke(it.message)
                }
            }, {
                onFail?.invoke("推荐失败，请稍后再试")
            }).isDisposed
    }

    fun postTop(
        nid: String,
        sxsj: String,
        onSuccess: ((String) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        NetApi.Factory.getApi().postTop(nid, UserManager.token, sxsj)
            .compose(RxSchedulers.scheduler())
            .subscribe({
                if (it.code != 1) {
                    onFail?.invoke(it.message)
                } else {
                    onSuccess?.invoke(it.message)
                }
            }, {
                onFail?.invoke("置顶失败，请稍后再试")
            }).isDisposed
    }
}
