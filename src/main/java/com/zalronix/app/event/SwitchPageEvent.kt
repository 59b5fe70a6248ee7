package com.zalronix.app.event

/**
 * @description 切换首页
 */

class SwitchPageEvent(
    var page: Int = 0
)
