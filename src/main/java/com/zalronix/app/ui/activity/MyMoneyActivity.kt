/*
 * Shows the user's balance and a detail list. initData asks the presenter for the data, which
 * comes back through setMoneyData to fill the balance text and the list. A tap on the background
 * goes to the presenter's goToBuy.
 */
package com.zalronix.app.ui.activity

import android.support.v7.widget.LinearLayoutManager

import com.zalronix.app.R
import com.zalronix.app.adapter.MyMoneyAdapter
import com.zalronix.app.bean.MyMoneyBean
import com.zalronix.app.presenter.MyMoneyPresenter
import com.zalronix.app.view.MyMoneyView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.setLightMode

import kotlinx.android.synthetic.main.activity_my_money_layout.*

class MyMoneyActivity : BaseMVPActivity<MyMoneyView, MyMoneyPresenter>(), MyMoneyView{

    override fun attachView() = this

    override fun initPresenter() = MyMoneyPresenter(this)

    // The adapter is created on first use in initView, and the same instance receives every later
    // setMoneyData.
    private val mAdapter: MyMoneyAdapter by lazy { MyMoneyAdapter() }

    override fun initView() {
        setLightMode()
        rv_content.layoutManager = LinearLayoutManager(this)
        rv_content.adapter = mAdapter
    }


    override fun initData() {
        mPresenter.getMoneyDetail()
    }

    override fun initListener() {
        btn_back.setOnClickListener {
            finish()
        }
        my_money_bg.setOnClickListener {
            mPresenter.goToBuy()
        }
    }

    override fun getLayoutId() = R.layout.activity_my_money_layout

    override fun setMoneyData(myMoneyBean: MyMoneyBean) {
        // The jifen value is shown as it comes, with no formatting.
        tv_money.text = myMoneyBean.jifen
        mAdapter.setNewData(myMoneyBean.list)
    }
}
