package com.zalronix.app.ui.home

import com.zalronix.app.bean.HomeDataBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Receives the home page's header data and list rows (jfSize leading pinned rows), the failure of
 * a load, and the end of every load, which finishes refresh and load-more.
 */
interface HomeView :BaseView{
    fun setHomeData(homeDataBean: HomeDataBean)
    fun setNewResourceData(newList: ArrayList<HomeDataBean.ListBean>, jfSize: Int?)
    /**
     * Carries no message; the view decides what a failed load shows.
     */
    fun setFailStatus()
    fun setRefreshStatus()
}
