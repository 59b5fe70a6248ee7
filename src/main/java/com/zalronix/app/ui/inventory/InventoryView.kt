package com.zalronix.app.ui.inventory

import com.zalronix.app.bean.ClassifyBean
import com.zalronix.app.bean.SearchDataBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Receives one page of the filtered stock list and the category list for the filter menu, or
 * the failure of either.
 */
interface InventoryView :BaseView{
    fun setDefaultData(datas: ArrayList<SearchDataBean>)
    fun setFaildDefaultData()
    fun setClassifyData(datas: ArrayList<ClassifyBean>)
    /**
     * Takes no reason. Failures of the stock list and of the categories arrive separately.
     */
    fun setFaildClassifyData()
}
