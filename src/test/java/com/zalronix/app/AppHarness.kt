package com.zalronix.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalronix.app.ui.activity.LoginActivity
import com.zalronix.stub.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * What the tests share: a fresh replacement server per test (seeded from stubs/server/seed.json) that
 * the app is pointed at through `stocktrade.server`, and waiting for its answers, which come back on
 * the main looper.
 */
abstract class AppHarness {
    lateinit var server: String

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("stocktrade.server", server)
    }

    /** EventBus's default instance outlives Robolectric's reset: each test gets its own. */
    @After
    fun resetEventBus() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper (and its clock) until [done] holds, failing after [seconds]. */
    fun waitUntil(what: String, seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent()).setup().get()

    /** Starts the activity that [from] started last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertTrue("expected ${cls.simpleName}, got ${intent?.component}", intent?.component?.className == cls.name)
        return start(cls, intent)
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Logs in through the login screen, as a user would; the demo accounts are in the seed. */
    fun login(phone: String = "13800000002", password: String = "123456") {
        val login = start(LoginActivity::class.java)
        type(login, R.id.et_phone, phone)
        type(login, R.id.et_pwd, password)
        click(login, R.id.btn_login)
        waitUntil("login") { login.isFinishing }
    }

    /** Asks the replacement server directly (to set up or check what the app did); returns its JSON answer. */
    fun ask(path: String, vararg form: Pair<String, String>): JsonObject {
        val connection = URL("$server/api/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return connection.inputStream.use { JsonParser().parse(it.reader()).asJsonObject }
    }

    /** The uuid of a seeded account, from the server's own login. */
    fun uuidOf(phone: String = "13800000002", password: String = "123456"): String =
            ask("login", "u_name" to phone, "u_pass" to password).getAsJsonObject("data").get("uuid").asString
}
