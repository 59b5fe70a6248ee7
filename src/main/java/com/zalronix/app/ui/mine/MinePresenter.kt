/*
 * Drives the Mine tab through the context it was built with. loadInfo fetches the profile from
 * MineModel, and every other entry starts an activity with a plain explicit intent. mModel is only
 * set in initModel, which must run before loadInfo. openProfile and editInformation open the same
 * screen. postStock opens the post form with no nid, so it starts a new post.
 */
package com.zalronix.app.ui.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.zalronix.app.model.MineModel
import com.zalronix.app.ui.activity.AccountSettingActivity
import com.zalronix.app.ui.activity.CompanyProveActivity
import com.zalronix.app.ui.activity.InformationActivity
import com.zalronix.app.ui.activity.MyInventoryActivity
import com.zalronix.app.ui.activity.MyMoneyActivity
import com.zalronix.app.ui.activity.MySeekBuyActivity
import com.zalronix.app.ui.activity.OpenVipActivity
import com.zalronix.app.ui.activity.PostInventoryActivity
import com.zalronix.app.ui.activity.RealNameProveActivity
import com.zalronix.app.ui.activity.ReleaseSeekBuyActivity
import com.zalronix.app.utils.UserManager
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ToastUtils

/**
 * Loads the profile for the Mine tab and opens the screen behind each of its entries.
 */
class MinePresenter(var context: Context) : BasePresenter<MineView>() {

    /**
     * Reading it before initModel has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mModel: MineModel

    override fun initModel() {
        mModel = MineModel()
    }

    /**
     * The loaded profile becomes the stored user info before it is shown.
     */
    fun loadInfo() {
        mModel.getPersonalInfo({
            // The profile is saved first, so screens that read UserManager get it even when no
            // view is attached; mView is null-checked for that case.
            UserManager.AppLocalData.saveInfo(it.list)
            mView?.setPersonalInfo(it.list)
        }, {
            // A failure only shows its message, and the view gets no callback.
            ToastUtils.showToast(it)
        })
    }

    fun openSetting() = open(AccountSettingActivity::class.java)

    fun openProfile() = open(InformationActivity::class.java)

    fun editInformation() = open(InformationActivity::class.java)

    fun authenticateName() = open(RealNameProveActivity::class.java)

    fun authenticateCompany() = open(CompanyProveActivity::class.java)

    fun myLooking() = open(MySeekBuyActivity::class.java)

    fun myStock() = open(MyInventoryActivity::class.java)

    fun postStock() = open(PostInventoryActivity::class.java)

    fun postLooking() = open(ReleaseSeekBuyActivity::class.java)

    fun rechargeMoney() = open(MyMoneyActivity::class.java)

    fun buyAd() = open(OpenVipActivity::class.java)

    /**
     * Opens the dialer with the platform's stored number; without one nothing happens.
     */
    fun callPhone() {
        // Null when no contact info is stored; TextUtils.isEmpty treats that the same as an empty
        // number.
        val tel = UserManager.AppLocalData.getContactInfo()?.tel
        if (!TextUtils.isEmpty(tel)) {
            // ACTION_DIAL only puts the number into the dialer, and the user still places the
            // call.
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")))
        }
    }

    private fun open(cls: Class<*>) {
        context.startActivity(Intent(context, cls))
    }
}
