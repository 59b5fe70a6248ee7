package com.zalronix.app

import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalronix.app.ui.activity.LoginActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.PostInventoryActivity
import com.zalronix.app.ui.activity.ReleaseSeekBuyActivity
import com.zalronix.app.ui.activity.SplashActivity
import com.zalronix.app.ui.home.HomeFragment
import com.zalronix.app.ui.inventory.InventoryFragment
import com.zalronix.app.ui.looking.LookingForFragment
import com.zalronix.app.ui.mine.MineFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** From the launcher: the splash, then MainActivity as the splash starts it. */
fun AppHarness.launchMain(): MainActivity {
    val splash = start(SplashActivity::class.java)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
    return next(splash, MainActivity::class.java)
}

inline fun <reified T : Fragment> MainActivity.page(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()

/** Main with the home list filled from the server. */
fun AppHarness.launchHome(): MainActivity = launchMain().also { main ->
    waitUntil("home rows") { (main.findViewById<RecyclerView>(R.id.rv_home_data).adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
}

/** A list row, scrolled to and laid out. */
fun AppHarness.rowOf(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Scrolls the list to its end and pulls up there, as a user asks the refresh layout for the next page. */
fun AppHarness.pullUp(refresh: View, list: RecyclerView) {
    waitUntil("list laid out") { !list.isLayoutRequested }
    list.scrollBy(0, 100000)
    val t = SystemClock.uptimeMillis()
    refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 900f, 0))
    refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, 300f, 0))
}

@RunWith(RobolectricTestRunner::class)
class MainFlowTest : AppHarness() {

    @Test
    fun splashOpensHomeAndTheBarSwitchesTabs() {
        val splash = start(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        val main = next(splash, MainActivity::class.java)
        assertTrue(main.page<HomeFragment>().isVisible && main.findViewById<View>(R.id.btn_home).isSelected)

        click(main, R.id.btn_inventory)
        assertTrue(main.page<InventoryFragment>().isVisible && main.findViewById<View>(R.id.btn_inventory).isSelected)
        assertTrue(main.page<HomeFragment>().isHidden && !main.findViewById<View>(R.id.btn_home).isSelected)
        click(main, R.id.btn_looking)
        assertTrue(main.page<LookingForFragment>().isVisible && main.page<InventoryFragment>().isHidden)
        click(main, R.id.btn_home)
        assertTrue(main.page<HomeFragment>().isVisible && main.page<LookingForFragment>().isHidden)
    }

    @Test
    fun mineAndPostNeedLogin() {
        val main = launchMain()
        click(main, R.id.btn_post)
        next(main, LoginActivity::class.java)
        click(main, R.id.btn_mine)
        val login = next(main, LoginActivity::class.java)
        assertTrue(main.supportFragmentManager.fragments.none { it is MineFragment })
        assertFalse(main.findViewById<View>(R.id.btn_mine).isSelected)

        type(login, R.id.et_phone, "13800000002")
        type(login, R.id.et_pwd, "123456")
        click(login, R.id.btn_login)
        waitUntil("login") { login.isFinishing }
        click(main, R.id.btn_mine)
        assertTrue(main.page<MineFragment>().isVisible && main.findViewById<View>(R.id.btn_mine).isSelected)

        click(main, R.id.btn_post)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.cl_red).performClick()
        assertFalse(sheet.isShowing)
        next(main, PostInventoryActivity::class.java)
        click(main, R.id.btn_post)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cl_yellow).performClick()
        next(main, ReleaseSeekBuyActivity::class.java)
    }

    @Test
    fun backTwiceExits() {
        val main = launchMain()
        main.onBackPressed()
        assertEquals("亲，再按一次就退出了哦！", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
