package com.zalronix.app.bean

/**
 * 实名认证信息 (POST realinfo): status 0 = not submitted, 1 = verified, 2 = under review.
 */
data class RealInfoBean(
    val status: Int = 0,
    val realname: String? = null,
    val card_no: String? = null
)
