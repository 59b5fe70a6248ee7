package com.zalronix.app.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R

/**
 * Price options of the filter panel; like MainAdapter, a row is highlighted only when it is the
 * current item and the click flag is set, and the caller calls notifyDataSetChanged.
 */
class PriceAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_price_layout, null) {
    /**
     * Compared with layoutPosition, which counts header views, so this index must count them too.
     */
    private var mCurrentItem = 0
    private var isClick = false

    override fun convert(helper: BaseViewHolder, item: String) {
        val chosen = mCurrentItem == helper.layoutPosition && isClick
        helper.setText(R.id.tv_price, item)
            .setTextColor(R.id.tv_price, ContextCompat.getColor(mContext, if (chosen) R.color.white else R.color.greyColor_666666))
        helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, if (chosen) R.color.mainColor else R.color.backgroundColor))
    }

    /**
     * Neither setter redraws; both must be set before the list is refreshed.
     */
    fun setCurrentItem(currentItem: Int) {
        mCurrentItem = currentItem
    }

    fun setClicked(click: Boolean) {
        isClick = click
    }
}
