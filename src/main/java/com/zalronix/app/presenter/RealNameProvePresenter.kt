/*
 * Drives a real-name verification screen: it loads saved details, offers a picker for taking or
 * choosing a photo, and validates then submits a name, an ID number and two ID-card photos. On
 * submit, values read from the view are checked in turn, the photos are uploaded on a background
 * executor, and the upload result goes with the name and number to ProveModel. initModel must run
 * before the other methods, because they all use mModel. Every view call goes through mView?, so
 * it is skipped when no view is attached.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.ActionSheetDialog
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
    /**
     * lateinit, so any use before initModel throws UninitializedPropertyAccessException.
     */
    private lateinit var mModel: ProveModel

    override fun initModel() {
        mModel = ProveModel()
    }

    fun getRealNameInfo() {
        mView?.showLoading()
        // The first lambda handles success and the second handles failure, and both hide the
        // loading indicator.
        mModel.getRealNameInfo({
            mView?.hideLoading()
            mView?.setRealNameInfo(it)
        }, {
            mView?.hideLoading()
            ToastUtils.showToast(it)
        })
    }

    fun showPicDialog() {
        var menuNames = arrayOf("拍照", "选取相片")
        // The array order fixes the click positions: 0 opens the camera and 1 opens the gallery.
        val dialog = ActionSheetDialog(context, menuNames, null)
        dialog.isTitleShow(false)
                .itemTextColor(ContextCompat.getColor(context, R.color.common_blue_007))
                .itemTextSize(18f)
                .cancelTextColor(ContextCompat.getColor(context, R.color.common_blue_007))
                .cancelTextSize(18f)
                .show()
        dialog.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                dialog.dismiss()
                when (position) {
                    0 -> {
                        // The cast throws ClassCastException unless the constructor's context is a
                        // FragmentActivity.
                        ImageSelectorUtils.openCamera(context as FragmentActivity)
                    }
                    1 -> {
                        ImageSelectorUtils.selectPic(context as FragmentActivity, 1, false, true, true, 18, 11)
                    }
                }
            }
        })
    }

    fun postData() {
        val realName = mView?.getRealName()
        // Checks run in order, and the first failure shows its toast and returns. With no view
        // attached, realName is null and isEmpty treats it as empty.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("请输入真实姓名")
            return
        }
        val cardId = mView?.getCardNum()
        // isEmpty short-circuits, so isIdCardNumber only sees a non-empty number.
        if (TextUtils.isEmpty(cardId) || !EditTextUtils.isIdCardNumber(cardId)) {
            ToastUtils.showToast("请输入有效身份证号")
            return
        }
        val faceIdPath = mView?.getFacePath()
        val faceSidePath = mView?.getOppositePath()
        if (TextUtils.isEmpty(faceIdPath) || TextUtils.isEmpty(faceSidePath)) {
            ToastUtils.showToast("请上传身份证相片")
            return
        }
        val picList = ArrayList<String>()
        // The upload list always holds exactly two entries, the front (faceIdPath) first and the
        // back (faceSidePath) second. Both are non-empty here because of the check above.
        picList.add(faceIdPath!!)
        picList.add(faceSidePath!!)
        mView?.showLoading()
        ThreadFactory.getInstance().executor.execute {
            UploadPicUtils().upLoadPic(picList, {
                // The cached pictures are cleared after the upload on both the success and failure
                // paths.
                ImageSelectorUtils.clearCachePic(context)
                // The callback value it is the upload result for picList. realName and cardId
                // were checked non-empty before the executor ran, so the !! cannot fail on them.
                mModel.postRealNameData(realName!!, cardId!!, it, {
                    mView?.hideLoading()
                    ToastUtils.showToast(it)
                    // Only a successful submit closes the screen. A failure leaves it open so the
                    // user can retry.
                    mView?.finishActivity()
                }, {
                    mView?.hideLoading()
                    ToastUtils.showToast(it)
                })
            }, {
                // After an upload failure postRealNameData is never called.
                ToastUtils.showToast(it)
                ImageSelectorUtils.clearCachePic(context)
                mView?.hideLoading()
            })
        }
    }
}
