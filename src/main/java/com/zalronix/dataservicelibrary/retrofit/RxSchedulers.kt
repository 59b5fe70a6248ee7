package com.zalronix.dataservicelibrary.retrofit

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the io pool and delivers on the main thread; the four names are one transformer.
 */
object RxSchedulers {
    fun <T> applySchedulers(): ObservableTransformer<T, T> = ObservableTransformer {
        // subscribeOn io keeps the call off the main thread; observeOn main lets subscribers
        // update views. Each call builds a fresh transformer.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun <T> ioToMain(): ObservableTransformer<T, T> = applySchedulers()

    fun <T> ioMain(): ObservableTransformer<T, T> = applySchedulers()

    fun <T> scheduler(): ObservableTransformer<T, T> = applySchedulers()
}
