/*
 * Posts local notifications through the system NotificationManager under one shared channel. The
 * constructor stores the context and a notification id. On Android 8.0 and later it also registers
 * the channel, which must exist before notify_normal_singline builds a notification for it. Each
 * instance always posts under its own id, so a second post from the same instance replaces the
 * first.
 */
package com.sylerex.henancxt.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 本地通知
 */
public class NotifyUtil {

    private static final String CHANNEL_ID = "notify_normal";
    private static final String CHANNEL_NAME = "通知";

    private Context mContext;
    private int notificationId;
    private NotificationManager nm;

    public NotifyUtil(Context context, int notificationId) {
        this.mContext = context;
        this.notificationId = notificationId;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 起通知必须属于一个渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so every new
            // instance can run this step.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * 普通单行通知，点击后打开 pendingIntent 并自动消失。
     */
    public void notify_normal_singline(PendingIntent pendingIntent, int smallIcon, String ticker,
                                       String title, String content, boolean sound, boolean vibrate, boolean lights) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // Each true flag ORs in one system default. With all three false, defaults stays 0 and
        // none are used; sound and lights true give DEFAULT_SOUND | DEFAULT_LIGHTS.
        int defaults = 0;
        if (sound) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= NotificationCompat.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
        nm.notify(notificationId, builder.build());
    }
}
