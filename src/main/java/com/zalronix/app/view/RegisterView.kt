package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

/**
 * Supplies the registration fields, clears the confirmation on a mismatch and reports the
 * register and self-login results.
 */
interface RegisterView:BaseView {
    fun getPhoneNumber(): String
    fun getNickName(): String
    fun getPwd(): String
    fun getSurePwd(): String
    fun resetPwd()
    fun switchStatus()
    fun finishActivity()
    /**
     * Also closes the login screen below, which AccountTest expects after registering.
     */
    fun finishWithLoginActivity()
}
