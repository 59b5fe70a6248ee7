package com.zalronix.app.bean

/**
 * 库存 (GET detail, POST myinfo): status 1 = approved; isvipggw/isjfggw "1" = gold recommendation /
 * pinned, until viptime/jftime (Unix seconds). The detail adds the pictures (imgs, comma list), the
 * contact and the owner (userid = uuid; vip/qyrz/person flags).
 */
data class DetailGoodsBean(
    val id: String = "",
    val title: String = "",
    val price: String = "",
    val content: String = "",
    val img: String = "",
    val time: String = "",
    val diqu: String = "",
    val kucun: String = "",
    val kucun_danwei: String = "",
    val status: Int = 0,
    val isvipggw: String = "",
    val isjfggw: String = "",
    val viptime: String? = null,
    val jftime: String? = null,
    val imgs: String = "",
    val click: String = "",
    val mobile: String = "",
    val contacts: String = "",
    val userid: String = "",
    val vip: Int = 0,
    val qyrz: Int = 0,
    val person: Int = 0,
    val nickname: String = "",
    val username: String = "",
    val hpic: String = "",
    val classname: String = ""
)
