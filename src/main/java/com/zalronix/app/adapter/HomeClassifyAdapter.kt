package com.zalronix.app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.HomeDataBean

/**
 * Home category icons with their names; the added "全部" entry has no img and shows a local icon.
 */
class HomeClassifyAdapter : BaseQuickAdapter<HomeDataBean.TypeBean, BaseViewHolder>(R.layout.item_home_classify_layout, null) {

    override fun convert(helper: BaseViewHolder, item: HomeDataBean.TypeBean) {
        helper.setText(R.id.tv_classify_name, item.name)
        // An empty img loads the bundled "all" icon; any other img is a file name appended to the
        // uploads base path.
        Glide.with(mContext)
            .load(if (item.img.isEmpty()) R.drawable.home_classify_all else "http://www.goods-server.example/App/Tpl/Home/Uploads/" + item.img)
            .into(helper.getView<ImageView>(R.id.iv_classify_icon))
    }
}
