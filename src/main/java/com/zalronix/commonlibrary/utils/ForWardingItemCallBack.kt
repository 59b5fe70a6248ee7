/*
 * An ItemTouchHelper callback that lets RecyclerView items be dragged and swiped, with directions
 * chosen by the layout manager. Move and swipe are forwarded to a ForWardingItemTouchListener as
 * adapter positions. Dragging and swiping stay off until setDragEnable or setSwipeEnable turns
 * them on, and the listener must be set before any gesture because onMove and onSwiped dereference
 * it. The selected item is dimmed to half alpha and restored in clearView.
 */
package com.zalronix.commonlibrary.utils

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.widget.LinearLayout

class ForWardingItemCallBack : ItemTouchHelper.Callback() {

    private var canDrag: Boolean = false

    private var canSwipe: Boolean = false

    private var mForWardingItemTouchListener: ForWardingItemTouchListener? = null

    fun setDragEnable(canDrag: Boolean) {
        this.canDrag = canDrag
    }

    fun setSwipeEnable(canSwipe: Boolean) {
        this.canSwipe = canSwipe
    }

    fun setForWardingItemTouchListener(forWardingItemTouchListener: ForWardingItemTouchListener) {
        this.mForWardingItemTouchListener = forWardingItemTouchListener
    }

    //获取可以移动的方向的flag
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The last item cannot move at all. A grid drags in four directions and cannot swipe, a
        // vertical list drags up and down and swipes sideways, and a horizontal list does the
        // reverse. Any other layout gets 0. With 5 items, position 4 stays fixed.
        val layoutManager = recyclerView.layoutManager
        val itemCount = recyclerView.adapter?.itemCount
        if (itemCount!! - 1 == viewHolder.adapterPosition) {
            // ACTION_STATE_IDLE is 0, so this sets no drag and no swipe directions.
            return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.ACTION_STATE_IDLE)
        }
        // GridLayoutManager extends LinearLayoutManager, so it must be checked first or grids
        // would get list flags.
        if (layoutManager is GridLayoutManager) {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val swipeFlags = 0
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        } else if (layoutManager is LinearLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == LinearLayout.VERTICAL) {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            } else if (orientation == LinearLayout.HORIZONTAL) {
                val dragFlags = ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
                val swipeFlags = ItemTouchHelper.DOWN or ItemTouchHelper.UP
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }
        }
        return 0
    }

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        // The holder is null when a gesture ends, so the safe call skips dimming then; clearView
        // restores alpha.
        holder?.itemView?.alpha = 0.5f
        super.onSelectedChanged(holder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.alpha = 1f
        super.clearView(recyclerView, viewHolder)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // The listener's result tells ItemTouchHelper whether the move happened; the listener is
        // expected to reorder the adapter data.
        return mForWardingItemTouchListener!!.onMove(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        mForWardingItemTouchListener!!.onSwiped(viewHolder.adapterPosition)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return canDrag
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return canSwipe
    }

}
