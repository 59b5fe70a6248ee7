/*
 * Tests the Home tab: the first page equals the server's pinned rows followed by its latest rows,
 * pulling up appends later pages and retries a page that came back empty, and the list switches
 * between linear and grid adapters without losing rows. It also checks the stored contact info,
 * the cooperation info pages, banner clicks and banner auto-advance, and that a newly opened Home
 * reloads its pages. Expected ids come from ask at the moment of each check, so they reflect
 * whatever the test posted beforehand.
 */
package com.zalronix.app

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.zalronix.app.adapter.HomeClassifyAdapter
import com.zalronix.app.adapter.HomeGridAdapter
import com.zalronix.app.adapter.HomeLinearAdapter
import com.zalronix.app.ui.activity.CooperationActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.WebViewActivity
import com.zalronix.app.utils.UserManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class HomeTest : AppHarness() {

    private fun list(main: MainActivity) = main.findViewById<RecyclerView>(R.id.rv_home_data)

    private fun ids(main: MainActivity) = (list(main).adapter as HomeLinearAdapter).data.map { it.id }

    /** Posts [count] stock rows titled [title] and a number, as the VIP seller (posted at once, newest first). */
    private fun post(count: Int, title: String) {
        val vip = uuidOf("13800000001")
        repeat(count) { ask("need", "uuid" to vip, "title" to "$title$it", "price" to "9", "diqu" to "广东-深圳市") }
    }

    /**
     * srl_refresh wraps the SwipeRefreshLayout as its first child; its refreshing and enabled
     * flags tell the tests when a load has finished.
     */
    private fun swipe(main: MainActivity) = main.findViewById<ViewGroup>(R.id.srl_refresh).getChildAt(0) as SwipeRefreshLayout

    /**
     * Pinned rows (jflist) come before the latest rows (list), the order the feed must show.
     */
    private fun served(page: Int): List<String> = ask("index", "page" to "$page").getAsJsonObject("data").let { d ->
        (d.getAsJsonArray("jflist") + d.getAsJsonArray("list")).map { it.asJsonObject["id"].asString }
    }

    @Test
    fun homeFeedShowsPinnedThenLatestAndPages() {
        // Eight extra posts make the feed run past page 1, so paging has something to load.
        post(8, "清仓批次")
        val first = served(1)
        val main = launchHome()
        assertEquals(first, ids(main))
        assertFalse(swipe(main).isRefreshing)
        val types = (main.findViewById<RecyclerView>(R.id.rv_classify).adapter as HomeClassifyAdapter).data.map { it.name }
        // The classify strip shows the server's types in order plus one trailing entry the app
        // adds.
        assertEquals(ask("index").getAsJsonObject("data").getAsJsonArray("type").map { it.asJsonObject["name"].asString } + "全部", types)
        picture(rowOf(main.findViewById(R.id.rv_classify), 0).findViewById(R.id.iv_classify_icon))
        picture(rowOf(list(main), 1).findViewById(R.id.iv_goods_pic))
        // Row 1 is the first pinned row and carries the set-top mark; row 2 does not.
        assertTrue(rowOf(list(main), 1).findViewById<View>(R.id.iv_set_top).visibility == View.VISIBLE)
        assertTrue(rowOf(list(main), 2).findViewById<View>(R.id.iv_set_top).visibility != View.VISIBLE)
        // The +1 skips the header at row 0; the row for id "3" must show the negotiable-price
        // text.
        assertEquals("价格面议", textOf(rowOf(list(main), ids(main).indexOf("3") + 1), R.id.tv_price))

        pullUp(main.findViewById(R.id.srl_refresh), list(main))
        waitUntil("page 2") { ids(main).size > first.size }
        // Page 2 is appended after page 1, neither merged nor reordered.
        assertEquals(first + served(2), ids(main))

        // Page 3 is past the end: once more stock is posted, the next pull asks for page 3 again.
        val shown = ids(main)
        pullUp(main.findViewById(R.id.srl_refresh), list(main))
        // Enabled again once page 3's empty answer is in; the list must be unchanged.
        waitUntil("page 3 answered") { swipe(main).isEnabled }
        assertEquals(shown, ids(main))
        post(10, "新批次")
        pullUp(main.findViewById(R.id.srl_refresh), list(main))
        waitUntil("page 3") { ids(main).size > shown.size }
        // With ten more posts page 3 now has rows, appended right after what was shown.
        assertEquals(shown + served(3), ids(main))

        val rows = ids(main)
        rowOf(list(main), 0).findViewById<View>(R.id.iv_change_view).performClick()
        // The switch in row 0 swaps both adapter and layout manager and keeps the same rows in the
        // same order; a second tap returns to the linear adapter.
        assertTrue(list(main).adapter is HomeGridAdapter && list(main).layoutManager is GridLayoutManager)
        assertEquals(rows, (list(main).adapter as HomeGridAdapter).data.map { it.id })
        rowOf(list(main), 0).findViewById<View>(R.id.iv_change_view).performClick()
        assertTrue(list(main).adapter is HomeLinearAdapter)
    }

    @Test
    fun homeStoresTheContactInfo() {
        val tel = ask("payinfo").getAsJsonObject("data")["tel"].asString
        launchMain()
        // Launching Main fetches payinfo and stores its tel later, hence the poll.
        waitUntil("contact info") { UserManager.AppLocalData.contactInfo?.tel == tel }
    }

    @Test
    fun cooperationPagesShowTheInfoPagesAndSwitchTabs() {
        val main = launchHome()
        click(main, R.id.iv_understand)
        assertTrue(shadowOf(main).nextStartedActivity.getBooleanExtra("isContact", false))
        click(main, R.id.iv_cooperation)
        val coop = next(main, CooperationActivity::class.java)
        // shows waits for the title of the info page with that id, compares the body as
        // Html.fromHtml renders it in compact mode, and checks that the given tab is selected.
        val shows = { id: String, tab: Int ->
            val info = ask("info", "id" to id).getAsJsonObject("data")
            waitUntil("info $id") { textOf(coop, R.id.tv_title) == info["title"].asString }
            assertEquals(Html.fromHtml(info["content"].asString, Html.FROM_HTML_MODE_COMPACT).toString(), textOf(coop, R.id.tv_content))
            assertTrue(coop.findViewById<View>(tab).isSelected)
        }
        // The page opens on info "21" with the cooperation tab selected; the contact tab loads
        // info "1" and deselects the other tab.
        shows("21", R.id.tv_cooperation)
        click(coop, R.id.tv_contact)
        shows("1", R.id.tv_contact)
        assertFalse(coop.findViewById<View>(R.id.tv_cooperation).isSelected)
    }

    @Test
    fun bannerWithLinkOpensTheWebPage() {
        val main = launchHome()
        // single fails unless exactly one banner has a link.
        val link = ask("index").getAsJsonObject("data").getAsJsonArray("flash").map { it.asJsonObject["link"].asString }.single { it.isNotEmpty() }
        val pager = main.findViewById<ViewPager>(R.id.ad_pager)
        (0 until pager.childCount).forEach { pager.getChildAt(it).performClick() }
        val web = next(main, WebViewActivity::class.java)
        assertEquals(link, web.intent.getStringExtra("URL"))
        assertEquals("", web.intent.getStringExtra("TITLE"))
        assertEquals(link, shadowOf(web.findViewById<ViewGroup>(R.id.fl_web).getChildAt(0) as WebView).lastLoadedUrl)

        // The banners turn while Main is shown, and stop once it is closed.
        val shown = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ads = shown.get().findViewById<ViewPager>(R.id.ad_pager)
        waitUntil("banners") { ads.adapter != null }
        val first = ads.currentItem
        waitUntil("the next banner") { ads.currentItem != first }
        // After destroy, idling the main looper ten seconds must leave the current banner where it
        // was.
        shown.pause().stop().destroy()
        val last = ads.currentItem
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(last, ads.currentItem)
    }

    @Test
    fun homeOpenedAgainShowsEachPageAsTheServerHasItNow() {
        post(8, "清仓批次")
        val before = launchHome()
        pullUp(before.findViewById(R.id.srl_refresh), list(before))
        waitUntil("page 2") { ids(before).size > 10 }
        // Three posts after the first Home loaded shift the server's pages, so a Home reusing old
        // pages would not match.
        post(3, "新批次")
        val main = launchHome()
        pullUp(main.findViewById(R.id.srl_refresh), list(main))
        waitUntil("pages 1 and 2") { ids(main) == served(1) + served(2) }
    }
}
