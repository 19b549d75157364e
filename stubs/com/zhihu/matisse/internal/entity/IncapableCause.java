/*
 * Stand-in for Matisse's IncapableCause (com.zhihu.matisse:matisse), which is not served here.
 * Written from the app's callers: the reason a Filter gives for refusing a picked item. The
 * stand-in shows its message as a toast when it drops the item from the result.
 */
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private int mForm = TOAST;
    private String mTitle;
    private String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public IncapableCause(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public IncapableCause(int form, String message) {
        mForm = form;
        mMessage = message;
    }

    public IncapableCause(int form, String title, String message) {
        mForm = form;
        mTitle = title;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || cause.mForm == NONE) {
            return;
        }
        String text = cause.mTitle == null ? cause.mMessage : cause.mTitle + "：" + cause.mMessage;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
