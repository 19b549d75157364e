/*
 * Stand-in for Sophix (com.aliyun.ams:alicloud-android-hotfix), which is not served here.
 * Written from the app's callers: told how loading a hot-fix patch went.
 */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
