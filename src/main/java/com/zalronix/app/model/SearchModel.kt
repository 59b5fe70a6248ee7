/*
 * Fetches one page of search results filtered by keyword, t_id, city and p_id, and delivers the
 * list on the main thread through optional callbacks.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.SearchDataBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class SearchModel {


    fun searchGoodsList(
        page: Int,
        key: String? = null,
        t_id: String?,
        city: String?,
        p_id: String?,
        onSuccess: ((result: ArrayList<SearchDataBean>) -> Unit)?,
        onFaild: ((String) -> Unit)?
    ) {
        val disposable = NetApi.Factory.getApi().getSearchData(page, key, t_id, city, p_id)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { t ->
                    if (t.code != 1) {
                        onFaild?.invoke(t.message)
                    } else {
                        // A successful response with null data is reported through onFaild with a
                        // no-more-data message rather than as an empty list, so paging callers can
                        // stop there.
                        if (t.data == null) {
                            onFaild?.invoke("暂无更多数据")
                        } else {
                            t.data?.let { onSuccess?.invoke(it) }
                        }
                    }
                },
                {
                    // Transport errors drop the throwable and give the same fixed retry message as
                    // releaseSeekBuy.
                    onFaild?.invoke("请求失败，请稍后再试")
                }
            )
        disposable.isDisposed
    }



}
