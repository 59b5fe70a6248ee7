package com.zalronix.app.presenter

import com.zalronix.app.view.RechargeMoneyView
import com.zalronix.commonlibrary.base.BasePresenter

/**
 * Recharge screen presenter; payment goes through the contact dialog, so it needs no model.
 */
class RechargeMoneyPresenter : BasePresenter<RechargeMoneyView>() {

    /**
     * No model is built here, so this presenter has no mModel that anything could call.
     */
    override fun initModel() {
    }
}
