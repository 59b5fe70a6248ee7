/*
 * Base activity that builds and starts an AgentWeb browser when initData runs. The parent view,
 * clients, web view and start URL all come from abstract methods that subclasses implement. Strict
 * security checking is turned on and unknown URLs are intercepted.
 */
package com.zalronix.commonlibrary.base

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebSettingsImpl
import com.just.agentweb.IAgentWebSettings

abstract class BaseAgentWebActivity : BaseActivity() {

    /**
     * Holds the built browser; it stays null until initData has run.
     */
    private var mAgentWeb: AgentWeb? = null


    override fun initData() {
        initAgentWeb()
    }

    private fun initAgentWeb() {
        // The chain configures the builder, creates the instance with createAgentWeb, prepares it
        // with ready and only then loads the page with go, so every getter must be usable by the
        // time initData runs.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(getAgentWebParent(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setWebChromeClient(getWebChromeClient())
            .setWebViewClient(getWebViewClient())
            .setWebView(getWebView())
            .interceptUnkownUrl()
            .setAgentWebWebSettings(getAgentWebSettings())
            .setWebChromeClient(getWebChromeClient())
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(getUrl())
    }

    private fun getAgentWebSettings(): IAgentWebSettings<*> {
        // Settings come from the library's getInstance rather than a per-activity object.
        return AgentWebSettingsImpl.getInstance()
    }

    abstract fun getWebView(): WebView?

    abstract fun getWebViewClient(): WebViewClient

    abstract fun getWebChromeClient(): WebChromeClient

    abstract fun getAgentWebParent(): ViewGroup

    /**
     * The address handed to go as the first page to load.
     */
    abstract fun getUrl(): String?

    abstract fun getIndicatorColor(): Int

    abstract fun getIndicatorHeight(): Int
}
