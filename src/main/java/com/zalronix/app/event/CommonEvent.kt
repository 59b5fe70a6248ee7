package com.zalronix.app.event

/**
 * @description 通用事件类
 */
class CommonEvent {

}
