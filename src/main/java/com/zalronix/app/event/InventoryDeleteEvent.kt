package com.zalronix.app.event

import com.zalronix.app.bean.DetailGoodsBean

/**
 * @description 删除库存：position 为所在列表中的位置，key 标明是哪个列表
 */
class InventoryDeleteEvent(
    var position: Int,
    var bean: DetailGoodsBean,
    var key: String?
)
