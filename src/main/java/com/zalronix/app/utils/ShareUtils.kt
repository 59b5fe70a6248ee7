package com.zalronix.app.utils

import android.app.Activity
import android.content.Intent

/**
 * 分享: sends the title, description and link as text, to WeChat or QQ when installed, otherwise
 * through the system chooser.
 */
object ShareUtils {
    private const val WECHAT = "com.tencent.mm"
    private const val QQ = "com.tencent.mobileqq"

    fun share(activity: Activity, title: String, url: String, desc: String) = send(activity, title, url, desc, null)

    fun shareWechat(activity: Activity, title: String, url: String, desc: String) = send(activity, title, url, desc, WECHAT)

    /** 朋友圈: WeChat's own share screen offers Moments. */
    fun shareWechatFriend(activity: Activity, title: String, url: String, desc: String) = send(activity, title, url, desc, WECHAT)

    fun shareQQ(activity: Activity, title: String, url: String, desc: String) = send(activity, title, url, desc, QQ)

    private fun send(activity: Activity, title: String, url: String, desc: String, pkg: String?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            // The text is three lines: title, description and link. The subject is sent separately
            // for apps that use it.
            putExtra(Intent.EXTRA_TEXT, "$title\n$desc\n$url")
            setPackage(pkg)
        }
        // An app bound with setPackage but not installed would make startActivity throw, so that
        // case falls through to the chooser.
        if (pkg != null && intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            // The package is cleared so every app that accepts text shows up in the chooser.
            activity.startActivity(Intent.createChooser(intent.setPackage(null), title))
        }
    }
}
