package com.zalronix.app.bean

/**
 * 平台联系方式 (GET payinfo): the service phone, WeChat, QQ and the payment/contact note.
 */
data class ContactInfoBean(
    val tel: String? = null,
    val weixin: String? = null,
    val qq: String? = null,
    val content: String? = null
)
