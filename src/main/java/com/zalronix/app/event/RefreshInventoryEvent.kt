package com.zalronix.app.event

/**
 * @description 刷新库存列表
 */
class RefreshInventoryEvent
