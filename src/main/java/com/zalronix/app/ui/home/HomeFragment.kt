/*
 * Shows a home screen: a pull-to-refresh list whose header holds a category grid, an image
 * carousel, a text marquee, a two-item headline marquee and a horizontally paged VIP
 * recommendation strip with dot indicators. The presenter loads data and calls back through
 * HomeView: setHomeData fills the header widgets and setNewResourceData fills the list, page by
 * page. The same items are kept in both a linear adapter and a three-column grid adapter, and
 * switchView swaps the layout manager, the adapter and the single shared header between them. The
 * page field is shared by the refresh listeners, setNewResourceData and setFailStatus, so it is
 * set before each request and stepped back on failure.
 */
package com.zalronix.app.ui.home

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.zalronix.app.R
import com.zalronix.app.adapter.HomeClassifyAdapter
import com.zalronix.app.adapter.HomeGridAdapter
import com.zalronix.app.adapter.HomeLinearAdapter
import com.zalronix.app.adapter.HomeRecommendAdapter
import com.zalronix.app.bean.HomeDataBean
import com.zalronix.app.config.GridSpaceItemDecoration
import com.zalronix.app.config.HeadlineMarqueeFactory
import com.zalronix.app.ui.activity.WebViewActivity
import com.zalronix.commonlibrary.base.BaseMVPFragment
import com.zalronix.commonlibrary.utils.DensityUtils
import com.zalronix.commonlibrary.utils.StatusBarUtils
import com.zalronix.commonlibrary.utils.safeInt
import com.zalronix.commonlibrary.view.ImageCarouselView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Acts as its own view: attachView returns this, so the presenter's callbacks land on the methods
 * below.
 */
class HomeFragment:BaseMVPFragment<HomeView, HomePresenter>(),HomeView{
    override fun attachView():HomeFragment = this
    private var refreshLayout:SmartRefreshLayout? = null
    private var recyclerView :RecyclerView?= null
    private var classifyView:RecyclerView ?= null
    private var adCarouselView:ImageCarouselView ?= null
    private var changeIcon:ImageView? = null
    private var marqueeView:SimpleMarqueeView<String>?= null
    private var headLineView: MarqueeView<ConstraintLayout,ArrayList<HomeDataBean.ArticleBean>>? = null
    private var recommendView:RecyclerView? = null
    private var group:LinearLayout? = null

    /**
     * Index of the highlighted recommendation dot; reset to 0 whenever the dots are rebuilt, so
     * setIndicatorIndex can skip redundant updates.
     */
    private var currentIndex = 0
    /**
     * Page number of the most recent list request; 1 means the data replaces the lists, and higher
     * values append to them.
     */
    private var page = 1

    /**
     * 视图切换布局管理器判断
     */
    private var isLinearLayout = true

    /**
     * 推荐资源分页指示点
     */
    private val indicatorList = arrayListOf<ImageView>()

    /**
     * These are lazy and some dereference context with !!, so they must first be touched while the
     * fragment is attached.
     */
    private val linearAdapter by lazy { HomeLinearAdapter() }
    private val gridAdapter by lazy { HomeGridAdapter() }
    private val recommendAdapter by lazy { HomeRecommendAdapter(context!!) }
    private val classifyAdapter by lazy { HomeClassifyAdapter() }

    private val linearManager by lazy { LinearLayoutManager(context) }
    private val gridManager by lazy { GridLayoutManager(context, 3) }
    /**
     * A single header view, inflated once; it may sit in only one adapter at a time, which is why
     * switchView removes it from one adapter before adding it to the other.
     */
    private val headView by lazy { View.inflate(context, R.layout.item_home_head_layout, null) }

    override fun initPresenter(): HomePresenter {
        return  HomePresenter(context!!)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_layout

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.setLightStatusBar(activity,view) //黑色状态拦文字
    }

    /**
     * 获取View控件
     */
    override fun initView() {
        refreshLayout = mRootView?.findViewById<SmartRefreshLayout>(R.id.srl_refresh)
        recyclerView = mRootView?.findViewById<RecyclerView>(R.id.rv_home_data)
        classifyView = headView.findViewById<RecyclerView>(R.id.rv_classify)
        adCarouselView = headView.findViewById<ImageCarouselView>(R.id.iv_ad)
        changeIcon = headView.findViewById<ImageView>(R.id.iv_change_view)
        marqueeView = headView.findViewById<SimpleMarqueeView<String>>(R.id.sv_marqueeView)
        headLineView = headView.findViewById<MarqueeView<ConstraintLayout,ArrayList<HomeDataBean.ArticleBean>>>(R.id.vf_ad)
        recommendView = headView.findViewById<RecyclerView>(R.id.rv_recommend)
        group = headView.findViewById<LinearLayout>(R.id.ll_group_indicator)
    }

