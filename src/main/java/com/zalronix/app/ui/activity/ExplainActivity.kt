/*
 * Shows a fixed explanation screen with a title, a paragraph rendered from HTML so one clause
 * appears in an orange font, and a back button that closes the screen.
 */
package com.zalronix.app.ui.activity

import android.os.Build
import android.text.Html

import com.zalronix.app.R
import com.zalronix.commonlibrary.base.BaseActivity
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_explain.*

/**
 *@Describle 说明页
 */
class ExplainActivity : BaseActivity() {



    override fun init() {
        setLightMode()
    }

    override fun initView() {
        tv_title.text = "说明"
        // The two-argument fromHtml with a mode flag exists only from API 24, so older devices use
        // the one-argument form; both branches render the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_conntent1.text = Html.fromHtml("购买金牌推荐后，您的商品将显示在首页的金牌推荐列表中，用户在进入APP后，在首页就能看到您的商品，有利于长期清理库存。由于展示空间宝贵，<font color=\"#fe881f\">该类型推荐全站限量仅18个</font>",Html.FROM_HTML_MODE_COMPACT)
        } else {
            txt_conntent1.text = Html.fromHtml("购买金牌推荐后，您的商品将显示在首页的金牌推荐列表中，用户在进入APP后，在首页就能看到您的商品，有利于长期清理库存。由于展示空间宝贵，<font color=\"#fe881f\">该类型推荐全站限量仅18个</font>")
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_explain
}
