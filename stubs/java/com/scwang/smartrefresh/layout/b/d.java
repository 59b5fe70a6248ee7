// Stand-in for SmartRefreshLayout 1.x (its refresh listener, under the name the app calls): only what this app calls.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Called when the list is pulled down, or auto-refreshed, to reload it.
 */
public interface d {
    void a_(j refreshLayout);
}
