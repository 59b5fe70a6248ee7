/*
 * Checks login input read from LoginView and sends it through LoginModel. On success it saves the
 * returned uuid through UserManager and finishes the view. On failure it hides loading and toasts
 * the model's message. It also opens RegisterActivity and ForgetPwdDialog with its Context.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zalronix.app.model.LoginModel
import com.zalronix.app.ui.activity.RegisterActivity
import com.zalronix.app.utils.ForgetPwdDialog
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.LoginView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.EditTextUtils
import com.zalronix.commonlibrary.utils.ToastUtils
import org.json.JSONObject

class LoginPresenter(var context: Context) : BasePresenter<LoginView>() {

    private lateinit var mModel: LoginModel

    override fun initModel() {
        mModel = LoginModel()
    }

    fun goToRegister() {
        context.startActivity(Intent(context, RegisterActivity::class.java))
    }

    fun goToLogin() {
        val phone = mView?.getPhoneNumber()
        val pwd = mView?.getPwd()
        // The checks run in order, and each one returns after its toast, so only the first failing
        // rule is shown. A null value, for example when there is no view, counts as empty.
        if (TextUtils.isEmpty(phone))
            return ToastUtils.showToast("请输入手机号码")
        if (!EditTextUtils.isPhoneNumber(phone)) return ToastUtils.showToast("请输入正确手机号")
        if (TextUtils.isEmpty(pwd)) return ToastUtils.showToast("请输入密码")
        // A five-character password stops here. A six-character one goes on to the request.
        if (pwd!!.length < 6) return ToastUtils.showToast("密码过短")


        mView?.showLoading()
        mModel.login(phone!!, pwd, { json, msg ->
            mView?.hideLoading()
            ToastUtils.showToast(msg)
            // The success payload must parse as a JSON object that holds a string uuid. If the key
            // is missing, getString throws.
            val jsonObject = JSONObject(json)
            val uuid = jsonObject.getString("uuid")
            // 保存用户信息
            UserManager.saveUuid(uuid)
            mView?.finishActivity()
        }, {
            mView?.hideLoading()
            ToastUtils.showToast(it)
        })
    }

    fun forgetPwd() {
        ForgetPwdDialog(context).show()
    }
}
