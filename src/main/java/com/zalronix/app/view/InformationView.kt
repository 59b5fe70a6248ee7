package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

/**
 * Supplies the profile fields and the picked head image path, and closes on a successful save.
 */
interface InformationView:BaseView {
    fun getHeadImg(): String
    fun getUserName(): String
    fun getContactName(): String
    fun getWechat(): String
    fun getEmail(): String
    fun getQQ(): String
    /**
     * The saved address is the picker's text, e.g. 浙江-宁波市 in AccountTest.
     */
    fun getAddress(): String
    fun getAddressDetail(): String
    fun doSuccess()
}
