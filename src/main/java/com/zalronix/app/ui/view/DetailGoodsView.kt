/*
 * View contract whose implementer receives goods detail through setGoodsDetail.
 */
package com.zalronix.app.ui.view

import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.commonlibrary.base.BaseView

interface DetailGoodsView :BaseView{
    fun setGoodsDetail(detailGoodsBean: DetailGoodsBean)
}
