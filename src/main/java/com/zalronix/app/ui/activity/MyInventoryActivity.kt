/*
 * Shows the user's inventory in three tabs, all built from the same AllInventoryFragment class:
 * every item, items whose isvipggw is "1", and items whose isjfggw is "1". initView creates the
 * fragments and the pager adapter, and initData asks the presenter for the list.
 * getMyInventoryDataSuccess then splits that list, sets the three counters and fills each fragment
 * along with a key naming its tab. An InventoryDeleteEvent removes the goods from every tab that
 * holds it and rewrites the counted tab titles. A RefreshInventoryEvent fetches the whole list
 * again.
 */
package com.zalronix.app.ui.activity

import android.support.v4.app.Fragment
import android.widget.TextView

import com.zalronix.app.R
import com.zalronix.app.adapter.TitleFragmentPagerAdapter
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.app.event.InventoryDeleteEvent
import com.zalronix.app.event.RefreshInventoryEvent
import com.zalronix.app.presenter.MyInventoryPresenter
import com.zalronix.app.ui.fragment.AllInventoryFragment
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.MyInventoryView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.setLightMode

import kotlinx.android.synthetic.main.activity_my_inventory.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyInventoryActivity : BaseMVPActivity<MyInventoryView, MyInventoryPresenter>(), MyInventoryView {

    override var isNeedRegisterEvent = true

    override fun attachView() = this

    override fun initPresenter() = MyInventoryPresenter()

    /**
     * These are assigned only in initView, so loaded data and delete events must arrive after it
     * runs. The three tabs differ only in the list and key passed through setData.
     */
    private lateinit var allInventoryFragment : AllInventoryFragment
    private lateinit var goldRecommendFragment : AllInventoryFragment
    private lateinit var topRecommendFragment : AllInventoryFragment

    /**
     * These counters appear in brackets in the tab titles. A load sets them from list sizes, and
     * each removal in onEvent subtracts one.
     */
    private var allNum : Int = 0
    private var goldNum : Int = 0
    private var topNum : Int = 0

    override fun initView() {
        setLightMode()
        var fragments = ArrayList<Fragment>()
        allInventoryFragment = AllInventoryFragment()
        goldRecommendFragment = AllInventoryFragment()
        topRecommendFragment = AllInventoryFragment()
        fragments.add(allInventoryFragment)
        fragments.add(goldRecommendFragment)
        fragments.add(topRecommendFragment)
        val titles = arrayOf("全部库存", "金牌推荐", "置顶推荐")
        findViewById<TextView>(R.id.tv_title).text = "我的库存"

        // The adapter is kept in a field so setTitleData can replace the titles later. Until this
        // line runs, the field is null and setTitleData does nothing.
        adapter = TitleFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        view_pager.adapter = adapter
        tab_layout.setupWithViewPager(view_pager)

    }

    override fun initData() {
        mPresenter.getMyInventoryData(UserManager.AppLocalData.userId)
    }

    override fun initListener() {
        btn_back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_my_inventory

    /**
     * The two flags are checked separately, so one item can go into both recommend lists. For
     * example, with 5 items where two have isvipggw "1" and one of those also has isjfggw "1", the
     * counts are 5, 2 and 1.
     */
    override fun getMyInventoryDataSuccess(datas: ArrayList<DetailGoodsBean>) {
        var goldRecommends = ArrayList<DetailGoodsBean>()
        var topRecommends = ArrayList<DetailGoodsBean>()
        for (goods in datas) {
            if ("1".equals(goods.isjfggw))
                topRecommends.add(goods)
            if ("1".equals(goods.isvipggw)) {
                goldRecommends.add(goods)
            }
        }
        allNum = datas.size
        goldNum = goldRecommends.size
        topNum = topRecommends.size
        setTitleData()
        // onEvent compares the event key against these same three keys to tell which tab's list
        // the event position refers to.
        allInventoryFragment.setData(datas, allKey)
        goldRecommendFragment.setData(goldRecommends, goldKey)
        topRecommendFragment.setData(topRecommends, topKey)
    }

    override fun getDataFaild() {
    }

    private val allKey = "IS_ALL"
    private val goldKey = "IS_GOLD"
    private val topKey = "IS_TOP"

    /**
     * 处理库存状态改变后数据本地状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(deleteEvent: InventoryDeleteEvent) {
        val goods = deleteEvent.bean
        // A null key stops handling before any list or counter changes.
        val key = deleteEvent.key ?: return
        when (key) {
            // The event position is only valid in the list of the tab named by the key. The same
            // goods can sit at a different index in the other tabs, so those lists are scanned for
            // a matching id, and the scan stops at the first match.
            allKey -> {
                allNum -= 1
                allInventoryFragment.removeData(deleteEvent.position)
                // A tab is searched only when the goods carries that tab's flag, since those lists
                // were filtered by the same flags on load.
                if ("1".equals(goods.isvipggw)) {
                    goldNum -= 1
                    val list = goldRecommendFragment.getDataList()
                    var index = 0
                    for (item in list) {
                        if (goods.id == item.id) {
                            goldRecommendFragment.removeData(index)
                            break
                        }
                        index++
                    }
                }
                if ("1".equals(goods.isjfggw)) {
                    topNum -= 1
                    val list = topRecommendFragment.getDataList()
                    var index = 0
                    for (item in list) {
                        if (goods.id == item.id) {
                            topRecommendFragment.removeData(index)
                            break
                        }
                        index++
                    }
                }
            }
            goldKey -> {
                goldNum -= 1
                goldRecommendFragment.removeData(deleteEvent.position)
                if ("1".equals(goods.isjfggw)) {
                    topNum -= 1
                    val list = topRecommendFragment.getDataList()
                    var index = 0
                    for (item in list) {
                        if (goods.id == item.id) {
                            topRecommendFragment.removeData(index)
                            break
                        }
                        index++
                    }
                }
                // The all list was filled with every item, so it is always searched, whatever the
                // flags.
                allNum -= 1
                val list = allInventoryFragment.getDataList()
                var index = 0
                for (item in list) {
                    if (goods.id == item.id) {
                        allInventoryFragment.removeData(index)
                        break
                    }
                    index++
                }
            }
            topKey -> {
                topNum -= 1
                topRecommendFragment.removeData(deleteEvent.position)
                if ("1".equals(goods.isvipggw)) {
                    goldNum -= 1
                    val list = goldRecommendFragment.getDataList()
                    var index = 0
                    for (item in list) {
                        if (goods.id == item.id) {
                            goldRecommendFragment.removeData(index)
                            break
                        }
                        index++
                    }
                }
                allNum -= 1
                val list = allInventoryFragment.getDataList()
                var index = 0
                for (item in list) {
                    if (goods.id == item.id) {
                        allInventoryFragment.removeData(index)
                        break
                    }
                    index++
                }
            }
        }
        // The titles are rebuilt once, after all the counters for this removal have changed.
        setTitleData()
    }

    /**
     * 收到刷新事件后重新加载库存数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshInventoryEvent: RefreshInventoryEvent) {
        // This fetches the full list again, and getMyInventoryDataSuccess then resets all counters
        // and all three fragments from it.
        mPresenter.getMyInventoryData(UserManager.AppLocalData.userId)
    }

    /**
     * 设置Tab标题
     */
    private fun setTitleData() {
        // For example, counts of 5, 2 and 1 put (5), (2) and (1) after the three tab names.
        val titles = arrayOf("全部库存(${allNum})", "金牌推荐(${goldNum})", "置顶推荐(${topNum})")
        adapter?.setTitles(titles)
    }

    var adapter: TitleFragmentPagerAdapter?= null

}
