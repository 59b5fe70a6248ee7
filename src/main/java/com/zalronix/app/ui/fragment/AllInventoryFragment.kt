/*
 * Shows a vertical list of inventory items and routes each row's actions: edit and spread open
 * activities with the item id, and "more" goes to the presenter. The presenter reports delete
 * results back through deleteSuccess or deleteFaild. Rows and a status string are supplied from
 * outside through setData. A successful delete is broadcast on the default EventBus, and the row
 * is only removed when removeData is called.
 */
package com.zalronix.app.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zalronix.app.R
import com.zalronix.app.adapter.MyInventoryAdapter
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.app.config.SpaceItemDecoration
import com.zalronix.app.event.InventoryDeleteEvent
import com.zalronix.app.presenter.AllInventoryPresenter
import com.zalronix.app.ui.activity.InventorySpreadActivity
import com.zalronix.app.ui.activity.PostInventoryActivity
import com.zalronix.app.view.AllInventoryView
import com.zalronix.commonlibrary.base.BaseMVPFragment
import com.zalronix.commonlibrary.utils.DensityUtils
import com.zalronix.commonlibrary.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class AllInventoryFragment : BaseMVPFragment<AllInventoryView, AllInventoryPresenter>(), AllInventoryView {

    /**
     * Created on first use; the same instance backs the RecyclerView and every data method below.
     */
    private val mAdapter: MyInventoryAdapter by lazy { MyInventoryAdapter() }
    /**
     * Null until setData runs; it is forwarded in delete events.
     */
    private var status: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_inventory
    }

    override fun initPresenter(): AllInventoryPresenter {
        return AllInventoryPresenter()
    }

    override fun attachView(): AllInventoryFragment {
        return this
    }

    override fun initView() {
        // If the root view is missing, the list is left unconfigured, but the adapter still
        // accepts data.
        val rv = mRootView?.findViewById<RecyclerView>(R.id.rv_all_inventory)
        if (rv != null) {
            rv.layoutManager = LinearLayoutManager(rv.context)
            // Converts 7 dp to pixels for the device density.
            rv.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(rv.context, 7f), false))
            rv.adapter = mAdapter
        }
    }

    override fun initListener() {
        mAdapter.setOnTextClickListener(object : MyInventoryAdapter.OnTextClickListener {
            override fun onEdit(item: DetailGoodsBean, position: Int) {
                val intent = Intent(context, PostInventoryActivity::class.java)
                // Edit passes the id under "nid", while spread uses "id".
                intent.putExtra("nid", item.id)
                context?.startActivity(intent)
            }

            override fun onMore(item: DetailGoodsBean, position: Int) {
                // Throws if the fragment is no longer attached to a context.
                mPresenter.showMoreDialog(context!!, item.id, position)
            }

            override fun onSpread(item: DetailGoodsBean, position: Int) {
                val intent = Intent(context, InventorySpreadActivity::class.java)
                intent.putExtra("id", item.id)
                context?.startActivity(intent)
            }
        })
    }

    override fun initData() {
    }

    override fun deleteSuccess(index: Int) {
        ToastUtils.showToast("删除成功")
        // Reads the item before any removal, so the event carries the deleted row; index must be
        // within the adapter's data.
        val dataBean = mAdapter.data[index]
        val event = InventoryDeleteEvent(index, dataBean, status)
        EventBus.getDefault().post(event)
    }


    override fun deleteFaild() {
        ToastUtils.showToast("删除失败，请重试")
    }

    fun setData(list: ArrayList<DetailGoodsBean>, status: String) {
        mAdapter.setNewData(list)
        this.status = status
    }

    fun removeData(position: Int) {
        // A position at or beyond the current size is ignored.
        if (position < mAdapter.data.size) {
            mAdapter.remove(position)
        }
    }

    fun getDataList(): MutableList<DetailGoodsBean> {
        return mAdapter.data
    }
}
