/*
 * Screen contract that hands over three password strings and can finish its activity.
 */
package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

interface ChangePwdView:BaseView {
    fun getOldPwd(): String
    fun getNewPwd(): String
    fun getSurePwd(): String
    fun finishActivity()

}
