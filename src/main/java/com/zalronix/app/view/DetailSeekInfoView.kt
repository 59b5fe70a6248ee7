/*
 * Screen contract that receives one DetailSeekInfoBean through a single setter.
 */
package com.zalronix.app.view

import com.zalronix.app.bean.DetailSeekInfoBean
import com.zalronix.commonlibrary.base.BaseView

interface DetailSeekInfoView:BaseView {
    fun setDetailInfo(detailSeekInfoBean: DetailSeekInfoBean)
}
