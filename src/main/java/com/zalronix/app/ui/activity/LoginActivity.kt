/*
 * Runs the login screen as a passive view: taps on forgot password, login and register are sent to
 * `LoginPresenter`, which reads the trimmed phone number and password back through
 * `getPhoneNumber` and `getPwd`. When the presenter calls `finishActivity`, a `CommonEvent` is
 * posted and the screen closes.
 */
package com.zalronix.app.ui.activity

import android.view.View
import com.zalronix.app.R
import com.zalronix.app.event.CommonEvent
import com.zalronix.app.presenter.LoginPresenter
import com.zalronix.app.view.LoginView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.EditTextUtils
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_login_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * 注释: 登录
 */

class LoginActivity : BaseMVPActivity<LoginView, LoginPresenter>(), LoginView {

    override fun getLayoutId(): Int {
        return R.layout.activity_login_layout
    }

    override fun initPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun attachView(): LoginActivity {
        return this
    }

    override fun initView() {
        tv_title.text = "账号登录"
        setLightMode()
    }

    override fun initData() {
    }

    override fun initListener() {
        //设置输入长度
        EditTextUtils.setMaxLength(et_phone, 11)
        EditTextUtils.setMaxLength(et_pwd, 20)

        // The activity is the listener for these three views, and `onClick` routes each tap by
        // view id.
        tv_forget_pwd.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        btn_register.setOnClickListener(this)

        //返回
        btn_back.setOnClickListener { finish() }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_forget_pwd -> {
                mPresenter.forgetPwd()
            }

            R.id.btn_login -> { // 登录
                mPresenter.goToLogin()
            }

            R.id.btn_register -> {
                mPresenter.goToRegister()
            }
        }
    }

    /**
     * Read by the presenter when it needs the value, so it always reflects the current field
     * contents.
     */
    override fun getPhoneNumber(): String {
        return et_phone.text.toString().trim()
    }


    override fun getPwd(): String {
        return et_pwd.text.toString().trim()
    }

    override fun finishActivity() {
        // Posted before `finish` so that other subscribers can react to the completed login.
        EventBus.getDefault().post(CommonEvent())
        this.finish()
    }
}
