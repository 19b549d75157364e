/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core), which is not served here. Written from
 * the app's callers. No share service can be reached from here: ShareAction.open() shows a plain
 * share board listing the platforms the code names, and share() reports onStart and then onError
 * to the code's UMShareListener, saying so.
 * With no platform app to return from, there is no activity result to handle and nothing to
 * release.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
