/*
 * Screen contract that exposes a name, a card number and two image paths as strings. It also
 * receives a RealInfoBean and can finish its activity.
 */
package com.zalronix.app.view

import com.zalronix.app.bean.RealInfoBean
import com.zalronix.commonlibrary.base.BaseView

interface RealNameProveView:BaseView {
    fun getRealName(): String
    fun getCardNum(): String
    fun getFacePath(): String
    fun getOppositePath(): String
    fun finishActivity()
    fun setRealNameInfo(realInfoBean: RealInfoBean)
}
