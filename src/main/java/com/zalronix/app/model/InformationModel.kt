/*
 * Uploads a list of multipart parts through the network API and reports the server's message back
 * through optional callbacks.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers
import okhttp3.MultipartBody

class InformationModel {

    fun postInfoData(
        list: MutableList<MultipartBody.Part>,
        onSuccess: ((String) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        NetApi.Factory.getApi().postInformation(list)
            .compose(RxSchedulers.scheduler())
            .subscribe({
                // Only code 200 counts as success; any other code passes the server message to
                // onFail.
                if (it.code != 200) {
                    onFail?.invoke(it.message)
                } else {
                    onSuccess?.invoke(it.message)
                }
            }, {
                // The error itself is dropped and a fixed message is reported instead.
                onFail?.invoke("保存失败")
            }).isDisposed
    }

}
