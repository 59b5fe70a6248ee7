package com.zalronix.app.view

import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Receives one page of a member's purchase requests (listed or searched), or the failure.
 */
interface OtherSeekBuyView:BaseView {
    fun setData(data: ArrayList<SeekBuyBean>)
    /**
     * No cause is passed, so every failed page reports the same way.
     */
    fun setFailStatus()
}
