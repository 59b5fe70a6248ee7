// Stand-in for SmartRefreshLayout 1.x (its RefreshLayout interface, under the name the app calls): only what this app calls.
package com.scwang.smartrefresh.layout.a;

/**
 * The refresh layout handed to the refresh and load-more listeners.
 */
public interface j {
}
