/*
 * Shows a user's profile header above two switchable fragments, inventory and seek-buy, both keyed
 * by the intent's uuid. initView builds both fragments and has AllDetailListPresenter show the one
 * picked by the is_inventory extra, and the icon listeners later ask it to switch. initData
 * requests the user's info, which the presenter returns through setUserInfo to fill the header.
 */
package com.zalronix.app.ui.activity

import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.zalronix.app.R
import com.zalronix.app.bean.PersonalInfoBean
import com.zalronix.app.config.AppBarStateChangeListener
import com.zalronix.app.presenter.AllDetailListPresenter
import com.zalronix.app.view.AllDetailListView
import com.zalronix.app.ui.fragment.OtherInventoryFragment
import com.zalronix.app.ui.fragment.OtherSeekBuyFragment
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.StatusBarUtils
import com.zalronix.commonlibrary.utils.setStatusBarDarkMode
import com.zalronix.commonlibrary.utils.setTranslucent
import com.zalronix.commonlibrary.utils.setVisible
import kotlinx.android.synthetic.main.activity_all_detail_list_layout.*

/**
 * 库存求购列表
 */
class AllDetailListActivity : BaseMVPActivity<AllDetailListView, AllDetailListPresenter>(), AllDetailListView {

    override fun initPresenter() = AllDetailListPresenter(this, supportFragmentManager)
    override fun attachView() = this
    override fun getLayoutId() = R.layout.activity_all_detail_list_layout

    private var uuid: String? = null
    // Both fragments are created in initView and must exist before the click handlers in
    // initListener run.
    private lateinit var mInventoryFragment: Fragment
    private lateinit var mSeekBuyFragment: Fragment
    private var isInventory = true
    private var titleList = arrayOf("库存", "求购")

    override fun initView() {
        setTranslucent()      //设置状态栏透明
        setStatusBarDarkMode()     //状态栏文字颜色黑色
        StatusBarUtils.setToolbar(this, tool_bar)      //设置toolbar高度
        uuid = intent.getStringExtra("uuid")
        isInventory = intent.getBooleanExtra("is_inventory", true)
        val isVip = intent.getBooleanExtra("isVip", false)
        val isQyrz = intent.getBooleanExtra("isQyrz", false)
        val isRealName = intent.getBooleanExtra("isRealName", false)
        // uuid!! throws when the intent has no uuid extra; the three flags go only to the
        // inventory fragment.
        mInventoryFragment = OtherInventoryFragment.newInstance(uuid!!, isVip, isQyrz, isRealName)
        mSeekBuyFragment = OtherSeekBuyFragment.newInstance(uuid!!)
        setImgStatus(isInventory)
        if (isInventory) {
            mPresenter.setDefaultPage(mInventoryFragment)
        } else {
            mPresenter.setDefaultPage(mSeekBuyFragment)
        }
    }

    override fun initData() {
        uuid?.run {
            mPresenter.getUserInfo(this)
        }
    }

    override fun initListener() {
        iv_inventory_click.setOnClickListener {
            mPresenter.switchPage(mInventoryFragment)
            setImgStatus(true)
        }
        iv_seek_buy_click.setOnClickListener {
            mPresenter.switchPage(mSeekBuyFragment)
            setImgStatus(false)
        }
        //监听AppBarLayout折叠事件
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Any other state leaves visibility unchanged, so the title and back button keep
                // their last setting while the bar is between expanded and collapsed.
                if (state === State.EXPANDED) {
                    toolbar_title?.visibility = View.GONE
                    iv_back?.visibility = View.GONE
                } else if (state === State.COLLAPSED) {
                    toolbar_title?.visibility = View.VISIBLE
                    iv_back?.visibility = View.VISIBLE
                }
            }
        })
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun setUserInfo(personalInfoBean: PersonalInfoBean) {
        // Inside run, hpic, nickname and the other bare names are fields of personalInfoBean.list;
        // the image path is hpic appended to a fixed upload base.
        personalInfoBean.list.run {
            Glide.with(this@AllDetailListActivity)
                    .load("http://www.shop.example/App/Tpl/Home/Uploads/" + hpic)
                    .into(iv_head)
            // An empty nickname falls back to username; vip and status count as set when nonzero,
            // and the enterprise badge shows only when qyrz is exactly "1".
            tv_nickname.text = if (nickname.isEmpty()) username else nickname
            iv_vip.setVisible(vip != 0)
            iv_enter_prise.setVisible(!TextUtils.isEmpty(qyrz) && qyrz == "1")
            iv_real_name.setVisible(status != 0)
        }
    }

    /**
     * 设置点击时候选中状态
     */
    private fun setImgStatus(isInventory: Boolean) {
        // Exactly one icon is selected at a time; the title takes the first titleList entry for
        // inventory and the second for seek-buy.
        iv_inventory_click.isSelected = isInventory
        iv_seek_buy_click.isSelected = !isInventory
        if (isInventory) {
            toolbar_title?.text = titleList[0]
        } else {
            toolbar_title?.text = titleList[1]
        }
    }

}
