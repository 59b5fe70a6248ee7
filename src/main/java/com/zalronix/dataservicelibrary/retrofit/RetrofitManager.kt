/*
 * Sets up networking: getClient builds an OkHttpClient with 15-second timeouts and three
 * interceptors. getRetrofit wraps a client in a Retrofit with a fixed base URL, Gson and RxJava2.
 * getRequestBody turns a JSON string into an application/json body.
 */
package com.zalronix.dataservicelibrary.retrofit

import com.zalronix.commonlibrary.utils.LogUtils
import com.zalronix.dataservicelibrary.interceptor.ParameterInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * Each call builds a new Retrofit and a new OkHttpClient, and nothing is cached here.
     */
    fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl("https://www.shop.example/")
                .addConverterFactory(GsonConverterFactory.create())//解析方法  gson
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getClient())
                .build()

    }

    fun getRequestBody(json: String): RequestBody = RequestBody.create(
            MediaType.parse("application/json"),
            json
    )

    /**
     * desc: 进行网络框架的基本配置  例如 timeout
     */
    fun getClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(ParameterInterceptor())
                .addInterceptor { chain ->
                    // -Dstocktrade.server=http://host:port sends every request there, keeping path and query
                    val server = HttpUrl.parse(System.getProperty("stocktrade.server") ?: "")
                    chain.proceed(if (server == null) chain.request() else chain.request().newBuilder().url(chain.request().url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
                }
                .addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> LogUtils.warn(message) }).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build()
    }

}
