/*
 * Account settings screen with a back button, a link to ChangePwdActivity and a logout action; the
 * title is set in initView, while init only sets light mode and initData does nothing.
 */
package com.zalronix.app.ui.activity

import android.content.Intent
import com.zalronix.app.R
import com.zalronix.app.bean.InfoBean
import com.zalronix.app.event.SwitchPageEvent
import com.zalronix.app.utils.UserManager
import com.zalronix.commonlibrary.base.BaseActivity
import com.zalronix.commonlibrary.utils.ToastUtils
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_setting_account_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * 账号设置
 */
class AccountSettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_setting_account_layout

    override fun init() {
        setLightMode()
    }

    override fun initView() {
        tv_title.text = "账号设置"
    }

    override fun initData() {

    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        ll_change_pwd.setOnClickListener {
            startActivity(Intent(this, ChangePwdActivity::class.java))
        }
        tv_login_out.setOnClickListener {
            // Logout sets the login status to "0" and saves an empty InfoBean, closes this screen,
            // then posts SwitchPageEvent(0) on the default EventBus for any registered subscriber.
            ToastUtils.showToast("退出成功")
            UserManager.AppLocalData.setLoginStatus("0")
            UserManager.AppLocalData.saveInfo(InfoBean())
            finish()
            EventBus.getDefault().post(SwitchPageEvent(0))
        }
    }

}
