/*
 * Shows short toasts through one shared Toast, created on the first call and reused afterwards, so
 * new text replaces the visible toast rather than queueing another; timestamps gate repeats of an
 * unchanged message.
 */
package com.zalronix.commonlibrary.utils

import android.text.TextUtils
import android.widget.Toast
import com.zalronix.commonlibrary.App

class ToastUtils {
    companion object {

        private var toast: Toast? = null
        private var oldMsg: String = ""
        private var oneTime: Long = 0
        private var twoTime:Long = 0

        fun showToast(str: String) {
            if (toast == null) {
                toast = Toast.makeText(App.instance, str, Toast.LENGTH_SHORT)
                toast?.show()
                oneTime = System.currentTimeMillis()
            } else {
                twoTime = System.currentTimeMillis()
                if (TextUtils.isEmpty(str) || !str.equals(oldMsg)) {
                    oldMsg = str
                    toast?.setText(str)
                    toast?.show()
                }else{
                    // Milliseconds since the previous call; a repeat of the same text in the same
                    // millisecond is not shown again.
                    val time = twoTime - oneTime
                    if(time > 0){
                        toast?.show()
                    }
                }
            }

            oneTime = twoTime
        }
    }
}
