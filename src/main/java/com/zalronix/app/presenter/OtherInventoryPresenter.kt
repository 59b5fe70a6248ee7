package com.zalronix.app.presenter

import android.content.Context
import android.content.Intent
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.app.model.OtherInventoryModel
import com.zalronix.app.ui.activity.DetailGoodsActivity
import com.zalronix.app.view.OtherInventoryView
import com.zalronix.commonlibrary.base.BasePresenter

/**
 * Presenter for a member's stock list: loads pages and keyword searches through
 * OtherInventoryModel and reports results to the attached view.
 */
class OtherInventoryPresenter(var context: Context) : BasePresenter<OtherInventoryView>() {

    private lateinit var mModel: OtherInventoryModel

    override fun initModel() {
        mModel = OtherInventoryModel()
    }

    /**
     * 获取库存列表
     */
    fun loadInventory(uuid: String, page: Int, isShowLoading: Boolean) {
        // hideLoading runs in both callbacks even when showLoading was skipped.
        if (isShowLoading) mView?.showLoading()
        mModel.getInventoryList(uuid, page, {
            mView?.hideLoading()
            mView?.setInventoryInfo(it)
        }, {
            mView?.hideLoading()
            mView?.setInventoryFail()
        })
    }

    /**
     * 搜索库存
     */
    fun loadInventory(uuid: String, page: Int, keyword: String, isShowLoading: Boolean) {
        if (isShowLoading) mView?.showLoading()
        // Search results and failures go to the same view methods as the plain list, so the view
        // cannot tell the two kinds of load apart.
        mModel.getSearchList(uuid, page, keyword, {
            mView?.hideLoading()
            mView?.setInventoryInfo(it)
        }, {
            mView?.hideLoading()
            mView?.setInventoryFail()
        })
    }

    /**
     * The detail screen reads the id under the "goodsId" extra key.
     */
    fun showDetail(bean: DetailGoodsBean) {
        // context must be an Activity. A non-activity context cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(context, DetailGoodsActivity::class.java)
        intent.putExtra("goodsId", bean.id)
        context.startActivity(intent)
    }
}
