/*
 * Fills its texts once in onCreate from the locally stored contact info; a missing field, or a
 * missing record, shows as an empty string. The call button dismisses the dialog, then opens the
 * dialer with the same number shown in the text.
 */
package com.zalronix.app.utils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.zalronix.app.R

/**
 * 联系客服 (forgot password, open VIP, recharge): shows the platform contact info stored from GET
 * payinfo and offers to dial the service phone.
 */
class ForgetPwdDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_forget_pwd_layout)
        val info = UserManager.AppLocalData.getContactInfo()
        // With no stored info this is empty, and the dialer opens with no number.
        val tel = info?.tel.orEmpty()
        findViewById<TextView>(R.id.tv_contact_content).text = info?.content.orEmpty()
        findViewById<TextView>(R.id.tv_contact_tel).text = context.getString(R.string.contact_service_tel, tel)
        findViewById<TextView>(R.id.tv_contact_weixin).text = context.getString(R.string.contact_service_weixin, info?.weixin.orEmpty())
        findViewById<TextView>(R.id.tv_contact_qq).text = context.getString(R.string.contact_service_qq, info?.qq.orEmpty())
        findViewById<TextView>(R.id.tv_contact_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_contact_call).setOnClickListener {
            dismiss()
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")))
        }
    }
}
