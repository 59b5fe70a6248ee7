/*
 * Empty subclass of the Umeng WeChat callback activity; all behaviour is inherited.
 */
package com.zalronix.app.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

}
