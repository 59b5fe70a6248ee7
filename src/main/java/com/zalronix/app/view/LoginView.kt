/*
 * Screen contract that gives phone number and password strings and can finish itself.
 */
package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

interface LoginView:BaseView {
    fun finishActivity()
    fun getPhoneNumber(): String
    fun getPwd(): String
}
