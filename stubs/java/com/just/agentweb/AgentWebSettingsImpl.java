// Stand-in for AgentWeb (AgentWebSettingsImpl): only what this app calls.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The default settings: JavaScript and DOM storage on, pages fitted to the screen width.
 */
public class AgentWebSettingsImpl implements IAgentWebSettings<WebSettings> {

    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    @Override
    public IAgentWebSettings<WebSettings> toSetting(WebView webView) {
        // Sets only these four; the real AgentWeb settings also set caching, zoom and file access.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return this;
    }
}
