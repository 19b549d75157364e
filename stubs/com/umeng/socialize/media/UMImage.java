/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core), which is not served here. Written from
 * the app's callers. No share service can be reached from here: ShareAction.open() shows a plain
 * share board listing the platforms the code names, and share() reports onStart and then onError
 * to the code's UMShareListener, saying so.
 * UMImage is a share thumbnail: a file, a drawable resource or an image URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private File mFile;
    private int mResId;
    private String mUrl;

    public UMImage(Context context, File file) {
        mFile = file;
    }

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
