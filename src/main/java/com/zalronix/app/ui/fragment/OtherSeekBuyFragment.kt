/*
 * Shows a paged list of SeekBuyBean records for the uuid passed in the fragment arguments and
 * opens DetailSeekInfoActivity when a row is tapped. Pull-to-refresh, load-more and the search
 * field all reset or advance the shared page counter and then ask the presenter for data. An empty
 * keyword means a plain listing; a non-empty keyword means a search. The presenter answers through
 * setData or setFailStatus, which stop both animations and decide, from the page value, whether to
 * replace, append or roll back.
 */
package com.zalronix.app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.zalronix.app.R
import com.zalronix.app.adapter.LookForAdapter
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.app.config.SpaceItemDecoration
import com.zalronix.app.presenter.OtherSeekBuyPresenter
import com.zalronix.app.ui.activity.DetailSeekInfoActivity
import com.zalronix.app.view.OtherSeekBuyView
import com.zalronix.commonlibrary.App
import com.zalronix.commonlibrary.base.BaseMVPFragment
import com.zalronix.commonlibrary.utils.DensityUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class OtherSeekBuyFragment : BaseMVPFragment<OtherSeekBuyView, OtherSeekBuyPresenter>(), OtherSeekBuyView {

    private var mRefresh: SmartRefreshLayout? = null

    private var mRecyclerView: RecyclerView? = null

    private val mAdapter by lazy { LookForAdapter() }

    /**
     * One-based page number, written before each request and read again in setData and
     * setFailStatus.
     */
    private var page = 1

    private var keyWord: String = ""

    private var uuid: String? = null

    override fun initPresenter(): OtherSeekBuyPresenter {
        return OtherSeekBuyPresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_list_layout
    }

    override fun initView() {
        uuid = arguments?.getString("UUID")
        mRefresh = mRootView?.findViewById(R.id.srl_refresh)
        mRecyclerView = mRootView?.findViewById(R.id.rv_data)
        mRecyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(context, 10f)))
            adapter = mAdapter
        }
    }

    companion object {

        /**
         * initData and the listeners use uuid!!, so the fragment must receive its "UUID" argument
         * through this method or they throw.
         */
        fun newInstance(uuid: String): Fragment {
            val fragmet = OtherSeekBuyFragment()
            val bundle = Bundle()
            bundle.putString("UUID", uuid)
            fragmet.arguments = bundle
            return fragmet
        }
    }

    override fun initData() {
        mPresenter.getSeekBuyInfo(uuid!!, page, true)
    }

    override fun initListener() {
        mRefresh?.setOnRefreshListener {
            page = 1
            if (TextUtils.isEmpty(keyWord))
                mPresenter.getSeekBuyInfo(uuid!!, page)
            else
                mPresenter.getSearchData(uuid!!, page, keyWord)
        }
        mRefresh?.setOnLoadMoreListener {
            // The page is advanced before the request so that setData appends the results, and
            // setFailStatus undoes the step if the request fails.
            page++
            if (TextUtils.isEmpty(keyWord))
                mPresenter.getSeekBuyInfo(uuid!!, page)
            else
                mPresenter.getSearchData(uuid!!, page, keyWord)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (App.getInstance().isActivity(DetailSeekInfoActivity::class.java))
                App.getInstance().removeActivity(DetailSeekInfoActivity::class.java)
            val seekBuyBean = adapter.data[position] as SeekBuyBean
            val intent = Intent(context, DetailSeekInfoActivity::class.java)
            intent.putExtra("id", seekBuyBean.id)
            startActivity(intent)
        }
        mRootView?.findViewById<EditText>(R.id.edit_input)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The field is read again on each search action and trimmed, so blank input
                // switches back to the plain listing.
                keyWord = view!!.findViewById<EditText>(R.id.edit_input).text.trim().toString()
                page = 1
                if (TextUtils.isEmpty(keyWord)) {
                    mPresenter.getSeekBuyInfo(uuid!!, page, true)
                } else {
                    mPresenter.getSearchData(uuid!!, page, keyWord, true)
                }
            }
            // Returning false reports the editor action as not consumed.
            false
        }
    }

    override fun setData(data: ArrayList<SeekBuyBean>) {
        // stop the refresh and load-more animations
        mRefresh?.finishRefresh()
        mRefresh?.finishLoadMore()
        // Page 1 means a refresh or a new search, so the list is replaced; after two load-mores
        // the page is 3 and the data is appended.
        if (page == 1) {
            mAdapter.setNewData(data)
        } else {
            mAdapter.addData(data)
        }
    }

    override fun setFailStatus() {
        mRefresh?.finishRefresh()
        mRefresh?.finishLoadMore()
        // A failed load-more at page 3 drops back to 2, so the next pull asks for page 3 again;
        // page 1 never goes below 1.
        if (page > 1) {
            page--
        }
    }

    override fun attachView(): OtherSeekBuyFragment = this
}
