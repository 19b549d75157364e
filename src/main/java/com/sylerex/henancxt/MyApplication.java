/*
 * Process-wide application object. attachBaseContext installs multidex and sets up the hot-fix
 * patch manager. onCreate then publishes the object as the singleton, configures logging, installs
 * it as the default uncaught-exception handler, and starts crash reporting, sharing and push. It
 * also keeps two activity registries that screens add to and remove from, so exit and
 * exitTemActivitys can finish activities in bulk. Its public fields are mutable flags and values
 * that screens share through getInstance, such as refresh markers that one screen sets and another
 * reads.
 */
package com.sylerex.henancxt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sylerex.henancxt.bean.RecommRecordBean;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Set in onCreate, so it is still null during the constructor, attachBaseContext and
     * initHotFix.
     */
    private static MyApplication instance;
    /**
     * The handler that was installed before this one, captured in onCreate so uncaughtException
     * can pass the crash on.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Filled by BaseActivity.onCreate and emptied one entry at a time by finishActivity; exit
     * finishes every entry still held.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Separate registry managed through addTemActivity and finishTemActivity; finishTemActivity
     * only removes an entry, it does not finish the activity.
     */
    private List<Activity> activityTems = new ArrayList<>();

    public boolean isFreshAddressList = false;  //是否刷新地址列表。
    public boolean isBankSettingDrfault;  //是否刷新银行账户列表。
    public String pushContent;  //推送内容

    /**
     * 是否刷新我的申请列表。
     */
    public boolean postIdentStatusType = false;

    /**
     * 针对技师筛选查找
     */
    public String shopSelectServiceId = "0";

    public boolean isFreshOrderList = false; //是否刷新订单列表。
    public boolean isFreshOrderDetails = false; //是否刷新订单详情。
    public boolean isFreshPointList = false; //是否刷新捡益列表。
    public boolean isFreshPointDetailsState = false; //是否刷新捡益详情页。
    public int wxOrderType = 0; //是否刷新微信充值。
    public int zfbOrderType = 0; //是否刷新支付宝充值。
    public RecommRecordBean rederInfo; //推荐人信息。

    public String ShopFragmentServiceId = "0";
    public String ShopFragmentServiceName = "";
    public String ShopFragmentServiceType = "";

    public boolean isChangeCityStation2 = false;//是否切换了城市。（pic2）
    public boolean isChangeCityStation4 = false;//是否切换了城市。（pic4）
    public boolean isChangeUserStation = false;//更新身份。（重新登陆）
    public boolean isChangeUserRealAlert = false;//刷新实名认证。
    public String wxOrderCode;

    public int shopEvalNumb = 0;//店铺评价信息。
    public int serverEvalNumb = 0;
    public boolean isFresnInt = false;
    public boolean isFresnAxb = false; //是否刷新AXB;

    /**
     * Runs in the constructor, so the share platform keys are registered before attachBaseContext
     * or onCreate.
     */
    public MyApplication() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed before any class in them is loaded, which is why
        // this comes ahead of initHotFix and everything in onCreate.
        MultiDex.install(this);
        // The hot-fix setup runs early, right after the secondary dex is installed.
        initHotFix();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the getInstance calls later in this method find a non-null instance.
        instance = this;
        initLogger();
        // The previous handler is kept before this object replaces it, so uncaughtException can
        // forward to it and the usual crash handling still follows.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);//注册应用
        // Crash reports are tagged with the stored UserID, with an empty string passed as the
        // default.
        CrashReport.setUserId((String) SharedPreferencesUtils.getParam(this, "UserID", ""));//UserId

        //UM初始化
        Config.DEBUG = true;
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);

        //JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The alias is set only for a logged-in user and is "MEMBER" followed by the saved UserID.
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
        if (isLogin) {
            // Casting currentTimeMillis to int keeps only its low 32 bits, so the sequence number
            // can be negative.
            JPushInterface.setAlias(this, (int) System.currentTimeMillis(), "MEMBER" + (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserID", ""));
        }
    }

    //捕获未捕获的异常
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Logger.i("崩溃啦啦----%s", "系统发生了未捕获的异常，但被哥抓住了..");
            // Records an "AppBug" flag in preferences. Failures while logging or saving are
            // printed and ignored.
            SharedPreferencesUtils.setParam(this, "AppBug", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The crash is handed on only if a previous handler existed; otherwise handling ends once
        // the flag is saved.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Drops the activity from the registry and finishes it; a null argument is ignored.
     */
    public void finishActivity(Activity activity) {
        if (null != activity) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void addTemActivity(Activity activity) {
        activityTems.add(activity);
    }

    public void finishTemActivity(Activity activity) {
        if (null != activity) {
            activityTems.remove(activity);
        }
    }

    //执行finish操作
    public void exitTemActivitys() {
        // Finishes each non-null temporary activity but leaves the list unchanged; entries stay
        // until finishTemActivity removes them.
        for (Activity activity : activityTems) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    public void exit() {
        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every registered activity, asks ActivityManager to restart this package, then ends
     * the process with status 0. Any exception stops the sequence without a trace.
     */
    public void appExit(Context context) {
        try {
            exit();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    //初始化Logger日志
    private void initLogger() {
        // Global Logger format: no thread info, zero method lines and one fixed tag. It is
        // registered as an Android log adapter so all Logger calls go to Logcat.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)//（可选）是否显示线程信息
                .methodCount(0)//（可选）要显示的方法行数
                .methodOffset(7)// (可选）隐藏内部方法调用到偏移量
                .tag("liuxing")//全局标签
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * 热更新方法
     */
    private void initHotFix() {
        // Configures the patch manager with the app version from ToolsUtils, no AES key and debug
        // off, and logs each patch-load result by its code. The setup takes effect only when
        // initialize is called at the end of the chain.
        SophixManager.getInstance().setContext(this)
                .setAppVersion(ToolsUtils.getVersion(this))
                .setAesKey(null)
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.e("liuxing", "补丁加载成功");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启. 开发者可提示用户或者强制重启;
                            Log.e("liuxing", "表明新补丁生效需要重启. 开发者可提示用户或者强制重启;");
                        } else {
                            // 其它错误信息, 查看PatchStatus类说明
                            Log.e("liuxing", "其它错误信息, 查看PatchStatus类说明");
                        }
                    }
                }).initialize();
    }

}
