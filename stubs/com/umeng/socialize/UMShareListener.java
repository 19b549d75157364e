/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core), which is not served here. Written from
 * the app's callers. No share service can be reached from here: ShareAction.open() shows a plain
 * share board listing the platforms the code names, and share() reports onStart and then onError
 * to the code's UMShareListener, saying so.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
