/*
 * Runs the inventory promotion screen: the item id from the launching intent goes to the
 * presenter, whose `setLastAdData` callback fills in the title, slot count and account balance.
 * The user picks one of two placements and types a duration, and each edit recomputes the total
 * price and the pay button's highlight from the chosen rate and the balance. Pay checks the
 * duration and balance again before `postData`, and `postSuccess` broadcasts a refresh event and
 * closes the screen.
 */
package com.zalronix.app.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zalronix.app.R
import com.zalronix.app.bean.LastAdBean
import com.zalronix.app.event.RefreshInventoryEvent
import com.zalronix.app.presenter.InventorySpreadPresenter
import com.zalronix.app.view.InventorySpreadView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.ToastUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.stringOrDefault
import kotlinx.android.synthetic.main.activity_inventory_spread.*
import org.greenrobot.eventbus.EventBus

/**
 * 库存快速推广
 */

class InventorySpreadActivity : BaseMVPActivity<InventorySpreadView, InventorySpreadPresenter>(), InventorySpreadView {

    /**
     * Index into `itemList` that also selects the rate: 0 charges 300 per month, 1 charges 10 per
     * day.
     */
    private var currentIndex: Int = 0
    /**
     * Stays 0 until `setLastAdData` runs, so no purchase passes the balance check before the data
     * loads.
     */
    private var currentScore: Int = 0 //当前账号余额

    /**
     * Set in `initView` and read by `initData` and the pay handler, so `initView` has to run
     * before `initData`.
     */
    private lateinit var nid: String

    private val itemList: Array<String> = arrayOf("金牌推荐", "置顶推荐")

    override fun initPresenter(): InventorySpreadPresenter {
        return InventorySpreadPresenter()
    }

    override fun attachView(): InventorySpreadActivity {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inventory_spread
    }

    override fun initView() {
        setLightMode()
        tv_title.text = "库存推广"
        btn_right.visibility = View.VISIBLE
        btn_right.setImageResource(R.drawable.my_faq)

        nid = intent.getStringExtra("id")
    }

    override fun initData() {
        mPresenter.getLastAdData(nid)
    }

    override fun initListener() {
        btn_right.setOnClickListener {
            startActivity(Intent(this, ExplainActivity::class.java))
        }

        //返回按钮
        btn_back.setOnClickListener { finish() }

        //输入框监听的方式
        edit_time.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Also fires when `switchStatus` clears the field, which resets the total to the new
            // rate's zero.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //重新设置价格
                setBottomStatus()
            }
        })

        //选择推荐的位置
        txt_location.setOnClickListener {
            showAlertDialog()
        }

        //去支付
        tv_go_to_pay.setOnClickListener {
            // A duration of 0 stops payment before the balance is compared.
            val count = edit_time.text.toString().trim().stringOrDefault("0")!!.toLong()
            if (count == 0L) {
                ToastUtils.showToast("请选择推荐时间")
                return@setOnClickListener
            }
            // `tv_money` holds the total written by `setBottomStatus`; for example, 2 months on
            // the first placement gives 600, which is refused when the balance is 500.
            val score = tv_money.text.toString().trim().toLong()
            if (score > currentScore) {
                ToastUtils.showToast("账户余额不足，请先充值")
                return@setOnClickListener
            }
            // The trimmed text of the duration and total is passed on, not the parsed numbers.
            mPresenter.postData(nid, currentIndex, edit_time.text.toString().trim(), tv_money.text.toString().trim())
        }
    }

    override fun setLastAdData(lastAdBean: LastAdBean) {
        setBottomStatus()
        txt_title.text = lastAdBean.list.title
        txt_count.text = lastAdBean.vipggw.toString()
        // Shows the placement that is current when the data arrives, which is the first one until
        // the user picks another.
        txt_location.text = itemList[currentIndex]
        txt_money.text = "300货币/月"
        // The balance is kept here so that later price updates and the pay handler can compare
        // against it.
        currentScore = lastAdBean.score
        txt_balance.text = "(当前账户余额：" + currentScore + "货币)"
    }


    /**
     * The list opens with `currentIndex` preselected, and tapping an entry applies it right away
     * and closes the dialog, with no confirm button.
     */
    private fun showAlertDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("推荐位置").setSingleChoiceItems(
                itemList,

                currentIndex
        ) { dialogInterface, index ->
            this.currentIndex = index
            switchStatus()
            dialogInterface.dismiss()
        }
        builder.create().show()
    }

    //开始推广的方式发生变化
    private fun switchStatus() {
        txt_location.text = itemList[currentIndex]
        edit_time.setText("")
        // The first placement shows the slot count from `vipggw` and is priced per month; the
        // second hides the count and is priced per day.
        when (currentIndex) {
            0 -> {
                txt_count_desc.visibility = View.VISIBLE
                txt_count.visibility = View.VISIBLE
                txt_money.text = "300货币/月"
                txt_unit.text = "月"
            }
            1 -> {
                txt_count_desc.visibility = View.GONE
                txt_count.visibility = View.GONE
                txt_money.text = "10货币/天"
                txt_unit.text = "天"
            }
        }
    }

    //设置底部的状态
    private fun setBottomStatus() {
        val time = edit_time.text.toString().trim().stringOrDefault("0")!!.toLong()
        // Total is duration times rate; for example, 3 on the second placement shows 30.
        tv_money.text = "" + if (currentIndex == 0) {
            time * 300
        } else {
            time * 10
        }
        // The highlight is only visual, because the click handler repeats both checks itself.
        tv_go_to_pay.isSelected = time != 0L && tv_money.text.toString().trim().toLong() <= currentScore
    }

    override fun postSuccess() {
        // The event is posted before `finish` so that listening screens reload the inventory.
        EventBus.getDefault().post(RefreshInventoryEvent())
        finish()
    }
}
