/*
 * Shows the cached user's nickname and VIP state with an open or renew label, chosen once in
 * initData from UserManager's stored user info, and opens a ForgetPwdDialog when that label is
 * tapped.
 */
package com.zalronix.app.ui.activity

import android.widget.ImageButton
import android.widget.TextView
import com.zalronix.app.R
import com.zalronix.app.utils.ForgetPwdDialog
import com.zalronix.app.utils.UserManager
import com.zalronix.commonlibrary.base.BaseActivity
import com.zalronix.commonlibrary.utils.DateFormatter
import com.zalronix.commonlibrary.utils.setLightMode

class OpenVipActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_open_vip_layout
    }

    override fun init() {
        setLightMode()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "开通VIP"
    }

    override fun initData() {
        val uinfo = UserManager.AppLocalData.getUserInfo()
        findViewById<TextView>(R.id.tv_name).text = uinfo.nickname
        // Only vip values 0 and 1 set these texts; any other value leaves the layout's own text.
        when (uinfo.vip) {
            0 -> {
                findViewById<TextView>(R.id.tv_deadline).text = "未开通"
                findViewById<TextView>(R.id.tv_open_vip).text = "马上开通(￥998.00/年)"
            }
            1 -> {
                // Appending "000" multiplies the string's value by 1000, e.g. "1700000000" becomes
                // 1700000000000; a non-numeric etime makes toLong throw here.
                val etime = (uinfo.etime + "000").toLong()
                findViewById<TextView>(R.id.tv_deadline).text = "[VIP用户]到期时间${DateFormatter.format("yyyy-MM-dd", etime)}"
                findViewById<TextView>(R.id.tv_open_vip).text = "马上续费(￥1688.00/年)"
            }
        }
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_open_vip).setOnClickListener {
            ForgetPwdDialog(this).show()
        }
    }
}
