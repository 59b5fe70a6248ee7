/*
 * Shows only a name per right-column row, read from a City or else from a
 * ClassifyBean.CategoryItem; it holds no selection state.
 */
package com.zalronix.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.ClassifyBean
import com.zalronix.app.bean.area.City

/**
 * Right column of the picker: cities (City) or sub-categories (CategoryItem).
 */
class ChoiceClassifyTwoAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_classify_two_layout, null) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Anything that is not a City must be a CategoryItem, or the cast throws.
        helper.setText(R.id.tv_name, if (item is City) item.name else (item as ClassifyBean.CategoryItem).name)
    }
}
