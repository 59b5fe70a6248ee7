/*
 * Drives the account screens end to end under Robolectric against the per-test replacement server
 * from AppHarness. Each test starts or follows activities, types and clicks. It then checks
 * toasts, whether screens finish, what UserManager.AppLocalData stored and, through ask and
 * person, what the server now holds. Local refusals are read from the latest toast right after the
 * click. Server answers arrive on the main looper, so they are awaited with waitUntil. Seeded
 * accounts and contact details come from the server's seed, so the expected texts depend on it.
 */
package com.zalronix.app

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalronix.app.ui.activity.AccountSettingActivity
import com.zalronix.app.ui.activity.ChangePwdActivity
import com.zalronix.app.ui.activity.CompanyProveActivity
import com.zalronix.app.ui.activity.InformationActivity
import com.zalronix.app.ui.activity.LoginActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.MyInventoryActivity
import com.zalronix.app.ui.activity.MyMoneyActivity
import com.zalronix.app.ui.activity.MySeekBuyActivity
import com.zalronix.app.ui.activity.OpenVipActivity
import com.zalronix.app.ui.activity.PostInventoryActivity
import com.zalronix.app.ui.activity.RealNameProveActivity
import com.zalronix.app.ui.activity.RegisterActivity
import com.zalronix.app.ui.activity.ReleaseSeekBuyActivity
import com.zalronix.app.ui.activity.WebViewActivity
import com.zalronix.app.ui.home.HomeFragment
import com.zalronix.app.ui.mine.MineFragment
import com.zalronix.app.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs #11–#15, #27, #28 (logging in from Mine: MainFlowTest): login checks, forgot password, register, Mine, profile, settings, call us. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppHarness() {
    /**
     * Read after each action to see what the app persisted. The assertions use loginStatus "0" for
     * logged out and "1" for logged in.
     */
    private val store = UserManager.AppLocalData

    @Test
    fun loginRefusesBadInputLocallyAndAWrongPasswordOnTheServer() {
        val login = start(LoginActivity::class.java)
        // Each case breaks one rule while the fields before it are valid: empty phone, a 10-digit
        // phone, empty password, then a 5-character password.
        for ((phone, pwd, message) in listOf(Triple("", "123456", "请输入手机号码"),
                Triple("1380000000", "123456", "请输入正确手机号"), Triple("13800000002", "", "请输入密码"),
                Triple("13800000002", "12345", "密码过短"))) {
            type(login, R.id.et_phone, phone)
            type(login, R.id.et_pwd, pwd)
            click(login, R.id.btn_login)
            // No looper run is needed here: these refusals toast before click returns.
            assertEquals(message, toast())
        }
        // The phone left from the last case is valid, so only the password changes, and now the
        // server must refuse it.
        type(login, R.id.et_pwd, "654321")
        click(login, R.id.btn_login)
        // This waits for the text to change, since the last local toast is still the latest until
        // the answer arrives.
        waitUntil("refusal") { toast() == "手机号或密码错误" }
        assertEquals("0", store.loginStatus)
        assertFalse(login.isFinishing)
    }

    @Test
    fun forgotPasswordShowsTheContactServiceAndDials() {
        val main = start(MainActivity::class.java)
        // The forgot-password dialog shows the stored contact info, so it must have loaded before
        // the tap.
        waitUntil("contact info") { store.contactInfo != null }
        click(main, R.id.btn_mine)
        // Mine sends a logged-out user to the login screen.
        val login = next(main, LoginActivity::class.java)
        click(login, R.id.tv_forget_pwd)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("客服电话：400-800-1234", "微信：stocktrade_kf", "QQ：800012345"),
                listOf(R.id.tv_contact_tel, R.id.tv_contact_weixin, R.id.tv_contact_qq).map { dialog.findViewById<TextView>(it).text.toString() })
        assertTrue(dialog.findViewById<TextView>(R.id.tv_contact_content).text.startsWith("客服工作时间"))
        dialog.findViewById<View>(R.id.tv_contact_call).performClick()
        assertDials(login, "400-800-1234")
    }

    @Test
    fun registerLogsInAndClosesLogin() {
        val login = start(LoginActivity::class.java)
        click(login, R.id.btn_register)
        val register = next(login, RegisterActivity::class.java)
        click(register, R.id.tv_agree)
        val agreement = next(register, WebViewActivity::class.java)
        assertEquals("http://www.app-site.example/gvrp.html", agreement.intent.getStringExtra("URL"))
        type(register, R.id.et_phone, "13900000009")
        type(register, R.id.et_nickname, "新用户")
        type(register, R.id.et_pwd, "abc123")
        type(register, R.id.et_pwd_again, "abc123")
        click(register, R.id.btn_register)
        // Registering logs in as well. The register screen finishes on success and also closes the
        // login screen that opened it.
        waitUntil("auto-login") { register.isFinishing }
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.ll_register_success).visibility)
        assertTrue(login.isFinishing)
        // The stored uuid must equal what the server's own login returns for the new phone and
        // password, which shows the account exists.
        assertEquals(uuidOf("13900000009", "abc123"), store.uuid)
        assertEquals("1", store.loginStatus)
        assertEquals("新用户", person(store.uuid)["nickname"].asString)
    }

    @Test
    fun registerRefusesBadInputAndAnExistingPhone() {
        val register = start(RegisterActivity::class.java)
        type(register, R.id.et_nickname, "新用户")
        // The cases are a phone not starting with 1, a 5-character password, and a mismatched
        // confirmation.
        for ((phone, pwd, again, message) in listOf(listOf("23900000009", "abc123", "abc123", "请输入正确手机号"),
                listOf("13900000009", "abc12", "abc12", "密码过短"), listOf("13900000009", "abc123", "abc124", "两次密码不一致，请重新输入"))) {
            type(register, R.id.et_phone, phone)
            type(register, R.id.et_pwd, pwd)
            type(register, R.id.et_pwd_again, again)
            click(register, R.id.btn_register)
            assertEquals(message, toast())
        }
        // A mismatch clears the confirmation, so it is retyped below while the valid password
        // stays.
        assertEquals("", textOf(register, R.id.et_pwd_again))
        // A seeded phone passes every local check, so only the server can refuse it.
        type(register, R.id.et_phone, "13800000002")
        type(register, R.id.et_pwd_again, "abc123")
        click(register, R.id.btn_register)
        waitUntil("refusal") { toast() == "该手机号已注册" }
        assertEquals(View.GONE, register.findViewById<View>(R.id.ll_register_success).visibility)
        assertFalse(register.isFinishing)
    }

    @Test
    fun mineShowsTheProfileAndOpensEachEntry() {
        val main = openMineAs("13800000001")
        assertEquals("华强数码批发", textOf(main, R.id.tv_user_name))
        assertTrue(listOf(R.id.iv_member, R.id.iv_authentication_company, R.id.iv_name).all { main.findViewById<View>(it).visibility == View.VISIBLE })
        assertEquals(listOf("3", "1", "2000"), listOf(R.id.tv_stock_number, R.id.tv_want_number, R.id.tv_money_number).map { textOf(main, it) })
        mapOf(R.id.tv_setting to AccountSettingActivity::class.java, R.id.tv_edit_information to InformationActivity::class.java,
                R.id.tv_authentication_name to RealNameProveActivity::class.java, R.id.tv_authentication_company to CompanyProveActivity::class.java,
                R.id.tv_my_looking to MySeekBuyActivity::class.java, R.id.tv_my_stock to MyInventoryActivity::class.java,
                R.id.tv_post_stock to PostInventoryActivity::class.java, R.id.tv_post_looking to ReleaseSeekBuyActivity::class.java,
                R.id.tv_recharge_money to MyMoneyActivity::class.java, R.id.tv_buy_ad to OpenVipActivity::class.java).forEach { (id, cls) ->
            click(main, id)
            // Each click's intent is taken off the started-activity queue, so every entry is
            // checked against its own tap without launching it.
            assertEquals(cls.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun callUsDialsThePlatform() {
        val main = openMineAs()
        // The number dialled comes from the stored contact info, so the test waits for it before
        // tapping.
        waitUntil("contact info") { store.contactInfo != null }
        click(main, R.id.tv_call_phone)
        assertDials(main, "400-800-1234")
    }

    @Test
    fun editProfileWithRegionAndAvatar() {
        val main = openMineAs()
        // Kept so the end of the test can wait for Mine to show a different avatar.
        val avatar = picture(main.findViewById(R.id.iv_avatar))
        click(main, R.id.tv_edit_information)
        val info = next(main, InformationActivity::class.java)
        assertEquals("李四", textOf(info, R.id.tv_contact_name))
        // The right title button is tapped twice: once before typing and once to save, after which
        // the screen finishes.
        click(info, R.id.tv_right)
        type(info, R.id.tv_user_name, "李四商行")
        type(info, R.id.tv_contact_name, "李小四")
        type(info, R.id.tv_wechat, "lisi_wx")
        type(info, R.id.tv_email, "li@shop.example")
        type(info, R.id.tv_qq, "20002")
        // Picks the 11th entry of the first column and the 2nd of the second. The columns hold 34
        // and 11 entries, and the pair shows joined by a hyphen.
        val picker = choose(info, R.id.cl_address, 10, 1)
        assertEquals(listOf(34, 11), listOf(R.id.rv_classify_1, R.id.rv_classify_2).map { picker.findViewById<RecyclerView>(it).adapter!!.itemCount })
        assertEquals("浙江-宁波市", textOf(info, R.id.tv_address))
        // The lambda taps the avatar row and returns the intent it started, which pickPicture
        // answers with a generated PNG.
        pickPicture(info) { click(info, R.id.cl_head); shadowOf(info).nextStartedActivity }
        click(info, R.id.tv_right)
        waitUntil("save") { info.isFinishing }
        assertEquals("保存成功", toast())
        val user = person()
        assertEquals(listOf("李四商行", "李小四", "lisi_wx", "li@shop.example", "20002", "浙江-宁波市"),
                listOf("nickname", "linkman", "weixin", "email", "qq", "diqu").map { user[it].asString })
        // A new stored name that the server also serves shows the picked file was uploaded.
        assertNotEquals("avatar2.png", user["hpic"].asString)
        assertTrue(served(user["hpic"].asString))
        waitUntil("Mine reload") { textOf(main, R.id.tv_user_name) == "李四商行" }
        // Passing the old bitmap makes picture wait until Mine shows a different one.
        picture(main.findViewById(R.id.iv_avatar), avatar)
    }

    @Test
    fun logoutGoesHomeAndMineAsksForLoginAgain() {
        val main = openMineAs()
        click(main, R.id.tv_setting)
        val settings = next(main, AccountSettingActivity::class.java)
        click(settings, R.id.tv_login_out)
        // One run of the main looper's queue is enough for the toast, the stored status and the
        // tab switch below.
        idle()
        assertEquals("退出成功", toast())
        assertEquals("0", store.loginStatus)
        assertTrue(settings.isFinishing)
        assertFalse(main.page<HomeFragment>().isHidden)
        assertTrue(main.page<MineFragment>().isHidden)
        click(main, R.id.btn_mine)
        // With the login cleared, tapping Mine starts the login screen again.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun changePasswordFromSettings() {
        val main = openMineAs()
        click(main, R.id.tv_setting_account)
        val settings = next(main, AccountSettingActivity::class.java)
        click(settings, R.id.ll_change_pwd)
        val change = next(settings, ChangePwdActivity::class.java)
        type(change, R.id.et_old_pwd, "123456")
        type(change, R.id.et_new_pwd, "abcdef")
        type(change, R.id.et_sure_pwd, "abcdef")
        click(change, R.id.btn_sure)
        waitUntil("change") { change.isFinishing }
        assertEquals("密码修改成功", toast())
        // Checked on the server directly: a code of 1 from its login means the new password works
        // and the old one no longer does.
        assertEquals(1, ask("login", "u_name" to "13800000002", "u_pass" to "abcdef")["code"].asInt)
        assertNotEquals(1, ask("login", "u_name" to "13800000002", "u_pass" to "123456")["code"].asInt)
    }

    @Test
    fun changePasswordRefusesShortMismatchedAndAWrongOldPassword() {
        // Logs the default seeded account in through the login screen, then opens the change
        // screen on its own.
        login()
        val change = start(ChangePwdActivity::class.java)
        for ((old, new, sure, message) in listOf(listOf("123456", "abcde", "abcde", "密码过短"),
                listOf("123456", "abcdef", "abcdeg", "两次密码不一致，请重新输入"))) {
            type(change, R.id.et_old_pwd, old)
            type(change, R.id.et_new_pwd, new)
            type(change, R.id.et_sure_pwd, sure)
            click(change, R.id.btn_sure)
            assertEquals(message, toast())
        }
        // The new password from the last case stays, so only the old password and confirmation
        // change, leaving a refusal that only the server can give.
        type(change, R.id.et_old_pwd, "654321")
        type(change, R.id.et_sure_pwd, "abcdef")
        click(change, R.id.btn_sure)
        waitUntil("refusal") { toast() == "原密码错误" }
        assertFalse(change.isFinishing)
        // The old password still logs in, so the refused change left the account as it was.
        assertEquals(1, ask("login", "u_name" to "13800000002", "u_pass" to "123456")["code"].asInt)
    }
}
