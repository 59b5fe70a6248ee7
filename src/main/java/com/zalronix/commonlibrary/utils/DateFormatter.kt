package com.zalronix.commonlibrary.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    /**
     * Re-formats a date string, e.g. ("yyyy-MM-dd HH:mm:ss", "MM月dd日", "2018-12-19 10:00:00")
     * gives "12月19日". A value that does not parse is returned as it is ("" for null).
     */
    fun format(inPattern: String, outPattern: String, value: String?): String {
        val date = try {
            // parse reads only a leading match and ignores trailing text. Locale.CHINA keeps
            // parsing independent of the device locale.
            SimpleDateFormat(inPattern, Locale.CHINA).parse(value ?: "")
        } catch (e: ParseException) {
            null
        }
        return if (date == null) value ?: "" else format(outPattern, date.time)
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    fun format(pattern: String, millis: Long): String {
        // SimpleDateFormat keeps state while formatting, so one is built per call. The default
        // time zone applies.
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))
    }
}
