/*
 * Loads one goods record through DetailGoodsModel and hands it to the attached DetailGoodsView,
 * offers the contact's phone number in an action sheet that opens the dialer, and opens the full
 * listing screen for a uuid. mModel is lateinit and is only assigned in initModel, so initModel
 * must run before getGoodsDetail or that call throws. The view may be detached, so every view call
 * is null-safe and is simply skipped when mView is null.
 */
package com.zalronix.app.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.AdapterView
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.zalronix.app.R
import com.zalronix.app.model.DetailGoodsModel
import com.zalronix.app.ui.activity.AllDetailListActivity
import com.zalronix.app.ui.activity.LoginActivity
import com.zalronix.app.ui.view.DetailGoodsView
import com.zalronix.app.utils.UserManager
import com.zalronix.commonlibrary.App
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

class DetailGoodsPresenter(var context: Context) : BasePresenter<DetailGoodsView>() {
    private lateinit var mModel: DetailGoodsModel
    override fun initModel() {
        mModel = DetailGoodsModel()
    }

    /**
     * Loading is hidden on both success and failure; a failure shows its message.
     */
    fun getGoodsDetail(id: String) {
        mView?.showLoading()
        mModel.getGoodsDetail(id, { detailGoodsBean ->
            mView?.hideLoading()
            mView?.setGoodsDetail(detailGoodsBean)
        }, { errMsg ->
            mView?.hideLoading()
            ToastUtils.showToast(errMsg)
        })
    }

    fun goToContact(phone: String, userName: String?) {
        val userType = UserManager.AppLocalData.getUserType()
        // A user type of "0" is sent to the login screen and never sees the number; any other
        // value, including an empty string, gets the action sheet.
        if (userType == "0") {
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else {
            // The sheet always holds exactly one item: with a name it reads like "Li: 138..." and
            // without one it is just the number.
            val items = if (userName != null) {
                arrayOf("${userName}: $phone")
            } else {
                arrayOf(phone)
            }
            val dialog = ActionSheetDialog(context, items, null)
            dialog.isTitleShow(false)
                    .itemTextColor(ContextCompat.getColor(context, R.color.common_blue_007))
                    .itemTextSize(18f)
                    .cancelTextColor(ContextCompat.getColor(context, R.color.common_blue_007))
                    .cancelTextSize(18f)
                    .show()
            // The listener is attached after show(), which still works because it only matters on
            // a tap. Tapping the single item closes the sheet and opens the dialer with the number
            // filled in, without placing the call.
            dialog.setOnOperItemClickL(object : OnOperItemClickL {
                override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    dialog.dismiss()
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + phone)
                    context.startActivity(intent)
                }
            })
        }
    }

    fun goToAllList(uuid: String, vip: Boolean, qyrz: Boolean, realName: Boolean) {
        // Any AllDetailListActivity that App still tracks is finished first, so the list reopens
        // on the new uuid instead of stacking on top of an old copy.
        if (App.instance().hasActivity(AllDetailListActivity::class.java))
            App.instance().finishActivity(AllDetailListActivity::class.java)
        val intent = Intent(context, AllDetailListActivity::class.java)
        intent.putExtra("uuid", uuid)
        intent.putExtra("isVip", vip)
        intent.putExtra("isQyrz", qyrz)
        intent.putExtra("isRealName", realName)
        // The seek-info presenter sends false here; this flag is how the list screen tells the two
        // callers apart.
        intent.putExtra("is_inventory", true)
        context.startActivity(intent)
    }
}
