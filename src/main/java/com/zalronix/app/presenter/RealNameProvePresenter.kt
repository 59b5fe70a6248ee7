package com.zalronix.app.presenter

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.flyco.dialog.b.b
import com.flyco.dialog.d.a_2
import com.zalronix.app.R
import com.zalronix.app.model.ProveModel
import com.zalronix.app.utils.UploadPicUtils
import com.zalronix.app.view.RealNameProveView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.EditTextUtils
import com.zalronix.commonlibrary.utils.ImageSelectorUtils
import com.zalronix.commonlibrary.utils.ThreadFactory
import com.zalronix.commonlibrary.utils.ToastUtils

class RealNameProvePresenter(var context: Context) : BasePresenter<RealNameProveView>() {
    private lateinit var mModel: ProveModel

    override fun initModel() {
        mModel = ProveModel()
    }

    fun getRealNameInfo() {
        mView?.showLoading()
        mModel.getCompanyInfo({
            mView?.hideLoading()
            mView?.setRealNameInfo(it)
        }, {
            mView?.hideLoading()
            ToastUtils.showToast(it)
        })
    }

    fun showPicDialog() {
        var menuNames = arrayOf("拍照", "选取相片")
        val dialog = a_2(context, menuNames, null)
        // Clicks are attached after show(). Each click dismisses the dialog before it opens the
        // camera or picker.
        dialog.a(false)
                .f(ContextCompat.getColor(context, R.color.common_blue_007))
                .e(18f)
                .g(ContextCompat.getColor(context, R.color.common_blue_007))
                .g(18f)
                .show()
        dialog.a(object : b {
            override fun a(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                dialog.dismiss()
                when (position) {
                    0 -> {
                        ImageSelectorUtils.openCamera(context as FragmentActivity)
                    }
                    1 -> {
                        // The arguments are 1 picture with an 18 by 11 crop ratio. Both branches
                        // cast context, so this presenter needs a FragmentActivity.
                        ImageSelectorUtils.selectPic(context as FragmentActivity, 1, false, true, true, 18, 11)
                    }
                }
            }
        })
    }

    fun postData() {
        val cardId = mView?.getCardNum()
        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.showToast("请输入真实姓名")
            return
        }
        val faceIdPath = mView?.getFacePath()
        // faceIdPath is the value checked as an ID card number. It is sent as the second argument
        // of postRealNameData and is never uploaded as a picture.
        if (TextUtils.isEmpty(faceIdPath) || !EditTextUtils.isIdCardNumber(faceIdPath)) {
            ToastUtils.showToast("请输入有效身份证号")
            return
        }
        val faceSidePath = mView?.getOppositePath()
        val realName = mView?.getRealName()
        if (TextUtils.isEmpty(faceSidePath) || TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("请上传身份证相片")
            return
        }
        val picList = ArrayList<String>()
        // The upload list always holds exactly two entries, faceSidePath first and realName
        // second. Both are non-empty here because of the check above.
        picList.add(faceSidePath!!)
        picList.add(realName!!)
        mView?.showLoading()
        // The upload runs on the shared executor, so the callbacks below may run off the main
        // thread.
        ThreadFactory.getInstance().executor.execute {
            UploadPicUtils().upLoadPic(picList, {
                // The cached pictures are cleared on both upload success and failure, before the
                // data post, so a retry needs new photos.
                ImageSelectorUtils.clearCachePic(context)
                // The callback value it is the upload result for picList. cardId and faceIdPath
                // were checked non-empty before the executor ran, so the !! cannot fail on them.
                mModel.postRealNameData(cardId!!, faceIdPath!!, it, {
                    mView?.hideLoading()
                    ToastUtils.showToast(it)
                    mView?.finishActivity()
                }, {
                    mView?.hideLoading()
                    ToastUtils.showToast(it)
                })
            }, {
                ToastUtils.showToast(it)
                ImageSelectorUtils.clearCachePic(context)
                mView?.hideLoading()
            })
        }
    }
}
