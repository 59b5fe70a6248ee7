package com.zalronix.app.bean

/**
 * 首页数据 (GET index): latest stock [list], pinned stock [jflist] (page 1 only), gold
 * recommendations [viplist], headlines [article], ticker [news], categories [type], banners [flash].
 */
data class HomeDataBean(
    val list: ArrayList<ListBean> = arrayListOf(),
    val jflist: ArrayList<ListBean>? = null,
    val viplist: ArrayList<VipListBean> = arrayListOf(),
    val article: ArrayList<ArticleBean> = arrayListOf(),
    val news: ArrayList<NewsBean> = arrayListOf(),
    val type: ArrayList<TypeBean> = arrayListOf(),
    val flash: ArrayList<FlashBean> = arrayListOf()
) {
    /**
     * One stock row; price "0.00" means negotiable, time is "yyyy-MM-dd HH:mm:ss", diqu is
     * "Province-City".
     */
    data class ListBean(
        val id: String = "",
        val title: String = "",
        val price: String = "",
        val content: String = "",
        val img: String = "",
        val time: String = "",
        val diqu: String = "",
        val kucun: String = "",
        val kucun_danwei: String = "",
        val vip: Int = 0,
        val qyrz: Int = 0,
        val status: Int = 0
    )

    /** 金牌推荐 */
    data class VipListBean(
        val id: String = "",
        val title: String = "",
        val price: String = "",
        val img: String = ""
    )

    /** 头条 */
    data class ArticleBean(val content: String = "")

    /** 滚动消息 */
    data class NewsBean(val content: String = "")

    /** 分类: id "-1" is the "全部" entry the home screen adds. */
    data class TypeBean(val id: String = "", val img: String = "", val name: String = "")

    /** Banner: picture file name and the page it opens (may be empty). */
    data class FlashBean(val img: String = "", val link: String = "")
}
