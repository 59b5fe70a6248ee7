/*
 * Loads a page of the user's seek-buy posts and deletes single posts, reporting each outcome to
 * the attached view. model is nullable, so calls do nothing until initModel has assigned it. A
 * delete starts from showMoreDialog, which passes the row index through deleteSeekBuy so the view
 * can drop that row in deleteSuccess.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.AdapterView
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.zalronix.app.R
import com.zalronix.app.model.MySeekBuyModel
import com.zalronix.app.view.MySeekBuyView
import com.zalronix.commonlibrary.base.BasePresenter

class MySeekBuyPresenter : BasePresenter<MySeekBuyView>(){

    private var model :MySeekBuyModel?=null

    override fun initModel() {
        this.model = MySeekBuyModel()
    }

    /**
     * No loading indicator is shown here; a failure reaches the view only through getMySeekBuyFaild.
     */
    fun getMySeekBuyList(page:Int,uuid:String){
        model?.getMySeekBuyList(page,uuid,{
            mView?.getMySeekBuySuccess(it)
        },{
            mView?.getMySeekBuyFaild()
        })
    }

    /**
     * position is not sent to the model; it is only handed back to deleteSuccess so the view knows
     * which row to remove.
     */
    fun deleteSeekBuy(infoid:String,uuid:String,position: Int){
        model?.deleteSeekBuy(infoid,uuid,{
            mView?.deleteSuccess(position)
        },{
            mView?.deleteFaild()
        })
    }

    // Action sheet with a single delete entry; choosing it deletes the item at index
    fun showMoreDialog(context:Context,infoid:String,uuid:String,index:Int): Unit {
        val mStringItems = arrayOf("删除...")
        val dialog = ActionSheetDialog(context, mStringItems, null)
        dialog.isTitleShow(false)
                .itemTextColor(ContextCompat.getColor(context,R.color.common_red_f22))
                .itemTextSize(18.0f)
                .cancelTextColor(ContextCompat.getColor(context,R.color.common_blue_007))
                .cancelTextSize(18.0f)
                .show()
        // The listener ignores which item was clicked because the sheet has only one entry, and it
        // dismisses the dialog once the delete request is started.
        dialog.setOnOperItemClickL(object : OnOperItemClickL{
            override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                deleteSeekBuy(infoid,uuid,index)
                dialog.dismiss()
            }

        })
    }
}
