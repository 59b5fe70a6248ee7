package com.zalronix.app.presenter

import android.text.TextUtils
import com.zalronix.app.model.EditSeekBuyModel
import com.zalronix.app.view.EditSeekBuyView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

class EditSeekBuyPresenter : BasePresenter<EditSeekBuyView>() {
    private var mModel: EditSeekBuyModel? = null
    override fun initModel() {
        mModel = EditSeekBuyModel()
    }

    /**
     * Title and price must be non-empty. The view is read again with !! after the checks, so a
     * detached view throws at that point.
     */
    fun editSeekBuy(infoid: String) {
        if (TextUtils.isEmpty(mView?.editTitle())) {
            ToastUtils.showToast("求购标题不能为空")
            return
        }
        if (TextUtils.isEmpty(mView?.editPrice())) {
            ToastUtils.showToast("求购价格不能为空")
            return
        }
        mView?.showLoading()
        mModel?.editSeekBuy(infoid, mView!!.editTitle(), mView!!.editPrice(), mView!!.editContent(), {
            mView?.hideLoading()
            mView?.editSuccess()
        }, { errMsg ->
            mView?.hideLoading()
            ToastUtils.showToast(errMsg)
            mView?.editFaild()
        })
    }


}
