package com.zalronix.app.view

import com.zalronix.app.bean.SearchDataBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Receives one page of search results, or the failure of a search.
 */
interface ISearchView:BaseView {
    fun searchSuccess(datas: ArrayList<SearchDataBean>)
    /**
     * No reason is passed; the view decides what a failed search shows.
     */
    fun searchFaild()
}
