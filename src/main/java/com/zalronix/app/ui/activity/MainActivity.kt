/*
 * Hosts the main screen, a tool-bar fragment over four page fragments, and hands page switching
 * and the post dialog to MainPresenter. initView creates the fragments and finds the bar, so it
 * must run before initData, onPageChange or onSwitchEvent touch those lateinit fields. Taps on the
 * bar arrive through onPageChange. An event-bus SwitchPageEvent for page 0 brings the home page
 * back.
 */
package com.zalronix.app.ui.activity

import android.content.Intent
import com.zalronix.app.R
import com.zalronix.app.event.SwitchPageEvent
import com.zalronix.app.presenter.MainPresenter
import com.zalronix.app.ui.fragment.ToolsBarFragment
import com.zalronix.app.ui.home.HomeFragment
import com.zalronix.app.ui.inventory.InventoryFragment
import com.zalronix.app.ui.looking.LookingForFragment
import com.zalronix.app.ui.mine.MineFragment
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.MainView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.ToastUtils
import com.zalronix.commonlibrary.utils.setStatusBarDarkMode
import com.zalronix.commonlibrary.utils.setTranslucent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMVPActivity<MainView, MainPresenter>(), MainView, ToolsBarFragment.OnPageChangeListener {
    override var isNeedRegisterEvent = true

    override fun initPresenter() = MainPresenter(this, supportFragmentManager)
    override fun attachView() = this

    override fun initView() {
        setTranslucent()
        setStatusBarDarkMode()
        // The bar is declared in the layout and found by id; the cast throws if that id holds no
        // ToolsBarFragment.
        bottomToolsBar = supportFragmentManager.findFragmentById(R.id.tools_bar) as ToolsBarFragment
        mHomeFragment = HomeFragment()
        mInventoryFragment = InventoryFragment()
        mLookingFragment = LookingForFragment()
        mineFragment = MineFragment()
    }

    override fun initData() {
        // Home is the page shown when the screen opens.
        mPresenter.setDefaultPage(mHomeFragment)
    }

    override fun initListener() {

    }

    override fun onPageChange(viewId: Int) {
        when (viewId) {
            R.id.btn_home -> {
                //首页
                mPresenter.switchPage(mHomeFragment)
            }
            R.id.btn_inventory -> {
                //货盘
                mPresenter.switchPage(mInventoryFragment)
            }
            R.id.btn_looking -> {
                //寻货
                mPresenter.switchPage(mLookingFragment)
            }
            R.id.btn_mine -> {
                //我的
                if ("0" == UserManager.AppLocalData.loginStatus) {
                    goToLogin()
                } else {
                    mPresenter.switchPage(mineFragment)
                }
            }
            R.id.btn_post -> {
                //发布
                if ("0" == UserManager.AppLocalData.loginStatus) {
                    goToLogin()
                } else {
                    mPresenter.showPostDialog()
                }
            }
        }
    }

    private fun goToLogin() {
        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchEvent(switchPageEvent: SwitchPageEvent) {
        // Only page 0 is handled; any other page value is ignored.
        if (0 == switchPageEvent.page) {
            mPresenter.switchPage(mHomeFragment)
            // Resets the bar's selection to match the home page switched to above.
            bottomToolsBar.setDefaultStatus()
        }
    }

    private lateinit var bottomToolsBar: ToolsBarFragment
    private lateinit var mInventoryFragment: InventoryFragment
    private lateinit var mLookingFragment: LookingForFragment
    private lateinit var mineFragment: MineFragment
    private lateinit var mHomeFragment: HomeFragment
    private var mExitTime: Long = 0
    /**
     * Double-press window for exiting, in milliseconds.
     */
    private val TIMES = 2000

    override fun onBackPressed() {
        // With mExitTime 0, a press at 10000 shows the toast and stores 10000; a press at 11500
        // (1500 ≤ 2000) exits, while one at 12500 toasts again.
        if (System.currentTimeMillis() - mExitTime > TIMES) {
            ToastUtils.showToast("亲，再按一次就退出了哦！")
            mExitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_layout
    }
}
