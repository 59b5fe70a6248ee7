/*
 * Watches an EditText and rewrites its text as it changes: it trims decimals beyond the allowed
 * count, turns a lone dot into "0.", and cuts any digit typed after a leading zero.
 */
package com.zalronix.app.ui.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

//限制EditText输入数字的小数位数
class PriceTextWatcher(var et: EditText) : TextWatcher {
    private var digits: Int? = 2

    //设置允许的小数位数
    fun setDigits(i: Int): PriceTextWatcher {
        digits = i
        return this
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (sequence.toString().contains(".")) {
            // Counts characters after the first dot, so "12.345" with 2 digits gives 6-1-2=3 and
            // is cut to "12.34".
            if (sequence!!.length - 1 - sequence.toString().indexOf(".") > this.digits!!) {
                val s = sequence.toString().subSequence(0, sequence.toString().indexOf(".") + this.digits!! + 1).toString()
                et.setText(s)
                et.setSelection(s.length)
            }
        }

        if (sequence.toString().trim().substring(0) == ".") {
            val s = "0" + sequence
            et.setText(s)
            et.setSelection(2)
        }

        // For example, "05" becomes "0", while "0.5" is kept.
        if (sequence.toString().startsWith("0") && sequence.toString().trim().length > 1) {
            if (sequence.toString().substring(1, 2) != ".") {
                et.setText(sequence!!.subSequence(0, 1))
                et.setSelection(1)
            }
        }
    }

    override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
