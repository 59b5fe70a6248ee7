/*
 * Shows a recharge screen with three preset amounts and a fourth option for a custom amount, and
 * fills a header from the locally stored user info. Tapping an option row calls setViewList, which
 * marks that row and its labels as selected and shows the amount in tv_money. A text watcher on
 * the custom amount field keeps tv_money and the pay button's selected state in step with what is
 * typed. The pay button opens a ForgetPwdDialog.
 */
package com.zalronix.app.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalronix.app.R
import com.zalronix.app.presenter.RechargeMoneyPresenter
import com.zalronix.app.utils.ForgetPwdDialog
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.RechargeMoneyView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.EditTextUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.setVisible
import kotlinx.android.synthetic.main.activity_recharge_money_layout.*

class RechargeMoneyActivity : BaseMVPActivity<RechargeMoneyView, RechargeMoneyPresenter>(),
    RechargeMoneyView {

    // The index order must match the click listeners and moneyNumber, because setViewList treats
    // the last index (3) as the custom amount option.
    private val viewList: Array<LinearLayout> by lazy {
        arrayOf(ll_number_1, ll_number_2, ll_number_3, ll_number_4)
    }
    private val textList: Array<TextView> by lazy {
        arrayOf(tv_money_number_1, tv_money_number_2, tv_money_number_3, tv_money_number_4)
    }
    private val priceTextList: Array<TextView> by lazy {
        arrayOf(tv_money_number_11, tv_money_number_22, tv_money_number_33)
    }
    // These are the amounts for preset positions 0 to 2, so position 1 shows "20.00".
    private val moneyNumber by lazy {
        arrayOf("10.00", "20.00", "50.00")
    }

    override fun initPresenter(): RechargeMoneyPresenter = RechargeMoneyPresenter()

    override fun attachView(): RechargeMoneyActivity = this

    override fun getLayoutId(): Int = R.layout.activity_recharge_money_layout

    override fun initView() {
        setLightMode()
        tv_title.text = "货币充值"
    }

    override fun initData() {
        val infoBean = UserManager.AppLocalData.getUserInfo()
        Glide.with(this@RechargeMoneyActivity).load("http://www.app.example/App/Tpl/Home/Uploads/${infoBean.hpic}").into(cl_head)
        tv_name.text = infoBean.nickname
        // If mobi is empty, tv_phone is left with whatever text the layout gave it.
        if (!TextUtils.isEmpty(infoBean.mobi)) tv_phone.text = EditTextUtils.formatPhone(infoBean.mobi)
        tv_money_number.text = "${infoBean.jifen}"
    }

    override fun initListener() {
        btn_back.setOnClickListener {
            finish()
        }
        ll_number_1.setOnClickListener {
            setViewList(0)
        }
        ll_number_2.setOnClickListener {
            setViewList(1)
        }
        ll_number_3.setOnClickListener {
            setViewList(2)
        }
        ll_number_4.setOnClickListener {
            setViewList(3)
        }
        // The watcher runs on every edit, even while a preset option is selected, so typing then
        // replaces the preset amount in tv_money.
        et_recharge_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // An empty field shows "0.00" and deselects the pay button; any text, even spaces,
                // is shown as typed.
                tv_money.text = if (TextUtils.isEmpty(s)) "0.00" else s
                tv_go_to_pay.isSelected = !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The dialog opens whether or not tv_go_to_pay is selected.
        tv_go_to_pay.setOnClickListener {
            ForgetPwdDialog(this@RechargeMoneyActivity).show()
        }
    }

    private fun setViewList(position: Int) {
        // The custom amount panel is visible only when the fourth option is chosen.
        cl_other_money.setVisible(position == viewList.size - 1)
        viewList.forEachIndexed { index, linearLayout -> linearLayout.isSelected = (position == index) }
        textList.forEachIndexed { index, textView -> textView.isSelected = (position == index) }
        // priceTextList has one entry fewer than viewList, so the custom option never selects any of
        // these labels.
        priceTextList.forEachIndexed { index, textView -> textView.isSelected = (position == index) }
        // For position 3 the trimmed field text is used: "  " gives "0.00" with the pay button
        // deselected, while "15" gives "15" with it selected.
        if (position == viewList.size - 1) {
            //说明是其他金额 自定义
            et_recharge_money.text.toString().trim().apply {
                tv_money.text = if (TextUtils.isEmpty(this)) "0.00" else this
                tv_go_to_pay.isSelected = !TextUtils.isEmpty(this)
            }
        } else {
            tv_go_to_pay.isSelected = true
            tv_money.text = moneyNumber[position]
        }
    }
}
