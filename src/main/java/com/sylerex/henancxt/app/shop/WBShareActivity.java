package com.sylerex.henancxt.app.shop;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博回调接口
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
