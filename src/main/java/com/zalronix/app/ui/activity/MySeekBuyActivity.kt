/*
 * Shows the signed-in user's seek-buy posts in a pull-to-refresh list fed by MySeekBuyPresenter
 * with the stored token. A refresh or any EditMessage from the EventBus resets page to 1 and
 * requests the list again. The presenter answers through getMySeekBuySuccess or getMySeekBuyFaild,
 * which stop the indicator and then replace, append or roll back. Item buttons pass the item to
 * the presenter's more dialog or open EditSeekBuyActivity, and deleteSuccess removes a row by
 * position; bus registration in init is paired with unregistration in onDestroy.
 */
package com.zalronix.app.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zalronix.app.R
import com.zalronix.app.adapter.MySeekBuyAdapter
import com.zalronix.app.bean.EditMessage
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.app.config.SpaceItemDecoration
import com.zalronix.app.presenter.MySeekBuyPresenter
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.MySeekBuyView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.DensityUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MySeekBuyActivity : BaseMVPActivity<MySeekBuyView, MySeekBuyPresenter>(), MySeekBuyView {

    /**
     * Page of the current request: 1 replaces the list, higher pages append. Load more is
     * disabled, so only refresh and edit events set it, always to 1.
     */
    private var page = 1
    private val mAdapter by lazy { MySeekBuyAdapter() }

    override fun initPresenter(): MySeekBuyPresenter {
        return MySeekBuyPresenter()
    }

    override fun attachView(): MySeekBuyActivity {
        return this
    }

    override fun deleteFaild() {

    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_seek_buy
    }

    /**
     * Example: page 1 swaps in the new list even if it is empty; page 2 with an empty result
     * leaves the list unchanged.
     */
    override fun getMySeekBuySuccess(datas: ArrayList<SeekBuyBean>) {
        setLoadingState()
        if (page != 1) {
            if (datas.size > 0) {
                mAdapter.addData(datas)
            }
        } else {
            mAdapter.setNewData(datas)
        }
    }

    override fun getMySeekBuyFaild() {
        setLoadingState()
        // Rolls back so a failed page 3 leaves page at 2; page 1 never drops below 1.
        if (page > 1) {
            page--
        }
    }

    override fun deleteSuccess(index: Int) {
        mAdapter.remove(index)
    }

    override fun init() {
        super.init()
        setLightMode()
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "我的求购"
        val rv = findViewById<RecyclerView>(R.id.rv_seek_buy)
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(rv.context, 10f)))
        rv.adapter = mAdapter
        val srl = findViewById<SmartRefreshLayout>(R.id.srl_seek_buy)
        // The first load comes from this delayed auto-refresh firing the refresh listener set in
        // initListener.
        srl.autoRefresh(200)
    }

    override fun initListener() {
        val srl = findViewById<SmartRefreshLayout>(R.id.srl_seek_buy)
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            page = 1
            mPresenter.getMySeekBuyList(page, UserManager.AppLocalData.getToken())
        }
        mAdapter.setOnItemButtonClickListener(object : MySeekBuyAdapter.OnItemButtonClickListener {
            override fun onMoreClick(item: SeekBuyBean, pos: Int) {
                mPresenter.showMoreDialog(this@MySeekBuyActivity, item.id, UserManager.AppLocalData.getToken(), pos)
            }

            override fun onEditClick(item: SeekBuyBean, pos: Int) {
                // The edit screen gets title, price and infoid; the list reloads when an
                // EditMessage arrives, not on return.
                var i = Intent(this@MySeekBuyActivity, EditSeekBuyActivity::class.java)
                i.putExtra("title", item.title)
                i.putExtra("price", item.price)
                i.putExtra("infoid", item.id)
                startActivity(i)
            }

        })
        findViewById<android.widget.ImageButton>(R.id.btn_back).setOnClickListener { finish() }
    }

    fun setLoadingState() {
        val srl = findViewById<SmartRefreshLayout>(R.id.srl_seek_buy)
        srl?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }

    /**
     * Delivered on the main thread; any EditMessage reloads page 1 so edits show in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEvent(event: EditMessage) {
        page = 1
        mPresenter.getMySeekBuyList(page, UserManager.AppLocalData.getToken())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
