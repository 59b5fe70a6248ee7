package com.zalronix.app.config

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Gives every item half the space on each side, so neighbours end up space apart.
 */
class GridSpaceItemDecoration(var space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer division: space 5 gives 2 per side, so 4 between neighbours; edge items also get
        // half.
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}
