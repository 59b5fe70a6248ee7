/*
 * Gives BaseAgentWebActivity what it needs to show a page: the fl_web container as parent, the URL
 * extra, default WebView and Chrome clients, and a progress indicator of height 2 in mainColor.
 * The TITLE extra fills the title, and the back button only finishes.
 */
package com.zalronix.app.ui.activity

import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalronix.app.R
import com.zalronix.commonlibrary.base.BaseAgentWebActivity
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_web_view_layout.*

/**
 * Shows the page of the "URL" extra under the title of the "TITLE" extra.
 */
class WebViewActivity : BaseAgentWebActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web_view_layout

    override fun init() {
        setLightMode()
    }

    override fun initView() {
        tv_title.text = intent.getStringExtra("TITLE")
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
    }

    override fun getWebView(): WebView? = null

    override fun getWebViewClient(): WebViewClient = WebViewClient()

    override fun getWebChromeClient(): WebChromeClient = WebChromeClient()

    override fun getAgentWebParent(): ViewGroup = fl_web

    // Null when the URL extra is missing.
    override fun getUrl(): String? = intent.getStringExtra("URL")

    override fun getIndicatorColor(): Int = ContextCompat.getColor(this, R.color.mainColor)

    override fun getIndicatorHeight(): Int = 2
}
