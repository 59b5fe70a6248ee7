/*
 * Shows a paged list of goods search results, queried either by the searchId and classify_id
 * passed in the launching intent or by a keyword typed into the input box. initData starts the
 * intent-based search. The search button and the keyboard search action switch isFirstSearch off
 * for good, so every later refresh or load-more queries by keyword. loadPage sets page and calls
 * the presenter, which answers through searchSuccess or searchFaild. Those close the refresh and
 * load-more indicators and use page to choose between replacing the list, appending to it or
 * rolling page back.
 */
package com.zalronix.app.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import com.zalronix.app.R
import com.zalronix.app.adapter.SearchAdapter
import com.zalronix.app.bean.SearchDataBean
import com.zalronix.app.config.SpaceItemDecoration
import com.zalronix.app.presenter.SearchPresenter
import com.zalronix.app.view.ISearchView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.DensityUtils
import com.zalronix.commonlibrary.utils.ToastUtils
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseMVPActivity<ISearchView, SearchPresenter>(), ISearchView {

    var searchId: String? = null
    var key: String? = null
    private var classifyId: String? = null
    // True while results come from the intent's searchId; once a keyword search starts it is never
    // set back to true, so loadPage takes the keyword path from then on.
    private var isFirstSearch = true
    // Page of the latest request, changed before the request is sent so the callbacks see the page
    // that was asked for.
    var page = 1
    private val mAdapter by lazy { SearchAdapter() }

    override fun initPresenter(): SearchPresenter {
        return SearchPresenter(this)
    }

    override fun attachView(): SearchActivity {
        return this@SearchActivity
    }

    override fun initView() {
        setLightMode()
        rv_search.layoutManager = LinearLayoutManager(rv_search.context)
        rv_search.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(rv_search.context, 7f)))
        rv_search.adapter = mAdapter
    }

    override fun initData() {
        searchId = intent.getStringExtra("searchId")
        classifyId = intent.getStringExtra("classify_id")
        loadPage(true, true)
    }

    override fun initListener() {
        img_back.setOnClickListener { finish() }
        txt_search.setOnClickListener {
            key = edit_input.text.trim().toString()
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast("请输入搜索关键字！")
            } else {
                isFirstSearch = false
                loadPage(true, true)
            }
        }
        srl_refresh_search.setOnRefreshListener {
            // With no intent searchId and no keyword there is nothing to query, so the indicator
            // is only closed.
            if (searchId == null && TextUtils.isEmpty(key)) {
                finishLoading()
            } else {
                loadPage(true)
            }
        }
        srl_refresh_search.setOnLoadMoreListener {
            if (searchId == null && TextUtils.isEmpty(key)) {
                finishLoading()
            } else {
                loadPage(false)
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean: SearchDataBean = adapter.data[position] as SearchDataBean
            mPresenter.goToDetail(bean.id)
        }

        edit_input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                key = edit_input.text.trim().toString()
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.showToast("请输入搜索关键字！")
                } else {
                    isFirstSearch = false
                    loadPage(true, true)
                }
            }
            // Returning false reports the action as not consumed, even after a search has started.
            false
        }
    }

    private fun loadPage(isRefresh: Boolean, isShowLoading: Boolean = false) {
        if (isRefresh) {
            if (isFirstSearch) {
                page = 1
                // Without a searchId on this path no request is sent, though page is still reset
                // to 1.
                if (searchId != null) {
                    // A classify_id of "-1" is handled like no category, so only searchId is sent.
                    if (classifyId != null && classifyId != "-1") {
                        mPresenter.searchGoods(isShowLoading, page, null, classifyId, null, searchId)
                    } else {
                        mPresenter.searchGoods(isShowLoading, page, null, null, null, searchId)
                    }
                }
            } else {
                page = 1
                mPresenter.searchGoods(isShowLoading, page, key)
            }
        } else {
            if (isFirstSearch) {
                page++
                searchId?.let {
                    if (classifyId != null && classifyId != "-1") {
                        mPresenter.searchGoods(isShowLoading, page, null, classifyId, null, it)
                    } else {
                        mPresenter.searchGoods(isShowLoading, page, null, null, null, it)
                    }
                }
            } else {
                page++
                mPresenter.searchGoods(isShowLoading, page, key)
            }
        }
    }

    override fun searchSuccess(datas: ArrayList<SearchDataBean>) {
        finishLoading()
        // Page 1 replaces the list so a refresh or a new keyword drops old results, while page 2
        // or higher appends.
        if (page != 1) {
            mAdapter.addData(datas)
        } else {
            mAdapter.setNewData(datas)
        }
    }

    override fun searchFaild() {
        finishLoading()
        // Undoes a failed load-more's increment so the next attempt asks for the same page; for
        // example page 3 fails, page returns to 2, and the next load-more requests 3 again.
        if (page > 1) {
            page--
        }
    }

    private fun finishLoading() {
        srl_refresh_search.finishRefresh()
        srl_refresh_search.finishLoadMore()
    }

    override fun getLayoutId() = R.layout.activity_search
}
