/*
 * Backs the inventory list. showMoreDialog opens an action sheet with a single delete entry, and
 * picking it calls deleteMyInventory with the uuid taken from UserManager. Deletion shows loading;
 * after either model outcome it hides loading and then reports to the view, passing the original
 * index on success or signalling failure.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.support.v4.content.ContextCompat
import com.flyco.dialog.widget.ActionSheetDialog
import com.zalronix.app.R
import com.zalronix.app.model.AllInventoryModel
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.AllInventoryView
import com.zalronix.commonlibrary.base.BasePresenter

class AllInventoryPresenter : BasePresenter<AllInventoryView>() {
    private lateinit var mModel: AllInventoryModel

    override fun initModel() {
        mModel = AllInventoryModel()
    }

    fun deleteMyInventory(infoid: String, uuid: String, index: Int) {
        mView?.showLoading()
        mModel.deleteInventory(infoid, uuid, {
            mView?.hideLoading()
            // The index is passed through unchanged so the view can remove the matching row.
            mView?.deleteSuccess(index)
        }, {
            mView?.hideLoading()
            mView?.deleteFaild()
        })
    }

    fun showMoreDialog(context: Context, infoid: String, index: Int) {
        val menuNames = arrayOf("删除...")
        val dialog = ActionSheetDialog(context, menuNames, null)
        dialog
                .isTitleShow(false)
                .itemTextColor(ContextCompat.getColor(context, R.color.common_red_f22))
                .itemTextSize(18f)
                .cancelTextColor(ContextCompat.getColor(context, R.color.common_blue_007))
                .cancelTextSize(18f)
                .show()
        // Any position triggers the delete because the sheet has only one entry; the listener is
        // attached after show().
        dialog.setOnOperItemClickL { parent, view, position, id ->
            deleteMyInventory(infoid, UserManager.AppLocalData.getUuid(), index)
            dialog.dismiss()
        }


    }
}
