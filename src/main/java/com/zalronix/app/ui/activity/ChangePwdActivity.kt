/*
 * Password form screen: the confirm button hands control to the presenter. The presenter pulls the
 * three field texts back through the getters and calls finishActivity on success. setLightMode
 * runs in init, and the view and data hooks are empty.
 */
package com.zalronix.app.ui.activity

import com.zalronix.app.R
import com.zalronix.app.presenter.ChangePwdPresenter
import com.zalronix.app.view.ChangePwdView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_change_pwd_layout.*

/**
 * 修改密码
 */
class ChangePwdActivity : BaseMVPActivity<ChangePwdView, ChangePwdPresenter>(), ChangePwdView {

    override fun initPresenter(): ChangePwdPresenter = ChangePwdPresenter()

    // Returns this activity as the view that the presenter calls back into.
    override fun attachView(): ChangePwdActivity = this

    override fun getLayoutId(): Int = R.layout.activity_change_pwd_layout

    override fun init() {
        setLightMode()
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        // No checks run here; all validation lives in the presenter.
        btn_sure.setOnClickListener { mPresenter.changePwd() }
    }

    // Returns the text as typed, without trimming, so spaces count toward the length check.
    override fun getOldPwd(): String = et_old_pwd.text.toString()

    override fun getNewPwd(): String = et_new_pwd.text.toString()

    override fun getSurePwd(): String = et_sure_pwd.text.toString()

    override fun finishActivity() {
        finish()
    }
}
