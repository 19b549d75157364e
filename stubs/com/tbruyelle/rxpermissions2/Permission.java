package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for the unserved RxPermissions library: the answer for one runtime permission.
 */
public class Permission {
    /** 权限名，如 android.permission.CAMERA */
    public final String name;
    /** 是否已授予 */
    public final boolean granted;
    /** 被拒绝且系统仍会再次询问时为 true；拒绝并勾选“不再询问”时为 false */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + "}";
    }
}
