/*
 * Switches the launcher icon by turning manifest launcher components on or off through the
 * application's package manager. Callers build a ComponentName for each alias, then enable the one
 * they want and disable the others. The single instance is created lazily on the first getInstance
 * call.
 */
package com.sylerex.henancxt.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sylerex.henancxt.MyApplication;

/**
 * 动态切换桌面图标：启用或停用清单中的 activity-alias（StartActivity 本身是默认图标）。
 */
public class DynamicChangeIcon {

    private static DynamicChangeIcon instance;

    private DynamicChangeIcon() {
    }

    public static DynamicChangeIcon getInstance() {
        if (instance == null) {
            instance = new DynamicChangeIcon();
        }
        return instance;
    }

    /**
     * className is the full name of the launcher activity or activity-alias declared in the
     * manifest.
     */
    public ComponentName getComponentName(Context context, String className) {
        return new ComponentName(context, className);
    }

    //启用组件
    public void enableComponent(ComponentName componentName) {
        // DONT_KILL_APP keeps the running process alive while the component state changes. The new
        // state persists after the app restarts.
        MyApplication.getInstance().getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    //禁用组件
    public void disableComponent(ComponentName componentName) {
        MyApplication.getInstance().getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
