/*
 * Turns a stream of values into pairs of value and a flag that is true when the value came from
 * the cached property res. The mode set by the chainable setters decides whether the cached value,
 * the upstream values, or both are emitted, and whether upstream values are written back to res.
 * The mode is read when apply is called, so set it before that call.
 */
package com.zalronix.app.utils

import com.google.gson.reflect.TypeToken
import com.zalronix.dataservicelibrary.retrofit.JsonCache
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

open class JsonCacheTransformer<T>(typeToken: TypeToken<T>, key: String? = null) : ObservableTransformer<T, Pair<T, Boolean>> {
    companion object {
        const val FROM_NET = 0
        const val FROM_CACHE = 1
        const val FROM_CACHE_AND_NET = 2
        const val NO_CACHE = 3
    }

    // cached value, kept in its own file named by the key
    var res: T? by JsonCache<T>(typeToken, null, key)

    /**
     * Without a setter call, the cached value and the upstream values are both emitted.
     */
    private var fromType = FROM_CACHE_AND_NET

    /**
     * Returns this, so setters chain; a change affects only later apply calls.
     */
    fun fromCache() = apply { fromType = FROM_CACHE }

    fun fromCacheAndNet() = apply { fromType = FROM_CACHE_AND_NET }

    fun fromNet() = apply { fromType = FROM_NET }

    fun noCache() = apply { fromType = NO_CACHE }


    override fun apply(upstream: Observable<T>): ObservableSource<Pair<T, Boolean>> {
        // emits the cached value, if any, flagged as coming from the cache
        val fromCache = { e: ObservableEmitter<Pair<T, Boolean>> ->
            res?.let { e.onNext(it to true) }
        }

        return when (fromType) {
            FROM_NET -> upstream.flatMap {
                Observable.create<Pair<T, Boolean>> { e ->
                    res = it
                    e.onNext(it to false)
                    e.onComplete()
                }
            }
            // If res is null, this completes without emitting anything.
            FROM_CACHE -> Observable.create<Pair<T, Boolean>> { fromCache(it);it.onComplete() }
            // concatEager subscribes to both sources at once but buffers upstream output, so the
            // cached pair is always emitted before any upstream pair.
            FROM_CACHE_AND_NET -> Observable.concatEager(listOf(
                Observable.create<Pair<T, Boolean>> { fromCache(it);it.onComplete() },
                upstream.flatMap { value ->
                    Observable.create<Pair<T, Boolean>> {
                        // Each upstream value replaces the cached one, so the next subscription
                        // starts from the latest value.
                        res = value
                        it.onNext(value to false)
                        it.onComplete()
                    }
                }))
            // Neither reads nor writes res.
            NO_CACHE -> upstream.flatMap {
                Observable.create<Pair<T, Boolean>> { e ->
                    e.onNext(it to false)
                    e.onComplete()
                }
            }
            else -> upstream.flatMap {
                Observable.create<Pair<T, Boolean>> { e ->
                    e.onNext(it to false)
                    e.onComplete()
                }
            }
        }
    }
}