    /**
     * 加载数据
     */
    override fun initData() {
        recyclerView?.apply {
            layoutManager = linearManager
            // The decoration reads isLinearLayout on every layout pass, so it keeps working after
            // switchView without being added again.
            addItemDecoration(HomeSpaceItemDecoration(DensityUtils.dpToPx(context,7f)))
            adapter = linearAdapter
        }

        classifyView?.apply {
            layoutManager = GridLayoutManager(context, 5)
            addItemDecoration(GridSpaceItemDecoration(DensityUtils.dpToPx(context, 15f)))
            adapter = classifyAdapter
            isFocusable = false
        }

        recommendView?.apply {
            layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            adapter = recommendAdapter
            // The snap helper settles on one page after a fling, so the idle scroll state below
            // finds a fully visible page to mark in the indicator.
            LinearSnapHelper().attachToRecyclerView(this) //滑动停止后对齐item
            isFocusable = false
        }

        // The header starts in the linear adapter because isLinearLayout begins true.
        linearAdapter.addHeaderView(headView)

        refreshLayout?.autoRefresh(200)
        mPresenter.getContactData()
    }

    /**
     * 初始化事件
     */
    override fun initListener() {
        //下拉刷新，加载更多
        refreshLayout?.run {
            // A refresh restarts from page 1 and stops both marquees, which setHomeData restarts
            // with new data; load-more stays disabled until setRefreshStatus turns both back on,
            // so the two requests do not overlap.
            setOnRefreshListener {
                page = 1
                mPresenter.getHomeData(page)
                marqueeView?.stopFlipping()
                headLineView?.stopFlipping()
                setEnableLoadMore(false)
            }

            setOnLoadMoreListener {
                // The page is advanced before the request; if the request fails, setFailStatus
                // steps it back so the next load-more asks for the same page.
                page++
                mPresenter.getHomeData(page)
                setEnableRefresh(false)
            }
        }

        //跳转合作咨询
        headView?.findViewById<View>(R.id.iv_cooperation)?.setOnClickListener {
            mPresenter.goToCooperationView(false)
        }

        //跳转词库了解
        headView?.findViewById<View>(R.id.iv_understand)?.setOnClickListener {
            mPresenter.goToCooperationView(true)
        }

        //跳转店铺搜索
        headView?.findViewById<View>(R.id.ll_search)?.setOnClickListener {
            mPresenter.goToSearch(null)
        }

        //切换styleView
        changeIcon?.setOnClickListener {
            switchView()
        }

        //跳转详情
        linearAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as HomeDataBean.ListBean
            // Both adapters hold the same items, so a click opens the same detail in either
            // layout.
            mPresenter.goToDetail(dataBean.id)
        }
        gridAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as HomeDataBean.ListBean
            mPresenter.goToDetail(dataBean.id)
        }

        //按类别跳转搜索
        classifyAdapter.setOnItemClickListener {adapter, _, position ->
            val typeBean = adapter.data[position] as HomeDataBean.TypeBean
            mPresenter.goToSearch(typeBean.id)
        }

        recommendAdapter.setOnItemClickListener {
            mPresenter.goToDetail(it)
        }

        //分页监听
        recommendView?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    val lMgr = recyclerView.layoutManager as LinearLayoutManager
                    // findFirstCompletelyVisibleItemPosition returns -1 when no page is fully
                    // shown, and setIndicatorIndex ignores that value.
                    setIndicatorIndex(lMgr.findFirstCompletelyVisibleItemPosition())
                }
            }
        })
    }

    /**
     * Highlights the dot at position and dims the others; it does nothing when position is
     * negative, already current, beyond the last dot, or when there are no dots.
     */
    private fun setIndicatorIndex(position: Int) {
        if (position >= 0 && currentIndex != position && indicatorList.size > 0) {
            if (indicatorList.size > position) {
                currentIndex = position
                indicatorList.forEachIndexed { index, imageView ->
                    if (index == position) {
                        imageView.setBackgroundResource(R.drawable.jinpai_page_selected)
                    } else {
                        imageView.setBackgroundResource(R.drawable.jinpai_page_normal)
                    }
                }
            }
        }
    }

    /**
     * 刷新数据UI更新
     */
    override fun setHomeData(homeDataBean: HomeDataBean) {
        setRecommendData(homeDataBean)
        setCarouseData(homeDataBean)
        setClassifyData(homeDataBean)
        setMarqueeData(homeDataBean)
        setHeadLineData(homeDataBean)
    }

    private fun setRecommendData(homeDataBean: HomeDataBean){
        //将VIP推荐列表分页
        val data = arrayListOf<ArrayList<HomeDataBean.VipListBean>>()
        var count = 0
        while (count < homeDataBean.viplist.size){
            val itemList = arrayListOf<HomeDataBean.VipListBean>()
            // The inner loop fills one page starting at count and breaks at six, so count always
            // advances and the outer loop ends.
            for (index in count until homeDataBean.viplist.size){
                if (itemList.size != 6){
                    itemList.add(homeDataBean.viplist[index])
                    count++
                    continue
                }
                break
            }
            data.add(itemList)
        }
        recommendAdapter.setData(data)

        //设置分页指示点
        group?.removeAllViews()
        indicatorList.clear()
        currentIndex = 0

        data.forEachIndexed { index, t ->
            val view = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val leftMargin = DensityUtils.dpToPx(context!!, 5f)
            indicatorList.add(view) //保存指示点
            // The first dot starts selected, to match currentIndex being reset to 0 above, and
            // every later dot gets a 5dp left margin.
            if (0 == index) { //默认选中第一个
                indicatorList[index].setBackgroundResource(R.drawable.jinpai_page_selected)
            } else {
                indicatorList[index].setBackgroundResource(R.drawable.jinpai_page_normal)
                layoutParams.leftMargin = leftMargin
            }
            group?.addView(indicatorList[index], index, layoutParams) //添加显示
        }
    }

    /**
     * 设置头条数据
     */
    private fun setHeadLineData(homeDataBean: HomeDataBean) {
        val data = homeDataBean.article
        // Groups articles in pairs for the two-line headline marquee: five articles give groups of
        // 2, 2 and 1.
        val dataList = arrayListOf<ArrayList<HomeDataBean.ArticleBean>>()
        var count = 0
        while (count < data.size){
            val itemList = arrayListOf<HomeDataBean.ArticleBean>()
            for (index in count until data.size){
                if (itemList.size != 2){
                    itemList.add(data[index])
                    count ++
                    continue
                }
                break
            }
            dataList.add(itemList)
        }
        val headlineFactory = HeadlineMarqueeFactory(context!!)
        headlineFactory.setData(dataList)
        headLineView?.setMarqueeFactory(headlineFactory)
        // Flipping starts two seconds after the data is set; the refresh listener stopped it
        // before the request.
        headLineView?.postDelayed({headLineView?.startFlipping()},2000) //延迟2秒开始滚动
    }

    /**
     * 设置滚动条数据
     */
    private fun setMarqueeData(homeDataBean: HomeDataBean) {
        val data = homeDataBean.news
        val dataList = arrayListOf<String>()
        // With no news, the marquee keeps whatever factory it had and is not restarted here.
        if (data.size == 0){
            return
        }
        data.forEach {
            dataList.add(it.content)
        }
        // A single item is doubled, so one item becomes two equal strings and the flipper has a
        // second view to flip to.
        if (data.size == 1){
            dataList.addAll(dataList)
        }
        val marqueeFactory = SimpleMF<String>(context)
        marqueeFactory.setData(dataList)
        marqueeView?.setMarqueeFactory(marqueeFactory)
        marqueeView?.postDelayed({marqueeView?.startFlipping()},2000)//延迟2秒开始滚动
    }

    /**
     * 设置类别数据
     */
    private fun setClassifyData(homeDataBean: HomeDataBean) {
        val data = homeDataBean.type
        // A type with id "-1" is appended last, and its click passes that id to goToSearch like
        // any other type.
        val allType = HomeDataBean.TypeBean("-1","","全部")
        data.add(allType)
        classifyAdapter.setNewData(data)
    }


    /**
     * 设置Banner数据
     */
    private fun setCarouseData(homeDataBean: HomeDataBean) {
        val data = homeDataBean.flash
        val imgUrlList = arrayListOf<String>()
        // Each flash image name is joined to a fixed upload path; the URL list keeps the order of
        // flash, so a click position indexes back into data for its link.
        data.forEach {
            imgUrlList.add("http://www.mall.example/App/Tpl/Home/Uploads/${it.img}")
        }
        adCarouselView?.setImageUrl(imgUrlList,object : ImageCarouselView.ImageClickListener{
            override fun displayImage(imgUrl: String, imageView: ImageView) {
                Glide.with(context!!).load(imgUrl).into(imageView)
            }

            override fun onImageClick(position: Int, imageView: ImageView) {
                val url = data[position].link
                // A banner without a link is not clickable; otherwise the link opens in
                // WebViewActivity with an empty title.
                if (TextUtils.isEmpty(url)) {
                    return
                }
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("URL", url)
                intent.putExtra("TITLE", "")
                context?.startActivity(intent)
            }
        })
    }

    override fun setNewResourceData(newList: ArrayList<HomeDataBean.ListBean>, jfSize: Int?) {
        // The first page replaces both adapters' data (the grid gets its own copy of the list) and
        // their jfSize; later pages are appended to both, so the list and grid always hold the
        // same items.
        if (page != 1){
            linearAdapter.addData(newList)
            gridAdapter.addData(newList)
        }else{
            linearAdapter.jfSize = jfSize.safeInt(0)
            linearAdapter.setNewData(newList)
            gridAdapter.jfSize = jfSize.safeInt(0)
            gridAdapter.setNewData(ArrayList(newList))
        }

    }

    /**
     * 加载数据失败刷新页面
     */
    override fun setFailStatus() {
        // Only load-more pages are rolled back; a failed first page leaves page at 1.
        if (page > 1){
            page--
        }
    }

    /**
     * 刷新状态
     */
    override fun setRefreshStatus() {
        // Ends whichever of refresh or load-more was running and re-enables both, undoing the lock
        // set by the listeners.
        refreshLayout?.run {
            finishRefresh()
            finishLoadMore()
            setEnableRefresh(true)
            setEnableLoadMore(true)
        }
    }

    /**
     * 切换列表形式、视图形式
     */
    private fun switchView() {
        // The top of the first visible child is negative when scrolled, for example -120px; after
        // the swap, scrollBy(0, 120) moves the new adapter by the same amount, because scrollTo
        // does nothing on a RecyclerView.
        val scrollY = recyclerView?.getChildAt(0)?.top.safeInt()
        isLinearLayout = !isLinearLayout
        changeIcon?.setImageResource(if(isLinearLayout) R.drawable.zuixin_switch_list else R.drawable.zuixin_switch_form)
        recyclerView?.layoutManager = if(isLinearLayout) linearManager else gridManager
        // The header is moved before the new adapter is attached, so that adapter comes in already
        // holding it.
        if (isLinearLayout) {
            gridAdapter.removeHeaderView(headView)
            linearAdapter.addHeaderView(headView)
        } else {
            linearAdapter.removeHeaderView(headView)
            gridAdapter.addHeaderView(headView)
        }
        //设置适配器
        recyclerView?.adapter = if(isLinearLayout) linearAdapter else gridAdapter
        //scrollTo对RV没用
        recyclerView?.scrollBy(0, -scrollY)
    }

    /**
     * Spaces the items of the home list; one instance serves both layouts by checking
     * isLinearLayout on each call.
     */
    inner class HomeSpaceItemDecoration(var space:Int) : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // In list mode every item, the header included, gets only a bottom gap.
            if (isLinearLayout) {
                outRect.bottom = space
            }else {
                // Adapter position 0 is the header, which spans the row and gets only a bottom
                // gap.
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.bottom = space
                }else{
                    // With position 0 taken by the header, items 1, 2 and 3 form the first grid
                    // row: 1 gets 15dp on the left, 2 gets 7.5dp on the left and 3 gets 15dp on
                    // the right, and each later row of three repeats this pattern.
                    if (parent.getChildLayoutPosition(view) % 3 == 1){
                        outRect.left = DensityUtils.dpToPx(context!!,15f)
                    }else if (parent.getChildAdapterPosition(view) % 3 == 0){
                        outRect.right = DensityUtils.dpToPx(context!!,15f)
                    }else{
                        outRect.left = DensityUtils.dpToPx(context!!,7.5f)
                    }
                    outRect.bottom = space
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Resumes flipping when the fragment becomes visible again; onStop pauses it, so the
        // marquees do not animate while hidden.
        marqueeView?.startFlipping()
        headLineView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        marqueeView?.stopFlipping()
        headLineView?.stopFlipping()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
