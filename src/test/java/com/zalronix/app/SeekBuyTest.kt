/*
 * Exercises buy requests: the list in the main screen's looking tab, a single request's detail,
 * posting with a picture, and the user's own list with delete and edit. Seed data gives two
 * requests, and request 101 belongs to the default account. Tests add more through the uwaifa
 * endpoint before opening a screen. Results are checked on screen and through the wantbuy
 * endpoint, and a successful post or edit finishes its activity and opens the success screen.
 */
package com.zalronix.app

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalronix.app.adapter.SeekPicAdapter
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.app.ui.activity.AllDetailListActivity
import com.zalronix.app.ui.activity.DetailSeekInfoActivity
import com.zalronix.app.ui.activity.EditSeekBuyActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.MySeekBuyActivity
import com.zalronix.app.ui.activity.PostInventorySuccessActivity
import com.zalronix.app.ui.activity.ReleaseSeekBuyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SeekBuyTest : AppHarness() {

    /**
     * Opens the looking tab and waits for waitRows to see two rows before returning the activity
     * with its list.
     */
    private fun lookingFor(): Pair<MainActivity, RecyclerView> {
        val main = launchMain()
        click(main, R.id.btn_looking)
        val list = main.findViewById<RecyclerView>(R.id.rv_looking_data)
        waitRows(list, 2)
        return main to list
    }

    /**
     * A request priced 0 lists first and shows 价格面议 with the symbol hidden. The seeded request
     * pushed to row 1 shows its price with two decimals and a Chinese-style date, and it opens the
     * detail with id 102.
     */
    @Test
    fun buyRequestSquareListsRequestsAndOpensOne() {
        ask("uwaifa", "uuid" to uuidOf(), "title" to "求购 面议货", "price" to "0")
        val (main, list) = lookingFor()
        waitRows(list, 3)
        assertEquals("价格面议", textOf(rowOf(list, 0), R.id.tv_price))
        assertEquals(View.GONE, rowOf(list, 0).findViewById<View>(R.id.tv_price_symbol).visibility)
        assertEquals(listOf("收 手机壳 尾货", "1.00", "2025年03月07日"),
                listOf(R.id.tv_goods_title, R.id.tv_price, R.id.tv_time).map { textOf(rowOf(list, 1), it) })
        rowOf(list, 1).performClick()
        assertEquals("102", next(main, DetailSeekInfoActivity::class.java).intent.getStringExtra("id"))
    }

    @Test
    fun buyRequestDetailShowsItAndContactsTheBuyer() {
        val (main, list) = lookingFor()
        rowOf(list, 1).performClick()
        val detail = next(main, DetailSeekInfoActivity::class.java)
        val pictures = detail.findViewById<RecyclerView>(R.id.rv_seek_info)
        // The picture adapter's data fills only when the detail arrives; its row 0 is the header
        // that holds the text fields.
        waitUntil("the detail") { (pictures.adapter as SeekPicAdapter).data.isNotEmpty() }
        val head = rowOf(pictures, 0)
        assertEquals(listOf("求购 洗衣液 500箱", "40.00", "浏览量：10", "要求保质期一年以上，杭州可自提"),
                listOf(R.id.tv_title, R.id.tv_price, R.id.tv_click, R.id.tv_content).map { textOf(head, it) })
        assertEquals(listOf("buy1.png"), (pictures.adapter as SeekPicAdapter).data)
        assertEquals("13800000002", textOf(detail, R.id.tv_nickname))
        click(detail, R.id.tv_contact)
        assertDials(detail, "13800000002")
        click(detail, R.id.btn_right)
        // The share button starts a chooser that wraps the ACTION_SEND intent as EXTRA_INTENT. Its
        // text is the title, the content and the request's link, joined by newlines.
        val share = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("求购 洗衣液 500箱\n要求保质期一年以上，杭州可自提\nhttp://www.market.example/news/101", share.getStringExtra(Intent.EXTRA_TEXT))
        click(detail, R.id.tv_nickname)
        val shop = shadowOf(detail).nextStartedActivity
        assertEquals(AllDetailListActivity::class.java.name, shop.component?.className)
        // Because getBooleanExtra defaults to true here, the check passes only if is_inventory is
        // really sent as false.
        assertEquals(uuidOf() to false, shop.getStringExtra("uuid") to shop.getBooleanExtra("is_inventory", true))
    }

    /**
     * The post dialog's yellow entry leads to the buy-request form, and 15.5 is stored as 15.50.
     * The image name the server stored must pass served.
     */
    @Test
    fun postBuyRequestUploadsItsPicture() {
        login()
        val main = launchMain()
        click(main, R.id.btn_post)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cl_yellow).performClick()
        val release = next(main, ReleaseSeekBuyActivity::class.java)
        type(release, R.id.title_edit, "求购 保温杯 300个")
        type(release, R.id.price_edit, "15.5")
        type(release, R.id.detail_edit, "不锈钢内胆")
        pick(release, release.findViewById(R.id.rv_select_imgs))
        click(release, R.id.release_btn)
        waitUntil("the release") { release.isFinishing }
        val posted = rows(ask("wantbuy", "uuid" to uuidOf())).first { it["title"].asString == "求购 保温杯 300个" }
        assertEquals("15.50" to "不锈钢内胆", posted["price"].asString to posted["content"].asString)
        assertTrue(served(posted["img"].asString))
        val success = next(release, PostInventorySuccessActivity::class.java)
        assertTrue(success.intent.getBooleanExtra("status", false))
        assertEquals("求购发布成功！", textOf(success, R.id.tv_success))
    }

    /**
     * The added request appears as row 0 and is deleted through its more button and the sheet,
     * leaving only 101 on the server. Editing 101 prefills title and price, and saving stores 38
     * as 38.00 and reloads the list.
     */
    @Test
    fun myBuyRequestsDeleteAndEdit() {
        ask("uwaifa", "uuid" to uuidOf(), "title" to "求购 纸箱", "price" to "2")
        val main = openMineAs()
        click(main, R.id.tv_my_looking)
        val mine = next(main, MySeekBuyActivity::class.java)
        val list = mine.findViewById<RecyclerView>(R.id.rv_seek_buy)
        waitRows(list, 2)
        rowOf(list, 0).findViewById<View>(R.id.txt_more).performClick()
        tapSheet()
        waitUntil("the delete") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("101"), rows(ask("wantbuy", "uuid" to uuidOf())).map { it["id"].asString })
        rowOf(list, 0).findViewById<View>(R.id.txt_edit).performClick()
        val edit = next(mine, EditSeekBuyActivity::class.java)
        assertEquals("求购 洗衣液 500箱" to "40.00", textOf(edit, R.id.title_edit) to textOf(edit, R.id.price_edit))
        type(edit, R.id.title_edit, "求购 洗衣液 800箱")
        type(edit, R.id.price_edit, "38")
        type(edit, R.id.detail_edit, "整箱发货")
        click(edit, R.id.sure_btn)
        waitUntil("the edit") { edit.isFinishing }
        val saved = rows(ask("wantbuy", "uuid" to uuidOf())).single()
        assertEquals(listOf("求购 洗衣液 800箱", "38.00", "整箱发货"), listOf("title", "price", "content").map { saved[it].asString })
        waitUntil("the reload") { data<SeekBuyBean>(list).single().title == "求购 洗衣液 800箱" }
        next(edit, PostInventorySuccessActivity::class.java)
    }

    /**
     * Each step fills one more field before release, so the toasts show the check order: title,
     * price, picture, then login, because no one is logged in. The screen never finishes.
     */
    @Test
    fun buyRequestInputChecks() {
        val release = start(ReleaseSeekBuyActivity::class.java)
        val steps = listOf<Pair<() -> Unit, String>>(
                {} to "求购标题不能为空",
                { type(release, R.id.title_edit, "求购 纸箱") } to "求购价格不能为空",
                { type(release, R.id.price_edit, "2") } to "请添加图片",
                { pick(release, release.findViewById(R.id.rv_select_imgs)) } to "请先登录")
        for ((step, message) in steps) {
            step()
            click(release, R.id.release_btn)
            waitUntil(message) { toast() == message }
        }
        assertFalse(release.isFinishing)
        val edit = start(EditSeekBuyActivity::class.java, Intent().putExtra("title", "求购").putExtra("price", "2").putExtra("infoid", "101"))
        type(edit, R.id.price_edit, "")
        click(edit, R.id.sure_btn)
        assertEquals("求购价格不能为空", toast())
        // The price is still empty here, yet the title message appears: the edit screen checks the
        // title first and treats a blank title as empty.
        type(edit, R.id.title_edit, " ")
        click(edit, R.id.sure_btn)
        assertEquals("求购标题不能为空", toast())
    }
}
