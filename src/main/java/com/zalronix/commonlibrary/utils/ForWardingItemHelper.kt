package com.zalronix.commonlibrary.utils

import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Builds the ItemTouchHelper around the callback it is given, so the drag and swipe toggles here
 * change that callback's settings.
 */
class ForWardingItemHelper(private val callBack: ForWardingItemCallBack) : ItemTouchHelper(callBack) {


    fun setDragEnable(canDrag: Boolean) {
        callBack.setDragEnable(canDrag)
    }

    fun setSwipeEnable(canSwipe: Boolean) {
        callBack.setSwipeEnable(canSwipe)
    }
}
