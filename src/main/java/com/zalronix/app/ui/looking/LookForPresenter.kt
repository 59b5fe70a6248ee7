/*
 * Presenter that asks a LookingForModel for one page of data and hands the result, or the failure,
 * to the attached LookingForView.
 */
package com.zalronix.app.ui.looking

import com.zalronix.app.model.LookingForModel
import com.zalronix.commonlibrary.base.BasePresenter

class LookForPresenter : BasePresenter<LookingForView>() {

    private lateinit var mModel: LookingForModel

    override fun initModel() {
        mModel = LookingForModel()
    }

    /**
     * Both callbacks are skipped when mView is null, so a response arriving after detach is
     * ignored.
     */
    fun getLookForData(page: Int) {
        mModel.getLookForData(
            page,
            {
                mView?.run {
                    setSuccessData(it)
                }
            },
            {
                mView?.run {
                    setFailData()
                }
            }
        )
    }

}
