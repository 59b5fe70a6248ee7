/*
 * View contract whose implementer receives a CooperationBean through setData.
 */
package com.zalronix.app.ui.view

import com.zalronix.app.bean.CooperationBean
import com.zalronix.commonlibrary.base.BaseView

interface CooperationView:BaseView{
    fun setData(cooperationBean: CooperationBean)
}
