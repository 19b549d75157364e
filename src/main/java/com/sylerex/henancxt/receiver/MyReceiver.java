/*
 * Receives push broadcasts from the JPush SDK and turns them into app navigation: a custom message
 * becomes a local notification, and a tapped push notification opens a screen directly. Both paths
 * first run processCustomMessage, which parses the push's JSON extra into the shared map field. A
 * routing method then reads pushType, pushId and the other keys back out of that map to pick the
 * target Activity and its extras. Because routing reads only the map, the call order in onReceive
 * matters, and a parse failure leaves earlier entries (or none) in place. All other actions are
 * only logged.
 */
package com.sylerex.henancxt.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.comm.CommDetailsActivity;
import com.sylerex.henancxt.app.home.ActionActivity;
import com.sylerex.henancxt.app.home.ActionDetailsActivity;
import com.sylerex.henancxt.app.home.CmsDetailsActivity;
import com.sylerex.henancxt.app.home.ExperActivity;
import com.sylerex.henancxt.app.home.NewsActivity;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.app.point.PointDetailsActivity;
import com.sylerex.henancxt.app.point.PointOrderDetailsActivity;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.utils.NotifyUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Logger treats TAG as its format pattern, so each message replaces "%s", giving output such
     * as "极光推送----[MyReceiver] ...".
     */
    private static final String TAG = "极光推送----%s";
    /**
     * Holds the fields of the most recently parsed push for as long as this receiver instance
     * lives and is never cleared, so any key a failed parse does not overwrite keeps its previous
     * value.
     */
    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * Every exception is caught and logged below, including one thrown when getExtras()
     * returns null. A malformed broadcast therefore produces a log entry but no notification.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle walks every extra key, with the JSON extra expanded one line per JSON
            // key.
            Logger.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String pushMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String pushExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                Logger.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + pushMsg);
                Logger.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + pushExtra);
                // Parsing must come first because processCustomMessage2 routes only from the map;
                // the raw message text is passed separately to become the notification body.
                processCustomMessage(pushMsg, pushExtra);
                processCustomMessage2(context, bundle.getString(JPushInterface.EXTRA_MESSAGE));
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Logger.i(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                String msgAlert = bundle.getString(JPushInterface.EXTRA_ALERT);
                String msgExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.i(TAG, "[MyReceiver] 用户点击打开了通知");

                String msgAlert = bundle.getString(JPushInterface.EXTRA_ALERT);
                String msgExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // On this path the alert shown in the tapped notification becomes the map's
                // content, which the pushMsg route hands to MainActivity.
                processCustomMessage(msgAlert, msgExtra);
                processCustomMessage3(context, bundle);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Logger.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // A missing connection extra reads as false.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.i(TAG, "[MyReceiver] onReceive error: " + e);
            e.printStackTrace();
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each known key is read with its own type: the notification id as an int, the connection
        // flag as a boolean, and any other key as a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or absent extra is logged and skipped rather than parsed, so it
                // contributes no lines.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // For an extra {"cxt520type":"notice","id":"7"} this appends two lines,
                        // "value: [cxt520type - notice]" and "value: [id - 7]", each prefixed by
                        // the EXTRA_EXTRA key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON drops only the extra's lines; the loop continues with the
                    // remaining keys.
                    Logger.i(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Normalises a push's JSON extra into map; for example, {"cxt520type":"merchant","id":"12"}
     * yields pushType merchant, pushId 12, empty serviceId, serviceType and caregory, plus the
     * alert text and today's date.
     */
    private void processCustomMessage(String alert, String extra) {

        /** 集合key存值 */
        Logger.i("集合存值前--extra--%s", extra);
        // The empty-string defaults mean a route reads "" rather than null for a field that this
        // push type does not carry.
        String pushId = "";
        String serviceId = "";
        String serviceType = "";
        String caregory = "";
        try {
            // A null extra (a message sent without one) parses as an empty object, so the
            // message still gets its notification with the default target.
            JSONObject jsonObject = new JSONObject(extra == null ? "{}" : extra);
            // getString throws JSONException when "cxt520type" is missing, so the catch skips
            // every put in this block and only content and date are refreshed.
            String pushType = jsonObject.getString("cxt520type");
            /** 判断 外链的内容 */
            if ("merchant".equals(pushType) ||
                    "serviceOrders".equals(pushType) ||
                    "activity".equals(pushType) ||
                    "content".equals(pushType) ||
                    "goods".equals(pushType) ||
                    "goodsOrders".equals(pushType) ||
                    "community".equals(pushType) ||
                    "notice".equals(pushType) ||
                    "pushMsg".equals(pushType)) {
                // has() tests the JSON keys, so an absent "id" key leaves pushId empty.
                if (jsonObject.has("id")) {
                    pushId = jsonObject.getString("id");
                }
            } else if ("merchantList".equals(pushType)) {
                // contains() searches the raw JSON text, not the keys, so if the word appears only
                // elsewhere in the text, getString throws and the catch skips all map updates for
                // this push.
                if (extra.contains("serviceId")) {
                    serviceId = jsonObject.getString("serviceId");
                }
                if (extra.contains("serviceType")) {
                    serviceType = jsonObject.getString("serviceType");
                }
            } else if ("exmall".equals(pushType)) {
                if (extra.contains("caregory")) {
                    caregory = jsonObject.getString("caregory");
                }
            }
            Logger.i("接收的键值对----%s", pushType);
            Logger.i("接收的键值对----%s", pushId);
            // The map is written only after every field has been read, so one push's fields are
            // never mixed with a half-parsed set.
            map.put("pushType", pushType);
            map.put("pushId", pushId);
            map.put("serviceId", serviceId);
            map.put("serviceType", serviceType);
            map.put("caregory", caregory);
        } catch (JSONException e) {
            Logger.i("异常了--%s", "唉");
            e.printStackTrace();
        }
        // This runs even after a parse failure; alert may be null, for example when a custom
        // message carries no text.
        map.put("content", alert);
        /** 添加date */
        Calendar calendar = Calendar.getInstance();
        // The pattern gives a zero-padded year-month-day string in the device's default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sf.format(calendar.getTime());
        map.put("date", date);
        Logger.i("解析推送过来的数据集合MAP----%s", map.toString());
    }

    /**
     * Builds the target intent for a custom message and posts it as a local notification whose tap
     * fires that intent.
     */
    private void processCustomMessage2(Context context, String content) {
        Intent mIntent;
        // Every value in map is a String put by processCustomMessage; keys never written read as
        // null, and a null pushType falls through to the default MainActivity branch.
        String pushType = (String) map.get("pushType");
        String pushId = (String) map.get("pushId");
        String serviceId = (String) map.get("serviceId");
        String serviceType = (String) map.get("serviceType");
        String caregory = (String) map.get("caregory");
        String pushContent = (String) map.get("content");
        if ("merchant".equals(pushType)) {
            mIntent = new Intent(context, ShopDetailsActivity.class);
            mIntent.putExtra("shopID", pushId);
        } else if ("merchantList".equals(pushType)) {
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("mainType", 1);
            // These application fields are set when the notification is built, not when it is
            // tapped, so a later merchantList push overwrites them before an earlier notification
            // is opened.
            MyApplication.getInstance().ShopFragmentServiceId = serviceId;
            MyApplication.getInstance().ShopFragmentServiceType = serviceType;
        } else if ("serviceOrders".equals(pushType)) {
            mIntent = new Intent(context, OrderDetailsActivity.class);
            mIntent.putExtra("orderCode", pushId);
            mIntent.putExtra("acvivityType", "jgPush");
        } else if ("activity".equals(pushType)) {
            mIntent = new Intent(context, ActionDetailsActivity.class);
            mIntent.putExtra("actionID", pushId);
        } else if ("activityList".equals(pushType)) {
            mIntent = new Intent(context, ActionActivity.class);
        } else if ("content".equals(pushType)) {
            mIntent = new Intent(context, CmsDetailsActivity.class);
            mIntent.putExtra("CmsType", 2);
            mIntent.putExtra("CmsID", pushId);
        } else if ("goods".equals(pushType)) {
            mIntent = new Intent(context, PointDetailsActivity.class);
            mIntent.putExtra("goodID", pushId);
        } else if ("exmall".equals(pushType)) {
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("mainType", 2);
        } else if ("goodsOrders".equals(pushType)) {
            mIntent = new Intent(context, PointOrderDetailsActivity.class);
            mIntent.putExtra("orderCode", pushId);
            mIntent.putExtra("acvivityType", "jgPush");
        } else if ("community".equals(pushType)) {
            // A community push without an id opens MainActivity with mainType 3 instead of a
            // details page.
            if (!TextUtils.isEmpty(pushId)) {
                mIntent = new Intent(context, CommDetailsActivity.class);
                mIntent.putExtra("commID", pushId);
            } else {
                mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtra("mainType", 3);
            }
        } else if ("notice".equals(pushType)) {
            mIntent = new Intent(context, NewsActivity.class);
            mIntent.putExtra("newsID", pushId);
            mIntent.putExtra("acvivityType", "jgPush");
        } else if ("trialVip".equals(pushType)) {
            mIntent = new Intent(context, ExperActivity.class);
        } else if ("pushMsg".equals(pushType)) {
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("pushContent", pushContent);
            MyApplication.getInstance().pushContent = pushContent;
        } else {
            // Unknown or missing push types open MainActivity with mainType 0.
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("mainType", 0);
        }
        // If the target is already on top of its task, it receives the intent through onNewIntent
        // instead of a new instance being created.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With the fixed request code 101 and FLAG_UPDATE_CURRENT, PendingIntents match by target
        // component and not by extras, so a newer push to the same Activity replaces the extras of
        // any still-shown notification aimed at it.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context,
                101, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        new NotifyUtil(context, 1)
                .notify_normal_singline(mPendingIntent, R.mipmap.cxt_logo, "您有一条新通知", "车信通520", content, true, true, false);
    }

    /**
     * Uses the same routing table as processCustomMessage2, but runs when the user taps a push
     * notification and launches the target at once instead of posting a notification.
     */
    private void processCustomMessage3(Context context, Bundle bundle) {
        Logger.i("获取推送集合-----%s", map.toString());
        Intent mIntent;
        String pushType = (String) map.get("pushType");
        String pushId = (String) map.get("pushId");
        String serviceId = (String) map.get("serviceId");
        String serviceType = (String) map.get("serviceType");
        String caregory = (String) map.get("caregory");
        String pushContent = (String) map.get("content");
        Logger.i("获取存储消息---pushContent----%s", pushContent);
        if ("merchant".equals(pushType)) {
            mIntent = new Intent(context, ShopDetailsActivity.class);
            mIntent.putExtra("shopID", pushId);
        } else if ("merchantList".equals(pushType)) {
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("mainType", 1);
            MyApplication.getInstance().ShopFragmentServiceId = serviceId;
            MyApplication.getInstance().ShopFragmentServiceType = serviceType;
        } else if ("serviceOrders".equals(pushType)) {
            mIntent = new Intent(context, OrderDetailsActivity.class);
            mIntent.putExtra("orderCode", pushId);
            mIntent.putExtra("acvivityType", "jgPush");
        } else if ("activity".equals(pushType)) {
            mIntent = new Intent(context, ActionDetailsActivity.class);
            mIntent.putExtra("actionID", pushId);
        } else if ("activityList".equals(pushType)) {
            mIntent = new Intent(context, ActionActivity.class);
        } else if ("content".equals(pushType)) {
            mIntent = new Intent(context, CmsDetailsActivity.class);
            mIntent.putExtra("CmsType", 2);
            mIntent.putExtra("CmsID", pushId);
        } else if ("goods".equals(pushType)) {
            mIntent = new Intent(context, PointDetailsActivity.class);
            mIntent.putExtra("goodID", pushId);
        } else if ("exmall".equals(pushType)) {
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("mainType", 2);
        } else if ("goodsOrders".equals(pushType)) {
            mIntent = new Intent(context, PointOrderDetailsActivity.class);
            mIntent.putExtra("orderCode", pushId);
            mIntent.putExtra("acvivityType", "jgPush");
        } else if ("community".equals(pushType)) {
            if (!TextUtils.isEmpty(pushId)) {
                mIntent = new Intent(context, CommDetailsActivity.class);
                mIntent.putExtra("commID", pushId);
            } else {
                mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtra("mainType", 3);
            }
        } else if ("notice".equals(pushType)) {
            Logger.i("推送跳转页面--notice---%s", pushId);
            mIntent = new Intent(context, NewsActivity.class);
            mIntent.putExtra("newsID", pushId);
            mIntent.putExtra("acvivityType", "jgPush");
        } else if ("trialVip".equals(pushType)) {
            mIntent = new Intent(context, ExperActivity.class);
        } else if ("pushMsg".equals(pushType)) {
            Logger.i("传递消息---pushContent----%s", pushContent);
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("pushContent", pushContent);
            MyApplication.getInstance().pushContent = pushContent;
        } else {
            mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra("mainType", 0);
        }
        // All JPush extras are copied on top of the route's own extras, so a same-named key from
        // the bundle overrides the route's value.
        mIntent.putExtras(bundle);
        // NEW_TASK is required because a receiver's Context is not an Activity; CLEAR_TOP removes
        // activities stacked above an existing instance of the target.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mIntent);
    }

}
