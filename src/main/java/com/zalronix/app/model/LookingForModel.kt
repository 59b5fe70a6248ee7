/*
 * Fetches one page of buy requests and turns the reply into one of three outcomes. A non-1 code
 * gives the server message, null data gives "暂无更多数据", and otherwise the list goes to onSuccess.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

/**
 * 求购广场 Model
 */
class LookingForModel {

    /**
     * One page of buy requests; code 1 with no data reports "no more data".
     */
    fun getLookForData(page: Int, onSuccess: ((ArrayList<SeekBuyBean>) -> Unit)?, onFail: ((String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().getSeekBuy(page)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code != 1) {
                    onFail?.invoke(it.message)
                } else if (it.data == null) {
                    // A paging caller gets this through onFail, so the end of the data arrives as
                    // a failure.
                    onFail?.invoke("暂无更多数据")
                } else {
                    it.data?.let { data -> onSuccess?.invoke(data) }
                }
            }, {
                // Network or parse errors report a fixed "try again later" message.
                onFail?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }
}
