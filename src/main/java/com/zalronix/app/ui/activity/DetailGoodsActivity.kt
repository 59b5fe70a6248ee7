/*
 * Shows one stock post. initView reads the goodsId extra and, when it is present, asks the
 * presenter for the detail; BaseMVPActivity has already created and attached that presenter. The
 * presenter answers through setGoodsDetail, which keeps the bean and fills the header, price,
 * seller row and picture list. The share button only appears there, and the three click handlers
 * read the kept bean, so they act on the detail that arrived last.
 */
package com.zalronix.app.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalronix.app.R
import com.zalronix.app.adapter.SeekPicAdapter
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.app.presenter.DetailGoodsPresenter
import com.zalronix.app.ui.view.DetailGoodsView
import com.zalronix.app.utils.ShareUtils
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.setVisible
import kotlinx.android.synthetic.main.activity_detail_goods_layout.*

/**
 * 库存详情: the goods of the "goodsId" extra, its pictures and its seller, with contact and share.
 */
class DetailGoodsActivity : BaseMVPActivity<DetailGoodsView, DetailGoodsPresenter>(), DetailGoodsView {

    // Read once from the intent. When the extra is missing, no detail is requested and the screen
    // stays unfilled.
    private var mGoodsId: String? = null
    // Null until the detail arrives, so share, contact and the seller row do nothing before then.
    private var detailGoodsBean: DetailGoodsBean? = null
    // Created on first use in initView. setGoodsDetail gives it new data from the split picture
    // list.
    private val mAdapter by lazy { SeekPicAdapter() }

    override fun initPresenter(): DetailGoodsPresenter = DetailGoodsPresenter(this)

    override fun attachView(): DetailGoodsActivity = this

    override fun getLayoutId(): Int = R.layout.activity_detail_goods_layout

    override fun initData() {
        setLightMode()
    }

    override fun initView() {
        mGoodsId = intent.getStringExtra("goodsId")
        rv_goods_pic.layoutManager = LinearLayoutManager(this)
        rv_goods_pic.adapter = mAdapter
        mGoodsId?.let {
            mPresenter.getGoodsDetail(it)
        }
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        btn_right.setOnClickListener {
            detailGoodsBean?.run {
                // ShareUtils.share passes no target package, so this always goes through the
                // system chooser. The link ends in the post id.
                ShareUtils.share(this@DetailGoodsActivity, title, "http://www.shop.example/product/$id", content)
            }
        }
        tv_contact.setOnClickListener {
            detailGoodsBean?.run {
                mPresenter.goToContact(mobile, contacts)
            }
        }
        ll_seller.setOnClickListener {
            detailGoodsBean?.run {
                // The seller's flags arrive as ints, and only the value 1 counts as true, the same
                // test that shows the badges in setGoodsDetail.
                mPresenter.goToAllList(userid, vip == 1, qyrz == 1, person == 1)
            }
        }
    }

    override fun setGoodsDetail(detailGoodsBean: DetailGoodsBean) {
        this.detailGoodsBean = detailGoodsBean
        with(detailGoodsBean) {
            setVisible(btn_right, true)
            btn_right.setImageResource(R.drawable.buy_share)
            tv_goods_title.text = title
            // a price of "0.00" means the price is negotiable
            setVisible(tv_price_symbol, price != "0.00")
            tv_price.text = if (price == "0.00") "价格面议" else price
            tv_number.text = "数量：$kucun$kucun_danwei"
            tv_address.text = "地区：$diqu"
            tv_click.text = "浏览量：$click"
            // The server time is parsed with the full date-time pattern and shown as month and day
            // only, after the 发布于 prefix.
            tv_time.text = "发布于${DateFormatter.format("yyyy-MM-dd HH:mm:ss", "MM月dd日", time)}"
            tv_content.text = content
            Glide.with(this@DetailGoodsActivity)
                    .load("http://www.goods-server.example/App/Tpl/Home/Uploads/$hpic")
                    .apply(RequestOptions().error(R.drawable.details_hesdportrait)
                            .placeholder(R.drawable.details_hesdportrait).dontAnimate())
                    .into(iv_head)
            // An empty nickname falls back to the username.
            tv_nickname.text = if (nickname.isEmpty()) username else nickname
            setVisible(iv_vip, vip == 1)
            setVisible(iv_enter_prise, qyrz == 1)
            setVisible(iv_real_name, person == 1)
            // All pictures are in the comma list imgs; a post without it shows its cover img.
            val pictures = if (imgs.isEmpty()) img else imgs
            // When imgs and img are both empty, the adapter keeps whatever it already held. A
            // value of "a.jpg,b.jpg" becomes two rows, one per picture name.
            if (pictures.isNotEmpty()) {
                mAdapter.setNewData(pictures.split(","))
            }
        }
    }
}
