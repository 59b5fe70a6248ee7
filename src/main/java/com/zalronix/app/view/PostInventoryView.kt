package com.zalronix.app.view

import com.zalronix.app.bean.EditGoodsBean
import com.zalronix.commonlibrary.base.BaseView

/**
 * Supplies the stock post's fields (classify is the sub-category id, pid its parent id), prefills
 * a post loaded for editing and reports the id of a saved post.
 */
interface PostInventoryView:BaseView {
    val title: String
    val picList: ArrayList<String>
    /**
     * Price and number come as typed text; nothing here checks they are numeric.
     */
    val price: String
    val unit: String
    val number: String
    val pid: String
    val classify: String
    val address: String
    val content: String
    fun showSuccess(editGoodsBean: EditGoodsBean)
    fun showSuccess(id: String)
}
