package com.zalronix.app.view

import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Receives the user's own purchase requests and the result of deleting one; index identifies the
 * removed entry.
 */
interface MySeekBuyView:BaseView {
    fun getMySeekBuySuccess(datas: ArrayList<SeekBuyBean>)
    fun getMySeekBuyFaild()
    /**
     * Only the index comes back; the deleted SeekBuyBean is not passed.
     */
    fun deleteSuccess(index: Int)
    fun deleteFaild()
}
