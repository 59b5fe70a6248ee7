/*
 * Screen contract for company details. Seven getters hand values out as strings, setCompanyData
 * passes a CompanyInfoBean in, and finishActivity closes the screen.
 */
package com.zalronix.app.view

import com.zalronix.app.bean.CompanyInfoBean
import com.zalronix.commonlibrary.base.BaseView

interface CompanyProveView:BaseView {
    fun getCompanyAddress():String
    fun getCompanyAddressDetail():String
    fun getCompanyName():String
    fun getCompanyTel():String
    fun getCompanyType():String
    fun getCompanyContent():String
    fun getCompanyImg():String
    fun setCompanyData(companyInfoBean: CompanyInfoBean)
    fun finishActivity()
}
