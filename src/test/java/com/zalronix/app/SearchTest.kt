/*
 * Checks the search screen and the stock market tab by comparing the ids a list shows with what
 * the server's search endpoint returns for the same parameters. served builds that expectation one
 * page at a time, and showsServed waits until the list's ids equal it. post seeds extra items
 * first when a test needs more matches or near misses. Filters are set through the inventory
 * fragment's menus and price grid. After pullUp the list must hold page 1 followed by page 2.
 */
package com.zalronix.app

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.zalronix.app.bean.SearchDataBean
import com.zalronix.app.ui.activity.ClassifyActivity
import com.zalronix.app.ui.activity.DetailGoodsActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.SearchActivity
import com.zalronix.app.ui.inventory.InventoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class SearchTest : AppHarness() {

    /**
     * Ids are taken in adapter order, so every comparison also checks ordering.
     */
    private fun ids(list: RecyclerView) = data<SearchDataBean>(list).map { it.id }

    /** The ids the server finds for exactly these search parameters. */
    private fun served(vararg query: Pair<String, String>, page: Int = 1) =
            rows(ask("search", "page" to "$page", *query)).map { it["id"].asString }

    private fun showsServed(list: RecyclerView, vararg query: Pair<String, String>) {
        // An empty expectation would let the wait pass on an empty list, so the query must match
        // something.
        val expected = served(*query)
        assertTrue(expected.isNotEmpty())
        waitUntil("rows for ${query.toList()}") { ids(list) == expected }
    }

    /** Posts approved stock as the VIP demo account. */
    private fun post(count: Int, title: String, sub: String, main: String, diqu: String, price: String) {
        // The index is appended to each title, so the count items all differ. The sub, main, diqu
        // and price arguments go out as mclassid, pid, diqu and price.
        val vip = uuidOf("13800000001")
        repeat(count) { ask("need", "uuid" to vip, "title" to "$title$it", "mclassid" to sub, "pid" to main, "diqu" to diqu, "price" to price) }
    }

    private fun inventory(): View {
        val main = launchMain()
        click(main, R.id.btn_inventory)
        val inv = main.page<InventoryFragment>().view!!
        // Filters can be picked only once both the category menu adapter and the first rows are
        // present.
        waitUntil("categories and rows") {
            inv.findViewById<ListView>(R.id.menu_one_main).adapter != null && ids(inv.findViewById(R.id.rv_inventory)).isNotEmpty()
        }
        return inv
    }

    /**
     * The position is passed as the item id too, with a null view.
     */
    private fun pick(inv: View, menu: Int, position: Int) = inv.findViewById<ListView>(menu).performItemClick(null, position, position.toLong())

    /** 数码家电 › 手机配件, 广东 › 深圳, price up to 30. */
    private fun filterPhoneAccessoriesInShenzhen(inv: View) {
        // These menu positions and price row 4 are what the stock market test expects to send as
        // t_id 21, p_id 2, city 深圳 and money 30.
        click(inv, R.id.tab1)
        pick(inv, R.id.menu_one_main, 1)
        pick(inv, R.id.menu_one_son, 1)
        click(inv, R.id.tab2)
        pick(inv, R.id.menu_two_main, 18)
        pick(inv, R.id.menu_two_son, 2)
        click(inv, R.id.tab3)
        rowOf(inv.findViewById(R.id.rv_price), 4).performClick()
        click(inv, R.id.txt_finish)
    }

    /**
     * Overload for any View, such as a fragment root; a call with an Activity resolves to another
     * click.
     */
    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick()

    private fun searchFromHome(main: MainActivity): SearchActivity {
        click(main, R.id.ll_search)
        return next(main, SearchActivity::class.java)
    }

    /**
     * Each result must hold the keyword in its title or content, and the first row must show the
     * first bean's title. Tapping that row passes its id as goodsId.
     */
    @Test
    fun keywordSearchFromHomeOpensTheDetail() {
        val search = searchFromHome(launchHome())
        type(search, R.id.edit_input, "尾货")
        click(search, R.id.txt_search)
        val list = search.findViewById<RecyclerView>(R.id.rv_search)
        showsServed(list, "key" to "尾货")
        assertTrue(data<SearchDataBean>(list).all { "${it.title}${it.content}".contains("尾货") })
        assertEquals(data<SearchDataBean>(list).map { it.title }.first(), textOf(rowOf(list, 0), R.id.tv_goods_title))
        rowOf(list, 0).performClick()
        assertEquals(ids(list)[0], next(search, DetailGoodsActivity::class.java).intent.getStringExtra("goodsId"))
    }

    /**
     * Three ways in from the home categories. A direct category passes searchId 2 and filters by
     * p_id. The last entry opens the picker, where a main then a sub category closes it and adds
     * t_id 21. Choosing 全部 sends classify_id -1, and the search falls back to p_id alone.
     */
    @Test
    fun browseByCategoryAndSubCategory() {
        val main = launchHome()
        val classify = main.findViewById<RecyclerView>(R.id.rv_classify)
        rowOf(classify, 1).performClick()
        val byType = next(main, SearchActivity::class.java)
        assertEquals("2", byType.intent.getStringExtra("searchId"))
        showsServed(byType.findViewById(R.id.rv_search), "p_id" to "2")

        rowOf(classify, classify.adapter!!.itemCount - 1).performClick()
        val picker = next(main, ClassifyActivity::class.java)
        rowOf(picker.findViewById(R.id.rv_classify_1), 1).performClick()
        rowOf(picker.findViewById(R.id.rv_classify_2), 1).performClick()
        assertTrue(picker.isFinishing)
        val bySub = next(picker, SearchActivity::class.java)
        assertEquals("2" to "21", bySub.intent.getStringExtra("searchId") to bySub.intent.getStringExtra("classify_id"))
        showsServed(bySub.findViewById(R.id.rv_search), "p_id" to "2", "t_id" to "21")

        rowOf(classify, classify.adapter!!.itemCount - 1).performClick()
        val again = next(main, ClassifyActivity::class.java)
        // Moving to another main category and back must still leave 全部 at the top of the sub list.
        listOf(1, 2, 1).forEach { rowOf(again.findViewById(R.id.rv_classify_1), it).performClick() }
        val subs = again.findViewById<RecyclerView>(R.id.rv_classify_2)
        assertEquals("全部", textOf(rowOf(subs, 0), R.id.tv_name))
        rowOf(subs, 0).performClick()
        val all = next(again, SearchActivity::class.java)
        assertEquals("2" to "-1", all.intent.getStringExtra("searchId") to all.intent.getStringExtra("classify_id"))
        showsServed(all.findViewById(R.id.rv_search), "p_id" to "2")
    }

    /**
     * Eleven extra matches let the key search reach a second page. Without a key, the search
     * button only toasts and a pull-down starts no refresh. The keyboard's search action then
     * works like the button.
     */
    @Test
    fun searchNeedsAKeyAndPagesByIt() {
        post(11, "尾货批次", "23", "2", "广东-深圳市", "8")
        val search = searchFromHome(launchMain())
        val list = search.findViewById<RecyclerView>(R.id.rv_search)
        click(search, R.id.txt_search)
        assertEquals("请输入搜索关键字！", toast())
        assertFalse("nothing to refresh by", pullDown(search.findViewById(R.id.srl_refresh_search)).isRefreshing)
        type(search, R.id.edit_input, "尾货")
        search.findViewById<EditText>(R.id.edit_input).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        showsServed(list, "key" to "尾货")
        pullUp(search.findViewById(R.id.srl_refresh_search), list)
        val both = served("key" to "尾货") + served("key" to "尾货", page = 2)
        // Page 2 is appended after page 1, so the list equals both server pages in order.
        waitUntil("page 2 by key") { ids(list) == both }
    }

    @Test
    fun stockMarketShowsWhatTheServerFindsForTheFilters() {
        val inv = inventory()
        val list = inv.findViewById<RecyclerView>(R.id.rv_inventory)
        // Rows 3 and 4: a negotiable price hides the currency symbol, while a set price shows it
        // with two decimals.
        val negotiableThenPriced = listOf("3", "4").map { rowOf(list, ids(list).indexOf(it)) }
        assertEquals(listOf("价格面议" to View.GONE, "12.00" to View.VISIBLE),
                negotiableThenPriced.map { textOf(it, R.id.tv_price) to it.findViewById<View>(R.id.tv_price_symbol).visibility })
        // Eleven matches are posted, plus three items that each miss one filter by price,
        // sub-category or city. The list then agrees with the server only if all four filters are
        // sent.
        post(11, "快充头", "21", "2", "广东-深圳市", "5")
        post(1, "高价快充头", "21", "2", "广东-深圳市", "100")
        post(1, "电脑配件", "22", "2", "广东-深圳市", "5")
        post(1, "杭州快充头", "21", "2", "浙江-杭州市", "5")
        val filters = arrayOf("t_id" to "21", "p_id" to "2", "city" to "深圳", "money" to "30")
        filterPhoneAccessoriesInShenzhen(inv)
        assertEquals("手机配件" to "深圳", textOf(inv, R.id.tab1) to textOf(inv, R.id.tab2))
        showsServed(list, *filters)
        pullUp(inv.findViewById(R.id.srl_refresh_inventory), list)
        val both = served(*filters) + served(*filters, page = 2)
        waitUntil("page 2 with the filters") { ids(list) == both }
    }

    /**
     * Each tab opens its own panel and closes any other one, and tapping the open tab again closes
     * it.
     */
    @Test
    fun filterPanelsOpenOneAtATimeAndResetClearsThePrice() {
        val inv = inventory()
        val panels = listOf(R.id.layout_filter_tab1, R.id.layout_filter_tab2, R.id.layout_filter_tab3)
        val open = { panels.filter { inv.findViewById<View>(it).visibility == View.VISIBLE } }
        click(inv, R.id.tab1)
        assertEquals(listOf(R.id.layout_filter_tab1), open())
        click(inv, R.id.tab2)
        assertEquals(listOf(R.id.layout_filter_tab2), open())
        click(inv, R.id.tab2)
        assertEquals(emptyList<Int>(), open())

        click(inv, R.id.tab1)
        pick(inv, R.id.menu_one_main, 1)
        pick(inv, R.id.menu_one_son, 0)
        // Sub entry 0 is 全部, which keeps only the main category filter.
        assertEquals("全部", textOf(inv, R.id.tab1))
        showsServed(inv.findViewById(R.id.rv_inventory), "p_id" to "2")

        click(inv, R.id.tab3)
        // Price row 0 sends money 3 and finishing closes the panel; reset followed by finish drops
        // the money filter again.
        rowOf(inv.findViewById(R.id.rv_price), 0).performClick()
        click(inv, R.id.txt_finish)
        assertEquals(emptyList<Int>(), open())
        showsServed(inv.findViewById(R.id.rv_inventory), "p_id" to "2", "money" to "3")
        click(inv, R.id.tab3)
        click(inv, R.id.txt_reset)
        click(inv, R.id.txt_finish)
        showsServed(inv.findViewById(R.id.rv_inventory), "p_id" to "2")
    }
}
