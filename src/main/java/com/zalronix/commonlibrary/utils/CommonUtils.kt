package com.zalronix.commonlibrary.utils

object CommonUtils {

    /**
     * The same formatting as utils.DateFormatter, under the names some callers use.
     */
    object DateFormatter {
        fun formatDate(inPattern: String, outPattern: String, value: String?) =
            com.zalronix.commonlibrary.utils.DateFormatter.format(inPattern, outPattern, value)

        fun format(pattern: String, millis: Long) =
            com.zalronix.commonlibrary.utils.DateFormatter.format(pattern, millis)
    }
}
