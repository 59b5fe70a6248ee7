/*
 * Requests the current user's money detail using the locally stored token, and turns the reply
 * into one of two optional callbacks. MoneyDetailConsumer handles the parsed reply and
 * MoneyErrorConsumer handles any stream error, so the caller never sees the raw entity or the
 * exception.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.MyMoneyBean
import com.zalronix.app.utils.UserManager
import com.zalronix.dataservicelibrary.bean.BaseEntity
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers
import io.reactivex.functions.Consumer

class MyMoneyModel {

    fun getMoneyDetailData(onSuccess: ((MyMoneyBean) -> Unit)?, onFail: ((String) -> Unit)?) {
        NetApi.Factory.getApi()
            .MoneyDetail(UserManager.AppLocalData.getToken())
            .compose(RxSchedulers.ioMain())
            .subscribe(MoneyDetailConsumer(onSuccess,onFail), MoneyErrorConsumer(onFail))
            .isDisposed
    }


    class MoneyDetailConsumer(private val onSuccess: ((MyMoneyBean) -> Unit)?,  private val onFail: ((String) -> Unit)?) : Consumer<BaseEntity<MyMoneyBean>> {

        override fun accept(entity: BaseEntity<MyMoneyBean>) {
            // code 1 marks a successful response
            if (entity.code != 1) {
                onFail?.invoke(entity.message)
            } else {
                // If the code is 1 but the data is null, neither callback runs, so a caller should
                // not wait on a reply in that case.
                entity.data?.let {
                    onSuccess?.invoke(it)
                }
            }
        }
    }

    class MoneyErrorConsumer(private val onFail: ((String) -> Unit)?) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            onFail?.invoke("加载失败，请稍后再试")
        }
    }
}
