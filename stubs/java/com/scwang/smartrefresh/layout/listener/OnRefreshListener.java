// Stand-in for SmartRefreshLayout 1.x (OnRefreshListener): only what this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the list is pulled down, or auto-refreshed, to reload it.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
