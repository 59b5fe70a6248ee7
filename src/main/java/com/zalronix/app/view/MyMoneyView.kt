/*
 * Screen contract that receives a MyMoneyBean through a single setter.
 */
package com.zalronix.app.view

import com.zalronix.app.bean.MyMoneyBean
import com.zalronix.commonlibrary.base.BaseView

interface MyMoneyView:BaseView {
    fun setMoneyData(myMoneyBean: MyMoneyBean)
}
