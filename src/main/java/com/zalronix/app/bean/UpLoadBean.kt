package com.zalronix.app.bean

/**
 * Reply to a picture upload (POST uploadone): data is the stored file name.
 */
data class UpLoadBean(
    val code: Int = 0,
    val message: String = "",
    val data: String = ""
)
