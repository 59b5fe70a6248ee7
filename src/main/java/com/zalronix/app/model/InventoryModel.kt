package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.ClassifyBean
import com.zalronix.app.bean.SearchDataBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

/**
 * 货盘 Model: the filtered stock list and the category list.
 */
class InventoryModel {

    /**
     * One page of stock; t_id is the sub-category, p_id the main category, price the price ceiling
     * (sent as money). Code 1 with no data reports "no more data".
     */
    fun getInventoryGoodsList(
        page: Int?,
        key: String?,
        t_id: String?,
        city: String?,
        p_id: String?,
        price: String?,
        onSuccess: ((ArrayList<SearchDataBean>) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        val disposable = NetApi.Factory.getApi().getSearchData(page, key, t_id, city, p_id, price)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code != 1) {
                    onFail?.invoke(it.message)
                } else if (it.data == null) {
                    onFail?.invoke("暂无更多数据")
                } else {
                    it.data?.let { data -> onSuccess?.invoke(data) }
                }
            }, {
                // Transport and parsing errors give a fixed message rather than the server's.
                onFail?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }

    /**
     * 分类列表
     */
    fun getClassifyData(onSuccess: ((ArrayList<ClassifyBean>) -> Unit)?, onFail: ((String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().getClassifyList()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code != 1) {
                    onFail?.invoke(it.message)
                } else {
                    // Unlike the stock list, a success code with null data calls neither callback,
                    // so the view gets no reply at all.
                    it.data?.let { data -> onSuccess?.invoke(data) }
                }
            }, {
                onFail?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }
}
