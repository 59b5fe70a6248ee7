// Stand-in for SmartRefreshLayout 1.x (RefreshLayout): only what this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout handed to the refresh and load-more listeners.
 */
public interface RefreshLayout {
}
