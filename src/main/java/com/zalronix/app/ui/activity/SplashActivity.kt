/*
 * Shows the splash layout for 1000 ms, then opens MainActivity and finishes itself so Back does
 * not return to the splash.
 */
package com.zalronix.app.ui.activity

import android.content.Intent
import android.os.Handler
import com.zalronix.app.R
import com.zalronix.commonlibrary.base.BaseActivity
import com.zalronix.commonlibrary.utils.setLightMode

class SplashActivity : BaseActivity() {

    override fun initView() {
        setLightMode()
    }

    override fun initData() {

        // Handler() uses the looper of the calling thread, so the delayed start runs on that
        // thread.
        Handler().postDelayed(
            {
                startActivity(Intent(this, MainActivity::class.java)) //另外一个Activity
                finish()
            }, 1000
        )

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_layout
    }

    override fun init() {

    }

    override fun initListener() {

    }
}
