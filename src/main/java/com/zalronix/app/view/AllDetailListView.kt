/*
 * Screen contract that receives a user's PersonalInfoBean through a single setter.
 */
package com.zalronix.app.view

import com.zalronix.app.bean.PersonalInfoBean
import com.zalronix.commonlibrary.base.BaseView

interface AllDetailListView:BaseView {
    fun setUserInfo(personalInfoBean: PersonalInfoBean)
}
