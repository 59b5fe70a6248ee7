/*
 * Covers work done on the device rather than through a screen flow: the post-success screen's
 * share buttons, its text and navigation for ordinary and VIP users, the crash toast with hand-off
 * to the earlier uncaught-exception handler, and the APK download with its install intent and
 * failure cleanup. The success screen is opened directly with the extras the posting screens pass,
 * so no post has to happen first.
 */
package com.zalronix.app

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.view.View
import com.google.gson.JsonParser
import com.liulishuo.filedownloader.services.FileDownloadService
import com.zalronix.app.config.CrashHandler
import com.zalronix.app.ui.activity.MyInventoryActivity
import com.zalronix.app.ui.activity.MySeekBuyActivity
import com.zalronix.app.ui.activity.PostInventorySuccessActivity
import com.zalronix.app.ui.home.HomeFragment
import com.zalronix.commonlibrary.utils.DownLoadManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** §B local jobs: share, the post-success screen, the crash toast, the APK download. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class LocalJobsTest : AppHarness() {

    /** The success screen as PostInventoryActivity (status false) or ReleaseSeekBuyActivity (true) opens it. */
    private fun success(status: Boolean) = start(PostInventorySuccessActivity::class.java, Intent()
            .putExtra("status", status).putExtra("id", "4").putExtra("title", "纯棉男士T恤").putExtra("content", "尺码齐全"))

    @Test
    fun shareSendsTheTitleAndTheLink() {
        // Two share packages are registered with an ACTION_SEND text/plain filter so the share
        // intents resolve in the test package manager.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for (pkg in listOf("com.tencent.mm", "com.tencent.mobileqq")) {
            val share = ComponentName(pkg, "$pkg.Share")
            pm.addActivityIfNotPresent(share)
            pm.addIntentFilterForActivity(share, IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val posted = success(false)
        // Two buttons target the same package and one the other; each must send title, content and
        // a product link ending in the id extra 4, joined by newlines.
        for ((button, pkg) in listOf(R.id.iv_wechat to "com.tencent.mm", R.id.iv_wechat_friend to "com.tencent.mm", R.id.iv_qq to "com.tencent.mobileqq")) {
            click(posted, button)
            val sent = shadowOf(posted).nextStartedActivity
            assertEquals(listOf(Intent.ACTION_SEND, pkg, "纯棉男士T恤\n尺码齐全\nhttp://www.shop.example/product/4"),
                    listOf(sent.action, sent.`package`, sent.getStringExtra(Intent.EXTRA_TEXT)))
        }
    }

    @Test
    fun postSuccessAsksOnlyAnOrdinaryUserToWaitAndLeadsOn() {
        // No phone means the ordinary account, which sees the review note and iv_vip.
        val main = openMineAs()
        // My stock is opened first so the home button can be shown to finish it too.
        val stock = start(MyInventoryActivity::class.java)
        val posted = success(false)
        assertEquals("库存发布成功！", textOf(posted, R.id.tv_success))
        assertTrue(textOf(posted, R.id.tv_success_status).startsWith("管理员将在24小时内完成审核"))
        assertEquals(View.VISIBLE, posted.findViewById<View>(R.id.iv_vip).visibility)
        click(posted, R.id.btn_go_to_home)
        // idle lets the finishes and the tab switch run before the checks.
        idle()
        assertTrue(posted.isFinishing && stock.isFinishing)
        assertFalse(main.page<HomeFragment>().isHidden)
        val again = success(false)
        click(again, R.id.btn_looking_my_post)
        next(again, MyInventoryActivity::class.java)
        // Leading on to my stock also finishes the success screen.
        assertTrue(again.isFinishing)

        // As the VIP account the title changes, the review note is gone and iv_vip is hidden.
        openMineAs("13800000001")
        val vip = success(false)
        assertEquals("享受极速发布！", textOf(vip, R.id.tv_success))
        assertFalse(textOf(vip, R.id.tv_success_status).contains("审核"))
        assertEquals(View.GONE, vip.findViewById<View>(R.id.iv_vip).visibility)
        // status true marks a request: its own title, and the button leads to my requests instead
        // of my stock.
        val request = success(true)
        assertEquals("求购发布成功！", textOf(request, R.id.tv_success))
        click(request, R.id.btn_looking_my_post)
        next(request, MySeekBuyActivity::class.java)
    }

    @Test
    fun anUncaughtExceptionShowsTheCrashToastThenGoesToTheSystemHandler() {
        val handedOn = arrayListOf<Throwable>()
        // This handler is installed before init because the checks expect CrashHandler to pass the
        // exception on to the handler already in place.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn += e }
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication())
        val crash = IllegalStateException("crash")
        // The throw happens on its own thread, joined so it is over before the toast is polled
        // for.
        Thread { throw crash }.apply { start() }.join()
        waitUntil("crash toast") { toast() == "很抱歉,程序出现异常,即将退出." }
        assertEquals(listOf(crash), handedOn)
    }

    @Test
    fun downloadFetchesTheApkAndOpensTheInstaller() {
        // Byte i holds i mod 251, so any byte out of place or missing fails the comparison below.
        val apk = ByteArray(5000) { (it % 251).toByte() }
        // The APK goes up as multipart form data; the reply's data field is the stored name used
        // in the download URL.
        val upload = URL("$server/api/uploadone").openConnection() as HttpURLConnection
        upload.doOutput = true
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0")
        upload.outputStream.use {
            it.write("--b0\r\nContent-Disposition: form-data; name=\"img\"; filename=\"update.apk\"\r\n\r\n".toByteArray() + apk + "\r\n--b0--\r\n".toByteArray())
        }
        val name = upload.inputStream.use { JsonParser().parse(it.reader()).asJsonObject.get("data").asString }

        val app = RuntimeEnvironment.getApplication()
        // The download service is built in-process and bound through the shadow application so the
        // download library's bind reaches it.
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service.javaClass), service.onBind(Intent()))
        var completed = false
        DownLoadManager.startDownLoad(R.mipmap.ic_launcher, "库存交易", "新版本", "$server/App/Tpl/Home/Uploads/$name",
                object : DownLoadManager.OnDownLoadListener {
                    override fun downLoadStart() {}
                    override fun downLoading() {}
                    override fun downLoadCompleted() {
                        completed = true
                    }
                })
        waitUntil("download", 30) { completed }
        // The file is saved under the app's external Downloads folder with the uploaded name and
        // must match byte for byte.
        assertArrayEquals(apk, File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).readBytes())
        val install = shadowOf(app).nextStartedActivity
        // The installer gets a content URI from the app's file provider and the package-archive
        // MIME type.
        assertEquals(listOf(Intent.ACTION_VIEW, "content://com.zalronix.app.fileProvider/download/$name", "application/vnd.android.package-archive"),
                listOf(install.action, install.dataString, install.type))

        // A download that fails takes its progress notice down.
        var started = false
        DownLoadManager.startDownLoad(R.mipmap.ic_launcher, "库存交易", "新版本", "$server/App/Tpl/Home/Uploads/missing.apk",
                object : DownLoadManager.OnDownLoadListener {
                    override fun downLoadStart() {
                        started = true
                    }
                    override fun downLoading() {}
                    override fun downLoadCompleted() {}
                })
        // Once the missing file's download has started, the notices must drop to none.
        waitUntil("the failed download started", 30) { started }
        val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil("no download notice") { notices.allNotifications.isEmpty() }
    }
}
