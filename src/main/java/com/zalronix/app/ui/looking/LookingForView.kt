package com.zalronix.app.ui.looking

import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Receives one page of purchase requests, or the failure of loading it.
 */
interface LookingForView :BaseView{
    fun setSuccessData(data: ArrayList<SeekBuyBean>)
    /**
     * No message is passed; the view decides what a failure shows.
     */
    fun setFailData()
}
