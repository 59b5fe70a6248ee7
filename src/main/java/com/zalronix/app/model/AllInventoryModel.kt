/*
 * Deletes an inventory entry by infoid and uuid through NetApi, reporting success or an error
 * message through optional callbacks.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class AllInventoryModel {

    /**
     * 删除库存
     */
    fun deleteInventory(infoid: String, uuid: String, onSuccess: (() -> Unit)?, onFaild: ((String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().deleteInventory(infoid = infoid, uuid = uuid)
            .compose(RxSchedulers.ioMain())
            .subscribe({
                // Here success means code 200, unlike the code 1 check in the other models.
                if (it.code != 200) {
                    onFaild?.invoke(it.message)
                } else {
                    onSuccess?.invoke()
                }
            }, {
                onFaild?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }
}
