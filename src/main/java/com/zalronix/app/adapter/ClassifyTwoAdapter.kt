package com.zalronix.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.ClassifyBean

/**
 * Sub-categories of the chosen main category, led by its "全部" entry.
 */
class ClassifyTwoAdapter : BaseQuickAdapter<ClassifyBean.CategoryItem, BaseViewHolder>(R.layout.item_classify_two_layout, null) {

    override fun convert(helper: BaseViewHolder, item: ClassifyBean.CategoryItem) {
        helper.setText(R.id.tv_name, item.name)
    }
}
