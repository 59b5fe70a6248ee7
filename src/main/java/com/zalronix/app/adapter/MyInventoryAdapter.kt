/*
 * Binds the user's own goods rows, each with edit, more and spread actions and with recommendation
 * badges. convertItem fills texts and the picture, then wires three click listeners that pass the
 * item and its current layout position to the OnTextClickListener given through
 * setOnTextClickListener. A status of 1 hides the status label and enables the spread action; any
 * other status greys spread out. Two recommendation kinds, flagged by isvipggw and isjfggw, each
 * show an end date built from a seconds value.
 */
package com.zalronix.app.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.setVisible

class MyInventoryAdapter : BaseQuickAdapter<DetailGoodsBean, BaseViewHolder>(R.layout.item_my_inventory, null) {

    override fun convert(holder: BaseViewHolder, item: DetailGoodsBean) {
        convertItem(holder, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: DetailGoodsBean) {

        setVisible(helper.getView<TextView>(R.id.tv_price_symbol), !(item.price == "0.00"))
        helper.setText(R.id.tv_goods_title, item.title)
            .setText(R.id.tv_price, if (item.price == "0.00") "价格面议" else item.price)
            .setText(R.id.tv_goods_info, getGoodsInfo(item))
            .setText(
                R.id.tv_time,
                DateFormatter.format(
                    "yyyy-MM-dd HH:mm:ss",
                    "MM月dd日",
                    item.time
                )
            )
        Glide.with(mContext).load("http://www.goods-server.example/App/Tpl/Home/Uploads/" + item.img)
            .apply(RequestOptions().centerCrop().dontAnimate())
            .into(helper.getView<ImageView>(R.id.iv_goods_pic))

        // The status label shows whenever status is anything other than 1.
        setVisible(helper.getView<TextView>(R.id.txt_status), 1 != item.status)

        // Listeners are set again on every bind, and layoutPosition is read when the click
        // happens, so a recycled row reports its current item and position.
        helper.getView<TextView>(R.id.txt_edit)
            .setOnClickListener { listener?.onEdit(item, helper.layoutPosition) }

        helper.getView<TextView>(R.id.txt_more)
            .setOnClickListener { listener?.onMore(item, helper.layoutPosition) }

        helper.getView<TextView>(R.id.txt_spread)
            .setOnClickListener { listener?.onSpread(item, helper.layoutPosition) }

        // Both branches set colour, clickable and selected, so a recycled row never keeps another
        // item's state. Setting isClickable after setOnClickListener matters, because
        // setOnClickListener makes the view clickable again.
        if (1 != item.status) {
            helper.setTextColor(R.id.txt_spread, Color.parseColor("#CCCBCC"))
            helper.getView<TextView>(R.id.txt_spread).isClickable = false
            helper.getView<TextView>(R.id.txt_spread).isSelected = false
        } else {
            helper.setTextColor(R.id.txt_spread, Color.parseColor("#666666"))
            helper.getView<TextView>(R.id.txt_spread).isClickable = true
            helper.getView<TextView>(R.id.txt_spread).isSelected = true
        }

        // The recommendation container shows if either kind is flagged "1", and each kind's label
        // and date are toggled on their own below.
        setVisible(
            helper.getView<View>(R.id.layout_recomend),
            ("1" == item.isvipggw || "1" == item.isjfggw)
        )


        setVisible(helper.getView<TextView>(R.id.txt_gold), ("1" == item.isvipggw))
        setVisible(helper.getView<TextView>(R.id.txt_gold_end_time), ("1" == item.isvipggw))
        // An empty viptime clears the text, so a recycled row shows no earlier item's date. A
        // non-numeric value makes toLong throw.
        if (!item.viptime.isNullOrEmpty()) {
            // The end time is given in seconds; append "000" for milliseconds
            helper.setText(
                R.id.txt_gold_end_time,
                "推荐到期时间" + DateFormatter.format(
                    "yyyy年MM月dd日",
                    ("${item.viptime}000").toLong()
                )
            )
        } else {
            helper.setText(R.id.txt_gold_end_time, "")
        }

        setVisible(helper.getView<TextView>(R.id.txt_top), ("1" == item.isjfggw))
        setVisible(helper.getView<TextView>(R.id.txt_top_end_time), ("1" == item.isjfggw))

        // Same rule as viptime: seconds gain "000" to become milliseconds, so "12" becomes 12000.
        // An empty value clears the text.
        if (!item.jftime.isNullOrEmpty()) {
            helper.setText(
                R.id.txt_top_end_time,
                "推荐到期时间" + DateFormatter.format(
                    "yyyy年MM月dd日",
                    ("${item.jftime}000").toLong()
                )
            )
        } else {
            helper.setText(R.id.txt_top_end_time, "")
        }
    }

    /**
     * Unlike the other goods lists, the info line has no date, because this row shows the date in
     * tv_time.
     */
    private fun getGoodsInfo(item: DetailGoodsBean): String {

        var diqu = item.diqu
        if (diqu.contains("-")) {
            val strings = item.diqu.split("-")
            if (strings.size > 1) {
                diqu = strings[1]
            }
        }
        return "数量" + item.kucun + item.kucun_danwei + "/" + diqu
    }

    /**
     * Stays null until setOnTextClickListener is called, and until then the safe calls make the
     * three actions do nothing.
     */
    var listener: OnTextClickListener? = null

    fun setOnTextClickListener(listener: OnTextClickListener) {
        this.listener = listener
    }

    /**
     * Each callback receives the bound item and the row's layout position at the moment of the
     * click.
     */
    interface OnTextClickListener {
        fun onEdit(item: DetailGoodsBean, position: Int)
        fun onMore(item: DetailGoodsBean, position: Int)
        fun onSpread(item: DetailGoodsBean, position: Int)
    }
}
