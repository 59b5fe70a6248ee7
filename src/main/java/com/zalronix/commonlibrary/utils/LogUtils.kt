/*
 * Writes messages to Android's Log at the info, warn or error level. A single switch, isPrintLog,
 * can silence all output. Every overload goes through printLog, which also puts a default tag in
 * place of an empty one.
 */
package com.zalronix.commonlibrary.utils

import android.text.TextUtils
import android.util.Log

class LogUtils {
    companion object {
        /** 是否输出日志：true: 打开日志 false: 关闭日志  */
        private var isPrintLog = true
        /** 输出日志Tag标签  */
        private var mTagDefault = "app_Log"

        fun e(tag: String, msg: String) {
            printLog(Log.ERROR, tag, msg)
        }

        fun e(msg: String) {
            // Passes an empty tag so that printLog substitutes mTagDefault; for example e("boom")
            // is logged under app_Log.
            printLog(Log.ERROR, "", msg)
        }

        fun w(tag: String, msg: String) {
            printLog(Log.WARN, tag, msg)
        }

        fun w(msg: String) {
            printLog(Log.WARN, "", msg)
        }

        fun error(msg: String) = e(msg)

        fun warn(msg: String) = w(msg)

        fun i(tag: String, msg: String) {
            printLog(Log.INFO, tag, msg)
        }

        fun i(msg: String) {
            printLog(Log.INFO, "", msg)
        }

        /**
         * 输入日志
         *
         * @param logType 日志类型
         * @param tag     日志标签
         * @param msg     日志内容
         */
        private fun printLog(logType: Int, tag: String, msg: String) {
            // When isPrintLog is false, every call returns without writing anything.
            if (isPrintLog) {
                var tag = tag
                if (TextUtils.isEmpty(tag)) {
                    tag = mTagDefault
                }
                // Only INFO, WARN and ERROR produce output; any other level is silently ignored.
                when (logType) {
                    Log.INFO -> Log.i(tag, msg)
                    Log.WARN -> Log.w(tag, msg)
                    Log.ERROR -> Log.e(tag, msg)
                }
            }
        }
    }
}
