package com.zalronix.commonlibrary.utils

/**
 * Receives the adapter positions that ForWardingItemCallBack reports for drags and swipes.
 */
interface ForWardingItemTouchListener {

    fun onMove(currentPosition: Int, targetPosition: Int): Boolean

    fun onSwiped(currentPosition: Int)

}
