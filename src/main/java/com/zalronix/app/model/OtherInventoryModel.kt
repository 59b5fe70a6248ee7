/*
 * Fetches a user's inventory list, either paged or filtered by keyword, through NetApi and passes
 * the result to callbacks supplied by the caller. Both methods follow one flow: build the request,
 * apply RxSchedulers.applySchedulers(), subscribe, then route the reply by code and data to
 * onSuccess or onFail. Either callback may be null, and a null callback is simply not invoked.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

/**
 * 库存列表 Model
 */
class OtherInventoryModel {

    /**
     * 获取库存列表
     */
    fun getInventoryList(
        uuid: String,
        page: Int,
        onSuccess: ((ArrayList<DetailGoodsBean>) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        // The returned Disposable is only read for isDisposed and not stored, so the callbacks are
        // the only way results reach the caller.
        NetApi.Factory.getApi().postMyInventory(uuid, page)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { entity ->
                    when {
                        // Any code other than 200 counts as failure, and the server's message is
                        // forwarded even if data is present.
                        entity.code != 200 -> {
                            onFail?.invoke(entity.message)
                        }
                        // A reply with code 200 but no data reports success with an empty list, so
                        // callers never receive null.
                        entity.data == null -> {
                            onSuccess?.invoke(arrayListOf())
                        }
                        else -> {
                            // The let re-reads data, so the null check is repeated before the list
                            // is handed on.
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
     * 搜索库存
     */
    fun getSearchList(
        uuid: String,
        page: Int,
        keyword: String,
        onSuccess: ((ArrayList<DetailGoodsBean>) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        // The keyword is sent alongside uuid and page, and the reply is routed by the same code
        // and data rules as the paged list.
        NetApi.Factory.getApi().searchInventory(uuid, page, keyword)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { entity ->
                    when {
                        entity.code != 200 -> {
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
