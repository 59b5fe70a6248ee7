package com.zalronix.app.bean

/**
 * 分类 (GET supply): a main category and its sub-categories [son].
 */
data class ClassifyBean(
    val id: String = "",
    val name: String = "",
    val son: ArrayList<CategoryItem> = arrayListOf()
) {
    /**
     * A sub-category; [parent] is the main category's id.
     */
    data class CategoryItem(
        val id: String = "",
        var parent: String = "",
        val img: String = "",
        val sort: String = "",
        val status: String = "",
        val addtime: String = "",
        val name: String = "",
        val remark: String = ""
    )
}
