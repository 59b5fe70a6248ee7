/*
 * Loads the user's seek-buy list and deletes a seek-buy entry, each by sending one NetApi request
 * and routing the outcome to optional callbacks. Each request has two consumers: one checks the
 * response code, and the other replaces any Throwable with a fixed message. The two calls use
 * different success codes: 1 for the list and 200 for the delete.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.dataservicelibrary.bean.BaseCodeBean
import com.zalronix.dataservicelibrary.bean.BaseEntity
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers
import io.reactivex.functions.Consumer

class MySeekBuyModel {

    fun getMySeekBuyList(page:Int,uuid:String, onSuccess: ((ArrayList<SeekBuyBean>) -> Unit)?, onFaild: ((String) -> Unit)?) {
       NetApi.Factory.getApi().postMySeekBuy(uuid) .compose(RxSchedulers.ioMain())
                .subscribe(SeekBuyListConsumer(onFaild,onSuccess), SeekBuyListErrorConsumer(onFaild))
                .isDisposed
    }

    fun deleteSeekBuy(infoid:String,uuid:String, onSuccess: (() -> Unit)?, onFaild: ((String) -> Unit)?) {
        NetApi.Factory.getApi().deleteSeekBuy(infoid,uuid) .compose(RxSchedulers.ioMain())
            .subscribe(DeleteResultConsumer(onSuccess,onFaild), DeleteErrorConsumer(onFaild))
            .isDisposed
    }

    /**
     * This constructor takes onSuccess before onFail, the reverse of SeekBuyListConsumer, so
     * argument order at the call sites matters.
     */
    class DeleteResultConsumer(
        private val onSuccess: (() -> Unit)?,
        private val onFail: ((String) -> Unit)?
    ) : Consumer<BaseCodeBean> {

        override fun accept(entity: BaseCodeBean) {

            // the delete call reports success with code 200
            if (entity.code != 200) {
                onFail?.invoke(entity.message)
            } else {
                onSuccess?.invoke()
            }
        }
    }

    class DeleteErrorConsumer(private val onFail: ((String) -> Unit)?) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            onFail?.invoke("请求失败，请稍后再试")
        }
    }

    class SeekBuyListConsumer(
        private val onFail: ((String) -> Unit)?,
        private val onSuccess: ((ArrayList<SeekBuyBean>) -> Unit)?
    ) : Consumer<BaseEntity<ArrayList<SeekBuyBean>>> {

        override fun accept(entity: BaseEntity<ArrayList<SeekBuyBean>>) {
            if (entity.code != 1) {
                onFail?.invoke(entity.message)
            } else {
                // Unlike the money detail consumer, a code-1 reply with no data is reported as a
                // failure with the server's message. So exactly one callback fires for each reply,
                // provided that callback is set.
                if (entity.data == null) {
                    onFail?.invoke(entity.message)
                } else {
                    entity.data?.let {
                        onSuccess?.invoke(it)
                    }
                }
            }
        }
    }

    class SeekBuyListErrorConsumer(private val onFail: ((String) -> Unit)?) : Consumer<Throwable> {

        /**
         * The Throwable is not passed on, so callers get only the fixed text whatever went wrong.
         */
        override fun accept(e: Throwable) {
            onFail?.invoke("请求失败，请稍后再试")
        }
    }
}
