/*
 * Reads the three fields from the view and stops at the first failed check with a toast. Only then
 * does it call the model with the stored uuid. Success closes the screen; failure keeps it open
 * with the server message.
 */
package com.zalronix.app.presenter

import android.text.TextUtils
import com.zalronix.app.model.ChangePwdModel
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.ChangePwdView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

/**
 * Checks the form locally with the register screen's messages, then changes the password of the
 * logged-in user.
 */
class ChangePwdPresenter : BasePresenter<ChangePwdView>() {

    /**
     * Must be set by initModel before changePwd runs, or the lateinit access throws.
     */
    private lateinit var mModel: ChangePwdModel

    override fun initModel() {
        mModel = ChangePwdModel()
    }

    fun changePwd() {
        val oldPwd = mView?.getOldPwd()
        val newPwd = mView?.getNewPwd()
        val surePwd = mView?.getSurePwd()
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showToast("请输入原密码")
            return
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast("请输入新密码")
            return
        }
        // The length check applies only to the new password, so "12345" stops here. The isEmpty
        // check above has already rejected null.
        if (newPwd!!.length < 6) {
            ToastUtils.showToast("密码过短")
            return
        }
        if (TextUtils.isEmpty(surePwd)) {
            ToastUtils.showToast("请输入确认密码")
            return
        }
        // Runs after the length check, so a short pair that also mismatches reports "too short".
        if (newPwd != surePwd) {
            ToastUtils.showToast("两次密码不一致，请重新输入")
            return
        }
        mView?.showLoading()
        mModel.changePwd(UserManager.AppLocalData.getUuid(), oldPwd!!, newPwd, {
            mView?.hideLoading()
            ToastUtils.showToast(it)
            // The screen closes only when the server returns code 1.
            mView?.finishActivity()
        }, {
            mView?.hideLoading()
            ToastUtils.showToast(it)
        })
    }
}
