/*
 * Screen contract that supplies title, price and content strings, plus success and failure
 * callbacks.
 */
package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

interface EditSeekBuyView:BaseView {
    fun editTitle():String
    fun editPrice():String
    fun editContent():String
    fun editSuccess()
    fun editFaild()
}
