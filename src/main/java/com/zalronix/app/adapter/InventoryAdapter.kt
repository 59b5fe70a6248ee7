/*
 * Binds search-result rows of SearchDataBean into the same row layout the home list uses. convert
 * delegates to convertItem, which fills the texts, loads the picture and sets the badges. Here the
 * flags are strings, and the pin icon is always hidden.
 */
package com.zalronix.app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.SearchDataBean
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.setVisible

class InventoryAdapter :
    BaseQuickAdapter<SearchDataBean, BaseViewHolder>(R.layout.item_home_new_resource_linear_layout, null) {
    override fun convert(holder: BaseViewHolder, item: SearchDataBean) {
        convertItem(holder, item)
    }

    /**
     * As in the home list, a price of exactly "0.00" hides the currency symbol and shows "价格面议".
     */
    protected fun convertItem(helper: BaseViewHolder, item: SearchDataBean) {
        setVisible(helper.getView(R.id.tv_price_symbol), item.price != "0.00")
        helper.setText(R.id.tv_goods_title, item.title)
            .setText(R.id.tv_price, if (item.price == "0.00") "价格面议" else item.price)
            .setText(R.id.tv_goods_content, "详情:" + item.content)
            .setText(R.id.tv_goods_info, getGoodsInfo(item))
        // Same upload path and Glide options as the home list, so both lists crop pictures alike.
        Glide.with(mContext).load("http://www.goods-server.example/App/Tpl/Home/Uploads/" + item.img)
            .apply(RequestOptions().centerCrop().dontAnimate())
            .into(helper.getView<ImageView>(R.id.iv_goods_pic))

        // Only the exact string "1" shows a badge, and the literal-first comparison also returns
        // false for a null flag instead of throwing.
        setVisible(helper.getView<ImageView>(R.id.iv_vip), "1" == item.vip)
        setVisible(helper.getView<ImageView>(R.id.iv_enter_prise), "1" == item.qyrz)
        setVisible(helper.getView<ImageView>(R.id.iv_real_name), "1" == item.status)

        // The shared layout contains the pin icon. This adapter has no pinned count, so the icon
        // is hidden for every row.
        setVisible(
            helper.getView<ImageView>(R.id.iv_set_top),
            false
        )
    }

    /**
     * Same "date/数量quantity+unit/region" line as the home list, with the date cut to month and
     * day.
     */
    private fun getGoodsInfo(item: SearchDataBean): String {
        val time = DateFormatter.format(
            "yyyy-MM-dd HH:mm:ss",
            "MM月dd日",
            item.time
        )
        var diqu = item.diqu
        // A region such as "A-B" shows as "B", and one with no dash is shown unchanged.
        if (diqu.contains("-")) {
            val strings = item.diqu.split("-")
            if (strings.size > 1) {
                diqu = strings[1]
            }
        }
        return time + "/数量" + item.kucun + item.kucun_danwei + "/" + diqu
    }
}
