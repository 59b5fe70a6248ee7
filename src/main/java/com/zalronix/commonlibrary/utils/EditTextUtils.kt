package com.zalronix.commonlibrary.utils

import android.text.InputFilter
import android.widget.EditText

object EditTextUtils {

    fun setMaxLength(editText: EditText, maxLength: Int) {
        // Replaces every filter already set on the view, not only an earlier length limit.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    fun isPhoneNumber(phone: String?): Boolean {
        // matches needs the whole string, so spaces or a +86 prefix fail.
        return phone != null && phone.matches(Regex("1\\d{10}"))
    }

    /**
     * 18 位身份证号：17 位数字加一位校验码（数字或 X），校验码按 GB 11643 计算
     */
    fun isIdCardNumber(idCard: String?): Boolean {
        if (idCard == null || !idCard.matches(Regex("\\d{17}[\\dXx]"))) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        var sum = 0
        for (i in weights.indices) {
            sum += (idCard[i] - '0') * weights[i]
        }
        // The remainder picks the expected check character, e.g. remainder 2 expects X. A
        // lowercase x is accepted.
        return "10X98765432"[sum % 11] == idCard[17].uppercaseChar()
    }

    /**
     * Masks the middle four digits of an 11-digit phone: 13812348000 gives 138****8000. Other
     * values are returned unchanged ("" for null).
     */
    fun formatPhone(phone: String?): String {
        if (phone == null || phone.length != 11) return phone ?: ""
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }
}
