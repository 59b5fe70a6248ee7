package com.zalronix.app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.setVisible

/**
 * Binds the user's own buy requests, with edit and more actions routed to the listener.
 */
class MySeekBuyAdapter : BaseQuickAdapter<SeekBuyBean, BaseViewHolder>(R.layout.item_my_seek_buy_layout, null) {

    /**
     * Stays null until set, so edit and more clicks before that do nothing.
     */
    private var listener: OnItemButtonClickListener? = null

    override fun convert(helper: BaseViewHolder, item: SeekBuyBean) {
        // A price of "0.00" is shown as "negotiable" without a currency symbol
        setVisible(helper.getView<TextView>(R.id.tv_price_symbol), item.price != "0.00")
        // The time comes as "yyyy-MM-dd HH:mm:ss" and is shown as a date only, in year, month and
        // day form, dropping the clock time.
        helper.setText(R.id.tv_goods_title, item.title)
            .setText(R.id.tv_price, if (item.price == "0.00") "价格面议" else item.price)
            .setText(R.id.tv_time, DateFormatter.format("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日", item.time))
        // The position is read when clicked, so it stays current after rows are removed.
        helper.getView<TextView>(R.id.txt_edit).setOnClickListener { listener?.onEditClick(item, helper.layoutPosition) }
        helper.getView<TextView>(R.id.txt_more).setOnClickListener { listener?.onMoreClick(item, helper.layoutPosition) }
    }

    fun setOnItemButtonClickListener(listener: OnItemButtonClickListener) {
        this.listener = listener
    }

    /**
     * Both callbacks get the row's layout position, which includes any header views.
     */
    interface OnItemButtonClickListener {
        fun onMoreClick(item: SeekBuyBean, pos: Int)
        fun onEditClick(item: SeekBuyBean, pos: Int)
    }
}
