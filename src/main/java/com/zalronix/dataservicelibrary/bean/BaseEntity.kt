package com.zalronix.dataservicelibrary.bean

/**
 * 接口返回的外层：{"code": Int, "message": String, "data": T}
 */
class BaseEntity<T>(var code: Int = 0, var message: String = "", var data: T? = null)
