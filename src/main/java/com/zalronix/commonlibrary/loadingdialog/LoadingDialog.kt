/*
 * Builds, in code alone, a dialog whose only content is a rounded, mostly opaque black panel
 * holding a spinner above a text line. show puts that panel back into its loading state before
 * showing it. loadSuccess and loadFailed swap the spinner for a result text and schedule close,
 * and close dismisses the dialog. Every view lives in a nullable field that stays null without a
 * context, so each call then does nothing.
 */
package com.zalronix.commonlibrary.loadingdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zalronix.commonlibrary.utils.DensityUtils

/**
 * A small dialog with a spinner and a text. A null context gives a dialog that never shows.
 */
class LoadingDialog(context: Context?) {
    private var dialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var textView: TextView? = null

    init {
        if (context != null) {
            // One padding unit sets every size. At density 2, 20 dp gives 40 px, so the text sits
            // 20 px below the spinner and the corners round at 20 px.
            val padding = DensityUtils.dpToPx(context, 20f)
            progressBar = ProgressBar(context)
            textView = TextView(context).apply {
                text = "加载中..."
                setTextColor(Color.WHITE)
                setPadding(0, padding / 2, 0, 0)
            }
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                background = GradientDrawable().apply {
                    setColor(Color.parseColor("#CC000000"))
                    cornerRadius = padding / 2f
                }
                addView(progressBar)
                addView(textView)
            }
            dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(content)
                // A transparent window background leaves only the rounded panel visible.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setCanceledOnTouchOutside(false)
            }
        }
    }

    fun show() {
        // This undoes what finish hides, so a dialog that has shown a result can be shown again as
        // loading.
        progressBar?.visibility = View.VISIBLE
        textView?.text = "加载中..."
        dialog?.show()
    }

    /**
     * Safe from any thread: Dialog.dismiss posts itself to the dialog's thread.
     */
    fun close() {
        dialog?.dismiss()
    }

    fun loadSuccess() {
        finish("加载成功")
    }

    fun loadFailed() {
        finish("加载失败")
    }

    /**
     * Shows the result text without the spinner, then closes after one second.
     */
    private fun finish(result: String) {
        progressBar?.visibility = View.GONE
        textView?.text = result
        // The close is posted through the text view, so it runs on that view's thread after one
        // second.
        textView?.postDelayed({ close() }, 1000)
    }
}
