/*
 * Shows a paged list in a RecyclerView inside a SmartRefreshLayout, with data fetched by
 * LookForPresenter. initView finds the views, and initData sets up the list and starts a refresh.
 * The refresh and load-more listeners reset or advance the shared page counter before requesting
 * that page. The presenter then calls setSuccessData or setFailData, which stop the loading
 * indicators and, depending on page, replace or append rows or roll the counter back. Tapping a
 * row opens DetailSeekInfoActivity with the item's id.
 */
package com.zalronix.app.ui.looking

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalronix.app.R
import com.zalronix.app.adapter.LookForAdapter
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.app.config.SpaceItemDecoration
import com.zalronix.app.ui.activity.DetailSeekInfoActivity
import com.zalronix.commonlibrary.base.BaseMVPFragment
import com.zalronix.commonlibrary.utils.DensityUtils
import com.zalronix.commonlibrary.utils.StatusBarUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class LookingForFragment : BaseMVPFragment<LookingForView, LookForPresenter>(), LookingForView {

    private var mRefresh  : SmartRefreshLayout? = null

    private var mRecyclerView : RecyclerView? = null

    /**
     * Page being requested; 1 means a fresh list, and the result callbacks read it to choose
     * between replacing and appending rows.
     */
    private var page = 1;

    private val mAdapter: LookForAdapter by lazy{
        LookForAdapter()
    }

    override fun initPresenter(): LookForPresenter = LookForPresenter()

    override fun attachView(): LookingForView  = this

    override fun getLayoutId(): Int = R.layout.fragment_looking_layout

    override fun initView() {
        mRootView?.findViewById<TextView>(R.id.tv_title)?.text = "求购信息"
        mRootView?.findViewById<View>(R.id.iv_back)?.visibility = View.INVISIBLE
        mRefresh = mRootView?.findViewById(R.id.srl_refresh)
        mRecyclerView = mRootView?.findViewById(R.id.rv_looking_data)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.fitStatusBar(activity, view)
    }

    override fun initData() {
        this.mRecyclerView?.let{
            it.layoutManager = LinearLayoutManager(it.context)
            val spaceItemDecoration = SpaceItemDecoration(DensityUtils.dpToPx(it.context,10f))
            it.addItemDecoration(spaceItemDecoration)
            it.adapter = mAdapter
        }
        // Starts the refresh animation after 200 ms, which through the refresh listener loads page
        // 1.
        mRefresh?.autoRefresh(200)
    }


    override fun initListener() {
        mRefresh?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getLookForData(page)
            }
        })
        mRefresh?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so setFailData must undo it if the load fails.
                page++
                mPresenter.getLookForData(page)
            }
        })

        mAdapter.setOnItemClickListener { _, _, i ->
            val item = mAdapter.getItem(i)
            item?.let{
                val intent = Intent(context,DetailSeekInfoActivity::class.java)
                intent.putExtra("id",it.id)
                startActivity(intent)
            }
        }
    }

    override fun setSuccessData(data: ArrayList<SeekBuyBean>) {
        setLoadingState()
        // Any page other than 1 appends, for example page 3 adds its rows after those of pages 1
        // and 2; page 1 replaces the whole list.
        if (page != 1){
            mAdapter.addData(data)
        }else{
            mAdapter.setNewData(data)
        }
    }

    override fun setFailData() {
        setLoadingState()
        // Undoes the load-more increment, for example a failed page 3 returns page to 2 so the
        // next load-more asks for 3 again; page 1 never drops below 1.
        if (page>1){
            page--
        }
    }

    /**
     * Finishes both indicators whichever one was active, since success and failure share this
     * path.
     */
    fun setLoadingState() {
        mRefresh?.run{
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
