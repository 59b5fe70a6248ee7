/*
 * Presenter for a company verification form: it loads existing company data into the view, opens
 * the city picker and the photo source sheet, and submits the form. Submission reads each field
 * from the view and validates it, then builds multipart parts. It uploads the licence image
 * through UploadPicUtils, then posts the parts and returned image path through ProveModel. Each
 * request shows loading first and dismisses it in both success and failure callbacks.
 */
package com.zalronix.app.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.flyco.dialog.widget.ActionSheetDialog
import com.zalronix.app.R
import com.zalronix.app.model.ProveModel
import com.zalronix.app.ui.activity.ChoiceClassifyActivity
import com.zalronix.app.utils.AppLocalData
import com.zalronix.app.utils.UploadPicUtils
import com.zalronix.app.view.CompanyProveView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ImageSelectorUtils
import com.zalronix.commonlibrary.utils.ThreadFactory
import com.zalronix.commonlibrary.utils.ToastUtils
import okhttp3.MultipartBody

/**
 * The context must be an Activity, and a FragmentActivity for the picture dialog, since
 * goToChoiceClassify and showPicDialog cast it and would throw ClassCastException otherwise.
 */
class CompanyProvePresenter(var context: Context) : BasePresenter<CompanyProveView>() {
    /**
     * Set only in initModel; any request made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mModel: ProveModel

    override fun initModel() {
        mModel = ProveModel()
    }

    /**
     * On success the result goes straight to setCompanyData; on failure the error text is shown as
     * a toast.
     */
    fun getCompanyData() {
        mView?.showLoading()
        mModel.getCompanyInfo({
            mView?.dismissLoading()
            mView?.setCompanyData(it)
        }, {
            mView?.dismissLoading()
            ToastUtils.showToast(it)
        })
    }

    fun goToChoiceClassify() {
        val intent = Intent(context, ChoiceClassifyActivity::class.java)
        // The result is returned to the Activity's onActivityResult under request code 100, so the
        // handler there must check for that code.
        intent.putExtra("isCity", true)
        (context as Activity).startActivityForResult(intent, 100)
    }


    fun showPicDialog() {
        // The order of these labels sets the positions handled below: 0 opens the camera, 1 opens
        // the gallery picker.
        val menuNames = arrayOf("拍照", "选取相片")
        val dialog = ActionSheetDialog(context, menuNames, null)
        dialog.isTitleShow(false).itemTextColor(ContextCompat.getColor(context, R.color.common_blue_007)).itemTextSize(18F)
                .cancelTextColor(ContextCompat.getColor(context, R.color.common_blue_007)).cancelTextSize(18F).show()
        // The sheet is dismissed before the chosen action starts; any other position does nothing.
        dialog.setOnOperItemClickL { _, _, position, _ ->
            dialog.dismiss()
            when (position) {
                0 -> {
                    ImageSelectorUtils.openCamera(context as FragmentActivity)
                }
                1 -> {
                    ImageSelectorUtils.selectPic(context as FragmentActivity, 1, false, true, true, 28, 19)
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first empty value, so only one toast shows per attempt.
     */
    fun postCompanyData() {
        // If the view is detached, every getter yields null and isEmpty(null) is true, so the
        // first check stops the submit.
        val coName = mView?.getCompanyName()
        if (TextUtils.isEmpty(coName)) {
            ToastUtils.showToast("请填写公司全称")
            return
        }
        val coType = mView?.getCompanyType()
        if (TextUtils.isEmpty(coType)) {
            ToastUtils.showToast("请填写公司类型")
            return
        }
        val coAddress = mView?.getCompanyAddress()
        if (TextUtils.isEmpty(coAddress)) {
            ToastUtils.showToast("请选择公司地址")
            return
        }
        val coImg = mView?.getCompanyImg()
        if (TextUtils.isEmpty(coImg)) {
            ToastUtils.showToast("请上传营业执照")
            return
        }
        val coTel = mView?.getCompanyTel()
        if (TextUtils.isEmpty(coTel)) {
            ToastUtils.showToast("请填写公司电话")
            return
        }
        val coJj = mView?.getCompanyContent()
        if (TextUtils.isEmpty(coJj)) {
            ToastUtils.showToast("请填写公司简介")
            return
        }
        // The image part is not added here; it is appended only after the upload returns a path.
        val list = ArrayList<MultipartBody.Part>()
        list.add(MultipartBody.Part.createFormData("uuid", AppLocalData.uuid))
        list.add(MultipartBody.Part.createFormData("coname", coName))
        list.add(MultipartBody.Part.createFormData("co_type", coType))
        list.add(MultipartBody.Part.createFormData("tel", coTel))
        list.add(MultipartBody.Part.createFormData("address_gs", coAddress))
        list.add(MultipartBody.Part.createFormData("introduction_gs", coJj))
        mView?.showLoading()
        // The licence image is uploaded first; its returned path is then sent along with the form fields.
        ThreadFactory.getInstance().getExecutor().execute {
            // coImg cannot be null here because the isEmpty check above returns early for null.
            UploadPicUtils().upLoadPic(arrayListOf(coImg!!), {
                // Adding the part inside the success callback ensures the form is never posted
                // without an image path.
                list.add(MultipartBody.Part.createFormData("img", it))
                mModel.postCompanyProve(list, {
                    mView?.dismissLoading()
                    ToastUtils.showToast(it)
                    // The screen closes only after a successful post; on failure it stays open for
                    // another attempt.
                    mView?.finishActivity()
                }, {
                    mView?.dismissLoading()
                    ToastUtils.showToast(it)
                })
            }, {
                // If the upload fails, postCompanyProve is never called and only the error toast
                // appears.
                mView?.dismissLoading()
                ToastUtils.showToast(it)
            })
        }
    }
}
