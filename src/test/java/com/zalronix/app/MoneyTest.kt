/*
 * Drives the stock-promotion, balance, recharge and VIP screens in Robolectric and checks both
 * what they show and what the server reports afterwards. Tests log in or open Mine as a seeded
 * account, then move from activity to activity with next. Server state is read back through ask:
 * ad gives the vipbuy data object holding the balance as score, and item finds one stock row from
 * myinfo by id. Each screen is read only after waitUntil sees its loaded data.
 */
package com.zalronix.app

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.zalronix.app.ui.activity.InventorySpreadActivity
import com.zalronix.app.ui.activity.MyInventoryActivity
import com.zalronix.app.ui.activity.MyMoneyActivity
import com.zalronix.app.ui.activity.OpenVipActivity
import com.zalronix.app.ui.activity.RechargeMoneyActivity
import com.zalronix.app.utils.ForgetPwdDialog
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Jobs #23–#26: promote a stock item, balance and history, recharge, VIP. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class MoneyTest : AppHarness() {

    /** My stock's 推广 button on the row titled [title] (全部库存 tab). */
    private fun spreadButton(stock: MyInventoryActivity, title: String): View {
        // Waits for the wanted title in the first tab's data, then takes the row at that title's
        // index in the data list, so data order and row order must match; with duplicate titles,
        // indexOfFirst picks the first.
        val all = tab(stock, 0)
        waitUntil("my stock") { all.getDataList().any { it.title == title } }
        return rowOf(all.view!!.findViewById(R.id.rv_all_inventory), all.getDataList().indexOfFirst { it.title == title }).findViewById(R.id.txt_spread)
    }

    /** A finger tap, which (unlike performClick) respects a view that is not clickable. */
    private fun tap(view: View) {
        // Both events go through dispatchTouchEvent at point (1,1), inside the view, so the view's
        // own touch handling decides whether a click fires.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        idle()
    }

    /**
     * The score in this data object is the account balance, which the tests compare before and
     * after a payment.
     */
    private fun ad(nid: String, uuid: String) = ask("vipbuy", "nid" to nid, "uuid" to uuid, "status" to "1").getAsJsonObject("data")

    /**
     * first throws if myinfo has no row with this id, so the test fails at this point.
     */
    private fun item(uuid: String, id: String) = rows(ask("myinfo", "uuid" to uuid)).first { it.get("id").asString == id }

    /**
     * Gold recommendation costs 300 per day: 2 days give 600, and the pay button is selected
     * because 600 fits the 2000 balance. After payment the balance is 1400 and the item's isvipggw
     * flag is 1.
     */
    @Test
    fun promoteAStockItemWithGoldRecommendation() {
        login("13800000001")
        val stock = start(MyInventoryActivity::class.java)
        tap(spreadButton(stock, "无线鼠标 清仓"))
        val spread = next(stock, InventorySpreadActivity::class.java)
        waitUntil("promotion data") { textOf(spread, R.id.txt_title) == "无线鼠标 清仓" }
        assertEquals("17", textOf(spread, R.id.txt_count))
        assertEquals("(当前账户余额：2000货币)", textOf(spread, R.id.txt_balance))
        type(spread, R.id.edit_time, "2")
        assertEquals("600", textOf(spread, R.id.tv_money))
        assertTrue(spread.findViewById<View>(R.id.tv_go_to_pay).isSelected)
        click(spread, R.id.tv_go_to_pay)
        waitUntil("paid") { spread.isFinishing }
        assertEquals("推广成功", toast())
        val uuid = uuidOf("13800000001")
        assertEquals(1400, ad("3", uuid).get("score").asInt)
        assertEquals("1", item(uuid, "3").get("isvipggw").asString)
        val pager = stock.findViewById<ViewPager>(R.id.view_pager)
        // The stock screen stays open underneath and must reload, so its 金牌推荐 tab title now counts
        // two items.
        waitUntil("my stock refreshed") { pager.adapter!!.getPageTitle(1) == "金牌推荐(2)" }
    }

    /**
     * An item still 待审核 opens no promotion screen, and paying without a number of days only
     * toasts. One day costs 300 against a 50 balance, so the button stays unselected, payment is
     * refused and the balance stays 50.
     */
    @Test
    fun promotionNeedsAnApprovedItemATimeAndEnoughBalance() {
        login()
        val stock = start(MyInventoryActivity::class.java)
        tap(spreadButton(stock, "儿童积木玩具 待审核"))
        assertNull(shadowOf(stock).nextStartedActivity)
        tap(spreadButton(stock, "纯棉男士T恤 2000件"))
        val spread = next(stock, InventorySpreadActivity::class.java)
        waitUntil("promotion data") { textOf(spread, R.id.txt_balance) == "(当前账户余额：50货币)" }
        click(spread, R.id.tv_go_to_pay)
        assertEquals("请选择推荐时间", toast())
        type(spread, R.id.edit_time, "1")
        assertEquals("300", textOf(spread, R.id.tv_money))
        assertFalse(spread.findViewById<View>(R.id.tv_go_to_pay).isSelected)
        click(spread, R.id.tv_go_to_pay)
        assertEquals("账户余额不足，请先充值", toast())
        val uuid = uuidOf()
        assertEquals(50, ad("4", uuid).get("score").asInt)

        // The second dialog entry, 置顶推荐 at 10 per day, resets the total to 0. Five days then cost
        // exactly the 50 balance, which is accepted, so paying empties the balance and sets
        // isjfggw.
        click(spread, R.id.txt_location)
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
        assertEquals("置顶推荐", textOf(spread, R.id.txt_location))
        assertEquals("10货币/天", textOf(spread, R.id.txt_money))
        assertEquals("0", textOf(spread, R.id.tv_money))
        type(spread, R.id.edit_time, "5")
        assertEquals("50", textOf(spread, R.id.tv_money))
        assertTrue(spread.findViewById<View>(R.id.tv_go_to_pay).isSelected)
        click(spread, R.id.tv_go_to_pay)
        waitUntil("paid") { spread.isFinishing }
        assertEquals(0, ad("4", uuid).get("score").asInt)
        assertEquals("1", item(uuid, "4").get("isjfggw").asString)
    }

    /**
     * A two-day jfbuy purchase spends 20 of the 50 balance, so the screen must show 30. The
     * purchase row comes before the 微信充值 row, whose time is formatted from a fixed epoch value in
     * the default time zone.
     */
    @Test
    fun balanceAndHistory() {
        val uuid = uuidOf()
        ask("jfbuy", "nid" to "4", "uuid" to uuid, "sxsj" to "2")
        val main = openMineAs()
        click(main, R.id.tv_recharge_money)
        val money = next(main, MyMoneyActivity::class.java)
        waitUntil("balance") { textOf(money, R.id.tv_money) == "30" }
        val list = money.findViewById<RecyclerView>(R.id.rv_content)
        val rows = (0..1).map { rowOf(list, it) }.map { row -> listOf(R.id.tv_type, R.id.tv_detail, R.id.tv_time).map { textOf(row, it) } }
        assertEquals(listOf("购买推荐", "- 20"), rows[0].take(2))
        assertEquals(listOf("微信充值", "+ 50", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(1741132800000))), rows[1])
        click(money, R.id.my_money_bg)
        next(money, RechargeMoneyActivity::class.java)
    }

    /**
     * Preset amounts show the total with two decimals, and the custom option shows its input field
     * and zeroes the total. Typed 35 shows as typed. Paying only opens the contact dialog, so
     * jifen stays 50.
     */
    @Test
    fun rechargeOnlyOpensTheContactService() {
        val money = next(openMineAs().also { click(it, R.id.tv_recharge_money) }, MyMoneyActivity::class.java)
        click(money, R.id.my_money_bg)
        val recharge = next(money, RechargeMoneyActivity::class.java)
        assertEquals(listOf("李四百货", "138****0002", "50"), listOf(R.id.tv_name, R.id.tv_phone, R.id.tv_money_number).map { textOf(recharge, it) })
        val pay = recharge.findViewById<View>(R.id.tv_go_to_pay)
        click(recharge, R.id.ll_number_2)
        assertEquals("20.00", textOf(recharge, R.id.tv_money))
        assertTrue(pay.isSelected)
        click(recharge, R.id.ll_number_4)
        assertEquals(View.VISIBLE, recharge.findViewById<View>(R.id.cl_other_money).visibility)
        assertEquals("0.00", textOf(recharge, R.id.tv_money))
        assertFalse(pay.isSelected)
        type(recharge, R.id.et_recharge_money, "35")
        assertEquals("35", textOf(recharge, R.id.tv_money))
        assertTrue(pay.isSelected)
        click(recharge, R.id.tv_go_to_pay)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ForgetPwdDialog && dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_contact_tel).text.contains("400-800-1234"))
        assertEquals("50", person().get("jifen").asString)
    }

    /**
     * Runs once for an account that is not VIP and once for a VIP account. The first sees 未开通 and
     * the opening price, the second its expiry date and the renewal price. Either way the button
     * opens the contact dialog.
     */
    @Test
    fun vipPageShowsTheStateAndOpensTheContactService() {
        val expiry = SimpleDateFormat("yyyy-MM-dd").format(Date(1924963200000))
        for ((phone, shown) in listOf("13800000002" to listOf("未开通", "马上开通(￥998.00/年)"),
                "13800000001" to listOf("[VIP用户]到期时间$expiry", "马上续费(￥1688.00/年)"))) {
            val main = openMineAs(phone)
            click(main, R.id.tv_buy_ad)
            val vip = next(main, OpenVipActivity::class.java)
            assertEquals(shown, listOf(R.id.tv_deadline, R.id.tv_open_vip).map { textOf(vip, it) })
            click(vip, R.id.tv_open_vip)
            assertTrue(ShadowDialog.getLatestDialog() is ForgetPwdDialog)
        }
    }
}
