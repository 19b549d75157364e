/*
 * Runs the app's five-tab main screen: a bottom radio group picks one of five fragments, and
 * changeFragment swaps them in one container by hiding the previous fragment and then showing or
 * adding the new one. On creation it enables one launcher alias chosen by a saved logo key, checks
 * the network and starts a base-data request. When a login is saved, it re-verifies the stored
 * credentials in the background and then loads important messages into a dialog. Each resume
 * starts a one-shot location request whose result goes to shared preferences, and shows any
 * pending push message. The tab listener, setChangeFragment, onNewIntent and the back key all
 * share currIndex, lastIndex and isOut.
 */
package com.sylerex.henancxt.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.home.NewsActivity;
import com.sylerex.henancxt.app.login.ForgetActivity;
import com.sylerex.henancxt.bean.NewsBean;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.fragment.CommFragment;
import com.sylerex.henancxt.fragment.HomeFragment;
import com.sylerex.henancxt.fragment.MyFragment;
import com.sylerex.henancxt.fragment.PointsFragment;
import com.sylerex.henancxt.fragment.ShopFragment;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.BaseNetUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.DataCleanManager;
import com.sylerex.henancxt.utils.DynamicChangeIcon;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.sylerex.henancxt.view.dialog.NewsDialog;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity {
    public RadioGroup rg_buttom;
    /**
     * Index into fragments and also the child position in rg_buttom, from 0 (home) to 4 (my); it
     * is public so other classes can read which tab is current.
     */
    public int currIndex = 0;// 当前fragment的index
    /**
     * Index of the fragment now visible in fl_container; the next changeFragment hides it, so it
     * must always match what is actually shown.
     */
    private int lastIndex = 0;// 上一个fragment的index
    /**
     * The order of this list must match the order of the radio buttons, because setChangeFragment
     * checks getChildAt(index) and the listener maps each button id to the same index.
     */
    private List<Fragment> fragments;
    /**
     * True while code, rather than a user tap, checks a tab; the shop branch of the listener keeps
     * any pending service filter when it sees true.
     */
    private boolean isOut = false;
    private String userID;
    private String userSign;
    private HomeProtocol homeProtocol;

    /**
     * Clears isExit when the delayed message from exit arrives 2000 ms later, so only a second
     * back press inside that window closes the app.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Launcher entry points built by changeAppLogo: 1 is the default StartActivity entry, and 2 to
     * 16 are the alternative logo aliases.
     */
    private ComponentName componentName1;
    private ComponentName componentName2;
    private ComponentName componentName3;
    private ComponentName componentName4;
    private ComponentName componentName5;
    private ComponentName componentName6;
    private ComponentName componentName7;
    private ComponentName componentName8;
    private ComponentName componentName9;
    private ComponentName componentName10;
    private ComponentName componentName11;
    private ComponentName componentName12;
    private ComponentName componentName13;
    private ComponentName componentName14;
    private ComponentName componentName15;
    private ComponentName componentName16;


    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }


    @Override
    protected void initBaseView() {
        //获取当前APP图标标识
        String APPLogoType_CurrLogo = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "APPLogoType_CurrLogo", "");
        Logger.i("当前APP图标标识----------%s", APPLogoType_CurrLogo);
        // The saved key picks the launcher alias; an empty or unrecognised key falls back to the
        // default entry.
        changeAppLogo(APPLogoType_CurrLogo);

        // mainType picks the starting tab and defaults to 0; it must be in 0..4 because it indexes
        // both the fragment list and the radio children.
        currIndex = getIntent().getIntExtra("mainType", 0);
        // UI
        rg_buttom = (RadioGroup) findViewById(R.id.rg_buttom);

        initFragment();
        // The first fragment is added directly rather than through changeFragment because nothing
        // is shown yet to hide; lastIndex is then set so that the next switch hides it.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragments.get(currIndex)).commit();
        lastIndex = currIndex;
        ((RadioButton) rg_buttom.getChildAt(currIndex)).setChecked(true);
        // The listener is attached only after the starting button is checked, so that initial
        // check fires no event and does not run changeFragment a second time.
        rg_buttom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group's checked id is read instead of checkedId; both name the button that
                // has just been checked.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_home:
                        currIndex = 0;
                        changeFragment(currIndex);
                        break;
                    case R.id.rb_shop:
                        currIndex = 1;
                        //服务标识
                        String sFragmentServiceId = MyApplication.getInstance().ShopFragmentServiceId;
                        String sFragmentServiceType = MyApplication.getInstance().ShopFragmentServiceType;
                        // Only a user tap resets the shop filter. For example, a pending id of "5"
                        // becomes "0", the type becomes empty and isChangeCityStation2 is set. A
                        // switch from code leaves the pending filter in place for ShopFragment.
                        if (!isOut) {
                            if (!"0".equals(sFragmentServiceId) || !TextUtils.isEmpty(sFragmentServiceType)) {
                                MyApplication.getInstance().isChangeCityStation2 = true;
                                MyApplication.getInstance().ShopFragmentServiceId = "0";
                                MyApplication.getInstance().ShopFragmentServiceType = "";
                            }
                        }

                        changeFragment(currIndex);
                        // isOut is cleared here, and again by setChangeFragment once its check is
                        // done.
                        isOut = false;
                        break;
                    case R.id.rb_points:
                        currIndex = 2;
                        changeFragment(currIndex);
                        break;
                    case R.id.rb_comm:
                        currIndex = 3;
                        changeFragment(currIndex);
                        break;
                    case R.id.rb_my:
                        currIndex = 4;
                        changeFragment(currIndex);
                        break;
                }
            }
        });

        //判断是否有联网
        if (!ToolsUtils.isConn()) {
            // Without a connection, the activity is passed to ToolsUtils.setNetworkMethod before
            // any network request below is made.
            ToolsUtils.setNetworkMethod(this);
        }

        //获取基础数据2
        new BaseNetUtils(this).cancelBaseDatas2();

        //判断用户是否登录--校验用户
        boolean sbIsLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
        // Re-verification runs only when the saved login flag is true; it reuses the stored phone
        // and password.
        if (sbIsLogin) {
            String SCurrPhone = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserPhone", "");
            String SCurrPswd = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserPswd", "");
            //校验登录
            initCheckUser(SCurrPhone, SCurrPswd);
        }
    }

    /**
     * Builds all sixteen component names, then maps the key to one alias. For example, "rain"
     * enables componentName8, and both "bSummer" and "bsummer" enable componentName12. Every
     * branch first calls initDefaultAppLogo, so an alias enabled earlier is switched off before
     * the chosen one is switched on.
     */
    private void changeAppLogo(String APPLogoType_CurrLogo) {
        Logger.i("当前APP图标标识----------%s", APPLogoType_CurrLogo);
        componentName1 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.app.StartActivity");
        componentName2 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo2_lantern");
        componentName3 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo3_arbor");
        componentName4 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo4_315");
        componentName5 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo5_sleep");
        componentName6 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo6_fools");
        componentName7 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo7_qingming");
        componentName8 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo8_rain");
        componentName9 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo9_earth");
        componentName10 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo10_labour");
        componentName11 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo11_youth");
        componentName12 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo12_bsummer");
        componentName13 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo13_redcross");
        componentName14 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo14_nurse");
        componentName15 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo15_mather");
        componentName16 = DynamicChangeIcon.getInstance().getComponentName(this.getBaseContext(), "com.sylerex.henancxt.cxtlogo16_notobacco");

        if (TextUtils.isEmpty(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName1);
        } else if ("lantern".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName2);
        } else if ("arbor".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName3);
        } else if ("315".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName4);
        } else if ("sleep".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName5);
        } else if ("fools".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName6);
        } else if ("qingming".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName7);
        } else if ("rain".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName8);
        } else if ("earth".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName9);
        } else if ("labour".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName10);
        } else if ("youth".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName11);
        } else if ("bSummer".equals(APPLogoType_CurrLogo) || "bsummer".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName12);
        } else if ("redcross".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName13);
        } else if ("nurse".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName14);
        } else if ("mather".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName15);
        } else if ("notobacco".equals(APPLogoType_CurrLogo)) {
            initDefaultAppLogo();
            DynamicChangeIcon.getInstance().enableComponent(componentName16);
        } else {
            initDefaultAppLogo();
            //默认图标
            DynamicChangeIcon.getInstance().enableComponent(componentName1);
        }
    }

    /**
     * Despite its name this enables nothing: it disables all sixteen entries. It must run after
     * changeAppLogo has assigned the fields, and every branch there follows it with exactly one
     * enableComponent call.
     */
    private void initDefaultAppLogo() {
        DynamicChangeIcon.getInstance().disableComponent(componentName1);
        DynamicChangeIcon.getInstance().disableComponent(componentName2);
        DynamicChangeIcon.getInstance().disableComponent(componentName3);
        DynamicChangeIcon.getInstance().disableComponent(componentName4);
        DynamicChangeIcon.getInstance().disableComponent(componentName5);
        DynamicChangeIcon.getInstance().disableComponent(componentName6);
        DynamicChangeIcon.getInstance().disableComponent(componentName7);
        DynamicChangeIcon.getInstance().disableComponent(componentName8);
        DynamicChangeIcon.getInstance().disableComponent(componentName9);
        DynamicChangeIcon.getInstance().disableComponent(componentName10);
        DynamicChangeIcon.getInstance().disableComponent(componentName11);
        DynamicChangeIcon.getInstance().disableComponent(componentName12);
        DynamicChangeIcon.getInstance().disableComponent(componentName13);
        DynamicChangeIcon.getInstance().disableComponent(componentName14);
        DynamicChangeIcon.getInstance().disableComponent(componentName15);
        DynamicChangeIcon.getInstance().disableComponent(componentName16);
    }

    /**
     * 校验登录
     */
    private void initCheckUser(final String inputPhone, final String inputPswd) {
        // The password is never logged; the log shows only a mask, or an empty string when there
        // is no password.
        Logger.i("校验登录----inputPhone------%s", inputPhone);
        Logger.i("校验登录----inputPswd------%s", TextUtils.isEmpty(inputPswd) ? "" : "******");

        // The login request runs on a background thread, and its result is handled back on the UI
        // thread, where views may be touched and activities started.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                LoginProtocol loginProtocol = new LoginProtocol(MainActivity.this);
                final UserBean userBean = loginProtocol.postLoginNet2(inputPhone, inputPswd);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result means the stored credentials failed. In that case the
                        // cached user info is cleared and ForgetActivity opens with the saved note
                        // so that a new password can be set. On success, the user identity is
                        // refreshed and important messages are fetched.
                        if (userBean != null) {
                            //用户身份标识
                            ToolsUtils.judgeUserIdent(MainActivity.this);

                            //调用接口获取重要消息
                            //判断用户是否登录
                            boolean sbIsLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
                            if (sbIsLogin) {
                                userID = (String) SharedPreferencesUtils.getParam(MainActivity.this, "UserID", "");
                                userSign = (String) SharedPreferencesUtils.getParam(MainActivity.this, "UserSign", "");
                                // userID, userSign and homeProtocol must be set here before
                                // getMustNewsNet runs; signReadNet relies on the same three fields
                                // later.
                                homeProtocol = new HomeProtocol(MainActivity.this);
                                getMustNewsNet();
                            }
                        } else {
                            ToolsUtils.clearCacheUserInfo(MainActivity.this);
                            String loseUsePswdNote = (String) SharedPreferencesUtils.getParam(MainActivity.this, "loseUsePswdNote", "");
                            Intent intentSetPswd = new Intent(MainActivity.this, ForgetActivity.class);
                            intentSetPswd.putExtra("loseUsePswdNote", loseUsePswdNote);
                            startActivity(intentSetPswd);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity selects the tab again from mainType, defaulting to
        // home.
        currIndex = intent.getIntExtra("mainType", 0);

        //服务标识
        String sFragmentServiceId = MyApplication.getInstance().ShopFragmentServiceId;
        String sFragmentServiceType = MyApplication.getInstance().ShopFragmentServiceType;

        // Unlike the listener, this resets the pending shop filter no matter how the switch
        // happens. It resets before setChangeFragment sets isOut, so the listener then leaves the
        // filter alone.
        if (!"0".equals(sFragmentServiceId) || !TextUtils.isEmpty(sFragmentServiceType)) {
            MyApplication.getInstance().isChangeCityStation2 = true;
            MyApplication.getInstance().ShopFragmentServiceId = "0";
            MyApplication.getInstance().ShopFragmentServiceType = "";
        }

        setChangeFragment(currIndex);
    }

    /**
     * Marks the change as coming from code before the button is checked, because checking fires
     * the listener at once and the shop branch reads isOut. An index outside 0..4 checks nothing.
     * isOut is cleared again once the check has been handled, whether or not an event fired.
     */
    public void setChangeFragment(int index) {
        isOut = true;
        // currIndex is set before the check so the listener sees the target tab. If that button is
        // already checked, no change event fires and the visible fragment stays as it is.
        currIndex = index;

        if (index == 0) {
            ((RadioButton) rg_buttom.getChildAt(0)).setChecked(true);
        } else if (index == 1) {
            ((RadioButton) rg_buttom.getChildAt(1)).setChecked(true);
        } else if (index == 2) {
            ((RadioButton) rg_buttom.getChildAt(2)).setChecked(true);
        } else if (index == 3) {
            ((RadioButton) rg_buttom.getChildAt(3)).setChecked(true);
        } else if (index == 4) {
            ((RadioButton) rg_buttom.getChildAt(4)).setChecked(true);
        }
        isOut = false;
    }

    /**
     * Builds all five fragments once, in tab order; they live for the activity's lifetime so that
     * each tab keeps its state between switches.
     */
    private void initFragment() {
        fragments = new ArrayList<>();

        fragments.add(new HomeFragment());
        fragments.add(new ShopFragment());
        fragments.add(new PointsFragment());
        fragments.add(new CommFragment());
        fragments.add(new MyFragment());
    }

    /**
     * Takes lastIndex as the fragment to hide and index as the one to display, adding it to the
     * container the first time it is used and only showing it afterwards. For example, going from
     * tab 0 to tab 2 for the first time hides HomeFragment and adds PointsFragment; going back
     * later to tab 2 hides the current fragment and shows PointsFragment again.
     */
    public void changeFragment(int index) {
        this.currIndex = index;
        // 添加Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment currFragment = fragments.get(index);
        Fragment showFragment = fragments.get(lastIndex);

        if (currFragment.isAdded()) {
            Logger.i("changeFragment---添加过----%s", index);
            transaction.hide(showFragment).show(currFragment);
        } else {
            Logger.i("changeFragment---未添加----%s", index);
            transaction.hide(showFragment).add(R.id.fl_container, currFragment);
        }

        // commit runs asynchronously, but lastIndex is updated at once, so the next call already
        // hides this fragment.
        transaction.commit();
        this.lastIndex = index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on any tab other than home returns to home; back on home goes through the
        // double-press exit. In both cases the handler returns without calling super, so the
        // default back handling never finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currIndex == 0) {
                exit();
            } else {
                currIndex = 0;
                setChangeFragment(currIndex);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the first back press in exit and cleared by mHandler when the delay ends.
     */
    boolean isExit;

    /**
     * The first press shows a toast and schedules the reset. A second press before the reset ends
     * the app. For example, presses at 0 s and 1.5 s exit the app, while presses at 0 s and 2.5 s
     * only show the toast again.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), Constant.MESSAGE_EXITAPP, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            //关闭推送
            boolean sbIsLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
            if (sbIsLogin) {
                // Removes the push alias only for a logged-in user; the current time, cast to int,
                // serves as the sequence number.
                JPushInterface.deleteAlias(MainActivity.this, (int) System.currentTimeMillis());
            }
            //清空图标目录下的文件
            DataCleanManager.deleteFilesByDirectory(FileUtils.getIcon());
            // The icon directory is emptied before appExit runs, so files stored there do not
            // outlive the session.
            MyApplication.getInstance().appExit(this);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so each return to this screen requests a fresh location and checks
        // again for a push message.
        super.onResume();
        //开启高德定位--------
        startGD();

        //接收推送消息的弹窗
        String fromTag = getIntent().getStringExtra("pushContent");
        Logger.i("接收消息---pushContent----%s", fromTag);
        // The intent extra takes precedence over the app-level value. Either way both are cleared
        // so the same message is not shown again.
        if (!TextUtils.isEmpty(fromTag)) {
            showPushDialog(fromTag);
            getIntent().removeExtra("pushContent");
            MyApplication.getInstance().pushContent = null;
        } else {
            String pushContent = MyApplication.getInstance().pushContent;
            if (!TextUtils.isEmpty(pushContent)) {
                showPushDialog(pushContent);
                MyApplication.getInstance().pushContent = null;
            }
        }
    }


    /**
     * The no-title feature is requested before show, which is required for it to take effect.
     */
    private void showPushDialog(String pushContent) {
        NewsDialog newsDialog = new NewsDialog(MainActivity.this, R.style.MyDialog, pushContent);
        newsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newsDialog.show();
    }

    //--高德地图定位--1.声明定位参数对象
    public AMapLocationClientOption mLocationOption = null;
    //--高德地图定位--2.声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //--高德地图定位--3.声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A callback with no location is ignored, and a non-zero error code is only printed.
            // Preferences change only when the error code is 0.
            if (aMapLocation != null) {

                //错误码 0--成功
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。局部变量
                    //定位类型
                    aMapLocation.getLocationType();
                    //纬度
                    aMapLocation.getLatitude();
                    //经度
                    aMapLocation.getLongitude();
                    //精度信息
                    aMapLocation.getAccuracy();
                    //定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(aMapLocation.getTime());
                    df.format(date);
                    //地址
                    aMapLocation.getAddress();
                    //国家
                    aMapLocation.getCountry();
                    //省
                    aMapLocation.getProvince();
                    //市
                    aMapLocation.getCity();
                    //区
                    aMapLocation.getDistrict();
                    //街道
                    aMapLocation.getStreet();
                    //门牌号
                    aMapLocation.getStreetNum();
                    //城市编码
                    aMapLocation.getCityCode();
                    //地区编码
                    aMapLocation.getAdCode();
                    //获取当前定位点的AOI信息
                    aMapLocation.getAoiName();

                    Logger.i("定位信息----%s", aMapLocation.getAddress());

                    double latitude = aMapLocation.getLatitude();//纬度
                    double longitude = aMapLocation.getLongitude();//经度

                    String sCity = aMapLocation.getCity();
                    //如：用户定位到的位置 - 郑州市
                    String sCity2 = sCity.replace("市", "");

                    // Latitude and longitude are stored as strings through concatenation, and the
                    // city is stored with its suffix removed; replace removes every occurrence of
                    // that character, not only a trailing one.
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLatitude", latitude + "");
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLongitude", longitude + "");
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapCity", sCity2 + "");

                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapDetials", aMapLocation.getAddress());

                } else {
                    //如果定位失败
                    System.out.printf("AmapError: %s%n", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };


    /**
     * Any earlier client is destroyed before a new one is built, so repeated resumes never leave
     * two clients running. Each request is a single high-accuracy fix that includes the address
     * and rejects mock locations, and it reports to the shared mLocationListener.
     */
    public void startGD() {
        //--高德地图定位--5.位置的使用//初始化定位
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //--高德地图定位--6.声明AMapLocationClientOption对象//初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);

        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //--高德地图定位--9.退出应用程序或页面销毁时销毁定位客户端对象
    @Override
    public void onDestroy() {
        // The location client is released before the activity is torn down, because it was created
        // with the application context rather than the activity.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }


    /**********************************************
     * 调用接口获取消息列表---判断是否有重要消息
     **********************************************/
    private void getMustNewsNet() {
        // Depends on homeProtocol, userID and userSign set in initCheckUser, so it may run only
        // after a successful check. The list is fetched off the UI thread, and dialogs are shown
        // only when at least one message comes back.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<NewsBean> list = homeProtocol.getNewsListNet(userID, userSign, "0", "1", Constant.pageAll + "", "0");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                            showIsMustDailogs(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * One message is shown in full and, if its status is not 1, marked read. Several messages give
     * a summary dialog with the count; for example, 3 messages produce "（3）" in the text.
     * Confirming that dialog opens NewsActivity and marks nothing read here.
     */
    private void showIsMustDailogs(ArrayList<NewsBean> list) {
        if (list.size() == 1) {
            NewsBean newsBean = list.get(0);

            NewsDialog newsDialog = new NewsDialog(MainActivity.this, R.style.MyDialog, newsBean.text);
            newsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            newsDialog.show();

            //未读--标记为已读
            if (newsBean.status != 1) {
                signReadNet(newsBean.id);
            }
        } else {
            final MyTextDialog myDialog = new MyTextDialog(MainActivity.this, R.style.MyDialog);
            myDialog.show();
            myDialog.setDialogData("温馨提示", "你有（" + list.size() + "）条重要消息未读，请前往消息中心查看！", "立即查看");
            myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
                @Override
                public void onConfirmClick() {
                    //跳转消息列表界面
                    startActivity(new Intent(MainActivity.this, NewsActivity.class));
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends the read mark in the background and ignores the response, so nothing on screen waits
     * for it or changes after it.
     */
    private void signReadNet(final String id) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                homeProtocol.postNewsSignReadNet(userID, userSign, id);
            }
        });
    }
}
