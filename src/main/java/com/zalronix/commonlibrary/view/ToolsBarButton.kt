/*
 * Styles a TextView in code as a tab button. A ColorStateList and a StateListDrawable share one
 * state table, so the text and a 22 dp icon on top both switch with isSelected. The icon is a
 * filled circle when selected and a 2 dp ring otherwise. Bounds are set before
 * setCompoundDrawables, which uses them as given and does not measure the drawable.
 */
package com.zalronix.commonlibrary.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.zalronix.commonlibrary.R
import com.zalronix.commonlibrary.utils.DensityUtils

/**
 * A bottom-bar button: an icon above the android:text label. Both follow isSelected, mainColor
 * when selected (a filled dot) and greyColor_666666 when not (a ring).
 */
class ToolsBarButton(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    init {
        val selectedColor = ContextCompat.getColor(context, R.color.mainColor)
        val normalColor = ContextCompat.getColor(context, R.color.greyColor_666666)
        // The empty state set matches every state, so it must follow state_selected; first match
        // wins, and in first place it would always win.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        setTextColor(ColorStateList(states, intArrayOf(selectedColor, normalColor)))
        val size = DensityUtils.dpToPx(context, 22f)
        val icon = StateListDrawable()
        icon.addState(states[0], GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(selectedColor)
        })
        icon.addState(states[1], GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(DensityUtils.dpToPx(context, 2f), normalColor)
        })
        icon.setBounds(0, 0, size, size)
        setCompoundDrawables(null, icon, null, null)
        compoundDrawablePadding = DensityUtils.dpToPx(context, 3f)
        gravity = Gravity.CENTER
    }
}
