/*
 * Loads one seek record through DetailSeekModel and passes it to DetailSeekInfoView, hiding the
 * loading state on both outcomes and showing a toast on failure. It also dials a phone number and
 * opens the full list screen. mModel is lateinit, so initModel has to run before getDetailInfo.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zalronix.app.model.DetailSeekModel
import com.zalronix.app.ui.activity.AllDetailListActivity
import com.zalronix.app.view.DetailSeekInfoView
import com.zalronix.commonlibrary.App
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

class DetailSeekInfoPresenter(var context: Context) : BasePresenter<DetailSeekInfoView>() {
    private lateinit var mModel: DetailSeekModel
    override fun initModel() {
        mModel = DetailSeekModel()
    }

    fun getDetailInfo(id: String) {
        mView?.showLoading()
        mModel.getDetailSeekInfo(id, { detailSeekInfoBean ->
            mView?.hideLoading()
            mView?.setDetailInfo(detailSeekInfoBean)
        }, { errMsg ->
            mView?.hideLoading()
            ToastUtils.showToast(errMsg)
        })
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer and waits for the user, so no call is
     * placed from here.
     */
    fun goToCallPhone(telephone: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + telephone)
        context.startActivity(intent)
    }

    fun goToAllList(uuid: String, vip: Boolean, qyrz: Boolean, realName: Boolean) {
        // Finishes any tracked list screen first, the same way the goods presenter does.
        if (App.instance().hasActivity(AllDetailListActivity::class.java))
            App.instance().finishActivity(AllDetailListActivity::class.java)
        val intent = Intent(context, AllDetailListActivity::class.java)
        intent.putExtra("uuid", uuid)
        intent.putExtra("isVip", vip)
        intent.putExtra("isQyrz", qyrz)
        intent.putExtra("isRealName", realName)
        // Passes false, which separates this caller from the goods presenter's true.
        intent.putExtra("is_inventory", false)
        context.startActivity(intent)
    }


}
