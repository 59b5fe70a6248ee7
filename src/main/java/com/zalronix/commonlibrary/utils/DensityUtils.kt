package com.zalronix.commonlibrary.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Point

object DensityUtils {

    /**
     * dp 转 px, rounded to the nearest pixel; a null context uses the system density.
     */
    fun dpToPx(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // Adding 0.5 rounds to nearest for positive dp: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 屏幕宽高（px）
     */
    fun getScreenSize(context: Context?): Point {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
