/*
 * Sends the password change through NetApi on the schedulers from RxSchedulers.applySchedulers.
 * The reply goes to one of two optional callbacks.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class ChangePwdModel {

    /**
     * 修改密码: code 1 is success; the server message goes to either callback.
     */
    fun changePwd(uuid: String, oldPwd: String, newPwd: String, onSuccess: ((msg: String) -> Unit)?,
                  onFail: ((msg: String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().changePwd(uuid, oldPwd, newPwd).compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // Any code other than 1 counts as failure, and the server message is passed on
                    // unchanged.
                    when (it.code) {
                        1 -> {
                            onSuccess?.invoke(it.message)
                        }
                        else -> {
                            onFail?.invoke(it.message)
                        }
                    }
                }, {
                    // Network or parse errors report a fixed "try again later" message instead of
                    // a server message.
                    onFail?.invoke("请求失败，请稍后再试")
                })
        disposable.isDisposed
    }
}
