/*
 * Screen contract for deletion outcomes: success passes an Int index, and failure passes nothing.
 */
package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

interface AllInventoryView:BaseView {
    fun deleteSuccess(index:Int)
    fun deleteFaild()
}
