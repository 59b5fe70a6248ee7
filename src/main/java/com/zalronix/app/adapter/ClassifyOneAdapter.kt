package com.zalronix.app.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.ClassifyBean

/**
 * Main categories; the row at choicePosition is highlighted.
 */
class ClassifyOneAdapter : BaseQuickAdapter<ClassifyBean, BaseViewHolder>(R.layout.item_classify_one_layout, null) {

    var choicePosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: ClassifyBean) {
        val chosen = helper.layoutPosition == choicePosition
        helper.setText(R.id.tv_name, item.name)
            .setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, if (chosen) R.color.mainColor else R.color.greyColor_666666))
        helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, if (chosen) R.color.white else R.color.backgroundColor))
    }
}
