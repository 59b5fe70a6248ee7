package com.zalronix.app.bean

/**
 * Reply to a new post (POST need, uwaifa): the new post's id.
 */
data class PostSuccessBean(val id: String = "")
