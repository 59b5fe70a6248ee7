/*
 * Changes an activity's status bar through window flags and system UI visibility bits. One path
 * lays content under the bar and shades it with black, another paints the bar in a darkened
 * colour, and two toggle the light-status-bar bit that picks dark or white icons. Because content
 * then runs under the bar, setToolbar, setLightStatusBar and fitStatusBar push views down by the
 * bar height. That height comes from the platform's status_bar_height dimension and is 0 when the
 * resource is absent. Each call adds to the current padding rather than setting it.
 */
package com.zalronix.commonlibrary.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils {
    /** 默认不加深状态栏颜色 */
    const val DEFAULT_ALPHA = 0f

    /**
     * 透明状态栏：内容延伸到状态栏下面，状态栏只剩 alpha 的黑色。
     */
    fun setStatusBarAlpha(activity: Activity, alpha: Float) {
        val window = activity.window
        // Below API 21 there is no statusBarColor, so the translucent flag is the only option and
        // alpha is ignored.
        if (Build.VERSION.SDK_INT < 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            return
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // With alpha 0.5, 0.5 * 255 = 127.5 truncates, giving argb(127, 0, 0, 0).
        window.statusBarColor = Color.argb((alpha * 255).toInt(), 0, 0, 0)
    }

    /**
     * 状态栏着色：color 再叠加 alpha 的黑色（0 = 原色）。Needs API 21.
     */
    fun tintStatusBar(activity: Activity, color: Int, alpha: Float) {
        if (Build.VERSION.SDK_INT < 21) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Each channel is scaled toward black. Color 0xFF8040 with alpha 0.25 keeps 0.75 and gives
        // rgb(191, 96, 48). The colour's own alpha is dropped because Color.rgb is opaque.
        val keep = 1 - alpha
        window.statusBarColor = Color.rgb(
            (Color.red(color) * keep).toInt(),
            (Color.green(color) * keep).toInt(),
            (Color.blue(color) * keep).toInt()
        )
    }

    /**
     * 状态栏文字白色（API 23+）
     */
    fun setStatusBarLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < 23) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * 状态栏文字黑色（API 23+）
     */
    fun setStatusBarDarkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < 23) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Makes a fixed-height toolbar taller by the status bar and pads its content below it.
     */
    fun setToolbar(activity: Activity, toolbar: View) {
        val params = toolbar.layoutParams
        // Only a fixed positive height grows. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so those toolbars get only the extra padding.
        if (params.height > 0) {
            params.height += getStatusBarHeight(activity)
        }
        fitStatusBar(activity, toolbar)
    }

    /**
     * 黑色状态栏文字，并让 view 让出状态栏的高度
     */
    fun setLightStatusBar(activity: Activity?, view: View?) {
        activity?.let { setStatusBarDarkMode(it) }
        fitStatusBar(activity, view)
    }

    /**
     * Adds the status bar height to the view's top padding, for content under a translucent bar.
     */
    fun fitStatusBar(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    private fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
