/*
 * Shows a user profile screen. initData asks the presenter to load info, and setPersonalInfo, the
 * MineView callback, fills in the avatar, name, badge icons and three counters. initView links
 * each tappable row or header to a presenter action, and several views share one action. Any
 * CommonEvent received on the main thread triggers a reload, so the screen refreshes after changes
 * elsewhere. Every view lookup goes through the nullable mRootView, so a call made before the view
 * exists changes nothing.
 */
package com.zalronix.app.ui.mine

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalronix.app.R
import com.zalronix.app.bean.InfoBean
import com.zalronix.app.event.CommonEvent
import com.zalronix.commonlibrary.base.BaseMVPFragment
import com.zalronix.commonlibrary.utils.setVisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseMVPFragment<MineView, MinePresenter>(), MineView {

    /**
     * Backing field for isRegisterEventBus and defaults to true; onCommonEvent only receives
     * events while the fragment is registered with EventBus.
     */
    private var registerEventBus: Boolean = true

    override var isRegisterEventBus: Boolean
        get() = registerEventBus
        set(value) {
            registerEventBus = value
        }

    override fun initPresenter(): MinePresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return MinePresenter(context!!)
    }

    override fun attachView(): MineFragment {
        return this
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine_layout

    override fun initData() {
        mPresenter.loadInfo()
    }

    /**
     * Several views share one action: tv_setting and tv_setting_account both open settings,
     * tv_edit_information and iv_avatar both edit information, and the cl_ containers repeat the
     * stock, looking and recharge actions of their text rows.
     */
    override fun initView() {
        mRootView?.findViewById<View>(R.id.tv_call_phone)?.setOnClickListener { mPresenter.callPhone() }
        mRootView?.findViewById<View>(R.id.tv_post_looking)?.setOnClickListener { mPresenter.postLooking() }
        mRootView?.findViewById<View>(R.id.tv_setting)?.setOnClickListener { mPresenter.openSetting() }
        mRootView?.findViewById<View>(R.id.tv_setting_account)?.setOnClickListener { mPresenter.openSetting() }
        mRootView?.findViewById<View>(R.id.ll_title)?.setOnClickListener { mPresenter.openProfile() }
        mRootView?.findViewById<View>(R.id.tv_authentication_name)?.setOnClickListener { mPresenter.authenticateName() }
        mRootView?.findViewById<View>(R.id.tv_authentication_company)?.setOnClickListener { mPresenter.authenticateCompany() }
        mRootView?.findViewById<View>(R.id.tv_my_looking)?.setOnClickListener { mPresenter.myLooking() }
        mRootView?.findViewById<View>(R.id.tv_buy_ad)?.setOnClickListener { mPresenter.buyAd() }
        mRootView?.findViewById<View>(R.id.tv_post_stock)?.setOnClickListener { mPresenter.postStock() }
        mRootView?.findViewById<View>(R.id.tv_my_stock)?.setOnClickListener { mPresenter.myStock() }
        mRootView?.findViewById<View>(R.id.tv_edit_information)?.setOnClickListener { mPresenter.editInformation() }
        mRootView?.findViewById<ImageView>(R.id.iv_avatar)?.setOnClickListener { mPresenter.editInformation() }
        mRootView?.findViewById<View>(R.id.tv_recharge_money)?.setOnClickListener { mPresenter.rechargeMoney() }
        mRootView?.findViewById<View>(R.id.cl_inventory)?.setOnClickListener { mPresenter.myStock() }
        mRootView?.findViewById<View>(R.id.cl_looking_for)?.setOnClickListener { mPresenter.myLooking() }
        mRootView?.findViewById<View>(R.id.cl_money)?.setOnClickListener { mPresenter.rechargeMoney() }
    }

    override fun initListener() {

    }

    override fun setPersonalInfo(infoBean: InfoBean) {
        // hpic is appended to a fixed upload path on the server, and Glide loads the image into
        // iv_avatar asynchronously.
        mRootView?.findViewById<ImageView>(R.id.iv_avatar)?.let { Glide.with(context!!).load("http://www.app-server.example/App/Tpl/Home/Uploads/${infoBean.hpic}").into(it) }
        // Falls back to username when nickname is empty, so a blank nickname still shows a name.
        mRootView?.findViewById<TextView>(R.id.tv_user_name)?.text = if (infoBean.nickname.isEmpty()) infoBean.username else infoBean.nickname
        mRootView?.findViewById<ImageView>(R.id.iv_member)?.let { it.setVisible(infoBean.vip != 0) }
        // The company icon shows only when qyrz equals exactly "1"; any other value, including an
        // empty one, hides it.
        mRootView?.findViewById<ImageView>(R.id.iv_authentication_company)?.let { it.setVisible(!TextUtils.isEmpty(infoBean.qyrz) && infoBean.qyrz == "1") }
        // Any nonzero status shows iv_name, the same way a nonzero vip shows iv_member.
        mRootView?.findViewById<ImageView>(R.id.iv_name)?.let { it.setVisible(infoBean.status != 0) }
        mRootView?.findViewById<TextView>(R.id.tv_stock_number)?.text = infoBean.kcnum.toString()
        mRootView?.findViewById<TextView>(R.id.tv_want_number)?.text = infoBean.qgnum.toString()
        mRootView?.findViewById<TextView>(R.id.tv_money_number)?.text = infoBean.jifen.toString()
    }

//  接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonEvent(commonEvent: CommonEvent) {
        // Any CommonEvent, whatever it carries, runs the full info load again and refreshes every
        // field set in setPersonalInfo.
        mPresenter.loadInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
