package com.zalronix.app.bean

/**
 * The user's profile: qyrz "1" = company verified, status 1 = real name verified, kcnum/qgnum the
 * numbers of stock posts and buy requests, jifen the balance, etime the VIP expiry (Unix seconds).
 * InfoBean() is the empty (logged out) profile.
 */
data class InfoBean(
    val hpic: String = "",
    val nickname: String = "",
    val username: String = "",
    val vip: Int = 0,
    val qyrz: String = "",
    val status: Int = 0,
    val kcnum: String = "",
    val qgnum: String = "",
    val jifen: String = "",
    val mobi: String = "",
    val linkman: String = "",
    val weixin: String = "",
    val email: String = "",
    val qq: String = "",
    val diqu: String = "",
    val etime: String = ""
)
