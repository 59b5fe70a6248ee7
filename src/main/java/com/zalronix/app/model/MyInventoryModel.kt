/*
 * Loads the inventory list for a given uuid and sends either the list to the success callback or a
 * message to the failure callback.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class MyInventoryModel {
    fun getMyInventoryList(uuid: String, onSuccess: ((ArrayList<DetailGoodsBean>) -> Unit)?, onFaild: ((String) -> Unit)?) {
        var disposable = NetApi.Factory.getApi().postMyInventory(uuid).compose(RxSchedulers.applySchedulers()).subscribe({
            when (it.code) {
                // Success here is code 200, not the 1 or 0 used by the other models.
                200 -> {
                    // A 200 response with null data is reported as a failure with a fixed message.
                    if (it.data == null) {
                        onFaild?.invoke("暂无更多数据")
                    } else {
                        it.data?.let { data ->
                            onSuccess?.invoke(data)
                        }
                    }
                }

                else -> {
                    onFaild?.invoke(it.message)
                }
            }
        }, {
            onFaild?.invoke("请求失败，请稍后再试")

        })
        disposable.isDisposed
    }
}
