/*
 * Validates a registration form, registers the user through LoginModel, can log in with the same
 * credentials, and opens an agreement page in a web view. register reads every field from mView
 * and stops at the first failed check with a toast, then shows loading while the model runs; both
 * model callbacks hide loading again. loginToSelf stores the returned uuid in UserManager before
 * closing screens through the view. mModel is lateinit, so initModel has to run before either call
 * or access throws.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zalronix.app.model.LoginModel
import com.zalronix.app.ui.activity.WebViewActivity
import com.zalronix.app.view.RegisterView
import com.zalronix.app.utils.UserManager
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.EditTextUtils
import com.zalronix.commonlibrary.utils.ToastUtils
import org.json.JSONObject

class RegisterPresenter(var context: Context): BasePresenter<RegisterView>() {

    private lateinit var mModel: LoginModel

    override fun initModel() {
        mModel = LoginModel()
    }

    /**
     * Checks run in a fixed order: phone empty, phone format, nickname, password empty, password
     * under 6 characters, confirmation empty, mismatch. For example, password "abc12" (5
     * characters) is rejected at the length check even if the confirmation is blank.
     */
    fun register() {
        val phone = mView?.getPhoneNumber()
        val nickname = mView?.getNickName()
        val password = mView?.getPwd()
        val confirmPassword = mView?.getSurePwd()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码")
            return
        }
        if (!EditTextUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("请输入正确手机号")
            return
        }
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast("请输入昵称")
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码")
            return
        }
        // The !! cannot throw here, because TextUtils.isEmpty returns true for null and the check
        // above has already returned.
        if (password!!.length < 6) {
            ToastUtils.showToast("密码过短")
            return
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast("请输入确认密码")
            return
        }
        // On mismatch the confirmation field is cleared so the user retypes it rather than
        // hunting for the typo.
        if (password != confirmPassword) {
            ToastUtils.showToast("两次密码不一致，请重新输入")
            mView?.resetPwd()
            return
        }

        mView?.showLoading()
        // phone and nickname are known to be non-null from the checks above. On success the view
        // only switches status; this activity is not finished.
        mModel.register(phone!!, password, nickname!!, {
            mView?.hideLoading()
            mView?.switchStatus()
        }, {
            mView?.hideLoading()
            ToastUtils.showToast(it)
        })
    }

    /**
     * Phone and password are read again from the view, so the !! throws if the view is detached.
     * On success the uuid is saved before the view finishes together with the login activity. On
     * failure only this activity is finished.
     */
    fun loginToSelf() {
        val phone = mView?.getPhoneNumber()!!
        val password = mView?.getPwd()!!
        mModel.login(phone, password, { json, message ->
            ToastUtils.showToast(message)
            val jsonObject = JSONObject(json)
            val uuid = jsonObject.getString("uuid")
            UserManager.saveUuid(uuid)
            mView?.finishWithLoginActivity()
        }, {
            ToastUtils.showToast(it)
            mView?.finishActivity()
        })
    }

    fun goToWeb() {
        // The web activity reads the page address from "URL" and its title from "TITLE".
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("URL", "http://www.app-site.example/gvrp.html")
        intent.putExtra("TITLE", "用户注册协议")
        context.startActivity(intent)
    }
}
