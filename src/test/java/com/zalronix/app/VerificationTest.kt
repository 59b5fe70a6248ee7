/*
 * Tests real-name and company verification from the Mine screen. follow opens an entry and waits
 * for a non-empty account name before returning the screen. pickPhoto answers the image picker
 * that a sheet choice starts. An unverified account gets an editable form with save, a submitted
 * one gets a message in place of the form, and a verified one gets read-only fields with save
 * hidden. Submissions are read back through the realinfo and prise endpoints, where status moves
 * from 0 to 2.
 */
package com.zalronix.app

import android.app.Activity
import android.content.Intent
import android.view.View
import com.zalronix.app.ui.activity.CompanyProveActivity
import com.zalronix.app.ui.activity.MainActivity
import com.zalronix.app.ui.activity.RealNameProveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs #16 and #17: real-name and company verification from Mine. */
@RunWith(RobolectricTestRunner::class)
class VerificationTest : AppHarness() {

    private fun visibility(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility

    /** Follows Mine's entry [id] to [cls] and waits until the screen shows the verification state. */
    private fun <T : Activity> follow(main: MainActivity, id: Int, cls: Class<T>): T {
        click(main, id)
        val screen = next(main, cls)
        waitUntil("state") { textOf(screen, R.id.tv_account_name).isNotEmpty() }
        return screen
    }

    /** Taps [id], picks 选取相片 in the sheet and returns a real picture from the picker. */
    private fun pickPhoto(activity: Activity, id: Int) = pickPicture(activity) {
        click(activity, id)
        // Sheet item 1 is 选取相片, and the activity it starts must be a GET_CONTENT picker, which
        // pickPicture then answers.
        tapSheet(1)
        shadowOf(activity).nextStartedActivity.also { assertEquals(Intent.ACTION_GET_CONTENT, it?.action) }
    }

    /**
     * Two photos give two image names joined by one comma, and the status becomes 2. Reopening
     * hides the form container and shows the message.
     */
    @Test
    fun realNameVerification() {
        val main = openMineAs()
        val prove = follow(main, R.id.tv_authentication_name, RealNameProveActivity::class.java)
        assertEquals(View.VISIBLE, visibility(prove, R.id.btn_save))
        assertEquals(View.GONE, visibility(prove, R.id.tv_message))
        type(prove, R.id.tv_real_name, "李四")
        type(prove, R.id.tv_card_number, "33010619900101123X")
        pickPhoto(prove, R.id.iv_card_1)
        pickPhoto(prove, R.id.iv_card_2)
        click(prove, R.id.btn_save)
        waitUntil("submit") { prove.isFinishing }
        assertEquals("提交成功，请等待审核", toast())
        val real = ask("realinfo", "uuid" to uuidOf()).getAsJsonObject("data")
        assertEquals(listOf("李四", "33010619900101123X", "2"), listOf("realname", "card_no", "status").map { real[it].asString })
        assertTrue(real["img"].asString.matches(Regex("[^,]+,[^,]+")))
        val again = follow(main, R.id.tv_authentication_name, RealNameProveActivity::class.java)
        assertEquals(View.VISIBLE, visibility(again, R.id.tv_message))
        assertEquals(View.GONE, visibility(again, R.id.cl_container))
    }

    /**
     * The two ID numbers differ only in their last character: the one ending in 9 is refused and
     * the one ending in X passes. With one photo saving still fails, the screen stays open and the
     * status stays 0.
     */
    @Test
    fun realNameRefusesAnEmptyNameABadIdNumberAndAMissingPhoto() {
        val main = openMineAs()
        val prove = follow(main, R.id.tv_authentication_name, RealNameProveActivity::class.java)
        click(prove, R.id.btn_save)
        assertEquals("请输入真实姓名", toast())
        type(prove, R.id.tv_real_name, "李四")
        type(prove, R.id.tv_card_number, "330106199001011239")
        click(prove, R.id.btn_save)
        assertEquals("请输入有效身份证号", toast())
        type(prove, R.id.tv_card_number, "33010619900101123X")
        pickPhoto(prove, R.id.iv_card_1)
        click(prove, R.id.btn_save)
        assertEquals("请上传身份证相片", toast())
        assertFalse(prove.isFinishing)
        assertEquals("0", ask("realinfo", "uuid" to uuidOf())["data"].asJsonObject["status"].asString)
    }

    /**
     * The already verified account sees its stored data in fields that cannot take focus, with no
     * save button, on both screens.
     */
    @Test
    fun verifiedUserSeesReadOnlyDetails() {
        val main = openMineAs("13800000001")
        val real = follow(main, R.id.tv_authentication_name, RealNameProveActivity::class.java)
        assertEquals(listOf("王强", "440300198001010011"), listOf(R.id.tv_real_name, R.id.tv_card_number).map { textOf(real, it) })
        assertFalse(real.findViewById<View>(R.id.tv_real_name).isFocusable)
        assertEquals(View.GONE, visibility(real, R.id.btn_save))
        val company = follow(main, R.id.tv_authentication_company, CompanyProveActivity::class.java)
        assertEquals(listOf("深圳华强数码贸易有限公司", "批发", "广东-深圳市", "0755-80000001", "数码配件批发十年老店"),
                listOf(R.id.tv_company_name, R.id.tv_company_classify, R.id.et_address, R.id.tv_company_phone, R.id.tv_company_information).map { textOf(company, it) })
        assertFalse(company.findViewById<View>(R.id.tv_company_name).isFocusable)
        assertEquals(View.GONE, visibility(company, R.id.btn_save))
    }

    /**
     * The address comes from choose at index 0 and is stored as 北京-北京市. A single company photo is
     * enough, and afterwards the form is replaced by the message as for real name.
     */
    @Test
    fun companyVerification() {
        val main = openMineAs()
        val prove = follow(main, R.id.tv_authentication_company, CompanyProveActivity::class.java)
        assertEquals(View.VISIBLE, visibility(prove, R.id.btn_save))
        type(prove, R.id.tv_company_name, "杭州李四百货有限公司")
        type(prove, R.id.tv_company_classify, "零售")
        type(prove, R.id.tv_company_phone, "0571-80000002")
        type(prove, R.id.tv_company_information, "日用百货批发零售")
        choose(prove, R.id.et_address, 0)
        pickPhoto(prove, R.id.iv_company_card)
        click(prove, R.id.btn_save)
        waitUntil("submit") { prove.isFinishing }
        assertEquals("提交成功，请等待审核", toast())
        val company = ask("prise", "uuid" to uuidOf()).getAsJsonObject("data")
        assertEquals(listOf("杭州李四百货有限公司", "零售", "北京-北京市", "0571-80000002", "日用百货批发零售", "2"),
                listOf("coname", "co_type", "address_gs", "tel", "introduction_gs", "status").map { company[it].asString })
        assertTrue(company["img"].asString.isNotEmpty())
        val again = follow(main, R.id.tv_authentication_company, CompanyProveActivity::class.java)
        assertEquals(View.VISIBLE, visibility(again, R.id.tv_message))
        assertEquals(View.GONE, visibility(again, R.id.cl_container))
    }
}
