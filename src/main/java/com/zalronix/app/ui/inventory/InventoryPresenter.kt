/*
 * Presenter for an inventory screen that forwards goods-list and classification requests to an
 * InventoryModel and routes each success or failure callback to the attached InventoryView. It
 * also opens the goods detail screen for a given id.
 */
package com.zalronix.app.ui.inventory

import android.content.Context
import android.content.Intent
import com.zalronix.app.model.InventoryModel
import com.zalronix.app.ui.activity.DetailGoodsActivity
import com.zalronix.commonlibrary.base.BasePresenter

class InventoryPresenter(var context: Context) : BasePresenter<InventoryView>() {

    /**
     * Lateinit, so any request made before initModel has run throws.
     */
    private lateinit var mModel: InventoryModel

    override fun initModel() {
        mModel = InventoryModel()
     }

    /**
     * Page defaults to 1 and every filter to null; all are passed to the model unchanged, and
     * results are dropped if no view is attached.
     */
    fun getInventoryGoodsList(page: Int? = 1, key: String? = null, t_id: String? = null, city: String? = null,p_id: String? = null,  price: String? = null){
         mModel.getInventoryGoodsList(
            page, key,t_id,city,p_id,price,
                { mView?.setDefaultData(it) } ,{ mView?.setFaildDefaultData() }
        )
    }

     fun getClassifyData(){
        mModel.getClassifyData({ mView?.setClassifyData(it)},{ mView?.setFaildClassifyData() })
     }

    fun goToDetail(id: String){
         val intent = Intent(context,DetailGoodsActivity::class.java)
        intent.putExtra("goodsId",id)
        context.startActivity(intent)
     }
}
