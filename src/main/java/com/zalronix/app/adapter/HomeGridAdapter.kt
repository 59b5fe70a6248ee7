package com.zalronix.app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.HomeDataBean
import com.zalronix.commonlibrary.utils.setVisible

/**
 * Grid twin of HomeLinearAdapter: picture, title and price; the first jfSize data rows, counted
 * after any header views, show the pinned-to-top badge.
 */
class HomeGridAdapter :
    BaseQuickAdapter<HomeDataBean.ListBean, BaseViewHolder>(R.layout.item_home_grid_layout, null) {

    // Number of leading items that are shown as pinned to the top
    var jfSize: Int = 0

    override fun convert(helper: BaseViewHolder, item: HomeDataBean.ListBean) {
        // layoutPosition counts header views, so headerLayoutCount is subtracted; with one header
        // and jfSize 2, layout positions 1 and 2 show the badge.
        setVisible(helper.getView<ImageView>(R.id.iv_set_top), helper.layoutPosition - headerLayoutCount < jfSize)
        // A price of "0.00" is shown as "negotiable" without a currency symbol
        setVisible(helper.getView<TextView>(R.id.tv_price_symbol), item.price != "0.00")
        helper.setText(R.id.tv_goods_title, item.title)
            .setText(R.id.tv_price, if (item.price == "0.00") "价格面议" else item.price)
        // img is a bare file name; centerCrop fills the cell whatever the picture's shape.
        Glide.with(mContext).load("http://www.goods-server.example/App/Tpl/Home/Uploads/" + item.img)
            .apply(RequestOptions().centerCrop().dontAnimate())
            .into(helper.getView<ImageView>(R.id.iv_goods_pic))
    }
}
