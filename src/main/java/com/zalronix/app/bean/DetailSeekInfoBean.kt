package com.zalronix.app.bean

/**
 * 求购详情 (POST seekinfo): the request [list] and the buyer [user].
 */
data class DetailSeekInfoBean(
    val list: ListBean = ListBean(),
    val user: UserBean = UserBean()
) {
    /** img is a comma list of pictures; userid is the buyer's uuid. */
    data class ListBean(
        val title: String = "",
        val content: String = "",
        val price: String = "",
        val click: String = "",
        val time: String = "",
        val img: String? = null,
        val userid: String = ""
    )

    /**
     * When the user object is absent the defaults give an empty buyer; only mobi stays null and
     * needs a check.
     */
    data class UserBean(
        val mobi: String? = null,
        val vip: Int = 0,
        val enterprise: Int = 0,
        val person: Int = 0,
        val hpic: String = "",
        val username: String = ""
    )
}
