/*
 * Loads server configuration and reference data at startup and caches each result through
 * SharedPreferencesUtils. It also runs the app-version check, which can lead to an APK download
 * and install. cancelBaseDatas1 and cancelBaseDatas2 each start a group of independent tasks. Each
 * task fetches through BaseProtocol or VersionProtocol inside ThreadUtil.runOnBackThread, then
 * passes the result to ThreadUtil.runOnUIThread, where it is parsed and stored under a fixed key
 * or a key built from the entry. The tasks share only the two protocol fields and the Activity,
 * and nothing orders one task against another, so keys are filled as each request returns; the
 * version path chains comparison, dialog, URL lookup and download.
 */
package com.sylerex.henancxt.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ConfigurationBean;
import com.sylerex.henancxt.bean.VersionServerBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.VersionProtocol;
import com.sylerex.henancxt.view.dialog.MyVersionDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * Holds one Activity for its whole life. Dialogs are built on it and the forced-update cancel path
 * finishes it, so callers must pass a live Activity, not an application context.
 */
public class BaseNetUtils {
    /**
     * Shared by every configuration task. cancelBaseDatas2 swaps in a new instance, and the
     * Runnables read this field when they run rather than when they are posted, so tasks still
     * queued at that moment use the new instance.
     */
    private BaseProtocol baseProtocol;
    /**
     * Used only by the version check, the download URL lookup and the APK download, and never
     * replaced after construction.
     */
    private VersionProtocol versionProtocol;
    /**
     * Besides hosting the dialogs, some tasks pass this Activity to SharedPreferencesUtils as
     * context, while most pass MyApplication.getInstance().
     */
    private Activity mContext;

    /**
     * Builds both protocol objects from the same Activity, so they exist before any public method
     * can start a task.
     */
    public BaseNetUtils(Activity context) {
        this.mContext = context;
        baseProtocol = new BaseProtocol(mContext);
        versionProtocol = new VersionProtocol(mContext);
    }

    /**
     * Starts the first group of fetches: region and address data, verification and payment time
     * limits, VIP category IDs, sign-in rules, third-party entries and the logo. Each call only
     * posts its task and returns at once, so this method waits for no result and reports no
     * failure.
     */
    public void cancelBaseDatas1() {
        //初始化行政区域及地址
        initBaseData();

        //获取当地配置参数
        initCodeTimeNet();   //获取验证码过期时间
        initCodeUseTimeNet();   //获取验证码使用时间
        initPayTimeNet();   //支付有效时间
        initCostTimeNet();   //现金消费有效时间
        getServerConfigurationData();  //获取服务器配置参数--VIP分类
        initSingCodeNet();   //初始化签到参数
        getTrafficConfigurationData();   //获取车务配置参数
        getAppLogoNet();   //获取APP的Logo
    }

    /**
     * Starts the second group: version check, web page addresses, score and card type names, point
     * rules, shop flags, coin and withdrawal rules, agent conditions and the bill ceiling. Like
     * the first group, it only posts tasks and returns.
     */
    public void cancelBaseDatas2() {
        // Replaces the shared BaseProtocol before any task of this group is posted; see the field
        // comment for the effect on tasks from the first group that have not run yet.
        baseProtocol = new BaseProtocol(mContext);
        //获取服务器配置参数--版本号
        getVersionServerCodeNet();
        //获取网页地址
        getWebUrlNet();
        getScoreTypeNet(); //积分类型
        getPointNet();  //积分规则
        isOpenShopTimeNet();  //是否开启未复核订单关闭时间
        isUndelayedShopNet();   //获取免复核商家
        changeIntToAxbNet();  //获取爱心币兑换规则
        changeAxbToYueNet();  //获取爱心币兑换余额规则
        changePayCardTypeNet(); //缴费类型
        getAgentVipNet();   //获取代理人-VIP条件
        getAgentStatueNet();   //获取代理人进度
        getPayBillMoneyMaxNet();
    }


//---------------------------------------------------------------------------------

