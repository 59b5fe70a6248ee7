package com.zalronix.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.dialog.widget.ActionSheetDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalronix.app.ui.activity.ChoiceClassifyActivity
import com.zalronix.app.ui.activity.LoginActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.MyInventoryActivity
import com.zalronix.app.ui.activity.SplashActivity
import com.zalronix.app.ui.fragment.AllInventoryFragment
import com.zalronix.app.utils.UserManager
import com.zalronix.stub.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import javax.imageio.ImageIO
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * What the tests share: a fresh replacement server per test (seeded from stubs/server/seed.json) that
 * the app is pointed at through `stocktrade.server`, and waiting for its answers, which come back on
 * the main looper; and the ways through the app that several tests take (the launcher, Mine, list
 * rows, pickers, action sheets).
 */
abstract class AppHarness {
    /**
     * Base URL of this test's replacement server; set before any activity starts, so every request
     * the app makes in the test goes to it.
     */
    lateinit var server: String

    @Before
    fun startServer() {
        server = StubServer.start(0)
        // Set before any activity starts, so every request the app makes in this test reaches the
        // server started above.
        System.setProperty("stocktrade.server", server)
    }

    /** EventBus's and Glide's default instances, and the default crash handler that App sets, outlive Robolectric's reset: each test gets its own. */
    @After
    fun resetDefaultInstances() {
        // Clearing the static field makes the next EventBus.getDefault() build a fresh bus, so
        // subscribers registered in an earlier test never receive this test's events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        Glide.tearDown()
        // Null puts back the JVM's own handling of uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /** Runs the main looper (and its clock) until [done] holds, failing after [seconds]. */
    fun waitUntil(what: String, seconds: Int = 10, done: () -> Boolean) {
        // The deadline uses the wall clock because idleFor moves the looper's clock on. A deadline
        // on that clock would pass after a few loops even though no real time had gone by.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            // Checked before each idle, so a condition that never holds fails here with [what]
            // instead of looping for ever.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Each pass moves the looper's clock 50 ms, so delayed posts come due. The sleep gives
            // the server's and the app's worker threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Runs only what is already due; unlike idleFor, it never moves the clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are laid
     * out and clickable.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent()).setup().get()

    /** Starts the activity that [from] started last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so each call checks the next start in
        // turn. With nothing started it is null, and the assertion reports "got null".
        val intent = shadowOf(from).nextStartedActivity
        assertTrue("expected ${cls.simpleName}, got ${intent?.component}", intent?.component?.className == cls.name)
        return start(cls, intent)
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Logs in through the login screen ([login], a new one by default), as a user would; the demo accounts are in the seed. */
    fun login(phone: String = "13800000002", password: String = "123456", login: Activity = start(LoginActivity::class.java)) {
        type(login, R.id.et_phone, phone)
        type(login, R.id.et_pwd, password)
        click(login, R.id.btn_login)
        // The login screen finishes only once the server has accepted the login.
        waitUntil("login") { login.isFinishing }
    }

    /** Asks the replacement server directly (to set up or check what the app did); returns its JSON answer. */
    fun ask(path: String, vararg form: Pair<String, String>): JsonObject {
        // Only the values are URL-encoded, so keys must be plain form names.
        val connection = URL("$server/api/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        // HttpURLConnection throws here for an error status, so a failed call fails the test
        // instead of yielding an empty object.
        return connection.inputStream.use { JsonParser().parse(it.reader()).asJsonObject }
    }

    /** The uuid of a seeded account, from the server's own login. */
    fun uuidOf(phone: String = "13800000002", password: String = "123456"): String =
            ask("login", "u_name" to phone, "u_pass" to password).getAsJsonObject("data").get("uuid").asString

    /** The person record the server keeps for [uuid]. */
    fun person(uuid: String = uuidOf()): JsonObject = ask("person", "uuid" to uuid).getAsJsonObject("data").getAsJsonObject("list")

    /** The rows of a server list answer. */
    fun rows(answer: JsonObject): List<JsonObject> = answer.getAsJsonArray("data").map { it.asJsonObject }

    fun served(picture: String) = (URL("$server/App/Tpl/Home/Uploads/$picture").openConnection() as HttpURLConnection).responseCode == 200

    /** Waits until [view] shows a picture fetched from the server (a bitmap, not its placeholder or nothing) other than [old]; returns it. */
    fun picture(view: ImageView, old: Bitmap? = null): Bitmap {
        // The identity check means a new bitmap counts as new even if its pixels equal [old]'s.
        waitUntil("picture") { (view.drawable as? BitmapDrawable)?.bitmap.let { it != null && it !== old } }
        return (view.drawable as BitmapDrawable).bitmap
    }

    fun textOf(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun textOf(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** From the launcher: the splash, then MainActivity as the splash starts it. */
    fun launchMain(): MainActivity {
        val splash = start(SplashActivity::class.java)
        // One second of looper time lets the splash's delayed start run; next then asserts that
        // MainActivity was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        return next(splash, MainActivity::class.java)
    }

    /** Main with the home list filled from the server. */
    fun launchHome(): MainActivity = launchMain().also { main ->
        waitUntil("home rows") { data<Any>(main.findViewById(R.id.rv_home_data)).isNotEmpty() }
    }

    /** Logs [phone] in and opens Main's Mine tab, once Mine has loaded, stored and shown the profile. */
    fun openMineAs(phone: String = "13800000002"): MainActivity {
        login(phone)
        val main = launchMain()
        click(main, R.id.btn_mine)
        // Both checks are needed: the user is stored and the name is shown from answers that
        // arrive separately.
        waitUntil("Mine") { UserManager.getUserInfo().username == phone && textOf(main, R.id.tv_user_name).isNotEmpty() }
        return main
    }

    /** A list row, scrolled to and laid out. */
    fun rowOf(list: RecyclerView, position: Int): View {
        // scrollToPosition only asks for a layout; the holder exists once the looper has run it.
        list.scrollToPosition(position)
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * At least [count], so rows that arrive later never make this fail.
     */
    fun waitRows(list: RecyclerView, count: Int) = waitUntil("$count rows") { (list.adapter?.itemCount ?: 0) >= count }

    @Suppress("UNCHECKED_CAST")
    fun <T> data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<T, *>).data

    /** The fragment of My stock's tab [index] (全部库存, 金牌推荐, 置顶推荐). */
    fun tab(stock: MyInventoryActivity, index: Int) =
            (stock.findViewById<ViewPager>(R.id.view_pager).adapter as FragmentPagerAdapter).getItem(index) as AllInventoryFragment

    /** Scrolls the list to its end and pulls up there, as a user asks the refresh layout for the next page. */
    fun pullUp(refresh: View, list: RecyclerView) {
        // A pending layout would clamp the scroll to the old end; the 100000 px scroll reaches the
        // true end of any list.
        waitUntil("list laid out") { !list.isLayoutRequested }
        list.scrollBy(0, 100000)
        val t = SystemClock.uptimeMillis()
        // Drag from y 900 up to y 300, 600 px, with no ACTION_UP, as a user pulling up at the
        // list's end.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 900f, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, 300f, 0))
    }

    /** Pulls the refresh layout [refresh] down from its top, as a user asks it to refresh, and ends its spinner's settling animation (which nothing draws here), which is when it calls its listener; returns the spinner's layout. */
    fun pullDown(refresh: ViewGroup): SwipeRefreshLayout {
        val t = SystemClock.uptimeMillis()
        // Ten moves 100 px apart, 20 ms apart: y goes from 10 to 1010, far enough to trigger a
        // refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        (1..10).forEach { refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 20L, MotionEvent.ACTION_MOVE, 10f, 10f + it * 100f, 0)) }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 10f, 1010f, 0))
        // The refresh view wraps a SwipeRefreshLayout as its first child.
        val swipe = refresh.getChildAt(0) as SwipeRefreshLayout
        assertTrue("the pull starts a refresh", swipe.isRefreshing)
        val spinner = (0 until swipe.childCount).map { swipe.getChildAt(it) }.first { it is ImageView }
        // onAnimationEnd is protected on View, so it is reached reflectively on the spinner, the
        // layout's ImageView child.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        return swipe
    }

    /** Grants the picture permissions, lets [open] open the picker (returning its request) and answers with a PNG file, as the system picker would. */
    fun pickPicture(activity: Activity, open: () -> Intent) {
        // Granted before [open], so the app's permission check passes and it goes straight to the
        // picker.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val request = open()
        // A black 90x60 PNG in the app's cache dir, a file the app can read.
        val png = File.createTempFile("picked", ".png", activity.cacheDir).also { ImageIO.write(BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "png", it) }
        // receiveResult finds the request by its intent and hands the app its request code.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
    }

    /** Taps the add tile of [pictures] and answers the picker. */
    fun pick(activity: Activity, pictures: RecyclerView) = pickPicture(activity) {
        // The add tile is always the last item of the picture list.
        rowOf(pictures, pictures.adapter!!.itemCount - 1).performClick()
        // The picker must be asked for with request code 188.
        shadowOf(activity).nextStartedActivityForResult.also { assertEquals(188, it.requestCode) }.intent
    }

    /** Taps item [position] of the action sheet shown last; returns its text. */
    fun tapSheet(position: Int = 0): String {
        // getShownDialogs keeps every dialog shown in this test, in order; last is the newest
        // sheet.
        val sheet = ShadowDialog.getShownDialogs().filterIsInstance<ActionSheetDialog>().last()
        // This path depends on how ActionSheetDialog lays out its content, with the ListView two
        // levels down.
        val items = (sheet.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ListView
        items.performItemClick(null, position, position.toLong())
        return items.adapter.getItem(position).toString()
    }

    /** Follows a tap on [id] to ChoiceClassifyActivity, picks entry [left] of the first column and [right] of the second, and hands the result back. */
    fun choose(from: Activity, id: Int, left: Int, right: Int = 0): ChoiceClassifyActivity {
        click(from, id)
        val choice = next(from, ChoiceClassifyActivity::class.java)
        rowOf(choice.findViewById(R.id.rv_classify_1), left).performClick()
        rowOf(choice.findViewById(R.id.rv_classify_2), right).performClick()
        // Picking in the second column finishes the choice screen.
        assertTrue(choice.isFinishing)
        // Robolectric does not pass a finished activity's result back; it is handed to [from]
        // here, matched by the intent that started the choice.
        shadowOf(from).receiveResult(choice.intent, shadowOf(choice).resultCode, shadowOf(choice).resultIntent)
        return choice
    }

    /** Asserts that [from] has just started the dialler for [tel]. */
    fun assertDials(from: Activity, tel: String) {
        val dial = shadowOf(from).nextStartedActivity
        // Comparing the pairs gives one failure message that shows both action and number.
        assertEquals(Intent.ACTION_DIAL to "tel:$tel", dial.action to dial.dataString)
    }
}

/** The one fragment of type [T] that the activity holds. */
inline fun <reified T : Fragment> FragmentActivity.page(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()
