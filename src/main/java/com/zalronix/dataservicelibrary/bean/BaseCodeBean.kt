package com.zalronix.dataservicelibrary.bean

/**
 * 只有 code 和 message、没有 data 的返回
 */
class BaseCodeBean(var code: Int = 0, var message: String = "")
