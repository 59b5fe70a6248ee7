package com.zalronix.app.config

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts space above every item of a vertical list; with spaceFirstItem false the first item gets none.
 */
class SpaceItemDecoration(var space: Int, var spaceFirstItem: Boolean = true) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed has NO_POSITION, which is not 0, so it still gets the space.
        if (spaceFirstItem || parent.getChildAdapterPosition(view) != 0) {
            outRect.top = space
        }
    }
}
