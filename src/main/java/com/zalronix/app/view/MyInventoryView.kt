package com.zalronix.app.view

import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Receives the user's own stock list, or the failure of loading it.
 */
interface MyInventoryView:BaseView {
    fun getMyInventoryDataSuccess(datas: ArrayList<DetailGoodsBean>)
    /**
     * No cause is passed, so every load failure reaches the view alike.
     */
    fun getDataFaild()
}
