// Stand-in for SmartRefreshLayout 1.x (its load-more listener, under the name the app calls): only what this app calls.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Called when the list is scrolled or pulled past its end, to load the next page.
 */
public interface b {
    void a(j refreshLayout);
}
