/*
 * Loads a user's seek-buy list, either paged or searched by keyword, from NetApi and delivers
 * lists of SeekBuyBean to nullable callbacks. Each method subscribes to its request after
 * RxSchedulers.applySchedulers(). The reply then goes to onFail on a non-success code, becomes an
 * empty list when data is missing, or is passed on as it is. Transport errors produce a fixed
 * generic message rather than the throwable's text.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

/**
 * 求购 Model
 */
class OtherSeekBuyModel {

    /**
     * 获取求购列表
     */
    fun getSeekBuyList(
        uuid: String,
        page: Int,
        onSuccess: ((ArrayList<SeekBuyBean>) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        NetApi.Factory.getApi().postMySeekBuy(uuid, page)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { entity ->
                    when {
                        // Success here is code 1, not 200 as in the inventory model; a reply with
                        // code 200 would reach onFail with the server's message.
                        entity.code != 1 -> {
                            onFail?.invoke(entity.message)
                        }
                        // Missing data on a successful reply becomes an empty list rather than a
                        // failure.
                        entity.data == null -> {
                            onSuccess?.invoke(arrayListOf())
                        }
                        else -> {
                            entity.data?.let { onSuccess?.invoke(it) }
                        }
                    }
                },
                { thr ->
                    onFail?.invoke("请求失败，请稍后再试")
                }
            ).isDisposed
    }

    /**
     * 搜索求购
     */
    fun getSearchData(
        uuid: String,
        page: Int,
        keyWord: String,
        onSuccess: ((ArrayList<SeekBuyBean>) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        // The search uses the same code-1 rule and empty-list fallback, with keyWord added to the
        // request.
        NetApi.Factory.getApi().SearchSeekBuy(uuid, page, keyWord)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { entity ->
                    when {
                        entity.code != 1 -> {
                            onFail?.invoke(entity.message)
                        }
                        entity.data == null -> {
                            onSuccess?.invoke(arrayListOf())
                        }
                        else -> {
                            entity.data?.let { onSuccess?.invoke(it) }
                        }
                    }
                },
                { thr ->
                    onFail?.invoke("请求失败，请稍后再试")
                }
            ).isDisposed
    }
}
