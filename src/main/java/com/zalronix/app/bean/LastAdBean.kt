package com.zalronix.app.bean

/**
 * 推广信息 (POST vipbuy, status=1): the post [list], the gold recommendation slots [vipggw] and the
 * user's balance [score].
 */
data class LastAdBean(
    val list: ListBean = ListBean(),
    val vipggw: Int = 0,
    val score: Int = 0
) {
    /**
     * Only the post title is read from the list object.
     */
    data class ListBean(val title: String = "")
}
