/*
 * Binds purchase-request rows of SeekBuyBean to their own layout, showing only the title, the
 * price and a date. There is no picture and no badges.
 */
package com.zalronix.app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.setVisible

class LookForAdapter : BaseQuickAdapter<SeekBuyBean, BaseViewHolder>(R.layout.item_seek_buy_layout, null) {
    override fun convert(holder: BaseViewHolder, item: SeekBuyBean) {
        convertItem(holder, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: SeekBuyBean) {
        // A price of "0.00" is shown as "negotiable" without a currency symbol
        setVisible(helper.getView<TextView>(R.id.tv_price_symbol), item.price != "0.00")
        // The time is reformatted from a full timestamp to year, month and day, unlike the
        // month-and-day dates in the goods lists.
        helper.setText(R.id.tv_goods_title, item.title)
            .setText(R.id.tv_price, if (item.price == "0.00") "价格面议" else item.price)
            .setText(
                R.id.tv_time,
                DateFormatter.format("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日", item.time)
            )
    }
}
