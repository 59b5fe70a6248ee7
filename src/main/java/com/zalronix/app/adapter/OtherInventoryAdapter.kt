/*
 * Binds goods listings into rows showing a pin icon, price, title, content, a summary line and a
 * picture. Three account badges come from adapter fields rather than from each item. setRights
 * changes those fields and redraws every row, while the other fields are read from each
 * DetailGoodsBean in convert. getGoodsInfo builds the summary from the item's time, stock and
 * region.
 */
package com.zalronix.app.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.setVisible

class OtherInventoryAdapter:BaseQuickAdapter<DetailGoodsBean, BaseViewHolder>(R.layout.item_home_new_resource_linear_layout,null) {

    private var isVip = false
    private var isRealName = false
    private var isQyrz = false

    override fun convert(helper: BaseViewHolder, item: DetailGoodsBean) {
        // The pin icon shows only when isjfggw is exactly the string "1".
        setVisible(helper.getView(R.id.iv_set_top), "1" == item.isjfggw)
        // The string "0.00" marks an unstated price: the currency symbol is hidden and the
        // negotiable-price text replaces the number. The comparison is on exact text, so "0" or
        // "0.0" still shows as a price.
        setVisible(helper.getView(R.id.tv_price_symbol), item.price != "0.00")
        helper.setText(R.id.tv_goods_title,item.title)
                .setText(R.id.tv_price,if(item.price == "0.00") "价格面议" else item.price)
                .setText(R.id.tv_goods_content,"详情:${item.content}")
                .setText(R.id.tv_goods_info,getGoodsInfo(item))


        Glide.with(mContext).load("http://uploads.example/App/Tpl/Home/Uploads/${item.img}")
                .apply(RequestOptions().centerCrop().dontAnimate())
                .into(helper.getView<ImageView>(R.id.iv_goods_pic))

        // These badges come from setRights, not from the item, so every row shows the same three
        // flags.
        setVisible(helper.getView(R.id.iv_vip),isVip)
        setVisible(helper.getView(R.id.iv_enter_prise),isQyrz)
        setVisible(helper.getView(R.id.iv_real_name),isRealName)
    }

    private fun getGoodsInfo(data: DetailGoodsBean): String {
        // Reformats the stored full date-time text down to month and day.
        var goodsTime = DateFormatter.format("yyyy-MM-dd HH:mm:ss","MM月dd日",data.time)
        var goodsCity = data.diqu
        // Keeps the second part of a dash-separated region, e.g. "A-B-C" gives "B"; a region
        // without a dash is used whole.
        if(data.diqu.contains("-")) goodsCity = data.diqu.split("-").run { if(size > 1) get(1) else goodsCity }
        return "$goodsTime/数量${data.kucun}${data.kucun_danwei}/$goodsCity"
    }

    /**
     * 设置VIP等状态
     */
    fun setRights(isVip:Boolean,isQyrz:Boolean,isRealName:Boolean){
        this.isVip = isVip
        this.isQyrz = isQyrz
        this.isRealName = isRealName
        // A full refresh is needed because convert reads these flags only while binding, so rows
        // already on screen would keep the old badges.
        notifyDataSetChanged()
    }


}
