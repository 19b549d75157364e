/*
 * Handles callbacks from WeChat by inheriting everything from Umeng's WXCallbackActivity.
 */
package com.sylerex.henancxt.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
