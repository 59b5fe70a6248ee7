/*
 * Links the home screen's HomeView to HomeModel: it asks the model for data and passes the
 * results, loading state and refresh state back to the view through callbacks. Page 1 results also
 * set the header data and place jflist in front of list, while later pages only pass list on. The
 * other methods start activities from the stored context for the cooperation, goods detail,
 * classify and search screens.
 */
package com.zalronix.app.ui.home

import android.content.Context
import android.content.Intent
import com.zalronix.app.bean.HomeDataBean
import com.zalronix.app.model.HomeModel
import com.zalronix.app.ui.activity.ClassifyActivity
import com.zalronix.app.ui.activity.CooperationActivity
import com.zalronix.app.ui.activity.DetailGoodsActivity
import com.zalronix.app.ui.activity.SearchActivity
import com.zalronix.app.utils.UserManager
import com.zalronix.commonlibrary.base.BasePresenter

class HomePresenter(context: Context) : BasePresenter<HomeView>() {
    var context: Context = context
    /**
     * Assigned in initModel. getHomeData and getContactData throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var mModel: HomeModel

    override fun initModel() {
        mModel = HomeModel()
    }

    fun getHomeData(page: Int) {
        mModel.getHomeData(page, {
            resultBean: HomeDataBean ->
            mView?.hideLoading()
            mView?.setRefreshStatus()
            // Page 1 puts jflist in front of list. For example, 3 jflist items and 10 list items
            // give 13 entries, and 3 is passed as the count of leading jflist entries.
            if (page == 1) {
                mView?.setHomeData(resultBean)
                val dataList = resultBean.list
                if (resultBean.jflist != null) {
                    // addAll at index 0 changes resultBean.list in place, so the bean already
                    // given to setHomeData also holds the merged list.
                    dataList!!.addAll(0, resultBean.jflist!!)
                }
                mView?.setNewResourceData(dataList, resultBean.jflist?.size)
            } else {
                mView?.setNewResourceData(resultBean.list, null)
            }

        }, {
            _: String ->
            mView?.setFailStatus()
            mView?.hideLoading()
            mView?.setRefreshStatus()
        })
    }

    /*
    获取平台联系资料
     */
    fun getContactData() {
        mModel.getContactInfo({
            result ->
            UserManager.AppLocalData.setContactInfo(result)
        }, {

        })
    }

    fun goToCooperationView(isContact: Boolean) {
        val intent = Intent(context, CooperationActivity::class.java)
        intent.putExtra("isContact", isContact)
        context.startActivity(intent)
    }

    fun goToDetail(id: String?) {
        val intent = Intent(context, DetailGoodsActivity::class.java)
        intent.putExtra("goodsId", id)
        context.startActivity(intent)
    }

    fun goToSearch(searchId: String?) {
        // The id "-1" opens ClassifyActivity instead of search. Any other value, or null, opens
        // SearchActivity, and searchId is added to the intent only when it is not null.
        if (searchId != null && searchId == "-1") {
            val intent = Intent(context, ClassifyActivity::class.java)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, SearchActivity::class.java)
            if (searchId != null) {
                intent.putExtra("searchId", searchId)
            }
            context.startActivity(intent)
        }
    }
}
