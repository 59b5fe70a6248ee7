/*
 * Screen contract that receives a LastAdBean and a signal that posting succeeded.
 */
package com.zalronix.app.view

import com.zalronix.app.bean.LastAdBean
import com.zalronix.commonlibrary.base.BaseView

interface InventorySpreadView:BaseView {
    fun setLastAdData(lastAdBean: LastAdBean)
    fun postSuccess()
}
