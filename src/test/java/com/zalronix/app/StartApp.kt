package com.zalronix.app

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.SplashActivity
import com.zalronix.stub.StubServer
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Starts the app as Android would, against the stub server, and prints what the home screen shows.
 * Not a *Test class, so the normal test run skips it:
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class StartApp {

    @Test
    fun start() {
        // Set before any activity is built, so every screen below talks to the stub server.
        System.setProperty("stocktrade.server", StubServer.start(0))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the main looper's clock 1.1 s so the splash's posted work runs; its started intent
        // is read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()

        // Answers arrive on OkHttp/Rx io threads and are posted to the main looper; the clock moves on with the wait.
        val list = main.findViewById<RecyclerView>(R.id.rv_home_data)
        var waits = 0
        // At most 600 rounds of 50 ms, about 30 s, before the assertion below reports an empty
        // list.
        while (titles(list).isEmpty() && waits++ < 600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }

        // The row holding rv_classify is taken as the header; with none, an empty list is printed.
        val header = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.rv_classify) != null }
        println("home header: " + (header?.let { texts(it) } ?: emptyList()).filter { it.isNotBlank() }.distinct())
        titles(list).forEach { println("home row: $it") }
        // Asserted after printing, so the rows seen are in the output even when it fails.
        assertTrue("the home list shows no rows", titles(list).isNotEmpty())
    }

    /** The titles of the list's rows (the header, which has recommendation titles of its own, left out). */
    private fun titles(list: RecyclerView): List<String> = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.rv_classify) == null }
            .mapNotNull { it.findViewById<TextView>(R.id.tv_goods_title)?.text?.toString() }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
