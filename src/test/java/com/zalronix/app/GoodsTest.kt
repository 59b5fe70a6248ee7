/*
 * Drives the goods screens end to end under Robolectric: the stock detail and its contact sheet, a
 * member's shop page, posting and editing stock, the three-tab stock list with delete, the order
 * of the post form's checks and the picture-permission prompt. Each test opens an activity,
 * follows each click into the activity it starts with next, and polls with waitUntil because list
 * and detail data arrive after a load. Results are checked on screen and against what ask returns,
 * so a test fails if the screen and the stored row disagree.
 */
package com.zalronix.app

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.flyco.dialog.widget.NormalDialog
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.app.ui.activity.AllDetailListActivity
import com.zalronix.app.ui.activity.DetailGoodsActivity
import com.zalronix.app.ui.activity.LoginActivity
import com.zalronix.app.ui.activity.MyInventoryActivity
import com.zalronix.app.ui.activity.PostInventoryActivity
import com.zalronix.app.ui.activity.PostInventorySuccessActivity
import com.zalronix.app.ui.activity.SearchActivity
import com.zalronix.app.ui.fragment.OtherInventoryFragment
import com.zalronix.app.ui.fragment.OtherSeekBuyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GoodsTest : AppHarness() {

    /** The detail of the first stock row on Home: the VIP seller's pinned 蓝牙耳机. */
    private fun homeDetail(): DetailGoodsActivity {
        val main = launchHome()
        // Position 1 is used because row 0 of the Home list is the header holding the search box
        // and the view switch, so stock rows start at position 1.
        rowOf(main.findViewById(R.id.rv_home_data), 1).performClick()
        val detail = next(main, DetailGoodsActivity::class.java)
        // The detail fills in after a load, so an empty title means the data has not arrived;
        // returning earlier would make every caller's text checks race that load.
        waitUntil("the detail") { textOf(detail, R.id.tv_goods_title).isNotEmpty() }
        return detail
    }

    private fun myStock(phone: String): MyInventoryActivity {
        val main = openMineAs(phone)
        click(main, R.id.tv_my_stock)
        return next(main, MyInventoryActivity::class.java)
    }

    @Test
    fun goodsDetailShowsItAndContactsTheSellerAfterLogin() {
        val detail = homeDetail()
        // The five fields are compared as one list, so a failure shows every mismatched field at
        // once; the number and region carry their labels as displayed.
        assertEquals(listOf("蓝牙耳机 尾货800副", "35.00", "品牌代工尾货，功能完好，包装略有磨损", "数量：800副", "地区：广东-深圳市"),
                listOf(R.id.tv_goods_title, R.id.tv_price, R.id.tv_content, R.id.tv_number, R.id.tv_address).map { textOf(detail, it) })
        // While logged out, contact must not reveal the number but start the login screen instead.
        click(detail, R.id.tv_contact)
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        // The same detail activity is tapped again after login(), so it must read the login state
        // at tap time, not only when it was created.
        login()
        click(detail, R.id.tv_contact)
        // tapSheet taps the contact sheet's entry and returns its text, which pairs a name with
        // the number that assertDials then expects in the dial request.
        assertEquals("王经理: 13800000001", tapSheet())
        assertDials(detail, "13800000001")
    }

    @Test
    fun shopPageListsTheMembersStockAndRequests() {
        val detail = homeDetail()
        click(detail, R.id.ll_seller)
        val shop = next(detail, AllDetailListActivity::class.java)
        waitUntil("the header") { textOf(shop, R.id.tv_nickname) == "华强数码批发" }
        // All three header badges, VIP, enterprise and real name, must be visible for this seller.
        assertTrue(listOf(R.id.iv_vip, R.id.iv_enter_prise, R.id.iv_real_name).all { shop.findViewById<View>(it).visibility == View.VISIBLE })
        // The stock page is a fragment inside the shop; its view is read through page, since both
        // pages use the same list id rv_data.
        val stock = shop.page<OtherInventoryFragment>().view!!
        val stockList = stock.findViewById<RecyclerView>(R.id.rv_data)
        waitRows(stockList, 3)
        // The search runs on the IME search action, so setText alone leaves the three rows in
        // place; after the action only one row matches.
        stock.findViewById<EditText>(R.id.edit_input).apply { setText("鼠标") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the search") { stockList.adapter!!.itemCount == 1 }
        assertEquals("无线鼠标 清仓", data<DetailGoodsBean>(stockList).single().title)
        click(shop, R.id.iv_seek_buy_click)
        val requests = shop.page<OtherSeekBuyFragment>().view!!.findViewById<RecyclerView>(R.id.rv_data)
        waitRows(requests, 1)
        assertEquals("收 手机壳 尾货", data<SeekBuyBean>(requests).single().title)
    }

    @Test
    fun vipPostsStockThatShowsAtOnce() {
        // The VIP account is used so the post goes live at once; status "1" below marks that.
        val main = openMineAs("13800000001")
        click(main, R.id.tv_post_stock)
        val post = next(main, PostInventoryActivity::class.java)
        type(post, R.id.title_edit, "USB充电头 3000个")
        // pick fills the image grid, which the form requires before it checks the unit.
        pick(post, post.findViewById(R.id.rv_select_imgs))
        type(post, R.id.price_edit, "6.5")
        type(post, R.id.unit_edit, "个")
        type(post, R.id.number_edit, "3000")
        // choose picks list entries by position: classify entry 1 stores mclassid "21" under pid
        // "2", and address entry 0 stores the region asserted below.
        choose(post, R.id.ll_classify, 1)
        choose(post, R.id.ll_address, 0)
        type(post, R.id.detail_edit, "全新未拆封")
        click(post, R.id.release_btn)
        waitUntil("the post") { post.isFinishing }
        // The new row is found by title in this member's rows; the typed price "6.5" is stored
        // with two decimals, "6.50".
        val posted = rows(ask("myinfo", "uuid" to uuidOf("13800000001"))).first { it["title"].asString == "USB充电头 3000个" }
        assertEquals(listOf("6.50", "个", "3000", "21", "2", "北京-北京市", "全新未拆封", "1"),
                listOf("price", "kucun_danwei", "kucun", "mclassid", "pid", "diqu", "content", "status").map { posted[it].asString })
        // The image path saved in imgs must be fetchable from the server.
        assertTrue(served(posted["imgs"].asString))
        val success = next(post, PostInventorySuccessActivity::class.java)
        assertEquals("享受极速发布！", textOf(success, R.id.tv_success))
        click(success, R.id.btn_looking_my_post)
        val stock = next(success, MyInventoryActivity::class.java)
        waitUntil("my stock") { tab(stock, 0).getDataList().any { it.title == "USB充电头 3000个" } }
        // Main stays under the stack, so its bottom bar is clicked directly to go back to Home and
        // search there.
        click(main, R.id.btn_home)
        rowOf(main.findViewById(R.id.rv_home_data), 0).findViewById<View>(R.id.ll_search).performClick()
        val search = next(main, SearchActivity::class.java)
        type(search, R.id.edit_input, "USB充电头")
        click(search, R.id.txt_search)
        val results = search.findViewById<RecyclerView>(R.id.rv_search)
        waitRows(results, 1)
        rowOf(results, 0).performClick()
        val detail = next(search, DetailGoodsActivity::class.java)
        waitUntil("the detail") { textOf(detail, R.id.tv_goods_title) == "USB充电头 3000个" }
        assertEquals("全新未拆封", textOf(detail, R.id.tv_content))
    }

    @Test
    fun editStockSavesTheEditInPlace() {
        // The second account holds exactly two stock rows; position 1 is the one edited, matching
        // saved[1] below.
        val stock = myStock("13800000002")
        val list = tab(stock, 0).view!!.findViewById<RecyclerView>(R.id.rv_all_inventory)
        waitRows(list, 2)
        rowOf(list, 1).findViewById<View>(R.id.txt_edit).performClick()
        val edit = next(stock, PostInventoryActivity::class.java)
        // The form is prefilled after a load, and all seven fields, including the classify and
        // region labels, must come from the stored row.
        waitUntil("the prefill") { textOf(edit, R.id.title_edit).isNotEmpty() }
        assertEquals(listOf("纯棉男士T恤 2000件", "12.00", "件", "2000", "男装", "浙江-杭州市", "S-XXL尺码齐全，颜色随机"),
                listOf(R.id.title_edit, R.id.price_edit, R.id.unit_edit, R.id.number_edit, R.id.tv_classify, R.id.tv_address, R.id.detail_edit)
                        .map { textOf(edit, it) })
        type(edit, R.id.title_edit, "纯棉男士T恤 1500件")
        click(edit, R.id.release_btn)
        waitUntil("the edit") { edit.isFinishing }
        // Saved in place: still two rows, ids "5" and "4", so no new row was added, and row 4
        // keeps its image, mclassid "11" and pid "1" with only the title replaced.
        val saved = rows(ask("myinfo", "uuid" to uuidOf()))
        assertEquals(listOf("5", "4"), saved.map { it["id"].asString })
        assertEquals(listOf("纯棉男士T恤 1500件", "goods4.png", "11", "1"), listOf("title", "imgs", "mclassid", "pid").map { saved[1][it].asString })
        next(edit, PostInventorySuccessActivity::class.java)
        // The stock list reloads once the edit returns, so the same index now shows the new title.
        waitUntil("the reload") { tab(stock, 0).getDataList()[1].title == "纯棉男士T恤 1500件" }
    }

    @Test
    fun myStockTabsCountAndDeleteFromEveryTab() {
        val stock = myStock("13800000001")
        val tabs = stock.findViewById<TabLayout>(R.id.tab_layout)
        val titles = { (0 until 3).map { tabs.getTabAt(it)!!.text.toString() } }
        // Tab titles carry counts filled in after the load: 3 in all, 1 gold, 1 pinned for the VIP
        // account.
        waitUntil("the counts") { titles() == listOf("全部库存(3)", "金牌推荐(1)", "置顶推荐(1)") }
        // The third row's more button opens a sheet; tapSheet taps its action, and the counts that
        // follow show it removed the gold-recommended row.
        rowOf(tab(stock, 0).view!!.findViewById(R.id.rv_all_inventory), 2).findViewById<View>(R.id.txt_more).performClick()
        tapSheet()
        // The delete must refresh every tab: all goes 3 to 2, gold 1 to 0, pinned stays at 1.
        waitUntil("the delete") { titles() == listOf("全部库存(2)", "金牌推荐(0)", "置顶推荐(1)") }
        assertEquals(listOf("3", "2"), rows(ask("myinfo", "uuid" to uuidOf("13800000001"))).map { it["id"].asString })
        // Each tab's own list must drop the row as well and agree with the ids the server still
        // holds.
        assertEquals(listOf(listOf("3", "2"), listOf(), listOf("2")), (0..2).map { i -> tab(stock, i).getDataList().map { it.id } })
    }

    @Test
    fun postStockChecksInOrderThenPostsForReview() {
        // An ordinary account, so the finished post waits for review with status "0".
        login()
        val post = start(PostInventoryActivity::class.java)
        // answer checks that the last activity started for a result used the given request code,
        // 200 for classify and 100 for address, and delivers data to the form as an OK result.
        val answer = { code: Int, data: Intent ->
            val request = shadowOf(post).nextStartedActivityForResult
            assertEquals(code, request.requestCode)
            shadowOf(post).receiveResult(request.intent, Activity.RESULT_OK, data)
        }
        // Each step fills one more field and is paired with the toast the next press must show;
        // the form reports only the first missing field, so a reordered check fails here. Price
        // and number never appear, so the form accepts them empty.
        val steps = listOf<Pair<() -> Unit, String>>(
                {} to "请输入信息标题",
                { type(post, R.id.title_edit, "库存尾货") } to "请添加商品展示",
                { pick(post, post.findViewById(R.id.rv_select_imgs)) } to "请输入库存单位",
                { type(post, R.id.unit_edit, "件") } to "请选择库存类型",
                { click(post, R.id.ll_classify); answer(200, Intent().putExtra("classify", "男装").putExtra("pid", "1").putExtra("id", "11")) } to "请选择详细地址",
                { click(post, R.id.ll_address); answer(100, Intent().putExtra("city", "浙江-杭州市")) } to "请输入详细信息")
        for ((step, message) in steps) {
            step()
            click(post, R.id.release_btn)
            assertEquals(message, toast())
        }
        type(post, R.id.detail_edit, "整批出")
        click(post, R.id.release_btn)
        waitUntil("the post") { post.isFinishing }
        // Empty price and number are stored as "0.00" and "0".
        val posted = rows(ask("myinfo", "uuid" to uuidOf())).first()
        assertEquals(listOf("库存尾货", "0.00", "0", "11", "1", "浙江-杭州市", "0"),
                listOf("title", "price", "kucun", "mclassid", "pid", "diqu", "status").map { posted[it].asString })
        val success = next(post, PostInventorySuccessActivity::class.java)
        assertEquals("库存发布成功！", textOf(success, R.id.tv_success))
        // The ordinary user's success screen shows iv_vip, which the VIP account does not get.
        assertEquals(View.VISIBLE, success.findViewById<View>(R.id.iv_vip).visibility)
    }

    @Test
    fun deniedPicturePermissionOpensTheSettingsPrompt() {
        val post = start(PostInventoryActivity::class.java)
        // Cell 0 of the empty image grid asks for permissions before picking.
        rowOf(post.findViewById(R.id.rv_select_imgs), 0).performClick()
        val request = shadowOf(post).lastRequestedPermission
        // Every requested permission is answered as denied, with an array the size of the request.
        post.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val prompt = ShadowDialog.getLatestDialog() as NormalDialog
        ((prompt.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(2) as ViewGroup).getChildAt(0).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(post).nextStartedActivity.action)
    }
}
