/*
 * Static helpers used across the app, grouped into sections: version lookup, time formatting and
 * intervals, TextView drawables and screen metrics, rounding and version comparison, phone and
 * password checks, login and identity checks, logout cleanup, and device, network and install
 * helpers. The login and identity checks read values through SharedPreferencesUtils. The class
 * keeps no mutable state; its only fixed data are the preferences file name and the list of user
 * keys that clearCacheUserInfo removes. Every time helper builds a new SimpleDateFormat per call,
 * using the China locale and the device's default time zone.
 */
package com.sylerex.henancxt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.login.LoginActivity;
import com.sylerex.henancxt.app.my.MyRealActivity;
import com.sylerex.henancxt.view.dialog.MyDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */

public class ToolsUtils {

    //用户信息保存的文件（与 SharedPreferencesUtils 相同）
    private static final String FILE_NAME = "cxt_lx";

    //登录后保存的用户信息（退出登录时清除）
    private static final String[] USER_KEYS = {"UserID", "UserSign", "UserLogoUrl", "UserNickName",
            "UserIdentStatus", "UserLevel", "UserSex", "UserRefereeName", "UserExpired", "UserTsTrial",
            "UserServiceManagerPhone", "UserServiceManagerName", "UserRegion", "UserProvince", "UserCity",
            "UserAxb", "UserYue", "UserPoints", "UserPointsAdd", "UserPointsUse",
            "UserAgentStatus", "UserAgentDate", "UserAgentStatue", "UserAgentPeople1", "UserAgentPeople2",
            "UserCarBrandName", "UserCarModelName", "UserCarNumb", "UserCarLogo",
            "OrderNumb1", "OrderNumb2", "OrderNumb3", "myreal_status"};

