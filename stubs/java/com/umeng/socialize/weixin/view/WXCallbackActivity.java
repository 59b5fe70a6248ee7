// Stand-in for Umeng share (WXCallbackActivity): only what this app calls, the superclass of its WXEntryActivity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * The body is empty: the real Umeng class passes the WeChat response on to its share callbacks.
 */
public class WXCallbackActivity extends Activity {
}
