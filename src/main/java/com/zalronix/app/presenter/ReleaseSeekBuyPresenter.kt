/*
 * Validates a seek-buy request and submits it after uploading its images on a background thread.
 * releaseSeekBuy checks title, price and the image list, shows loading, and hands the images and
 * description to UploadTask on ThreadFactory's executor. UploadTask uploads the pictures, then
 * reads title and price from the view again and calls the model. Every failure and success path
 * hides loading.
 */
package com.zalronix.app.presenter

import android.text.TextUtils
import com.zalronix.app.model.ReleaseSeekBuyModel
import com.zalronix.app.utils.UploadPicUtils
import com.zalronix.app.view.ReleaseSeekBuyView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ThreadFactory
import com.zalronix.commonlibrary.utils.ToastUtils
import com.zalronix.commonlibrary.utils.stringOrDefault

class ReleaseSeekBuyPresenter: BasePresenter<ReleaseSeekBuyView>() {

    private lateinit var mModel: ReleaseSeekBuyModel

    override fun initModel() {
        mModel = ReleaseSeekBuyModel()
    }

    /**
     * Title and price are read here only to validate them. The values submitted are read again
     * after the upload.
     */
    fun releaseSeekBuy() {
        val title = mView?.titleText()
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("求购标题不能为空")
            return
        }
        val price = mView?.priceText()
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showToast("求购价格不能为空")
            return
        }

        val images = mView?.getImagePath()
        // A null list, such as when no view is attached, and an empty list both stop here.
        if (images == null || images.size == 0) {
            ToastUtils.showToast("请添加图片")
            return
        }

        // The description is optional and never validated. It is captured now, unlike title and
        // price.
        val description = mView?.contentText().stringOrDefault("")
        mView?.showLoading()
        ThreadFactory.getInstance().getExecutor().execute(UploadTask(images, description))
    }

    // Uploads the images off the main thread, then submits the request with the uploaded image
    private inner class UploadTask(private val images: ArrayList<String>, private val description: String?): Runnable {
        override fun run() {
            // The model is called only from the upload success callback, with whatever image value
            // upLoadPic returns. An upload failure toasts the error and never submits.
            UploadPicUtils().upLoadPic(images, { img ->
                val title = mView?.titleText()!!
                val price = mView?.priceText()!!
                mModel.releaseSeekBuy(title, price, description!!, img, {
                    mView?.hideLoading()
                    mView?.releaseSuccess(it)
                }, {
                    mView?.hideLoading()
                    ToastUtils.showToast(it)
                })
            }, {
                mView?.hideLoading()
                ToastUtils.showToast(it)
            })
        }
    }
}
