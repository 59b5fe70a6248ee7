/*
 * Shows a paged inventory list with a search header and three drop-down filter panels: category,
 * province and city, and price. The presenter fills the category panel through setClassifyData and
 * the list through setDefaultData or setFaildDefaultData. Every list request goes through
 * getInventoryGoodsList with the shared page counter and the four filter fields. These requests
 * come from pull-to-refresh, load-more and filter choices, so a new choice in one panel keeps the
 * other filters in effect. Opening one panel closes the other two, and page goes back to 1
 * whenever a filter choice or a refresh restarts the list.
 */
package com.zalronix.app.ui.inventory

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalronix.app.R
import com.zalronix.app.adapter.CityAdapter
import com.zalronix.app.adapter.MainAdapter
import com.zalronix.app.adapter.InventoryAdapter
import com.zalronix.app.adapter.PriceAdapter
import com.zalronix.app.adapter.ProvenceAdapter
import com.zalronix.app.adapter.SonAdapter
import com.zalronix.app.bean.ClassifyBean
import com.zalronix.app.bean.SearchDataBean
import com.zalronix.app.bean.area.City
import com.zalronix.app.config.GridSpaceItemDecoration
import com.zalronix.app.ui.activity.SearchActivity
import com.zalronix.app.utils.AreaHelper
import com.zalronix.commonlibrary.base.BaseMVPFragment
import com.zalronix.commonlibrary.utils.DensityUtils
import com.zalronix.commonlibrary.utils.StatusBarUtils
import com.zalronix.commonlibrary.utils.isVisible
import com.zalronix.commonlibrary.utils.setVisible
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class InventoryFragment : BaseMVPFragment<InventoryView, InventoryPresenter>(), InventoryView {

    /**
     * Page number sent with each list request. Refresh and every filter request set it to 1,
     * load-more adds one, and setFaildDefaultData takes one back when it is above 1. After a
     * failed load of page 3, the next load-more asks for page 3 again.
     */
    var page = 1
    /**
     * Label shown on tab1 when the all row of the sub-category list is chosen.
     */
    var all = "全部"

    override fun initPresenter(): InventoryPresenter {
        return InventoryPresenter(context!!)
    }

    override fun attachView(): InventoryFragment {
        return this
    }

    /**
     * Marks a tab as open by switching its text to mainColor. The drawable set here is the same
     * one resetInit sets, so only the text colour tells open and closed tabs apart.
     */
    fun setSelect(tab: TextView?) {
        tab?.setTextColor(context!!.resources.getColor(R.color.mainColor))
        tab?.setCompoundDrawablesWithIntrinsicBounds(null, null, context?.resources?.getDrawable(R.mipmap.icon_dropdown_select), null)
    }

    /**
     * Returns a tab to its closed look with the grey text colour.
     */
    fun resetInit(tab: TextView?) {
        tab?.setTextColor(context!!.resources.getColor(R.color.greyColor_666666))
        tab?.setCompoundDrawablesWithIntrinsicBounds(null, null, context?.resources?.getDrawable(R.mipmap.icon_dropdown_select), null)
    }

    /**
     * 一级
     */
    var layoutFilterTab1: FrameLayout? = null
    var menuOneMain: ListView? = null
    var menuOneSon: ListView? = null
    /**
     * 二级
     */
    var layoutFilterTab2: FrameLayout? = null
    var menuTwoMain: ListView? = null
    var menuTwoSon: ListView? = null
    /**
     * 三级
     */
    var layoutFilterTab3: FrameLayout? = null

    private var layoutSearch: RelativeLayout? = null
    private var layoutRv: RecyclerView? = null
    private var layoutRvPrice: RecyclerView? = null
    private var mRefresh: SmartRefreshLayout? = null
    /**
     * Binds views from mRootView. Later setup reaches these fields through safe calls, so an id
     * that is not found only skips that step.
     */
    override fun initView() {
        layoutSearch = mRootView?.findViewById(R.id.search_head)
        layoutRv = mRootView?.findViewById(R.id.rv_inventory)
        mRefresh = mRootView?.findViewById(R.id.srl_refresh_inventory)
        layoutRvPrice = mRootView?.findViewById(R.id.rv_price)
        initMenuView()
    }

    /**
     * 一级菜单
     */
    var menu1MainAdapter: MainAdapter? = null
    var menu1SonAdapter: SonAdapter? = null

    /**
     * 二级菜单
     */
    var menu2MainAdapter: ProvenceAdapter? = null
    var menu2SonAdapter: CityAdapter? = null

    /**
     * Current filter values. Each stays null until the user picks one in its panel, and whatever
     * they hold is passed with every list request, including refresh and load-more.
     */
    var subCategoryId: String? = null
    var mainCategoryId: String? = null
    var curCity: String? = null
    var curPrice: String? = null

    /**
     * 初始化顶部menu
     */
    private fun initMenuView() {
        layoutFilterTab1 = mRootView?.findViewById(R.id.layout_filter_tab1)
        menuOneMain = mRootView?.findViewById(R.id.menu_one_main)
        menuOneSon = mRootView?.findViewById(R.id.menu_one_son)
        layoutFilterTab2 = mRootView?.findViewById(R.id.layout_filter_tab2)
        menuTwoMain = mRootView?.findViewById(R.id.menu_two_main)
        menuTwoSon = mRootView?.findViewById(R.id.menu_two_son)
        layoutFilterTab3 = mRootView?.findViewById(R.id.layout_filter_tab3)
        tab1 = mRootView?.findViewById(R.id.tab1)
        tab2 = mRootView?.findViewById(R.id.tab2)
        tab3 = mRootView?.findViewById(R.id.tab3)

    }

    /**
     * The price grid shows these strings in order. The clicked position indexes back into this
     * array, and the value is sent as price.
     */
    private val priceArray = arrayOf("3", "5", "10", "20", "30", "50", "80", "200", "50000", "200000", "500000")

    /**
     * Filter tab headers, assigned in initMenuView.
     */
    var tab1: TextView? = null
    var tab2: TextView? = null
    var tab3: TextView? = null

    /**
     * Adjusts the layout for the status bar once the host activity exists, passing it the
     * fragment's root view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.fitStatusBar(activity, view)
    }

    /**
     * Created on first use and shared by refresh, load-more and filter results.
     */
    private val mAdapter: InventoryAdapter by lazy { InventoryAdapter() }
    override fun initData() {
        layoutRv?.apply {
            layoutManager = LinearLayoutManager(context)
            val space = DensityUtils.dpToPx(context, 5F)
            addItemDecoration(GridSpaceItemDecoration(space))
            adapter = mAdapter
        }
        layoutRvPrice?.apply {
            // Four columns, so the eleven price entries fill rows of 4, 4 and 3.
            layoutManager = GridLayoutManager(context, 4)
            val space = DensityUtils.dpToPx(context, 5F)
            addItemDecoration(GridSpaceItemDecoration(space))
            adapter = priceAdapter
        }
        // Starts a refresh after a 200 ms delay. The first page is requested by the
        // OnRefreshListener set in initListener, not directly here. The category data requested
        // next arrives in setClassifyData.
        mRefresh?.autoRefresh(200)
        mPresenter.getClassifyData()

        initAreaMenu()
        initPriceMenu()
    }

    /**
     * Index of the chosen main category in the data given to setClassifyData. The sub-category
     * click handler reads ids and names from this entry.
     */
    private var currentMainPosition = 0
    /**
     * Index of the chosen province. The city click handler reads the city name from this
     * province's list.
     */
    private var currentProvencePosition = 0
    private var currentCitys: ArrayList<City>? = null

    /**
     * 初始化第3个tab筛选
     */
    private fun initPriceMenu() {
        // Reset only clears the price choice and its highlight. Nothing is requested until Finish
        // is tapped.
        mRootView?.findViewById<TextView>(R.id.txt_reset)?.setOnClickListener {
            curPrice = null
            priceAdapter.setCurrentItem(-1)
            priceAdapter.setClicked(false)
            priceAdapter.notifyDataSetChanged()
        }
        // Finish closes the panel and reloads from page 1 with the current price, which may be
        // null after a reset.
        mRootView?.findViewById<TextView>(R.id.txt_finish)?.setOnClickListener {
            page = 1
            layoutFilterTab3?.setVisible(false)
            resetInit(tab3)
            mPresenter.getInventoryGoodsList(page, t_id = subCategoryId, city = curCity, p_id = mainCategoryId, price = curPrice)
        }
        val priceList = priceArray.toList()
        priceAdapter.setNewData(priceList)
        // priceList is built from priceArray in the same order, so a grid position maps straight
        // back; tapping position 2 sets curPrice to 10. Choosing a price alone does not reload the
        // list.
        priceAdapter.setOnItemClickListener { _, _, position ->
            curPrice = priceArray[position]
            priceAdapter.setCurrentItem(position)
            priceAdapter.setClicked(true)
            priceAdapter.notifyDataSetChanged()
        }

    }

    /**
     * 初始化第2个省市筛选
     */
    private fun initAreaMenu() {
        val provenceList = AreaHelper.getInstance().getAreaList(context)

        menu2MainAdapter = ProvenceAdapter(context!!, provenceList)
        menuTwoMain?.adapter = menu2MainAdapter

        // The city list first shows the first province's cities, which matches
        // currentProvencePosition 0. This needs a non-empty province list.
        menu2SonAdapter = CityAdapter(context, provenceList[0].cities)
        menuTwoSon?.adapter = menu2SonAdapter

        // Picking a province only highlights it and swaps in a new CityAdapter for its cities. No
        // request is made until a city is chosen.
        menuTwoMain?.setOnItemClickListener { _, _, position, _ ->
            menu2MainAdapter?.setCurrentItem(position)
            menu2MainAdapter?.setClicked(true)
            menu2MainAdapter?.notifyDataSetChanged()
            currentProvencePosition = position
            currentCitys = provenceList[position].cities
            menu2SonAdapter = CityAdapter(context, currentCitys!!)
            menuTwoSon?.adapter = menu2SonAdapter
        }
        // The tapped position indexes the cities of the province at currentProvencePosition, the
        // list the adapter was built from. Choosing one closes the panel, shows the city name on
        // tab2, stores it as curCity and reloads from page 1.
        menuTwoSon?.setOnItemClickListener { _, _, position, _ ->
            menu2SonAdapter?.setCurrentItem(position)
            menu2SonAdapter?.setClicked(true)
            menu2SonAdapter?.notifyDataSetChanged()
            layoutFilterTab2?.setVisible(false)
            tab2?.text = provenceList[currentProvencePosition].cities?.get(position)?.name
            page = 1
            curCity = provenceList[currentProvencePosition].cities?.get(position)?.name
            mPresenter.getInventoryGoodsList(page, t_id = subCategoryId, city = curCity, p_id = mainCategoryId, price = curPrice)
        }
    }

    override fun setFaildClassifyData() {
    }

    private val priceAdapter: PriceAdapter by lazy { PriceAdapter() }

    override fun initListener() {
        layoutSearch?.setOnClickListener {
            startActivity(Intent(it.context, SearchActivity::class.java))
        }

        mRefresh?.run {
            // The active filters are passed here too, as in the filter-panel requests.
            setOnRefreshListener {
                page = 1
                mPresenter.getInventoryGoodsList(page, t_id = subCategoryId, city = curCity, p_id = mainCategoryId, price = curPrice)
            }
            // Load-more asks for the next page with the same filters. On failure,
            // setFaildDefaultData undoes the increment.
            setOnLoadMoreListener {
                page++
                mPresenter.getInventoryGoodsList(page, t_id = subCategoryId, city = curCity, p_id = mainCategoryId, price = curPrice)
            }
        }

        // Each tab toggles its own panel. Opening one also closes the other two panels and greys
        // their tabs, so at most one panel is open after any tab click.
        tab1?.setOnClickListener {
            if (layoutFilterTab1?.isVisible!!) {
                layoutFilterTab1?.setVisible(false)
                resetInit(tab1)
            } else {
                layoutFilterTab1?.setVisible(true)
                setSelect(tab1)
                layoutFilterTab2?.setVisible(false)
                // Opening the category panel also puts tab2's label back to its default caption.
                tab2?.setText("所在城市")
                resetInit(tab2)
                layoutFilterTab3?.setVisible(false)
                resetInit(tab3)
            }
        }
        tab2?.setOnClickListener {
            if (layoutFilterTab2!!.isVisible) {
                layoutFilterTab2?.setVisible(false)
                resetInit(tab2)
            } else {
                layoutFilterTab2?.setVisible(true)
                setSelect(tab2)
                layoutFilterTab1?.setVisible(false)
                resetInit(tab1)
                layoutFilterTab3?.setVisible(false)
                resetInit(tab3)
            }
        }
        tab3?.setOnClickListener {
            if (layoutFilterTab3!!.isVisible) {
                layoutFilterTab3?.setVisible(false)
                resetInit(tab3)
            } else {
                layoutFilterTab3?.setVisible(true)
                setSelect(tab3)
                layoutFilterTab1?.setVisible(false)
                resetInit(tab1)
                layoutFilterTab2?.setVisible(false)
                resetInit(tab2)
            }
        }


        // Each item is cast to SearchDataBean, and only its id is handed to the presenter for
        // navigation.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val beanModel = adapter.data[position] as SearchDataBean
            mPresenter.goToDetail(beanModel.id)
        }

    }

    /**
     * Called by the presenter with the loaded page. The refresh and load-more indicators stop
     * first. Page 1 replaces the list, later pages are appended, and an empty later page changes
     * nothing.
     */
    override fun setDefaultData(datas: ArrayList<SearchDataBean>) {
        setLoadingState()
        if (page != 1) {
            if (datas.size > 0)
                mAdapter.addData(datas)
        } else {
            mAdapter.setNewData(datas)
        }
    }

    /**
     * Builds the category panel from the presenter's data. The first main category starts
     * highlighted with its sub-categories shown, so datas must not be empty.
     */
    override fun setClassifyData(datas: ArrayList<ClassifyBean>) {
        menu1MainAdapter = MainAdapter(context!!, datas)
        menu1MainAdapter?.setCurrentItem(0)
        menu1MainAdapter?.setClicked(true)
        menuOneMain?.adapter = menu1MainAdapter

        menu1SonAdapter = SonAdapter(context!!, datas[0].son)
        menuOneSon?.adapter = menu1SonAdapter

        // Picking a main category records currentMainPosition and shows its sub-categories. The
        // list is only reloaded when a sub-category row is chosen.
        menuOneMain?.setOnItemClickListener { _, _, position, _ ->
            menu1MainAdapter?.setCurrentItem(position)
            menu1MainAdapter?.setClicked(true)
            menu1MainAdapter?.notifyDataSetChanged()
            currentMainPosition = position

            menu1SonAdapter = SonAdapter(context, datas[position].son)
            menuOneSon?.adapter = menu1SonAdapter
        }
        menuOneSon?.setOnItemClickListener { _, _, position, _ ->
            menu1SonAdapter?.setCurrentItem(position)
            menu1SonAdapter?.setClicked(true)
            menu1SonAdapter?.notifyDataSetChanged()
            layoutFilterTab1?.setVisible(false)

            page = 1
            // Position 0 in the sub-category list is the "all" row, so real entries sit one lower
            // in son. For example, position 3 reads son[2]. Choosing "all" clears subCategoryId, so
            // only the main category id is sent.
            if (position == 0) {
                subCategoryId = null
                mainCategoryId = datas[currentMainPosition].id
                tab1?.text = all
            } else {
                subCategoryId = datas[currentMainPosition].son[position - 1].id
                mainCategoryId = datas[currentMainPosition].id
                tab1?.text = datas[currentMainPosition].son?.get(position - 1)?.name
            }
            mPresenter.getInventoryGoodsList(page, t_id = subCategoryId, city = curCity, p_id = mainCategoryId, price = curPrice)
        }
    }


    /**
     * Stops both the refresh and the load-more animation, whichever is running, so the success and
     * failure callbacks can share it.
     */
    fun setLoadingState() {
        mRefresh?.finishRefresh()
        mRefresh?.finishLoadMore()
    }

    /**
     * On a failed load, the list keeps its current items. Only the indicators stop and the page
     * counter steps back.
     */
    override fun setFaildDefaultData() {
        setLoadingState()
        if (page > 1) {
            page--
        }
    }

    private fun closeOther() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_inventory_layout
    }

}