    /**
     * 获取版本号
     */
    public static String getVersion(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives an empty string, which VersionComparison treats as version
            // 0.
            return "";
        }
    }

    //---------------------------------------------- 时间 ----------------------------------------------

    /**
     * 毫秒时间戳 转 yyyy-MM-dd
     */
    public static String getStrTime2Date(String time) {
        return formatMillis(time, "yyyy-MM-dd");
    }

    /**
     * 毫秒时间戳 转 yyyy-MM-dd HH:mm
     */
    public static String getStrTime2Time(String time) {
        return formatMillis(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒时间戳 转 MM.dd（签到记录）
     */
    public static String getStrTime2Date2(String time) {
        return formatMillis(time, "MM.dd");
    }

    private static String formatMillis(String time, String pattern) {
        // Null or empty input returns an empty string before any parsing.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // The input is milliseconds since the epoch; a seconds value such as 1600000000 would
            // be read as about 18.5 days after the epoch.
            long millis = Long.parseLong(time.trim());
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
        } catch (NumberFormatException e) {
            Logger.e("时间格式错误----%s", time);
            return "";
        }
    }

    /**
     * 距现在多久：刚刚、N分钟前、N小时前、N天前，超过30天显示日期
     *
     * @param created 创建时间（毫秒）
     * @param time1   创建时间 yyyy-MM-dd HH:mm
     * @param time2   当前时间 yyyy-MM-dd HH:mm
     */
    public static String getDifftime(String created, String time1, String time2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            // Both strings are parsed only to the minute. If either fails to parse, time1 is
            // returned unchanged. created is used only in the older-than-30-days branch.
            long diff = format.parse(time2).getTime() - format.parse(time1).getTime();
            // Integer division truncates: 59 s gives 0 and 刚刚, 150 minutes gives 2小时前, and 2 days
            // 23 hours gives 2天前. A negative difference, when time1 is after time2, also gives 刚刚.
            long minute = diff / (60 * 1000);
            if (minute < 1) {
                return "刚刚";
            } else if (minute < 60) {
                return minute + "分钟前";
            } else if (minute < 24 * 60) {
                return minute / 60 + "小时前";
            } else if (minute < 30 * 24 * 60) {
                return minute / (24 * 60) + "天前";
            } else {
                // From 43200 minutes on, the date from created is shown as yyyy-MM-dd.
                return getStrTime2Date(created);
            }
        } catch (ParseException e) {
            return time1;
        }
    }

    /**
     * 当前时间 yyyy-MM-dd HH（缓存按小时刷新）
     */
    public static String getCurrDateHour() {
        // Hour precision means two calls within the same hour return the same string.
        return new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm
     */
    public static String getCurrMin() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）相差的小时数，不足一小时为 "0"
     */
    public static String getTimeExpend(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
            // Whole hours, truncated toward zero: 1 h 59 min gives "1" and minus 30 min gives "0".
            // A parse failure also gives "0".
            return diff / (60 * 60 * 1000) + "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 当前时间是否在营业时间内
     *
     * @param time HH:mm-HH:mm
     */
    public static boolean isIncludeTime(String time) {
        // Example: "09:00-21:30" gives start 540 and end 1290. "22:00-06:00" gives start 1320 and
        // end 360, which takes the cross-midnight branch.
        String[] arr = time.split("-");
        if (arr.length != 2) {
            return false;
        }
        int start = getMinutes(arr[0]);
        int end = getMinutes(arr[1]);
        if (start < 0 || end < 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // Minutes since midnight from the device clock. The bounds are inclusive, so 21:30 itself
        // is still inside 09:00-21:30.
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (start <= end) {
            return now >= start && now <= end;
        } else {
            //跨天，如 22:00-06:00
            return now >= start || now <= end;
        }
    }

    private static int getMinutes(String hhmm) {
        String[] arr = hhmm.trim().split(":");
        if (arr.length != 2) {
            return -1;
        }
        try {
            // Example: " 08:05" gives 8 * 60 + 5 = 485. Anything other than two numeric parts
            // returns -1, which isIncludeTime treats as closed.
            return Integer.parseInt(arr[0].trim()) * 60 + Integer.parseInt(arr[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    //---------------------------------------------- 界面 ----------------------------------------------

    /**
     * 设置 TextView 的图片
     *
     * @param position 1 左，2 上，3 右，4 下
     */
    public static void setTextImage(Context context, TextView textView, int resId, int position) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables needs bounds already set on the drawable; the minimum size equals
        // the intrinsic size when the drawable has one.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawable(textView, drawable, position);
    }

    /**
     * 设置 TextView 的图片（营业状态图标，与文字同高）
     *
     * @param position 1 左，2 上，3 右，4 下
     */
    public static void setTextImage2(Context context, TextView textView, int resId, int position) {
        Drawable drawable = context.getResources().getDrawable(resId);
        int height = (int) textView.getTextSize();
        // Scales the width to keep the aspect ratio at text height: a 40x20 drawable with 30 px
        // text becomes 60x30. A drawable without an intrinsic height becomes a square.
        int width = drawable.getIntrinsicHeight() > 0
                ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        setCompoundDrawable(textView, drawable, position);
    }

    private static void setCompoundDrawable(TextView textView, Drawable drawable, int position) {
        // A position outside 1..4 leaves the TextView's drawables unchanged.
        switch (position) {
            case 1:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 3:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 4:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 28 px at density 2.75 is about 10.18, plus 0.5 truncates
        // to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置窗口背景透明度（弹出框显示时变暗）
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole window: 1 is opaque and lower values are more
        // transparent.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    //---------------------------------------------- 数字 ----------------------------------------------

    /**
     * 保留两位小数
     */
    public static String save2Decimal(double value) {
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 rounds
        // half-up to 2.68 rather than the 2.67 that the exact binary value would give.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 保留一位小数
     */
    public static String save1Decimal(double value) {
        // Same rounding at one place: 0.25 becomes 0.3 and 1 becomes 1.0. toPlainString avoids
        // exponent notation.
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 字符串各字符的编码之和（排序用）
     */
    public static int SumStrAscii(String str) {
        int sum = 0;
        if (str == null) {
            return sum;
        }
        for (int i = 0; i < str.length(); i++) {
            // Adds UTF-16 char values, so "ab" gives 97 + 98 = 195; "ab" and "ba" share a sum.
            sum += str.charAt(i);
        }
        return sum;
    }

    /**
     * 版本号比较
     *
     * @return 1 服务器版本较新，0 相同，-1 本地版本较新
     */
    public static int VersionComparison(String versionServer, String versionLocal) {
        // versionServer must not be null, while a null versionLocal is treated as an empty string.
        String[] arr1 = versionServer.trim().split("\\.");
        String[] arr2 = (versionLocal == null ? "" : versionLocal).trim().split("\\.");
        // Missing parts count as 0, so 1.2 equals 1.2.0. For server 1.10.0 against local 1.9.5, 1
        // equals 1, then 10 > 9 returns 1; parts compare as numbers, not as text.
        int length = Math.max(arr1.length, arr2.length);
        for (int i = 0; i < length; i++) {
            int v1 = i < arr1.length ? parseVersionPart(arr1[i]) : 0;
            int v2 = i < arr2.length ? parseVersionPart(arr2[i]) : 0;
            if (v1 > v2) {
                return 1;
            } else if (v1 < v2) {
                return -1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A part that is not a plain integer, such as "3-beta" or an empty string, counts as
            // 0.
            return 0;
        }
    }

    /**
     * 高德（GCJ-02）坐标 转 百度（BD-09）坐标
     *
     * @return [经度, 纬度]
     */
    public static double[] gaoDeToBaidu(double gdLon, double gdLat) {
        // Applies the common GCJ-02 to BD-09 formula. The point's polar radius and angle each get
        // a small sinusoidal correction, then a fixed offset is added to each axis. Input and
        // output are both in longitude, latitude order.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = gdLon, y = gdLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLon, bdLat};
    }

    //---------------------------------------------- 校验 ----------------------------------------------

    /**
     * 手机号格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Requires exactly eleven digits, starting with 1 and then 3..9; spaces, dashes or a
        // country prefix fail the match.
        return !TextUtils.isEmpty(mobiles) && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 密码只能是字母或数字
     */
    public static boolean isPasswordNo(String password) {
        // Accepts one or more ASCII letters or digits, with no length limit checked here.
        return !TextUtils.isEmpty(password) && Pattern.matches("^[A-Za-z0-9]+$", password);
    }

    //---------------------------------------------- 用户 ----------------------------------------------

    /**
     * 判断用户是否登录，未登录跳转到登录页
     */
    public static boolean judgeUser(Context context) {
        // A missing IsLogin entry counts as logged out.
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(context, "IsLogin", false);
        if (!isLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 判断用户是否实名认证，未认证弹框提示去认证
     * UserIdentStatus：1 已认证，0 审核中，-1 认证失败，99 未认证
     */
    public static boolean judgeUserIdent(final Context context) {
        // A missing status defaults to 99, the not-verified case.
        int userIdentStatus = (int) SharedPreferencesUtils.getParam(context, "UserIdentStatus", 99);
        if (userIdentStatus == 1) {
            return true;
        }
        if (userIdentStatus == 0) {
            ToastUtils.showToast(context, "实名认证审核中，请耐心等待");
            return false;
        }
        // Any status other than 1, 0 and -1, not only 99, gets the not-yet-verified message.
        String desc = userIdentStatus == -1 ? "您的实名认证未通过，请重新提交认证资料" : "您还未进行实名认证，认证后即可享受520会员服务";
        final MyDialog myDialog = new MyDialog(context, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", desc, "取消", "去认证");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                Intent intent = new Intent(context, MyRealActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        // Returns false right away; the button the user picks does not change the result, and
        // confirm only opens MyRealActivity.
        return false;
    }

    /**
     * 退出登录，清除用户信息（保留手机号；未记住密码时清除密码）
     */
    public static void clearCacheUserInfo(Context context) {
        // IsRemmbPswd is not in USER_KEYS, so it survives logout and keeps deciding whether
        // UserPswd is kept.
        boolean isRemmbPswd = (boolean) SharedPreferencesUtils.getParam(context, "IsRemmbPswd", false);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // IsLogin is written as false rather than removed; judgeUser reads it with a false
        // default, so both states count as logged out.
        editor.putBoolean("IsLogin", false);
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        if (!isRemmbPswd) {
            editor.remove("UserPswd");
        }
        // commit writes synchronously, so the cleared state is stored before this method returns.
        editor.commit();
    }

    /**
     * 设备唯一标识
     */
    public static String getOnlyNumb(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so callers never receive null.
        return androidId == null ? "" : androidId;
    }

    //---------------------------------------------- 设备 ----------------------------------------------

    /**
     * SIM 卡是否可用
     */
    public static boolean isCanUseSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked and unknown states all give false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 网络是否可用
     */
    public static boolean isConn() {
        // Uses the application instance, so no caller context is needed.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and false; being connected does not prove that the internet
        // can be reached.
        return info != null && info.isConnected();
    }

    /**
     * 网络不可用时提示去设置网络
     */
    public static void setNetworkMethod(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用，是否进行设置？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system wireless settings; the dialog button also closes the
                        // dialog.
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 文件是否存在
     */
    public static boolean isFileExists(String path) {
        // Also true when a directory exists at that path.
        return new File(path).exists();
    }

    /**
     * 安装 APK
     */
    public static void installAPK(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets this start from any context, including a non-Activity one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the lookup's outcome matters: success means installed, and
            // NameNotFoundException gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
