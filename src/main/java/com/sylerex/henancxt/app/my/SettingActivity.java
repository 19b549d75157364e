/*
 * Shows the signed-in user's settings screen. It fills the views from profile, verification, VIP
 * and car values cached in shared preferences, and sends each row's click to another activity. Car
 * info, the bank card list, version info and the APK download each run on a background thread
 * through ThreadUtil, and their results are posted back to the UI thread to update the views.
 * onResume re-reads the nickname and avatar, and acts on two flags held by the MyApplication
 * instance, clearing each after use. This lets another screen ask this one to mark verification as
 * under review, or to reload the bank card. An update goes through four steps: version check,
 * confirm dialog, download URL request, then either installing a local file or downloading one.
 */
package com.sylerex.henancxt.app.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.BankBean;
import com.sylerex.henancxt.bean.MyCarInfoBean;
import com.sylerex.henancxt.bean.VersionServerBean;
import com.sylerex.henancxt.protocol.MyInfoProtocol;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.protocol.VersionProtocol;
import com.sylerex.henancxt.utils.BaseNetUtils;
import com.sylerex.henancxt.utils.DataCleanManager;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.sylerex.henancxt.view.dialog.MyVersionDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Serves as its own click listener. onClick picks a branch from the view id, so a registered view
 * with no matching case does nothing when clicked.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view references are null until initView assigns them. onResume and the network
     * callbacks use them, so they depend on initView having run first.
     */
    private LinearLayout ll_setting_vip, ll_setting_real, ll_setting_bankadd;
    private RoundButton rb_setting_upvip, rb_setting_viprenew, rb_setting_exper;
    private TextView tv_setting_mycar, tv_setting_real, tv_setting_cache, tv_setting_version;
    private ImageView iv_setting_touxiang, iv_setting_mycarlogo;
    private TextView tv_setting_nickname, tv_setting_certpic, tv_setting_mycarname, tv_setting_vipdate;
    private TextView tv_setting_bankname, tv_setting_banknumb, tv_setting_bankunadd;

    private PromptDialog promptDialog;
    /**
     * One protocol instance is shared by the version check, the download URL request and the APK
     * download.
     */
    private VersionProtocol versionProtocol = new VersionProtocol(this);

    //登录信息
    private int userLevel;    //User等级 1：普通会员  2：VIP会员
    /**
     * The code handles four values: 99 (the default when nothing is stored) is shown as not
     * verified, 1 as verified, 0 as under review and -1 as failed. Any other value leaves the
     * layout's own texts in place.
     */
    private int userIdentStatus;//实名认证状态
    private String userExpired;                 //会员到期日
    private int userTsTrial;                    //是不是领取体验卡    1：是   0：不是
    /**
     * Both values are sent with the car info and bank list requests.
     */
    private String userID, userSign;
    //车辆信息
    private String userCarBrandName, userCarModelName, userCarNumb, userCarLogo;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_setting;
    }

    /**
     * initView must run before initCacheData and getBankDefaultNet, because both write into views
     * that initView looks up.
     */
    @Override
    protected void initBaseView() {
        //一，初始化标题
        initTabBar();
        //二，初始控件
        initView();
        //三，初始化缓存
        initCacheData();
        //四，设置默认银行
        getBankDefaultNet();
    }

    /**
     * Only the left title view gets a listener, and its case in onClick finishes the activity.
     */
    private void initTabBar() {
        TextView ll_app_left = findViewById(R.id.tv_app_left);
        TextView ll_app_midd = findViewById(R.id.tv_app_midd);
        ll_app_left.setOnClickListener(this);
        ll_app_midd.setText("设置");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        //登录数据
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        //车辆信息
        userCarBrandName = (String) SharedPreferencesUtils.getParam(this, "UserCarBrandName", "");
        userCarModelName = (String) SharedPreferencesUtils.getParam(this, "UserCarModelName", "");
        userCarNumb = (String) SharedPreferencesUtils.getParam(this, "UserCarNumb", "");
        userCarLogo = (String) SharedPreferencesUtils.getParam(this, "UserCarLogo", "");
        //认证状态
        userIdentStatus = (Integer) SharedPreferencesUtils.getParam(this, "UserIdentStatus", 99);
        userLevel = (Integer) SharedPreferencesUtils.getParam(this, "UserLevel", 1);

        userLevel = (Integer) SharedPreferencesUtils.getParam(this, "UserLevel", 1);
        userExpired = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserExpired", "");
        userTsTrial = (Integer) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserTsTrial", 0);
        /**
         * 我的资金
         */
        LinearLayout ll_setting_means = findViewById(R.id.ll_setting_means);
        iv_setting_touxiang = findViewById(R.id.iv_setting_touxiang);
        tv_setting_nickname = findViewById(R.id.tv_setting_nickname);
        tv_setting_certpic = findViewById(R.id.tv_setting_certpic);
        //升级会员
        rb_setting_upvip = findViewById(R.id.rb_setting_upvip);
        ll_setting_vip = findViewById(R.id.ll_setting_vip);
        rb_setting_exper = findViewById(R.id.rb_setting_exper);
        tv_setting_vipdate = findViewById(R.id.tv_setting_vipdate);
        rb_setting_viprenew = findViewById(R.id.rb_setting_viprenew);
        /**
         * 我的车辆
         */
        iv_setting_mycarlogo = findViewById(R.id.iv_setting_mycarlogo);
        tv_setting_mycarname = findViewById(R.id.tv_setting_mycarname);     //我的车辆
        /**
         * 银行卡
         */
        RelativeLayout rl_setting_bank = findViewById(R.id.rl_setting_bank);
        ll_setting_bankadd = findViewById(R.id.ll_setting_bankadd);
        tv_setting_bankname = findViewById(R.id.tv_setting_bankname);
        tv_setting_banknumb = findViewById(R.id.tv_setting_banknumb);
        tv_setting_bankunadd = findViewById(R.id.tv_setting_bankunadd);

        /**
         * 帐号与安全
         */
        LinearLayout ll_setting_safe = findViewById(R.id.ll_setting_safe);
        ll_setting_real = findViewById(R.id.ll_setting_real);
        tv_setting_real = findViewById(R.id.tv_setting_real);
        /**
         * 清楚缓存
         */
        LinearLayout ll_setting_cache = findViewById(R.id.ll_setting_cache);
        /**
         * 版本号检测
         */
        LinearLayout ll_setting_version = findViewById(R.id.ll_setting_version);

        /**
         * 退出登录
         */
        RoundButton rb_setting_exit = findViewById(R.id.rb_setting_exit);
        tv_setting_mycar = findViewById(R.id.tv_setting_mycar);         //我的车辆
        // This local looks up the same id as the field assigned above, so both refer to one view
        // and the texts set below appear on it.
        TextView tv_setting_real = findViewById(R.id.tv_setting_real);  //实名认证
        tv_setting_cache = findViewById(R.id.tv_setting_cache);         //缓存大小
        tv_setting_version = findViewById(R.id.tv_setting_version);     //版本号

        /**
         * 注册点击事件
         */
        ll_setting_means.setOnClickListener(this);
        rl_setting_bank.setOnClickListener(this);
        ll_setting_safe.setOnClickListener(this);
        ll_setting_real.setOnClickListener(this);
        ll_setting_cache.setOnClickListener(this);
        ll_setting_version.setOnClickListener(this);
        rb_setting_exit.setOnClickListener(this);

        rb_setting_upvip.setOnClickListener(this);
        rb_setting_viprenew.setOnClickListener(this);

        //实名认证
        if (userIdentStatus == 99) {
            tv_setting_real.setText("未认证");
            tv_setting_certpic.setText("未认证");
        } else if (userIdentStatus == 1) {
            tv_setting_real.setText("已认证");
            tv_setting_certpic.setText("已认证");

            //会员用户信息
            if (userLevel == 1) {               //普通会员
                rb_setting_upvip.setVisibility(View.VISIBLE);
                ll_setting_vip.setVisibility(View.GONE);
            } else if (userLevel == 2) {        //VIP
                ToolsUtils.setTextImage(SettingActivity.this, tv_setting_nickname, R.mipmap.vip_select, 3);
                rb_setting_upvip.setVisibility(View.GONE);
                // An empty expiry hides the whole VIP row even for a level 2 user. For example,
                // level 2 with a stored expiry and trial flag 1 shows the row, the date and the
                // trial badge.
                if (!TextUtils.isEmpty(userExpired)) {
                    ll_setting_vip.setVisibility(View.VISIBLE);
                    tv_setting_vipdate.setText(ToolsUtils.getStrTime2Date(userExpired) + "到期");
                    if (userTsTrial == 1) {
                        rb_setting_exper.setVisibility(View.VISIBLE);
                    } else {
                        rb_setting_exper.setVisibility(View.GONE);
                    }
                } else {
                    ll_setting_vip.setVisibility(View.GONE);
                }
            }

        } else if (userIdentStatus == 0) {
            tv_setting_real.setText("审核中");
            tv_setting_certpic.setText("审核中");
        } else if (userIdentStatus == -1) {
            tv_setting_real.setText("认证失败");
            tv_setting_certpic.setText("未认证");
        }
        //我的车辆
        if (userIdentStatus == 1) {
            //车辆logo
            if (TextUtils.isEmpty(userCarLogo)) {
                iv_setting_mycarlogo.setVisibility(View.GONE);
            } else {
                iv_setting_mycarlogo.setVisibility(View.VISIBLE);
                Glide.with(this).load(userCarLogo).placeholder(R.mipmap.girl).into(iv_setting_mycarlogo);
            }
            //车辆型号和车牌号
            if (TextUtils.isEmpty(userCarModelName)) {
                userCarModelName = "";
            }
            if (TextUtils.isEmpty(userCarNumb)) {
                userCarNumb = "";
            }
            tv_setting_mycarname.setText(userCarModelName + " " + userCarNumb);

            //获取我的车辆信息
            getMyCarInfo();
        } else if (userIdentStatus == 0) {
            iv_setting_mycarlogo.setVisibility(View.GONE);
            tv_setting_mycarname.setText("审核中  ");
        } else {
            iv_setting_mycarlogo.setVisibility(View.GONE);
            tv_setting_mycarname.setText("");
        }
        //当前版本号
        tv_setting_version.setText("当前版本号" + ToolsUtils.getVersion(this));
    }

    @Override
    public void onClick(View v) {
        // Clicks on the bank row and the verification row both depend on the verification status
        // loaded in initView. Status 0 (under review) deliberately does nothing.
        switch (v.getId()) {
            case R.id.tv_app_left://返回按钮
                this.finish();
                break;
            case R.id.ll_setting_means://我的资金
                startActivity(new Intent(SettingActivity.this, MyMeansActivity.class));
                break;
            case R.id.rl_setting_bank://银行卡
                // A verified user opens the bank card list. Status 99 and -1 send the user to
                // verification first.
                if (userIdentStatus == 1) {
                    startActivity(new Intent(SettingActivity.this, BankActivity.class));
                } else if (userIdentStatus == 99) {
                    startActivity(new Intent(SettingActivity.this, MyRealActivity.class));
                } else if (userIdentStatus == 0) {
                } else if (userIdentStatus == -1) {
                    startActivity(new Intent(SettingActivity.this, MyRealActivity.class));
                }
                break;
            case R.id.ll_setting_safe://帐号与安全
                startActivity(new Intent(SettingActivity.this, MySafeActivity.class));
                break;
            case R.id.ll_setting_real://实名认证
                if (userIdentStatus == 99) {
                    startActivity(new Intent(SettingActivity.this, MyRealActivity.class));
                } else if (userIdentStatus == 1) {
                    // Only a verified user reaches the page with their verification details. Not
                    // verified and failed both reopen the verification form.
                    startActivity(new Intent(SettingActivity.this, MyRealInfoActivity.class));
                } else if (userIdentStatus == 0) {
                } else if (userIdentStatus == -1) {
                    startActivity(new Intent(SettingActivity.this, MyRealActivity.class));
                }
                break;
            case R.id.ll_setting_cache://清楚缓存
                clearAppCache();
                break;
            case R.id.ll_setting_version://版本号
                // The version check is handed to a new BaseNetUtils instance.
                new BaseNetUtils(this).getVersionServerCodeNet();        //获取服务器版本Code并检查是否更新
                break;
            case R.id.rb_setting_exit://退出登录
                // Cached user info is cleared before the activity finishes. The push alias is then
                // removed, using the current time in milliseconds cast to int, which keeps only
                // its low 32 bits, as the sequence number.
                ToolsUtils.clearCacheUserInfo(SettingActivity.this);

                this.finish();

                //极光删除别名（与推送有关）
                JPushInterface.deleteAlias(SettingActivity.this, (int) System.currentTimeMillis());
                break;
            case R.id.rb_setting_upvip: {//升级vip
                Intent intent = new Intent(SettingActivity.this, VIPActivity.class);
                // The two VIP buttons open the same activity. They differ only in the VipOrderType
                // extra: 1 here and 2 for renewal.
                intent.putExtra("VipOrderType", 1);
                startActivity(intent);
                break;
            }
            case R.id.rb_setting_viprenew: {//vip续费
                Intent intent = new Intent(SettingActivity.this, VIPActivity.class);
                intent.putExtra("VipOrderType", 2);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag is reset after use, so the under-review state and the disabled verification
        // row are applied once per setting of the flag.
        if (MyApplication.getInstance().postIdentStatusType) {
            tv_setting_real.setText("审核中");
            tv_setting_certpic.setText("审核中");
            ll_setting_real.setEnabled(false);
            MyApplication.getInstance().postIdentStatusType = false;
        }
        // These values are read fresh from preferences on each resume, so a nickname or avatar
        // changed elsewhere appears here.
        String userPhone = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserPhone", "");
        String userLogoUrl = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserLogoUrl", "");
        String userNickName = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserNickName", "");

        Glide.with(this).load(userLogoUrl).placeholder(R.mipmap.touxaing_default)
                .transform(new GlideCircleTransform()).into(iv_setting_touxiang);
        //没有昵称时显示手机号
        if (TextUtils.isEmpty(userNickName)) {
            tv_setting_nickname.setText(userPhone);
        } else {
            tv_setting_nickname.setText(userNickName);
        }

        // Same one-shot pattern: the bank list is reloaded only when the flag is set, and the flag
        // is then cleared.
        if (MyApplication.getInstance().isBankSettingDrfault) {
            getBankDefaultNet();        //从银行卡设置默认进来的
            MyApplication.getInstance().isBankSettingDrfault = false;
        }
    }

    /**
     * 初始化缓存数据
     */
    private void initCacheData() {
        // Measures the FileUtils.getIcon() directory. Any exception is only printed, and the label
        // keeps its layout text.
        try {
            String cacheSize = DataCleanManager.getCacheSize(FileUtils.getIcon());
            tv_setting_cache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is deleted unless the user confirms in the dialog.
     */
    private void clearAppCache() {
        final MyDialog myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "是否清除当前缓存？", "取消", "确定");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                // The toast appears before the deletion calls run. The label is set to "0KB"
                // directly rather than being measured again.
                ToastUtils.showToast(SettingActivity.this, "缓存清除成功");
                // Two places are cleaned: the app's internal cache and the icon directory, which
                // is the same directory measured in initCacheData.
                DataCleanManager.cleanInternalCache(SettingActivity.this);
                DataCleanManager.deleteFilesByDirectory(FileUtils.getIcon());

                tv_setting_cache.setText("0KB");
            }
        });
    }


    /**
     * 获取我的车辆信息
     */
    public void getMyCarInfo() {
        // The request runs off the UI thread and the views are touched only inside runOnUIThread.
        // A null result leaves the cached display as it was.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                MyInfoProtocol infoProtocol = new MyInfoProtocol(SettingActivity.this);
                final MyCarInfoBean myCarInfoBean = infoProtocol.postMyCarInfoNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myCarInfoBean != null) {
                            //车辆logo
                            if (TextUtils.isEmpty(myCarInfoBean.carLogo)) {
                                iv_setting_mycarlogo.setVisibility(View.GONE);
                            } else {
                                iv_setting_mycarlogo.setVisibility(View.VISIBLE);
                                Glide.with(MyApplication.getInstance()).load(myCarInfoBean.carLogo)
                                        .placeholder(R.mipmap.girl).into(iv_setting_mycarlogo);
                            }

                            //车辆型号和车牌号
                            if (TextUtils.isEmpty(myCarInfoBean.model_name)) {
                                // Empty fields are replaced with "" before they are shown and
                                // saved, so the preferences hold "" rather than null for these
                                // keys.
                                myCarInfoBean.model_name = "";
                            }
                            if (TextUtils.isEmpty(myCarInfoBean.carNo)) {
                                myCarInfoBean.carNo = "";
                            }
                            tv_setting_mycarname.setText(myCarInfoBean.model_name + " " + myCarInfoBean.carNo);


                            // The server values are written back, so the next initView shows them
                            // before its own refresh returns.
                            SharedPreferencesUtils.setParam(SettingActivity.this, "UserCarBrandName", myCarInfoBean.brand_name);
                            SharedPreferencesUtils.setParam(SettingActivity.this, "UserCarModelName", myCarInfoBean.model_name);
                            SharedPreferencesUtils.setParam(SettingActivity.this, "UserCarNumb", myCarInfoBean.carNo);
                            SharedPreferencesUtils.setParam(SettingActivity.this, "UserCarLogo", myCarInfoBean.carLogo);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取服务器版本号code
     * type版本类型（Version:Android）,
     */
    //获取服务器版本Code并检查是否更新
    public void getVersionServerCodeNet() {
        // The loading prompt is dismissed on the UI thread whatever the result, including a null
        // response, in which case no dialog follows.
        promptDialog.showLoading("正在检测中……");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final VersionServerBean versionServerBean = versionProtocol.getVersionInfoNet("Version", "Android");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (versionServerBean != null) {
                            String serviceCode;
                            String currVersion = ToolsUtils.getVersion(SettingActivity.this);
                            boolean isUpVersion = false;
                            // A '*' in the server title marks the update as one to offer. For
                            // example, "2.1.0*" gives serviceCode "2.1.0" and isUpVersion true.
                            if (versionServerBean.title.contains("*")) {
                                isUpVersion = true;
                                serviceCode = versionServerBean.title.replace("*", "");
                            } else {
                                isUpVersion = false;
                                serviceCode = versionServerBean.title;
                            }

                            Logger.i("服务器版本-----%s", serviceCode);
                            Logger.i("本地版本-----%s", currVersion);
                            int versionComparison = ToolsUtils.VersionComparison(serviceCode, currVersion);
                            Logger.i("版本比较-----大小：%s", versionComparison);
                            // A comparison result of 1 opens the update dialog only when the title
                            // carried '*'. In that case, without the mark, no dialog appears. Any
                            // other result shows the up-to-date dialog.
                            if (versionComparison == 1) {
                                if (isUpVersion) {
                                    showUpdateVersionDialog(versionServerBean);
                                }
                            } else {
                                showCurrVersionDialog();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示当前是否最新版本的Dialog
     */
    private void showCurrVersionDialog() {
        final MyTextDialog myDialog = new MyTextDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "当前已经是最新版本了", "我知道了");
        myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * 是否更新版本号
     *
     * @param versionServerBean
     */
    private void showUpdateVersionDialog(final VersionServerBean versionServerBean) {
        // The title text and the later download code both use the raw server title. Any '*' in it
        // therefore appears in the prompt and is passed on.
        String myTitle = "是否升级到" + versionServerBean.title + "版本？";
        String myReMark = versionServerBean.remark;
        final MyVersionDialog myDialog = new MyVersionDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData(myTitle, myReMark, "取消", "确定");
        myDialog.setOnDialogClickListener(new MyVersionDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                // The title is passed as the download code, which becomes part of the APK file
                // name.
                getVersionServerUrlNet(versionServerBean.title);
                myDialog.dismiss();
            }
        });
    }

    /**
     * 获取服务器最新Apk路径
     * type版本类型（AppDownloadUrl:Android）,
     */
    public void getVersionServerUrlNet(final String downCode) {
        // This second request returns the download URL in its remark field. A null response or an
        // empty URL ends the flow silently.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final VersionServerBean versionServerBean = versionProtocol.getVersionInfoNet("AppDownloadUrl", "Android");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (versionServerBean == null) {
                            return;
                        }
                        String downUrl = versionServerBean.remark;
                        if (!TextUtils.isEmpty(downUrl)) {
                            getDownApk(downUrl, downCode);        //校验本地apk，不存在就下载
                        }
                    }
                });
            }
        });
    }

    /**
     * 校验本地apk，不存在就下载
     *
     * @param downUrl
     * @param downCode
     */
    private void getDownApk(final String downUrl, String downCode) {
        // For download code "2.1.0", the file is "CXT520_2.1.0.apk" in the FileUtils.getApk()
        // directory. A file already there is installed without downloading again.
        final String apkName = "CXT520_" + downCode + ".apk";
        final String apkPath = FileUtils.getApk().getPath();

        if (ToolsUtils.isFileExists(apkPath + "/" + apkName)) {
            ToolsUtils.installAPK(this, apkPath + "/" + apkName);
            return;
        }

        // The progress dialog runs from 0 to 100 and is handed to getDownApkNet together with the
        // path and name. Back can cancel it, but a touch outside cannot.
        final ProgressDialog proDia = new ProgressDialog(this);
        proDia.setTitle("版本更新");
        proDia.setMessage("正在下载中……");
        proDia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        proDia.setMax(100);
        proDia.show();
        proDia.setCancelable(true);
        proDia.setCanceledOnTouchOutside(false);

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("下载----%s", downUrl);
                Logger.i("下载----%s", apkPath);
                Logger.i("下载----%s", apkName);
                versionProtocol.getDownApkNet(downUrl, apkPath, apkName, proDia);
            }
        });
    }

    /**
     * 获取银行卡列表
     */
    private void getBankDefaultNet() {
        // The list is requested with an empty third argument. Its result decides whether the card
        // row or the "not added" text is shown.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                MyProtocol myProtocol = new MyProtocol(SettingActivity.this);
                final ArrayList<BankBean> banks = myProtocol.getBankListNet(userID, userSign, "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list hides the card row and shows the "not added" text.
                        if (banks != null && banks.size() != 0) {
                            if (banks != null && banks.size() > 0) {
                                ll_setting_bankadd.setVisibility(View.VISIBLE);
                                tv_setting_bankunadd.setText("");

                                //显示默认银行
                                for (int i = 0; i < banks.size(); i++) {
                                    if (banks.get(i).isDefault == 1) {
                                        tv_setting_bankname.setText(banks.get(i).showBankName);
                                        tv_setting_banknumb.setText("**** **** **** " + banks.get(i).cardNo.substring(banks.get(i).cardNo.length() - 4));
                                        return;
                                    }
                                }
                                //无默认银行，显示第一张
                                tv_setting_bankname.setText(banks.get(0).showBankName);
                                tv_setting_banknumb.setText("**** **** **** " + banks.get(0).cardNo.substring(banks.get(0).cardNo.length() - 4));
                            }
                        } else {
                            ll_setting_bankadd.setVisibility(View.GONE);
                            tv_setting_bankunadd.setText("未添加");
                        }
                    }
                });
            }
        });
    }
}