    private void initBaseData() {
        // One background task makes the three requests in sequence. Their return values, if any,
        // are not read here, so this method itself writes nothing to preferences.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                //获取配送区域
                baseProtocol.getRegionStationNet();
                //获取地址
                baseProtocol.getAddressCitysNet();
                //获取车辆品牌列表
                baseProtocol.getCarBrandListNet("", "", "", "",
                        Constant.pageAll + "", "0");
            }
        });
    }

    //获取验证码过期时间
    private void initCodeTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The time limit comes back as an int and is stored unchanged under the same
                // constant that selected the request, so readers look it up by that key.
                final int orderCostTime = baseProtocol.getBaseConfigrationOrderNet("", "", Constant.BASE_CONFIGRATION_OTHER_CODETIME);
                // The write is handed to runOnUIThread, and orderCostTime is final so the inner
                // Runnable can capture it.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_CONFIGRATION_OTHER_CODETIME, orderCostTime);
                    }
                });
            }
        });
    }

    //获取验证码使用时间
    private void initCodeUseTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the expiry task, with the usage-time constant serving as both
                // request selector and storage key.
                final int orderCostTime = baseProtocol.getBaseConfigrationOrderNet("", "", Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, orderCostTime);
                    }
                });
            }
        });
    }

    private void initPayTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The minutes value is embedded into a ready-made reminder sentence instead of
                // being stored as a number. For example, 30 gives a note asking the user to pay
                // within 30 minutes, and that whole sentence is what readers of the pay-note key
                // get.
                int orderCostTime = baseProtocol.getBaseConfigrationOrderNet("", "", Constant.BASE_CONFIGRATION_OTHER_PAYNOTE);
                final String paynote = "温馨提示：订单已生成，请在" + orderCostTime + "分钟内完成支付，以免订单失效耽误您的时间！";
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_CONFIGRATION_OTHER_PAYNOTE, paynote);
                    }
                });
            }
        });
    }

    private void initCostTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final int orderCostTime = baseProtocol.getBaseConfigrationOrderNet("", "", Constant.BASE_CONFIGRATION_OTHER_COSTNOTE);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The configured value is divided by 60 with integer division before it is
                        // shown as hours: 150 becomes 2, and anything under 60 becomes 0. Unlike
                        // the pay note, this sentence is built on the UI side.
                        String costnote = "温馨提示：订单已生效，请在" + orderCostTime / 60 + "小时内完成消费，以免订单失效耽误您的时间！";
                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_CONFIGRATION_OTHER_COSTNOTE, costnote);
                    }
                });
            }
        });
    }

    private void getServerConfigurationData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Requests the VIP category list. Each entry's code names a category, and its
                // value holds the ID to keep.
                final ArrayList<ConfigurationBean> vippriList = baseProtocol.getBaseConfigrationNet(
                        "", "", Constant.BASE_CONFIGRATION_VIPPRI, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each ID starts as null, so a category the server does not return is
                        // written as null rather than left at its earlier stored value.
                        String vipsortID1 = null, vipsortID2 = null, vipsortID3 = null, vipsortID4 = null;
                        // A null or empty list skips all four writes, which keeps whatever was
                        // stored before.
                        if (vippriList != null && vippriList.size() > 0) {
                            for (int i = 0; i < vippriList.size(); i++) {
                                String code = vippriList.get(i).code;
                                // Codes are compared case-insensitively, and if a code repeats,
                                // the later entry wins. For example, WASH=11 followed by wash=12
                                // stores 12 under vipsortID1.
                                if ("WASH".equalsIgnoreCase(code)) {
                                    vipsortID1 = vippriList.get(i).value;
                                } else if ("BATH".equalsIgnoreCase(code)) {
                                    vipsortID2 = vippriList.get(i).value;
                                } else if ("SWIM".equalsIgnoreCase(code)) {
                                    vipsortID3 = vippriList.get(i).value;
                                } else if ("RESCUE".equalsIgnoreCase(code)) {
                                    vipsortID4 = vippriList.get(i).value;
                                }
                            }
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "vipsortID1", vipsortID1);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "vipsortID2", vipsortID2);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "vipsortID3", vipsortID3);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "vipsortID4", vipsortID4);
                        }
                    }
                });
            }
        });
    }

    //初始化签到参数
    private void initSingCodeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Fetches the sign-in rules. Entries are matched by code against the sign-in
                // constants, and each match's value is stored as an int under that same constant.
                final ArrayList<ConfigurationBean> vippriList = baseProtocol.getBaseConfigrationNet(
                        "", "", Constant.BASE_SIGN_RULE, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list leaves every sign-in value as previously stored.
                        if (vippriList != null && vippriList.size() > 0) {
                            for (int i = 0; i < vippriList.size(); i++) {
                                String code = vippriList.get(i).code;
                                // The value is parsed before the code is checked, so every entry
                                // must hold an integer, even one whose code matches nothing.
                                // parseInt throws NumberFormatException otherwise, and later
                                // entries are then not written.
                                int value = Integer.parseInt(vippriList.get(i).value);
                                if (code.equalsIgnoreCase(Constant.BASE_SIGN_FIRST)) {
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_SIGN_FIRST, value);
                                } else if (code.equalsIgnoreCase(Constant.BASE_SIGN_STEP)) {
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_SIGN_STEP, value);
                                } else if (code.equalsIgnoreCase(Constant.BASE_SIGN_FULL)) {
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_SIGN_FULL, value);
                                } else if (code.equalsIgnoreCase(Constant.BASE_SIGN_EXCHANGEDISABLE)) {
                                    Logger.i("禁止兑换爱心币----%s", value);
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_SIGN_EXCHANGEDISABLE, value);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //获取车务配置参数
    private void getTrafficConfigurationData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // For this list, each matching entry stores its remark, not its value, under the
                // constant that matched its code.
                final ArrayList<ConfigurationBean> trafficList = baseProtocol.getBaseConfigrationNet(
                        "", "", Constant.BASE_THIRDURL, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (trafficList != null && trafficList.size() > 0) {
                            for (int i = 0; i < trafficList.size(); i++) {
                                String phone = trafficList.get(i).remark;
                                String code = trafficList.get(i).code;
                                // Matching here uses equals, so codes are case-sensitive, unlike
                                // the VIP and sign-in tasks.
                                if (Constant.BASE_TRAFFICVIOLATIONS.equals(code)) {
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_TRAFFICVIOLATIONS, phone);
                                } else if (Constant.BASE_CARQUOTATION.equals(code)) {
                                    Logger.i("汽车报价----%s", phone);
                                    //汽车报价
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_CARQUOTATION, phone);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //获取APP的Logo
    private void getAppLogoNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The logo lookup passes a group constant and an item constant as two selectors,
                // and only the first returned entry is read.
                final ArrayList<ConfigurationBean> logoList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_STEP, Constant.BASE_ANDROIDICO, "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (logoList != null && logoList.size() > 0) {
                            Integer.parseInt(logoList.get(0).value);
                            // The logo address is the remark of that first entry and is stored
                            // under APPLogoType_CurrLogo; any further entries are ignored.
                            String logoUrl = logoList.get(0).remark;
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "APPLogoType_CurrLogo", logoUrl);
                        }
                    }
                });
            }
        });
    }

    //---------------------------------------------------------------------------------

    public void getVersionServerCodeNet() {
        // Asks VersionProtocol for the Version record for Android. Its title carries the server
        // version, and its remark carries the release notes shown in the dialog.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final VersionServerBean versionServerBean = versionProtocol.getVersionInfoNet("Version", "Android");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result ends the check without showing any dialog.
                        if (versionServerBean != null) {
                            String title = versionServerBean.title; //版本号
                            boolean isShield = false;//是否强制更新
                            // An asterisk marks a forced update: 2.1.0* becomes 2.1.0 with
                            // isShield set to true. Only this local copy is stripped, so
                            // versionServerBean.title keeps the asterisk, and the forced dialog
                            // strips it again.
                            if (title.contains("*")) {//版本号含[*]表示强制更新
                                title = title.replace("*", "");
                                isShield = true;
                            }
                            String version = ToolsUtils.getVersion(mContext);//本地版本
                            Logger.i("服务器版本-----%s", title);
                            Logger.i("本地版本-----%s", version);
                            // The server version is the first argument and the local version the
                            // second. Only a result of 1 opens a dialog; any other result ends the
                            // check silently.
                            int b = ToolsUtils.VersionComparison(title, version);
                            Logger.i("版本比较-----大小：%s", b);
                            if (b == 1) { //大于  --- 需要更新
                                if (isShield) {
                                    showUpdateVersionDialog1(versionServerBean);
                                } else {
                                    showUpdateVersionDialog2(versionServerBean);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Forced-update dialog. It cannot be cancelled with back, and declining it finishes the
     * Activity and asks MyApplication to exit the app, so the only way to keep using the app is to
     * confirm.
     */
    private void showUpdateVersionDialog1(final VersionServerBean versionServerBean) {
        String version = "520已发布V" + versionServerBean.title.replace("*", "") + "版，需要立即升级！您若犹豫，520就走啦。";
        String content = versionServerBean.remark;
        final MyVersionDialog myDialog = new MyVersionDialog(mContext, R.style.MyDialog);
        // show runs before the text and listener are set, so the content is filled in while the
        // dialog is already visible.
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.setDialogData(version, content, "取消", "确定");
        myDialog.setOnDialogClickListener(new MyVersionDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
                mContext.finish();
                MyApplication.getInstance().appExit(mContext);
            }

            @Override
            public void onConfirmClick() {
                // The stripped version becomes part of the APK file name. A forced update for
                // 2.1.0* is therefore looked up and saved under the same name as a plain 2.1.0.
                getVersionServerUrlNet(versionServerBean.title.replace("*", ""));
                // The URL request is posted before the dialog closes. The following steps run as
                // their own tasks, so dismissing here does not stop them.
                myDialog.dismiss();
            }
        });
    }

    /**
     * Optional-update dialog. The title is used as it is, because this path is reached only when
     * it had no asterisk; cancelling just closes the dialog.
     */
    private void showUpdateVersionDialog2(final VersionServerBean versionServerBean) {
        String version = "520已发布V" + versionServerBean.title + "版，别犹豫啦，赶紧升级体验吧";
        String content = versionServerBean.remark;
        // Uses the same dialog style and button labels as the forced path; only the headline and
        // the cancel behaviour differ.
        final MyVersionDialog myDialog = new MyVersionDialog(mContext, R.style.MyDialog);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.setDialogData(version, content, "取消", "确定");
        myDialog.setOnDialogClickListener(new MyVersionDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                getVersionServerUrlNet(versionServerBean.title);
                myDialog.dismiss();
            }
        });
    }

    /**
     * A second version request, this time with the selector AppDownloadUrl. Its remark holds the
     * download address, and a null record or empty address ends the update with nothing shown.
     */
    private void getVersionServerUrlNet(final String title) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final VersionServerBean versionServerBean = versionProtocol.getVersionInfoNet("AppDownloadUrl", "Android");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (versionServerBean != null) {
                            String url = versionServerBean.remark;
                            if (!TextUtils.isEmpty(url)) {
                                // Runs on the UI side because getDownApk creates and shows a
                                // ProgressDialog before starting any background work.
                                getDownApk(url, title);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reuses a file already saved for the same version instead of downloading it again. The
     * version must therefore be the asterisk-free title, so both dialog paths look for the same
     * file.
     */
    private void getDownApk(final String url, String version) {
        // Example: version 2.1.0 gives the fixed prefix, then 2.1.0, then .apk, inside the
        // directory returned by FileUtils.getApk().
        final String apkName = "CXT520_" + version + ".apk";
        final String apkPath = FileUtils.getApk().getPath();
        if (ToolsUtils.isFileExists(apkPath + "/" + apkName)) {
            //如果存在，就启动安装
            ToolsUtils.installAPK(mContext, apkPath + "/" + apkName);
        } else {
            //创建一个下载框
            final ProgressDialog proDia = new ProgressDialog(mContext);
            // 设置ProgressDialog 标题
            proDia.setTitle("版本更新");
            // 设置ProgressDialog 提示信息
            proDia.setMessage("正在下载中……");
            // 设置ProgressDialog 进度条风格，风格为长度条
            proDia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            //设置ProgressDialog 进度条最大值
            proDia.setMax(100);
            // 显示ProgressDialog
            proDia.show();
            //设置是否可以按下退回键取消
            proDia.setCancelable(false);
            //设置点击屏幕外不退出
            proDia.setCanceledOnTouchOutside(false);
            //下载apk
            ThreadUtil.runOnBackThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i("下载----%s", url);
                    Logger.i("下载----%s", apkPath);
                    Logger.i("下载----%s", apkName);
                    // The dialog is passed to getDownApkNet with the target directory and file
                    // name. Nothing in this method dismisses it, and the user cannot cancel it
                    // with back or an outside touch.
                    versionProtocol.getDownApkNet(url, apkPath, apkName, proDia);
                }
            });
        }
    }

    //---------------------------------------------------------------------------------

    private void getWebUrlNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Each web-address entry pairs a numeric type in value with a path in code, and
                // the path is appended to Constant.BASEURL_WEB.
                final ArrayList<ConfigurationBean> webUrlList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_WEBURL, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webUrlList != null && webUrlList.size() > 0) {
                            for (int i = 0; i < webUrlList.size(); i++) {
                                // value must parse as an int. Types 1 to 6 map to six fixed keys,
                                // and any other number is skipped. For example, value 2 with code
                                // invite.html stores BASEURL_WEB followed by invite.html under
                                // WEBURL_INVITE.
                                int type = Integer.parseInt(webUrlList.get(i).value);
                                String addName = Constant.BASEURL_WEB + webUrlList.get(i).code;
                                if (type == 1) { //商家地址
                                    SharedPreferencesUtils.setParam(mContext, "WEBURL_SHOPDETAILS", addName);
                                } else if (type == 2) { //好友邀请地址
                                    SharedPreferencesUtils.setParam(mContext, "WEBURL_INVITE", addName);
                                } else if (type == 3) { //积分详情地址
                                    SharedPreferencesUtils.setParam(mContext, "WEBURL_POINTDETAILS", addName);
                                } else if (type == 4) { //活动详情地址
                                    SharedPreferencesUtils.setParam(mContext, "WEBURL_ACTIONDETAILS", addName);
                                } else if (type == 5) {
                                    SharedPreferencesUtils.setParam(mContext, "WEBURL_CMSDETAILS", addName);
                                } else if (type == 6) {
                                    SharedPreferencesUtils.setParam(mContext, "WEBURL_COMMDETAILS", addName);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void getScoreTypeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Score types map each type value to its display name. An entry with value 3 and
                // title X is stored as scoreType_3 = X, so the key set grows with whatever types
                // the server sends, and a repeated value keeps the last title.
                final ArrayList<ConfigurationBean> scoretypeList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_CONFIGRATION_SCORETYPE, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (scoretypeList != null && scoretypeList.size() > 0) {
                            for (int i = 0; i < scoretypeList.size(); i++) {
                                String name = scoretypeList.get(i).title;
                                String type = scoretypeList.get(i).value;
                                SharedPreferencesUtils.setParam(mContext, "scoreType_" + type, name);
                            }
                        }
                    }
                });
            }
        });
    }

    private void getPointNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The point rules match stepWeight, stepPrice and startingWeight
                // case-insensitively and store each value as a string. Unlike the coin rules, no
                // parsing happens here, so non-numeric values pass through unchanged.
                final ArrayList<ConfigurationBean> weightList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_PINTS_WEIGHTPRICE, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weightList != null && weightList.size() > 0) {
                            for (int i = 0; i < weightList.size(); i++) {
                                String value = weightList.get(i).value;
                                String code = weightList.get(i).code;
                                if ("stepWeight".equalsIgnoreCase(code)) {
                                    SharedPreferencesUtils.setParam(mContext, Constant.BASE_PINTS_STEPWEIGHT, value);
                                } else if ("stepPrice".equalsIgnoreCase(code)) {
                                    SharedPreferencesUtils.setParam(mContext, Constant.BASE_PINTS_STEPPRICE, value);
                                } else if ("startingWeight".equalsIgnoreCase(code)) {
                                    SharedPreferencesUtils.setParam(mContext, Constant.BASE_PINTS_STARTINGWEIGHT, value);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void isOpenShopTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Reads only the first entry of the group and item lookup. The flag is written on
                // every outcome, so a missing entry resets it.
                final ArrayList<ConfigurationBean> isCloseOpenTimeList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_STEP, Constant.BASE_CLOSEOPENTIME, "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCloseOpenTimeList != null && isCloseOpenTimeList.size() > 0) {
                            // A value of 1 stores true, any other integer stores false, and a null
                            // or empty list also stores false.
                            int isBoolean = Integer.parseInt(isCloseOpenTimeList.get(0).value);
                            if (isBoolean == 1) {
                                SharedPreferencesUtils.setParam(MyApplication.getInstance(), "IsCloseOpenTime", true);
                            } else {
                                SharedPreferencesUtils.setParam(MyApplication.getInstance(), "IsCloseOpenTime", false);
                            }
                        } else {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "IsCloseOpenTime", false);
                        }
                    }
                });

            }
        });
    }

    private void isUndelayedShopNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Only the first entry's remark is kept, as the shop identifier text.
                final ArrayList<ConfigurationBean> isUndelayedShopList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_RULES, Constant.BASE_UNDELAYEDMERCHANT, "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isUndelayedShopList != null && isUndelayedShopList.size() > 0) {
                            String shopID = isUndelayedShopList.get(0).remark;
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UndelayedShop", shopID);
                        } else {
                            // An empty string overwrites any earlier value when the server returns
                            // nothing, so old shop data is not kept.
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UndelayedShop", "");
                        }
                    }
                });

            }
        });
    }

    //---------------------------------------------------------------------------------

    private void isBankTypeInfoNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ConfigurationBean> bankTypeList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_BANKTYPELIST, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bankTypeList != null && bankTypeList.size() > 0) {

                        }
                    }
                });

            }
        });
    }

    //---------------------------------------------------------------------------------

    private void changeIntToAxbNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Coin rules: the ratio, start amount, step and disable flag are each parsed to
                // int only inside their own branch, so entries with other codes may hold
                // non-numeric values.
                final ArrayList<ConfigurationBean> changeSyList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_COINRULES, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (changeSyList != null && changeSyList.size() > 0) {
                            for (int i = 0; i < changeSyList.size(); i++) {
                                String code = changeSyList.get(i).code;
                                String value = changeSyList.get(i).value;
                                if (Constant.BASE_SCORETOCOINRATIO.equals(code)) {//兑换比例
                                    // A non-numeric value for a matched code throws
                                    // NumberFormatException, and entries after it are not stored.
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "ratioIntToAxb", Integer.parseInt(value));
                                } else if (Constant.BASE_TOCASHSTARTAMOUNT.equals(code)) {//起始数量
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "toCashStartAmount", Integer.parseInt(value));
                                } else if (Constant.BASE_TOCASHSTEP.equals(code)) {//递增比例
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "toCashStep", Integer.parseInt(value));
                                } else if (Constant.BASE_AXB_EXCHANGEDISABLE.equals(code)) {
                                    // The value is parsed once for the log and again for storage,
                                    // and both give the same int.
                                    Logger.i("禁止兑换余额----%s", Integer.parseInt(value));
                                    //禁止兑换余额
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_AXB_EXCHANGEDISABLE, Integer.parseInt(value));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void changeAxbToYueNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Account rules mix types. The ratio and disable flag are stored as int; the start
                // amount and step as float, so an amount like 10.5 keeps its fraction; and the
                // withdrawal cycle as remark text rather than value.
                final ArrayList<ConfigurationBean> ratioYueList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_ACCOUNTRULES, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ratioYueList != null && ratioYueList.size() > 0) {
                            for (int i = 0; i < ratioYueList.size(); i++) {
                                String code = ratioYueList.get(i).code;
                                String value = ratioYueList.get(i).value;
                                String remark = ratioYueList.get(i).remark;

                                if (Constant.BASE_COINTOCASHRATIO.equals(code)) {//兑换比例
                                    Logger.i("兑换比例----爱心币转换余额----%s", value);
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "ratioAxbToYue", Integer.parseInt(value));
                                } else if (Constant.BASE_CASHSTARTPRICE.equals(code)) {//起始金额
                                    Logger.i("提现规则----起始金额----%s", value);
                                    // Example: value 10.5 is stored as 10.5f under
                                    // withdrawStartAmount, where an int parse would reject it.
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "withdrawStartAmount", Float.parseFloat(value));
                                } else if (Constant.BASE_CASHSTEP.equals(code)) {//递增比例
                                    Logger.i("提现规则----递增比例----%s", value);
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "withdrawStep", Float.parseFloat(value));
                                } else if (Constant.BASE_WITHDRAWCYCLE.equals(code)) {//提现周期
                                    Logger.i("提现规则----递增比例----%s", value);
                                    // The cycle comes from remark, so this entry's value field is
                                    // not read.
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "withdrawCycle", remark);
                                } else if (Constant.BASE_POST_EXCHANGEDISABLE.equals(code)) {
                                    Logger.i("禁止提现----%s", Integer.parseInt(value));
                                    //禁止提现
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_POST_EXCHANGEDISABLE, Integer.parseInt(value));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //---------------------------------------------------------------------------------

    private void changePayCardTypeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Card types follow the score-type scheme: the key is payCardType_ plus value, and
                // it holds the title. For example, value 1 titled X is stored as payCardType_1 =
                // X.
                final ArrayList<ConfigurationBean> payCardTypeList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_VIPCARDTYPE, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (payCardTypeList != null && payCardTypeList.size() > 0) {
                            for (int i = 0; i < payCardTypeList.size(); i++) {
                                String name = payCardTypeList.get(i).title;
                                String type = payCardTypeList.get(i).value;
                                SharedPreferencesUtils.setParam(MyApplication.getInstance(), "payCardType_" + type, name);
                            }
                        }
                    }
                });
            }
        });
    }

    //---------------------------------------------------------------------------------

    private void getAgentVipNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Agent conditions: the VIP requirement is stored as an int and the money
                // threshold as its raw string, so only the VIP entry must be numeric.
                final ArrayList<ConfigurationBean> agentVipTypeList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_AGENTCONDITION, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (agentVipTypeList != null && agentVipTypeList.size() > 0) {
                            for (int i = 0; i < agentVipTypeList.size(); i++) {
                                String value = agentVipTypeList.get(i).value; //结果
                                String code = agentVipTypeList.get(i).code;    //类型
                                if (Constant.BASE_AGENTCONDITION_ISVIP.equals(code)) {
                                    Logger.i("代理人-----agentCondVIP-----%s", value);
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "agentCondVIP", Integer.parseInt(value));
                                } else if (Constant.BASE_AGENTCONDITION_MONEY.equals(code)) {
                                    Logger.i("代理人-----agentCondMoney-----%s", value);
                                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "agentCondMoney", value);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void getAgentStatueNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Agent progress names are keyed by value and taken from remark, not from title as
                // in the score and card tasks. For example, value 2 with remark X becomes
                // agentStatue_2 = X.
                final ArrayList<ConfigurationBean> agentStatueTypeList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_AGENTCONDITION_STATUE, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (agentStatueTypeList != null && agentStatueTypeList.size() > 0) {
                            for (int i = 0; i < agentStatueTypeList.size(); i++) {
                                String value = agentStatueTypeList.get(i).value; //类型
                                String code = agentStatueTypeList.get(i).remark;    //名称
                                SharedPreferencesUtils.setParam(MyApplication.getInstance(), "agentStatue_" + value, code);
                            }
                        }
                    }
                });

            }
        });
    }

    //---------------------------------------------------------------------------------


    private void getPayBillMoneyMaxNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Every entry overwrites the same key with its code, so after the loop
                // paybill_moneymax holds the last entry's code; codes 500 then 1000 leave 1000.
                // The value field is not read.
                final ArrayList<ConfigurationBean> agentStatueTypeList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_PAYBILL_MONEYMAX, "", "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (agentStatueTypeList != null && agentStatueTypeList.size() > 0) {
                            for (int i = 0; i < agentStatueTypeList.size(); i++) {
                                String value = agentStatueTypeList.get(i).code; //代码
                                SharedPreferencesUtils.setParam(MyApplication.getInstance(), "paybill_moneymax", value);
                            }
                        }
                    }
                });

            }
        });
    }

}
