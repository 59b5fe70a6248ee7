/*
 * Kotlin extensions for view visibility, null-safe defaults, toasts and status bar styling; the
 * status bar helpers resolve color resources to color ints and pass them on to StatusBarUtils.
 */
package com.zalronix.commonlibrary.utils

import android.app.Activity
import android.support.annotation.ColorRes
import android.support.annotation.FloatRange
import android.support.v4.content.ContextCompat
import android.view.View
import com.zalronix.commonlibrary.R

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // False uses GONE, so the view also gives up its layout space, and the getter reports
        // false for INVISIBLE too.
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * isVisible 的函数写法（JvmName: the property setter already takes setVisible）
 */
@JvmName("setVisibleExt")
fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

@JvmName("setViewVisible")
fun setVisible(view: View?, visible: Boolean) {
    // A null view is ignored.
    view?.isVisible = visible
}

fun String?.toast() {
    // safe() maps null or empty to the non-null empty string, so the assertion cannot fail.
    ToastUtils.showToast(this?.safe()!!)
}

/**
 * 如果空，转成一个默认值
 */
fun Int?.safe(default: Int = 0) = this ?: default

fun Int?.safeInt(default: Int = 0) = safe(default)

/**
 *字符串是否空，如果是，返回一个默认值
 */
fun String?.safe(default: String = ""): String? {
    if (this != null && this.isNotEmpty()) {
        return this
    }
    return default
}

fun String?.stringOrDefault(default: String = "") = safe(default)

fun Activity.getColorCompat(@ColorRes id: Int):Int{
    return ContextCompat.getColor(this, id)
}

fun Activity.setTranslucent() {
    StatusBarUtils.setStatusBarAlpha(this, StatusBarUtils.DEFAULT_ALPHA)
}

/**
 * 浅色，默认透明色
 */
fun Activity.setLightMode(@ColorRes color: Int = R.color.white, statusBarAlpha: Int = 0) {
    // statusBarAlpha is taken as 0 to 255 and scaled to a fraction, e.g. 255 gives 1.0 and the
    // default 0 gives 0.0.
    StatusBarUtils.tintStatusBar(this, this.getColorCompat(color), statusBarAlpha.toFloat() / 255)
    setStatusBarDarkMode()
}

fun Activity.setStatusBarLightMode(){
    StatusBarUtils.setStatusBarLightMode(this)
}

fun Activity.setStatusBarDarkMode(){
    StatusBarUtils.setStatusBarDarkMode(this)
}

fun Activity.tintStatusBar(@ColorRes color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float = StatusBarUtils.DEFAULT_ALPHA){
    StatusBarUtils.tintStatusBar(this,getColorCompat(color), alpha)
}
