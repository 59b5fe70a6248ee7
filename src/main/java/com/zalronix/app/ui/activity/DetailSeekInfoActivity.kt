/*
 * Shows the details of one seek post. initView reads the "id" extra, sets up the picture list and
 * asks the presenter for the details. setDetailInfo then fills in the author row and the title,
 * builds a header view and hands the image list to the adapter. The bean it receives is kept in a
 * field that every click listener reads, so the share, call and author clicks do nothing until
 * details arrive. The author flags vip, enterprise and person are integers that count as true when
 * non-zero, both for showing badges and for opening the author's list.
 */
package com.zalronix.app.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalronix.app.R
import com.zalronix.app.adapter.SeekPicAdapter
import com.zalronix.app.bean.DetailSeekInfoBean
import com.zalronix.app.config.SpaceItemDecoration
import com.zalronix.app.presenter.DetailSeekInfoPresenter
import com.zalronix.app.utils.ShareUtils
import com.zalronix.app.view.DetailSeekInfoView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.DensityUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.setVisible
import kotlinx.android.synthetic.main.activity_detail_seek_info_layout.*

class DetailSeekInfoActivity : BaseMVPActivity<DetailSeekInfoView, DetailSeekInfoPresenter>(),
        DetailSeekInfoView {

    private var mSeekId: String? = null
    private var detailSeekInfoBean: DetailSeekInfoBean? = null
    // Created lazily the first time initView attaches it to the RecyclerView.
    private val mAdapter by lazy { SeekPicAdapter() }

    override fun initPresenter(): DetailSeekInfoPresenter {
        return DetailSeekInfoPresenter(this)
    }

    override fun attachView(): DetailSeekInfoActivity {
        return this
    }

    override fun initData() {
        setLightMode()
    }

    override fun initView() {
        mSeekId = intent.getStringExtra("id")
        rv_seek_info.layoutManager = LinearLayoutManager(this)
        rv_seek_info.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(this, 10f)))
        rv_seek_info.adapter = mAdapter
        // With no "id" extra no request is sent and the screen stays empty.
        mSeekId?.let {
            mPresenter.getDetailInfo(it)
        }
    }

    override fun initListener() {
        btn_back.setOnClickListener {
            finish()
        }
        btn_right.setOnClickListener {
            // Inside run, list and user are the bean's own fields; the share link uses the stored
            // id, not a value from the bean.
            detailSeekInfoBean?.run {
                ShareUtils.share(this@DetailSeekInfoActivity,list.title,"http://www.market.example/news/$mSeekId",list.content)
            }
        }
        tv_contact.setOnClickListener {
            detailSeekInfoBean?.run {
                // The presenter is asked to call only when the author has a phone number.
                user?.mobi?.let {
                    mPresenter.goToCallPhone(it)
                }
            }
        }
        tv_nickname.setOnClickListener {
            detailSeekInfoBean?.run {
                // The avatar click below does the same navigation; each flag becomes true when
                // non-zero, so vip 2 passes true and vip 0 passes false.
                mPresenter.goToAllList(list.userid,user.vip != 0,user.enterprise != 0,user.person != 0)
            }
        }
        iv_head.setOnClickListener {
            detailSeekInfoBean?.run {
                mPresenter.goToAllList(list.userid,user.vip != 0,user.enterprise != 0,user.person != 0)

            }
        }
    }

    override fun setDetailInfo(detailSeekInfoBean: DetailSeekInfoBean) {
        this.detailSeekInfoBean = detailSeekInfoBean
        // Inside with, hpic, username and the flags are the user's fields, so the activity must be
        // named as this@ for Glide.
        with(detailSeekInfoBean.user) {
            Glide.with(this@DetailSeekInfoActivity)
                    .load("http://www.market.example/App/Tpl/Home/Uploads/$hpic")
                    .apply(RequestOptions().error(R.drawable.details_hesdportrait)
                            .placeholder(R.drawable.details_hesdportrait).dontAnimate())
                    .into(iv_head)
            tv_nickname.text = username
            setVisible(iv_vip,vip != 0)
            setVisible(iv_enter_prise,enterprise != 0)
            setVisible(iv_real_name,person != 0)
        }
        val list = detailSeekInfoBean.list
        tv_title.text = list.title
        // The share button is shown only once data exists to share.
        setVisible(btn_right,true)
        btn_right.setImageResource(R.drawable.buy_share)
        // The header is inflated with no parent and added to the adapter so it scrolls above the
        // pictures.
        val headView = View.inflate(this, R.layout.item_detail_seek_head_layout, null)
        headView.findViewById<TextView>(R.id.tv_title).text = list.title
        // a price of "0.00" means the price is negotiable
        setVisible(headView.findViewById<TextView>(R.id.tv_price_symbol), list.price != "0.00")
        // The check is an exact string match, so a price such as "0" or "0.0" is shown as a
        // number.
        headView.findViewById<TextView>(R.id.tv_price).text = if (list.price == "0.00") {
            "价格面议"
        } else {
            list.price
        }
        headView.findViewById<TextView>(R.id.tv_click).text = "浏览量：${list.click}"
        // The server time is converted from the full date-and-time pattern to month and day only.
        headView.findViewById<TextView>(R.id.tv_time).text = "发布于${DateFormatter.format("yyyy-MM-dd HH:mm:ss", "MM月dd日", list.time)}"
        headView.findViewById<TextView>(R.id.tv_content).text = list.content
        mAdapter.addHeaderView(headView)
        // A null or empty img leaves the list with only the header; otherwise "a,b" becomes two
        // picture items.
        if(!list.img.isNullOrEmpty()) {
            mAdapter.setNewData(list.img.split(","))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_seek_info_layout
    }
}
