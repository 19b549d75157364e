/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core), which is not served here. Written from
 * the app's callers. No share service can be reached from here: ShareAction.open() shows a plain
 * share board listing the platforms the code names, and share() reports onStart and then onError
 * to the code's UMShareListener, saying so.
 * PlatformConfig keeps the platform keys the app sets; nothing here sends them anywhere.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> sKeys = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        sKeys.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sKeys.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        sKeys.put("QQ", new String[]{appId, appKey});
    }
}
