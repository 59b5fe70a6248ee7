/*
 * Binds home-feed goods rows to a shared item layout. BaseQuickAdapter calls convert for each
 * bound row, and convert passes the row to convertItem. convertItem fills the title, price,
 * content and a composed info line, loads the picture with Glide and toggles the badge icons from
 * integer flags. The pin icon depends on jfSize, which callers set to the count of leading pinned
 * items.
 */
package com.zalronix.app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.HomeDataBean
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.setVisible

class HomeLinearAdapter :
    BaseQuickAdapter<HomeDataBean.ListBean, BaseViewHolder>(R.layout.item_home_new_resource_linear_layout, null) {

    // Number of leading items that are shown as pinned to the top
    var jfSize: Int = 0

    override fun convert(holder: BaseViewHolder, item: HomeDataBean.ListBean) {
        convertItem(holder, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: HomeDataBean.ListBean) {
        // Subtracting headerLayoutCount makes the index count data items only. For example, with
        // one header and jfSize 2, layout positions 1 and 2 show the pin and position 3 does not.
        setVisible(
            helper.getView<ImageView>(R.id.iv_set_top),
            helper.layoutPosition - headerLayoutCount < jfSize
        )

        // A price of "0.00" is shown as "negotiable" without a currency symbol
        setVisible(helper.getView<TextView>(R.id.tv_price_symbol), item.price != "0.00")
        helper.setText(R.id.tv_goods_title, item.title)
            .setText(R.id.tv_price, if (item.price == "0.00") "价格面议" else item.price)
            .setText(R.id.tv_goods_content, "详情:" + item.content)
            .setText(R.id.tv_goods_info, getGoodsInfo(item))
        // The picture URL is item.img appended to a fixed upload path, and dontAnimate turns off
        // Glide's transition on load.
        Glide.with(mContext).load("http://www.goods-server.example/App/Tpl/Home/Uploads/" + item.img)
            .apply(RequestOptions().centerCrop().dontAnimate())
            .into(helper.getView<ImageView>(R.id.iv_goods_pic))

        // These flags are integers, so only a value of exactly 1 shows a badge.
        setVisible(helper.getView<ImageView>(R.id.iv_vip), item.vip == 1)
        setVisible(helper.getView<ImageView>(R.id.iv_enter_prise), item.qyrz == 1)
        setVisible(helper.getView<ImageView>(R.id.iv_real_name), item.status == 1)
    }

    /**
     * Builds "date/数量quantity+unit/region", with the time reformatted from a full timestamp to
     * month and day.
     */
    private fun getGoodsInfo(item: HomeDataBean.ListBean): String {
        val time = DateFormatter.format(
            "yyyy-MM-dd HH:mm:ss",
            "MM月dd日",
            item.time
        )
        var diqu = item.diqu
        // Keeps only the segment after the first dash, so "A-B-C" gives "B". A value with no dash
        // is kept whole.
        if (diqu.contains("-")) {
            val strings = item.diqu.split("-")
            if (strings.size > 1) {
                diqu = strings[1]
            }
        }
        return time + "/数量" + item.kucun + item.kucun_danwei + "/" + diqu
    }
}
