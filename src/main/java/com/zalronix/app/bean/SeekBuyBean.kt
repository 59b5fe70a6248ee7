package com.zalronix.app.bean

/**
 * 求购 (GET seekbuy, POST wantbuy): one buy request.
 */
data class SeekBuyBean(
    val id: String = "",
    val title: String = "",
    val price: String = "",
    val content: String = "",
    val img: String = "",
    val time: String = ""
)
