/*
 * Registration screen that acts as the view half of an MVP pair: the presenter reads the phone,
 * nickname and two password fields through the getters below, and taps on the register button and
 * agreement text are passed to it. On success the presenter calls switchStatus, which swaps the
 * form for the success panel and asks the presenter to log in. finishWithLoginActivity then closes
 * LoginActivity, posts a CommonEvent and closes this screen.
 */
package com.zalronix.app.ui.activity

import android.view.View
import com.zalronix.app.R
import com.zalronix.app.event.CommonEvent
import com.zalronix.app.presenter.RegisterPresenter
import com.zalronix.app.view.RegisterView
import com.zalronix.commonlibrary.App
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.EditTextUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.setVisible
import kotlinx.android.synthetic.main.activity_register_layout.*
import org.greenrobot.eventbus.EventBus

class RegisterActivity : BaseMVPActivity<RegisterView, RegisterPresenter>(), RegisterView {
    override fun initPresenter(): RegisterPresenter = RegisterPresenter(this)

    override fun attachView(): RegisterActivity = this

    override fun initView() {
        tv_title.text = "用户注册"
        setLightMode()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_layout
    }

    override fun initData() {

    }

    override fun initListener() {
        // Caps phone input at 11 characters and both password fields at 20; the getters trim
        // whitespace only when the presenter reads them.
        EditTextUtils.setMaxLength(et_phone, 11)
        EditTextUtils.setMaxLength(et_pwd, 20)
        EditTextUtils.setMaxLength(et_pwd_again, 20)
        btn_back.setOnClickListener { finish() }
        // Register and agreement taps share the activity as listener and are dispatched by view id
        // in onClick below.
        btn_register.setOnClickListener(this)
        tv_agree.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_agree -> {
                mPresenter.goToWeb()
            }
            R.id.btn_register -> {
                mPresenter.register()
            }
        }
    }

    override fun getPhoneNumber(): String {
        return et_phone.getText().toString().trim()
    }

    override fun getNickName(): String {
        return et_nickname.text.toString().trim()
    }

    override fun getPwd(): String {
        return et_pwd.text.toString().trim()
    }

    override fun getSurePwd(): String {
        return et_pwd_again.text.toString().trim()
    }

    /**
     * Only the confirmation field is cleared, so the first password stays filled in.
     */
    override fun resetPwd() {
        et_pwd_again.setText("")
    }

    override fun switchStatus() {
        // The form container is hidden and the success container shown before the presenter is
        // asked to log the new account in.
        tv_title.text = "注册成功"
        ll_register.setVisible(false)
        ll_register_success.setVisible(true)
        mPresenter.loginToSelf()
    }

    override fun finishActivity() {
        finish()
    }

    override fun finishWithLoginActivity() {
        // Closes the login screen first, then broadcasts the event to any subscribers, and only
        // then finishes this screen.
        App.instance.finishActivity(LoginActivity::class.java)
        EventBus.getDefault().post(CommonEvent())
        finish()
    }
}
