/*
 * Fetches personal information for a uuid through NetApi and hands either the PersonalInfoBean or
 * an error message to optional callbacks.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.PersonalInfoBean
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class AllDetailListModel {
    fun getPersonalInfo(uuid: String, onSuccess: ((PersonalInfoBean) -> Unit)?, onFail: ((String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().getPersonalInformation(uuid = uuid)
            .compose(RxSchedulers.ioMain())
            .subscribe({
                // Only code 1 counts as success; any other code reports the server message.
                if (it.code != 1) {
                    onFail?.invoke(it.message)
                } else {
                    // With code 1 but null data, neither callback fires.
                    it.data?.apply {
                        onSuccess?.invoke(this)
                    }
                }
            }, {
                onFail?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }
}
