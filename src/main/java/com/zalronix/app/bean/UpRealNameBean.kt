package com.zalronix.app.bean

/**
 * Reply to a verification submit (POST realname, enterprise); accepted when code is 1 and data true.
 */
data class UpRealNameBean(
    val code: Int = 0,
    val message: String = "",
    val data: Boolean? = null
)
