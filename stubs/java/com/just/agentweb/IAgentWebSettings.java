// Stand-in for AgentWeb (IAgentWebSettings): only what this app calls.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Applies settings to the WebView that AgentWeb creates or is given.
 */
public interface IAgentWebSettings<T> {
    IAgentWebSettings<T> toSetting(WebView webView);
}
