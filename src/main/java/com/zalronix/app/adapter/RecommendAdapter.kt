/*
 * Binds the home page's recommended goods into cells sized three to a row, each showing title,
 * price and picture. The adapter wraps the dataList it is given. The cell width is worked out
 * once, on first use, and written to any recycled cell that differs.
 */
package com.zalronix.app.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.HomeDataBean
import com.zalronix.commonlibrary.utils.DensityUtils
import com.zalronix.commonlibrary.utils.setVisible

/**
 * 首页下部分的为你推荐部分
 */
class RecommendAdapter(var dataList: ArrayList<HomeDataBean.VipListBean>):BaseQuickAdapter<HomeDataBean.VipListBean, BaseViewHolder>(R.layout.item_home_recommend_layout,dataList){

    /**
     * Width is the screen width less 45dp, split three ways; e.g. a 1080px screen at density 3
     * gives (1080 - 135) / 3 = 315px. It is lazy because mContext is needed.
     */
    private val mWidth by lazy { (DensityUtils.getScreenSize(mContext).x - DensityUtils.dpToPx(mContext, 45f))/3 }

    override fun convert(helper: BaseViewHolder, item: HomeDataBean.VipListBean) {
        // Layout is requested only when the width differs, so a recycled cell that already has the
        // width costs no extra pass.
        if(helper.itemView.layoutParams.width != mWidth){ //二次调整宽度
            helper.itemView.layoutParams.width = mWidth
            helper.itemView.requestLayout()
        }

        // A price of exactly "0.00" hides the symbol and shows the negotiable-price text instead.
        setVisible(helper.getView(R.id.tv_price_symbol), item.price != "0.00")
        helper.setText(R.id.tv_goods_title,item.title)
                .setText(R.id.tv_price,if(item.price == "0.00") "价格面议" else item.price)

        Glide.with(mContext).load("http://uploads.example/App/Tpl/Home/Uploads/${item.img}")
                .apply(RequestOptions().centerCrop().dontAnimate())
                .into(helper.getView<ImageView>(R.id.iv_goods_pic))

    }

}
