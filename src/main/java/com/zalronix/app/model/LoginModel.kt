/*
 * Wraps the login and registration API calls: each method subscribes to the NetApi request and
 * turns the response into one callback, success or failure, based on the response code.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class LoginModel {

    /**
     * 登陆
     */
    fun login(phone: String, pwd: String, onSuccess: ((info: String, msg: String) -> Unit)?,
              onFail: ((msg: String) -> Unit)?) {
        var disposable = NetApi.Factory.getApi().login(phone, pwd).compose(RxSchedulers.applySchedulers())
                .subscribe({
                    when (it.code) {
                        1 -> {
                            // Login succeeds only on code 1; the data is passed on as its
                            // toString() text along with the server message.
                            onSuccess?.invoke(it.data.toString(), it.message)
                        }
                        else -> {
                            onFail?.invoke(it.message)
                        }
                    }
                }, {
                    // Stream errors, unlike non-success codes, report a fixed message instead of
                    // any server text.
                    onFail?.invoke("请求失败，请稍后再试")
                })
        disposable.isDisposed
    }

    fun register(phone: String, pwd: String, nickname: String, onSuccess: (() -> Unit)?, onFail: ((msg: String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().register(phone, pwd, nickname).compose(RxSchedulers.applySchedulers())
                .subscribe({
                    when (it.code) {
                        // Registration treats code 0 as success, unlike login's 1, and the
                        // callback gets no data.
                        0 -> {
                            onSuccess?.invoke()
                        }
                        else -> {
                            onFail?.invoke(it.message)
                        }
                    }
                }, {
                    onFail?.invoke("请求失败，请稍后再试")
                })
        disposable.isDisposed
    }

}
