package com.zalronix.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.dialog.widget.ActionSheetDialog
import com.google.gson.JsonObject
import com.zalronix.app.adapter.SeekPicAdapter
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.app.ui.activity.AllDetailListActivity
import com.zalronix.app.ui.activity.DetailSeekInfoActivity
import com.zalronix.app.ui.activity.EditSeekBuyActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.MySeekBuyActivity
import com.zalronix.app.ui.activity.PostInventorySuccessActivity
import com.zalronix.app.ui.activity.ReleaseSeekBuyActivity
import com.zalronix.app.ui.activity.SplashActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the stock and buy-request tests share: the way in from the launcher, list rows, the picture picker, action sheets. */
abstract class MarketHarness : AppHarness() {

    /** The launcher, then the main screen it opens. */
    fun main(): MainActivity {
        val splash = start(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        return next(splash, MainActivity::class.java)
    }

    /** Logged in as [phone], the main screen on the Mine tab once it shows the profile (which the app then keeps). */
    fun mine(phone: String): MainActivity {
        login(phone)
        val main = main()
        click(main, R.id.btn_mine)
        waitUntil("the profile") { main.findViewById<TextView>(R.id.tv_user_name).text.isNotEmpty() }
        return main
    }

    /** The row at [position] of [list], laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun waitRows(list: RecyclerView, count: Int) = waitUntil("$count rows") { (list.adapter?.itemCount ?: 0) >= count }

    @Suppress("UNCHECKED_CAST")
    fun <T> data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<T, *>).data

    /** Taps the add tile of [pictures] and answers the picker with one PNG file, as the system picker would. */
    fun pick(activity: Activity, pictures: RecyclerView) {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        row(pictures, pictures.adapter!!.itemCount - 1).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(188, request.requestCode)
        val png = File(activity.cacheDir, "picked.png")
        png.writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGN4amkKRwzEcQAyMhUxCReApQAAAABJRU5ErkJggg=="))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
    }

    /** Taps the first item of the action sheet shown last; returns its text. */
    fun tapSheet(): String {
        val sheet = ShadowDialog.getShownDialogs().filterIsInstance<ActionSheetDialog>().last()
        val items = (sheet.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ListView
        items.performItemClick(null, 0, 0)
        return items.adapter.getItem(0).toString()
    }

    /** The rows of a server list answer. */
    fun rows(answer: JsonObject): List<JsonObject> = answer.getAsJsonArray("data").map { it.asJsonObject }

    fun served(picture: String) = (URL("$server/App/Tpl/Home/Uploads/$picture").openConnection() as HttpURLConnection).responseCode == 200

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}

@RunWith(RobolectricTestRunner::class)
class SeekBuyTest : MarketHarness() {

    private fun lookingFor(): Pair<MainActivity, RecyclerView> {
        val main = main()
        click(main, R.id.btn_looking)
        val list = main.findViewById<RecyclerView>(R.id.rv_looking_data)
        waitRows(list, 2)
        return main to list
    }

    @Test
    fun buyRequestSquareListsRequestsAndOpensOne() {
        ask("uwaifa", "uuid" to uuidOf(), "title" to "求购 面议货", "price" to "0")
        val (main, list) = lookingFor()
        waitRows(list, 3)
        assertEquals("价格面议", text(row(list, 0), R.id.tv_price))
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.tv_price_symbol).visibility)
        assertEquals(listOf("收 手机壳 尾货", "1.00", "2025年03月07日"),
                listOf(R.id.tv_goods_title, R.id.tv_price, R.id.tv_time).map { text(row(list, 1), it) })
        row(list, 1).performClick()
        assertEquals("102", next(main, DetailSeekInfoActivity::class.java).intent.getStringExtra("id"))
    }

    @Test
    fun buyRequestDetailShowsItAndContactsTheBuyer() {
        val (main, list) = lookingFor()
        row(list, 1).performClick()
        val detail = next(main, DetailSeekInfoActivity::class.java)
        val pictures = detail.findViewById<RecyclerView>(R.id.rv_seek_info)
        waitUntil("the detail") { (pictures.adapter as SeekPicAdapter).data.isNotEmpty() }
        val head = row(pictures, 0)
        assertEquals(listOf("求购 洗衣液 500箱", "40.00", "浏览量：10", "要求保质期一年以上，杭州可自提"),
                listOf(R.id.tv_title, R.id.tv_price, R.id.tv_click, R.id.tv_content).map { text(head, it) })
        assertEquals(listOf("buy1.png"), (pictures.adapter as SeekPicAdapter).data)
        assertEquals("13800000002", text(detail, R.id.tv_nickname))
        click(detail, R.id.tv_contact)
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:13800000002", dial.action to dial.dataString)
        click(detail, R.id.btn_right)
        val share = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("http://www.market.example/news/101"))
        click(detail, R.id.tv_nickname)
        val shop = shadowOf(detail).nextStartedActivity
        assertEquals(AllDetailListActivity::class.java.name, shop.component?.className)
        assertEquals(uuidOf() to false, shop.getStringExtra("uuid") to shop.getBooleanExtra("is_inventory", true))
    }

    @Test
    fun postBuyRequestUploadsItsPicture() {
        login()
        val main = main()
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
        assertEquals("求购发布成功！", text(success, R.id.tv_success))
    }

    @Test
    fun myBuyRequestsDeleteAndEdit() {
        ask("uwaifa", "uuid" to uuidOf(), "title" to "求购 纸箱", "price" to "2")
        val main = mine("13800000002")
        click(main, R.id.tv_my_looking)
        val mine = next(main, MySeekBuyActivity::class.java)
        val list = mine.findViewById<RecyclerView>(R.id.rv_seek_buy)
        waitRows(list, 2)
        row(list, 0).findViewById<View>(R.id.txt_more).performClick()
        tapSheet()
        waitUntil("the delete") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("101"), rows(ask("wantbuy", "uuid" to uuidOf())).map { it["id"].asString })
        row(list, 0).findViewById<View>(R.id.txt_edit).performClick()
        val edit = next(mine, EditSeekBuyActivity::class.java)
        assertEquals("求购 洗衣液 500箱" to "40.00", text(edit, R.id.title_edit) to text(edit, R.id.price_edit))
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
        type(edit, R.id.title_edit, " ")
        click(edit, R.id.sure_btn)
        assertEquals("求购标题不能为空", toast())
    }
}
