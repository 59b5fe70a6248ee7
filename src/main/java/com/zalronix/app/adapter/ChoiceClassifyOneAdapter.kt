/*
 * Binds each left-column item by its runtime type and colours the row at the stored choice
 * position. The name comes from an Area, or else from a ClassifyBean. setChoicePosition stores a
 * new index and rebinds the whole list, which is what moves the highlight. getChoicePosition lets
 * a caller read back the chosen row.
 */
package com.zalronix.app.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.ClassifyBean
import com.zalronix.app.bean.area.Area

/**
 * Left column of the picker: provinces (Area) or main categories (ClassifyBean); the chosen row is
 * highlighted.
 */
class ChoiceClassifyOneAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_classify_one_layout, null) {

    /**
     * Starts at 0, so the first row is highlighted before any call. It is compared with
     * layoutPosition, which counts header views, if any were added.
     */
    private var mChoicePosition = 0

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The chosen row gets main-colour text on white; every other row gets grey text on the
        // background colour.
        val chosen = helper.layoutPosition == mChoicePosition
        // Any item that is not an Area is cast to ClassifyBean, so other types throw
        // ClassCastException.
        helper.setText(R.id.tv_name, if (item is Area) item.name else (item as ClassifyBean).name)
            .setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, if (chosen) R.color.mainColor else R.color.greyColor_666666))
        helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, if (chosen) R.color.white else R.color.backgroundColor))
    }

    fun setChoicePosition(position: Int) {
        mChoicePosition = position
        // A full rebind is needed because both the old row and the new row must repaint.
        notifyDataSetChanged()
    }

    fun getChoicePosition(): Int = mChoicePosition
}
