package com.zalronix.app.bean

/**
 * A stock post loaded for editing (POST einfo): mclassid/classname the sub-category, pid the main
 * category, img the cover and imgs all pictures (comma list).
 */
data class EditGoodsBean(
    val id: String? = null,
    val title: String? = null,
    val price: String? = null,
    val kucun: String? = null,
    val kucun_danwei: String? = null,
    val diqu: String? = null,
    val mclassid: String? = null,
    val pid: String? = null,
    val classname: String? = null,
    val content: String? = null,
    val img: String? = null,
    val imgs: String? = null
)
