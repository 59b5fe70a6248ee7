package com.zalronix.app.bean

/**
 * 运营页面 (GET info): a title and its HTML content.
 */
data class CooperationBean(
    val title: String = "",
    val content: String = ""
)
