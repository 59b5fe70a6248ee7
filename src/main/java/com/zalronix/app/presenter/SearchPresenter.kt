/*
 * Runs goods searches through SearchModel, reports results to the attached ISearchView, and opens
 * DetailGoodsActivity for a chosen goods id.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.content.Intent
import com.zalronix.app.model.SearchModel
import com.zalronix.app.ui.activity.DetailGoodsActivity
import com.zalronix.app.view.ISearchView
import com.zalronix.commonlibrary.base.BasePresenter

class SearchPresenter(var context: Context) : BasePresenter<ISearchView>() {

    var mModel: SearchModel? = null

    fun goToDetail(id: String) {
        val intent = Intent(context, DetailGoodsActivity::class.java)
        intent.putExtra("goodsId", id)
        context.startActivity(intent)
    }

    override fun initModel() {
        mModel = SearchModel()
    }

    //获取商品列表
    fun searchGoods(isShowLoading: Boolean, page: Int, key: String? = null, t_id: String? = null, city: String? = null, p_id: String? = null) {
        if (isShowLoading) mView?.showLoading()
        // Until initModel sets mModel this call is skipped; both callbacks call hideLoading even
        // when isShowLoading was false, and the failure message is not passed to the view.
        mModel?.searchGoodsList(page, key, t_id, city, p_id, { bean ->
            mView?.hideLoading()
            mView?.searchSuccess(bean)
        }, { message ->
            mView?.hideLoading()
            mView?.searchFaild()
        })
    }
}
