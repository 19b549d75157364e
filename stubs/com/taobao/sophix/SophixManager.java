/*
 * Stand-in for Sophix (com.aliyun.ams:alicloud-android-hotfix), which is not served here.
 * Written from the app's callers. The hot-fix service cannot be reached from here, so there is
 * never a patch: queryAndLoadNewPatch() tells the PatchLoadStatusListener so with code
 * CODE_REQ_NOUPDATE (6), which the app logs as "other" (1 = loaded, 12 = restart needed).
 */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    public static final int CODE_REQ_NOUPDATE = 6;

    private static final SophixManager sInstance = new SophixManager();

    private String mAppVersion;
    private PatchLoadStatusListener mListener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return sInstance;
    }

    public SophixManager setContext(Application context) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        mAppVersion = appVersion;
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        mListener = listener;
        return this;
    }

    /** Nothing to set up: no patch service here. */
    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
        if (mListener != null) {
            mListener.onLoad(0, CODE_REQ_NOUPDATE, "no patch: the hot-fix service cannot be reached here (app version " + mAppVersion + ")", 0);
        }
    }
}
