package com.zalronix.app.bean

/**
 * 搜索结果 (GET search): one stock row; vip, qyrz and status come as "1"/"0".
 */
data class SearchDataBean(
    val id: String = "",
    val title: String = "",
    val price: String = "",
    val content: String = "",
    val img: String = "",
    val time: String = "",
    val diqu: String = "",
    val kucun: String = "",
    val kucun_danwei: String = "",
    val vip: String = "",
    val qyrz: String = "",
    val status: String = ""
)
