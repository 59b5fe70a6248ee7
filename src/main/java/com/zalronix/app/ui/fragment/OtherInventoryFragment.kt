/*
 * Shows a paged, searchable inventory list for the uuid passed in the arguments, with loading
 * delegated to OtherInventoryPresenter. newInstance packs the arguments, initView reads them and
 * wires the RecyclerView to the adapter, and initData requests page 1. Pull-to-refresh, load-more
 * and the keyboard search action all call the presenter with the shared page counter and, when
 * keyWord is non-empty, the keyword. The presenter answers through setInventoryInfo or
 * setInventoryFail, which stop the refresh indicators and then either fill the list or undo the
 * page step.
 */
package com.zalronix.app.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalronix.app.R
import com.zalronix.app.adapter.OtherInventoryAdapter
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.app.config.SpaceItemDecoration
import com.zalronix.app.presenter.OtherInventoryPresenter
import com.zalronix.app.view.OtherInventoryView
import com.zalronix.commonlibrary.base.BaseMVPFragment
import com.zalronix.commonlibrary.utils.DensityUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_detail_list_layout.*

class OtherInventoryFragment : BaseMVPFragment<OtherInventoryView, OtherInventoryPresenter>(), OtherInventoryView {

    private var mRefresh: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null

    private val mAdapter by lazy {
        OtherInventoryAdapter()
    }

    // One-based page counter shared by every request. Refresh and search reset it to 1, load-more
    // increments it, and setInventoryInfo uses it to choose between replacing and appending the
    // list.
    private var page: Int = 1

    private var uuid: String? = null

    // An empty value means requests go out without a keyword. It changes only when the search
    // action fires, so later refreshes and load-mores keep using the last searched keyword.
    private var keyWord: String = ""

    companion object {
        fun newInstance(
            uuid: String,
            isVip: Boolean,
            isQyrz: Boolean,
            isRealName: Boolean
        ): Fragment {
            val fragment = OtherInventoryFragment()
            val bundle = Bundle()
            // These argument keys must match the ones initView reads back.
            bundle.putString("UUID", uuid)
            bundle.putBoolean("isVip", isVip)
            bundle.putBoolean("isQyrz", isQyrz)
            bundle.putBoolean("isRealName", isRealName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_detail_list_layout

    override fun initPresenter(): OtherInventoryPresenter {
        return OtherInventoryPresenter(context!!)
    }

    override fun attachView(): OtherInventoryFragment {
        return this@OtherInventoryFragment
    }

    override fun initView() {
        uuid = arguments?.getString("UUID")
        val isVip = arguments?.getBoolean("isVip")
        val isQyrz = arguments?.getBoolean("isQyrz")
        val isRealName = arguments?.getBoolean("isRealName")

        mRootView.let {
            mRefresh = it?.findViewById(R.id.srl_refresh)
            mRecyclerView = it?.findViewById(R.id.rv_data)
            mRecyclerView?.let { rv ->
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(rv.context, 7f)))
                rv.adapter = mAdapter
            }
        }
        // The three flags read from the arguments are passed to the adapter.
        mAdapter.setRights(isVip!!, isQyrz!!, isRealName!!)
    }

    override fun initData() {
        // The first load is page 1 with no keyword, and its last argument is true, as on search;
        // the refresh and load-more gestures pass false.
        mPresenter.loadInventory(uuid!!, page, true)
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The clicked row's item is cast to DetailGoodsBean before it is handed to the
                // presenter.
                val data = adapter.data[position] as DetailGoodsBean
                mPresenter.showDetail(data)
            }
        })
        mRefresh?.let {
            it.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    if (TextUtils.isEmpty(keyWord)) {
                        mPresenter.loadInventory(uuid!!, page, false)
                    } else {
                        mPresenter.loadInventory(uuid!!, page, keyWord, false)
                    }
                }
            })
            it.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request, so the callback sees the new
                    // number. For example, page goes from 2 to 3, the load fails, and
                    // setInventoryFail steps it back to 2, so the next load-more asks for 3 again.
                    page ++
                    if (TextUtils.isEmpty(keyWord)) {
                        mPresenter.loadInventory(uuid!!, page, false)
                    } else {
                        mPresenter.loadInventory(uuid!!, page, keyWord, false)
                    }
                }
            })
        }

        mRootView?.let {
            it.findViewById<EditText>(R.id.edit_input)?.let {
                it.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // Search key on the soft keyboard restarts the list with the typed keyword
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // The input is trimmed, so whitespace-only text becomes empty and the
                            // list reloads without a keyword.
                            keyWord = edit_input.text.toString().trim()
                            page = 1
                            if (TextUtils.isEmpty(keyWord)) {
                                mPresenter.loadInventory(uuid!!, page, true)
                            } else {
                                mPresenter.loadInventory(uuid!!, page, keyWord, true)
                            }
                        }
                        // The listener returns false, so the action is not reported as consumed.
                        return false
                    }
                })
            }
        }
    }

    override fun setInventoryInfo(data: ArrayList<DetailGoodsBean>) {
        // Both indicators are stopped because the callback does not know whether a refresh or a
        // load-more started the request.
        mRefresh?.finishRefresh()
        mRefresh?.finishLoadMore()
        // Page 1 replaces the adapter's data, which covers the first load, refresh and search.
        // Later pages are appended to what is already shown.
        if (page == 1) {
            mAdapter.setNewData(data)
        } else {
            mAdapter.addData(data)
        }
    }

    override fun setInventoryFail() {
        mRefresh?.finishRefresh()
        mRefresh?.finishLoadMore()
        // Roll back the page that failed to load
        if (page > 1) {
            page--
        }
    }
}
