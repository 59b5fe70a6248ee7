/*
 * Fetches balance details through MyMoneyModel for the attached view and opens the recharge
 * screen; the held Context is used only to start that activity.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.content.Intent
import com.zalronix.app.model.MyMoneyModel
import com.zalronix.app.ui.activity.RechargeMoneyActivity
import com.zalronix.app.view.MyMoneyView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

class MyMoneyPresenter(context: Context) : BasePresenter<MyMoneyView>() {

    private lateinit var model :MyMoneyModel
    var context:Context = context

    override fun initModel() {
        model = MyMoneyModel()
    }

    fun getMoneyDetail(){
        mView?.showLoading()
        model.getMoneyDetailData({
            // Both callbacks hide the indicator, but only success reaches the view with data;
            // errors are reported just as a toast.
            mView?.hideLoading()
            mView?.setMoneyData(it)
        },{
            mView?.hideLoading()
            ToastUtils.showToast(it)
        })
    }

    fun goToBuy(){
        context.startActivity(Intent(context,RechargeMoneyActivity::class.java))
    }
}
