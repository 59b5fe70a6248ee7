/*
 * Rewrites each outgoing OkHttp request before passing it down the chain: transformRequest adds
 * userId, time and sign query parameters to the URL.
 */
package com.zalronix.dataservicelibrary.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ParameterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()

        val newRequest = transformRequest(oldRequest)

        return chain.proceed(newRequest)
    }

    /**
     * 使用okhttp 做url操作 需要先build一下
     */
    private fun transformRequest(oldRequest: Request): Request {
        // addQueryParameter appends rather than replaces, so a URL that already has one of these
        // names will carry it twice.
        val httpUrl: HttpUrl = oldRequest.url().newBuilder().apply {
            addQueryParameter("userId", "")//登陆用户id
            addQueryParameter("time", "")
            addQueryParameter("sign", "")//sign签名
        }.build()
        // The rebuilt request keeps the original method and body and changes only the URL.
        return oldRequest.newBuilder()
                .method(oldRequest.method(), oldRequest.body())
                .url(httpUrl)
                .build()
    }


}
