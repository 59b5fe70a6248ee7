package com.zalronix.app.bean

/**
 * 个人信息 (POST person).
 */
data class PersonalInfoBean(val list: InfoBean = InfoBean())
