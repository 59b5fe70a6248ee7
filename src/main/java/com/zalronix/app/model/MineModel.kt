/*
 * Fetches the current user's personal info using the uuid held in AppLocalData. It runs the
 * response through JsonCacheTransformer under the key PERSONAL_INFO_BEAN with noCache(), then
 * reports the result through the callbacks.
 */
package com.zalronix.app.model

import com.google.gson.reflect.TypeToken
import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.PersonalInfoBean
import com.zalronix.app.utils.AppLocalData
import com.zalronix.app.utils.JsonCacheTransformer
import com.zalronix.dataservicelibrary.bean.BaseEntity
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class MineModel {

    fun getPersonalInfo(onSuccess: ((info: PersonalInfoBean) -> Unit)?, onFail: ((String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().getPersonalInformation(AppLocalData.uuid).compose(RxSchedulers.applySchedulers())
                .compose(JsonCacheTransformer(object : TypeToken<BaseEntity<PersonalInfoBean>>() {}, "PERSONAL_INFO_BEAN").noCache()).subscribe({
                    // The transformer emits a pair-like value whose first element is the response
                    // entity; code 1 means success.
                    when (it.first.code) {
                        1 -> {
                            // With code 1 but null data, neither callback runs.
                            it.first.data?.let { data ->
                                onSuccess?.invoke(data)
                            }
                        }
                        else -> {
                            onFail?.invoke(it.first.message)
                        }
                    }
                }, {
                    onFail?.invoke("请求失败，请稍后再试")
                })
        disposable.isDisposed
    }

}
