package com.zalronix.app.bean

/**
 * 企业认证信息 (POST prise): status 0 = not submitted, 1 = verified, 2 = under review.
 */
data class CompanyInfoBean(
    val status: Int = 0,
    val coname: String? = null,
    val co_type: String? = null,
    val address_gs: String? = null,
    val tel: String? = null,
    val introduction_gs: String? = null
)
