/*
 * Checks the entry flow: the splash hands over to Main after its delay, the bottom bar shows one
 * tab fragment at a time, Mine and post need login before opening their screens, and back must be
 * pressed twice to leave. Each step is checked through fragment visibility, the bar buttons'
 * selected state and the activities started.
 */
package com.zalronix.app

import android.os.Looper
import android.view.View
import com.zalronix.app.ui.activity.LoginActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.PostInventoryActivity
import com.zalronix.app.ui.activity.ReleaseSeekBuyActivity
import com.zalronix.app.ui.activity.SplashActivity
import com.zalronix.app.ui.home.HomeFragment
import com.zalronix.app.ui.inventory.InventoryFragment
import com.zalronix.app.ui.looking.LookingForFragment
import com.zalronix.app.ui.mine.MineFragment
import com.zalronix.app.utils.UserManager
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

@RunWith(RobolectricTestRunner::class)
class MainFlowTest : AppHarness() {

    @Test
    fun splashOpensHomeAndTheBarSwitchesTabs() {
        val splash = start(SplashActivity::class.java)
        // Nothing has started at 900 ms but by 1000 ms the splash has finished and started Main,
        // so the delay falls in that last 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        val main = next(splash, MainActivity::class.java)
        assertTrue(main.page<HomeFragment>().isVisible && main.findViewById<View>(R.id.btn_home).isSelected)

        click(main, R.id.btn_inventory)
        // Switching hides the previous fragment rather than removing it and moves the selected
        // state to the new button.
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
        // Logged out, both post and Mine start the login screen.
        click(main, R.id.btn_post)
        next(main, LoginActivity::class.java)
        click(main, R.id.btn_mine)
        val login = next(main, LoginActivity::class.java)
        // Mine is not even added and its button stays unselected while logged out.
        assertTrue(main.supportFragmentManager.fragments.none { it is MineFragment })
        assertFalse(main.findViewById<View>(R.id.btn_mine).isSelected)

        // Completes the login screen just opened; the uuid and loginStatus "1" must then be
        // stored.
        login(login = login)
        assertEquals("登录成功", toast())
        assertEquals(uuidOf(), UserManager.AppLocalData.uuid)
        assertEquals("1", UserManager.AppLocalData.loginStatus)
        click(main, R.id.btn_mine)
        assertTrue(main.page<MineFragment>().isVisible && main.findViewById<View>(R.id.btn_mine).isSelected)
        // The user name arrives from a later load, hence the wait.
        waitUntil("Mine") { textOf(main, R.id.tv_user_name) == "李四百货" }

        click(main, R.id.btn_post)
        // Logged in, post shows a sheet: cl_red closes it and opens the stock form, cl_yellow
        // opens the request form.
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
        // The first back only shows the toast and keeps Main open; a second press right after
        // finishes it.
        main.onBackPressed()
        assertEquals("亲，再按一次就退出了哦！", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
