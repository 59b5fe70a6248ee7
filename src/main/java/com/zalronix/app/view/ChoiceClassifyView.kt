/*
 * Screen contract that receives a list of ClassifyBean items in one call.
 */
package com.zalronix.app.view

import com.zalronix.app.bean.ClassifyBean
import com.zalronix.commonlibrary.base.BaseView

interface ChoiceClassifyView:BaseView {
    fun setClassifyData(datalist: ArrayList<ClassifyBean>)
}
