/*
 * Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse:matisse), which is not served here.
 * Written from the app's callers: it holds where a captured photo would be stored. The stand-in
 * picker offers no capture (the app calls capture(false)), so nothing reads it.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
