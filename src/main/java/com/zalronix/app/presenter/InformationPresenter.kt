/*
 * Checks a profile form from the view, turns it into multipart form fields and sends them through
 * InformationModel, uploading a head image first when one is set. postData stops with a toast at
 * the first empty required field, shows loading, then either posts at once or, on a background
 * executor, uploads the picture and appends its returned value before posting. Every callback
 * hides loading and toasts its message; only a successful post calls doSuccess. mModel is
 * lateinit, so initModel must have run before postData.
 */
package com.zalronix.app.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zalronix.app.model.InformationModel
import com.zalronix.app.ui.activity.ChoiceClassifyActivity
import com.zalronix.app.utils.AppLocalData
import com.zalronix.app.utils.UploadPicUtils
import com.zalronix.app.view.InformationView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ThreadFactory
import com.zalronix.commonlibrary.utils.ToastUtils
import com.zalronix.commonlibrary.utils.stringOrDefault
import okhttp3.MultipartBody

class InformationPresenter(var context: Context) : BasePresenter<InformationView>() {

    private lateinit var mModel: InformationModel

    override fun initModel() {
        mModel = InformationModel()
    }


    /**
     * context is cast to Activity, so this throws if the presenter was built with a non-Activity
     * context; the result comes back to that Activity's onActivityResult under request code 100.
     */
    fun goToChoiceClassify() {
        val intent = Intent(context, ChoiceClassifyActivity::class.java)
        intent.putExtra("isCity", true)
        (context as Activity).startActivityForResult(intent, 100)

    }

    fun postData() {
        // Required fields are checked in this order: user name, contact name, address. A missing
        // view gives null, which TextUtils.isEmpty treats as empty, so nothing is sent.
        val nickName = mView?.getUserName()
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast("请输入用户名")
            return
        }
        val linkman = mView?.getContactName()
        if (TextUtils.isEmpty(linkman)) {
            ToastUtils.showToast("请输入联系人姓名")
            return
        }
        val address = mView?.getAddress()
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入地址")
            return
        }

        // Optional fields fall back to "", so their parts are always present in the request.
        val wechat = (mView?.getWechat()).stringOrDefault("")
        val email = (mView?.getEmail()).stringOrDefault("")
        val qq = (mView?.getQQ()).stringOrDefault("")
        val picPath = mView?.getHeadImg()

        val parts: MutableList<MultipartBody.Part> = ArrayList()
        parts.add(MultipartBody.Part.createFormData("uuid", AppLocalData.uuid))
        parts.add(MultipartBody.Part.createFormData("nickname", nickName))
        parts.add(MultipartBody.Part.createFormData("linkman", linkman))
        parts.add(MultipartBody.Part.createFormData("address", address))
        // "diqu" is sent with the same address value as "address".
        parts.add(MultipartBody.Part.createFormData("diqu", address))
        parts.add(MultipartBody.Part.createFormData("weixin", wechat))
        parts.add(MultipartBody.Part.createFormData("qq", qq))
        parts.add(MultipartBody.Part.createFormData("email", email))
        mView?.showLoading()
        // With no picture path, the form is posted straight from the calling thread.
        if (TextUtils.isEmpty(picPath)) {
            mModel.postInfoData(parts,
                    {
                        mView?.hideLoading()
                        ToastUtils.showToast(it)
                        mView?.doSuccess()
                    },
                    {
                        mView?.hideLoading()
                        ToastUtils.showToast(it)
                    })
        } else {
            // Upload the picture first, then post the form with the returned image reference
            ThreadFactory.getInstance().executor.execute {
                // picPath is non-empty on this branch, so the non-null assertion holds.
                UploadPicUtils().upLoadPic(arrayListOf(picPath!!),
                        { image ->
                            parts.add(MultipartBody.Part.createFormData("image", image))
                            mModel.postInfoData(parts,
                                    {
                                        mView?.hideLoading()
                                        ToastUtils.showToast(it)
                                        mView?.doSuccess()
                                    },
                                    {
                                        mView?.hideLoading()
                                        ToastUtils.showToast(it)
                                    })
                        },
                        {
                            // A failed upload ends the flow here; the form itself is never posted.
                            mView?.hideLoading()
                            ToastUtils.showToast(it)
                        }
                )
            }
        }
    }
}
