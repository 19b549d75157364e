/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core), which is not served here. Written from
 * the app's callers. No share service can be reached from here: open() shows a plain share board
 * (a dialog listing the platforms given to setDisplayList; 取消 closes it), and picking one
 * hands it to the ShareBoardlistener. share() reports onStart and then, since the platform
 * cannot be reached, onError with a Throwable saying so, to the UMShareListener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows the share board. */
    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < mDisplayList.length; i++) {
            names[i] = mDisplayList[i].getShowWord();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA platform = mDisplayList[which];
                        if (mBoardListener != null) {
                            mBoardListener.onclick(new SnsPlatform(platform), platform);
                        } else {
                            setPlatform(platform).share();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Shares to the set platform, which cannot be reached here: onStart, then onError. */
    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        if (mListener == null) {
            return;
        }
        final UMShareListener listener = mListener;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, new Throwable("无法分享到" + platform.getShowWord()
                        + "：此环境中没有可连接的分享服务 (no share service can be reached here)"));
            }
        });
    }
}
