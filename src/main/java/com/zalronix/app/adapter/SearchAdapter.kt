/*
 * Binds search results into the goods-listing row layout, filling title, price, content, a summary
 * line and a picture. convert never sets the pin icon or the badge views in that layout.
 * getGoodsInfo builds the summary from the result's time, stock and region.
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

class SearchAdapter:BaseQuickAdapter<SearchDataBean, BaseViewHolder>(R.layout.item_home_new_resource_linear_layout,null) {
    override fun convert(helper: BaseViewHolder, item: SearchDataBean) {
        // A price of exactly "0.00" hides the symbol and shows the negotiable-price text instead.
        setVisible(helper.getView(R.id.tv_price_symbol), item.price != "0.00")
        helper.setText(R.id.tv_goods_title,item.title)
                .setText(R.id.tv_price,if(item.price == "0.00") "价格面议" else item.price)
                .setText(R.id.tv_goods_content,"详情:${item.content}")
                .setText(R.id.tv_goods_info,getGoodsInfo(item))
        Glide.with(mContext).load("http://uploads.example/App/Tpl/Home/Uploads/${item.img}")
                .apply(RequestOptions().centerCrop().dontAnimate())
                .into(helper.getView<ImageView>(R.id.iv_goods_pic))
    }

    private fun getGoodsInfo(data: SearchDataBean): String {
        var goodsTime = DateFormatter.format("yyyy-MM-dd HH:mm:ss","MM月dd日",data.time)
        var goodsCity = data.diqu
        // Keeps the second dash-separated part of the region, e.g. "A-B" gives "B"; a region
        // without a dash is used whole.
        if(data.diqu.contains("-")) goodsCity = data.diqu.split("-").run { if(size > 1) get(1) else goodsCity }
        // For example, a time of month 05 and day 01, a kucun of 10 and a kucun_danwei of 吨 give
        // "05月01日/数量10吨/B".
        return "$goodsTime/数量${data.kucun}${data.kucun_danwei}/$goodsCity"
    }
}
