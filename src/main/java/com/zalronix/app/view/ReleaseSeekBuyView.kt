package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

/**
 * Supplies the purchase request's title, price, content and picture paths, and reports the new id.
 */
interface ReleaseSeekBuyView:BaseView {
    fun titleText(): String
    /**
     * Raw text as typed; it is not checked as a number here.
     */
    fun priceText(): String
    fun contentText(): String
    fun getImagePath(): ArrayList<String>
    fun releaseSuccess(id: String)
}
