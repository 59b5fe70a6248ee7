package com.zalronix.app.bean

/**
 * 我的余额 (POST integral): the balance [jifen] and its history [list].
 */
data class MyMoneyBean(
    val jifen: String = "",
    val list: ArrayList<MoneyDetailBean> = arrayListOf()
) {
    /**
     * zf: 1 WeChat top-up, 2 Alipay top-up, 3 points deduction, 4 bought promotion; ctime in Unix
     * seconds.
     */
    data class MoneyDetailBean(
        val zf: Int = 0,
        val money: String = "",
        val ctime: String = ""
    )
}
