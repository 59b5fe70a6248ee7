package com.zalronix.app.view

import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Receives one page of a member's stock (listed or searched), or the failure.
 */
interface OtherInventoryView:BaseView {
    fun setInventoryInfo(data: ArrayList<DetailGoodsBean>)
    /**
     * No cause is passed; a failed list and a failed search look alike.
     */
    fun setInventoryFail()
}
