/*
 * Signs a user in with phone and password and stores the returned profile locally. The screen
 * starts from saved preferences: the phone is always prefilled, and the password only when the
 * saved remember flag is true. The login tap checks for empty fields, shows a loading dialog and
 * asks for permissions through PermissionUtil. Only a grant leads to loginNet, which calls the
 * server on a background thread. On success it sets the push alias and app flags, saves the user
 * fields and remember flag, then starts updateRegion to store the province and city, and finishes.
 * Other taps toggle password visibility and the remember box, or open the forget, register and
 * agreement screens.
 */
package com.sylerex.henancxt.app.login;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.bean.ProvinceBean;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.PermissionUtil;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private PromptDialog promptDialog;

    private EditText et_login_phone, et_login_pswd;
    private ImageView iv_login_pswdisshow;
    private TextView tv_login_remember;
    /**
     * Loaded from "IsRemmbPswd" and flipped in memory by the remember box. It is written back only
     * after a successful login, so toggling and then leaving does not persist.
     */
    private boolean isRemmbPswd = false;
    /**
     * False means the next tap on the eye icon makes the password visible.
     */
    private boolean isShowPswd = false;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_title = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_title.setText("登录");
    }

    private void initView() {

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3f);

        // The casts rely on the defaults' types: String for phone and password, boolean for the
        // flag. With no saved keys, as on first launch, the fields start empty and the box
        // unchecked.
        String userPhone = (String) SharedPreferencesUtils.getParam(LoginActivity.this, "UserPhone", "");
        String userPswd = (String) SharedPreferencesUtils.getParam(LoginActivity.this, "UserPswd", "");
        isRemmbPswd = (boolean) SharedPreferencesUtils.getParam(LoginActivity.this, "IsRemmbPswd", false);

        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_pswd = (EditText) findViewById(R.id.et_login_pswd);
        iv_login_pswdisshow = (ImageView) findViewById(R.id.iv_login_pswdisshow);
        tv_login_remember = (TextView) findViewById(R.id.tv_login_remember);
        TextView tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);
        RoundButton rb_login_ok = (RoundButton) findViewById(R.id.rb_login_ok);
        TextView tv_login_register = (TextView) findViewById(R.id.tv_login_register);
        TextView tv_login_agree1 = (TextView) findViewById(R.id.tv_login_agree1);
        TextView tv_login_agree2 = (TextView) findViewById(R.id.tv_login_agree2);

        iv_login_pswdisshow.setOnClickListener(this);
        tv_login_remember.setOnClickListener(this);
        tv_login_forget.setOnClickListener(this);
        rb_login_ok.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_agree1.setOnClickListener(this);
        tv_login_agree2.setOnClickListener(this);

        SpannableString ss = new SpannableString("还没有账号，去注册");
        // Indices count the 9 characters of the text. Range 0–7 colours "还没有账号，去" and 7–9
        // underlines "注册".
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black2)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_login_register.setText(ss);


        et_login_phone.setText(userPhone);

        // The password is saved on every successful login (see loginNet), but it is only put back
        // into the field when remembering is on.
        if (isRemmbPswd) {

            et_login_pswd.setText(userPswd);
            ToolsUtils.setTextImage(LoginActivity.this, tv_login_remember, R.mipmap.square_select, 1);

        } else {

            et_login_pswd.setText("");
            ToolsUtils.setTextImage(LoginActivity.this, tv_login_remember, R.mipmap.square_nomal, 1);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;

            case R.id.iv_login_pswdisshow:

                // Tests the state before flipping it. When visible, the field goes back to the
                // password variation with the hide icon; otherwise it becomes visible with the
                // show icon.
                if (isShowPswd) {

                    et_login_pswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//文本密码

                    iv_login_pswdisshow.setImageResource(R.mipmap.login_pswd_hide);
                } else {
                    et_login_pswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//可见密码

                    iv_login_pswdisshow.setImageResource(R.mipmap.login_pswd_show);
                }

                isShowPswd = !isShowPswd;

                break;

            case R.id.tv_login_remember:

                if (isRemmbPswd) {
                    ToolsUtils.setTextImage(LoginActivity.this, tv_login_remember, R.mipmap.square_nomal, 1);
                } else {
                    ToolsUtils.setTextImage(LoginActivity.this, tv_login_remember, R.mipmap.square_select, 1);
                }

                // Flipped after the icon is set, so the icon always shows the new state.
                isRemmbPswd = !isRemmbPswd;

                Logger.i("是否记住密码----%s", isRemmbPswd);

                break;

            case R.id.tv_login_forget:
                startActivity(new Intent(this, ForgetActivity.class));
                break;

            case R.id.rb_login_ok:

                String inputPhone = et_login_phone.getText().toString().trim();
                String inputPswd = et_login_pswd.getText().toString().trim();

                if (TextUtils.isEmpty(inputPhone)) {
                    ToastUtils.showToast(LoginActivity.this, "手机号不能为空");
                } else if (TextUtils.isEmpty(inputPswd)) {
                    ToastUtils.showToast(LoginActivity.this, "密码不能为空");
                } else {

                    // Dismissed either by a permission-failure callback or by loginNet's UI
                    // callback.
                    promptDialog.showLoading("正在登录");

                    requestPermission(inputPhone,inputPswd);
                }

                break;

            case R.id.tv_login_register:

                Intent intent1 = new Intent(LoginActivity.this, RegisterActivity.class);
                // The result is handled in onActivityResult.
                startActivityForResult(intent1, Constant.requestCode3);


                break;
            case R.id.tv_login_agree1:

                Intent intent = new Intent(this, CmsActivity.class);
                intent.putExtra("columnCode", Constant.CMS_USER_AGREE1);
                startActivity(intent);

                break;

            case R.id.tv_login_agree2:

                Intent intent2 = new Intent(this, CmsActivity.class);
                intent2.putExtra("columnCode", Constant.CMS_USER_AGREE2);
                startActivity(intent2);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2930 is acted on. The returned phone fills the field and the password
        // field is cleared.
        if (resultCode == 2930) {
            String resultPhone = data.getStringExtra("userPhone");
            data.getStringExtra("userPswd");

            et_login_phone.setText(resultPhone);
            et_login_pswd.setText("");
        }

    }

    //登录获取权限判断
    public void requestPermission(final String inputPhone,final String inputPswd) {
        // A grant goes on to the network login. Both failure paths close the loading dialog and
        // show a toast, so login never runs without the permissions.
        PermissionUtil.RequestPermission requestPermission = new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {//请求权限成功
                loginNet(inputPhone,inputPswd);
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                promptDialog.dismiss();
                ToastUtils.showToast(LoginActivity.this, "获取手机权限失败");
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {//请求权限失败且不再询问
                promptDialog.dismiss();
                ToastUtils.showToast(LoginActivity.this, "请开启获取手机权限" + permissions);
                ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, "android.permission.READ_PHONE_STATE");
            }
        };
        // Runs the request with RxPermissions bound to this activity and an error handler using
        // ResponseErrorListener.EMPTY. The outcome arrives only through the callback above.
        PermissionUtil.readAll(requestPermission,new RxPermissions(this),RxErrorHandler.builder().with(this).responseErrorListener(ResponseErrorListener.EMPTY).build());
    }

    //登录
    private void loginNet(final String inputPhone, final String inputPswd) {

        Logger.i("用户登录----inputPhone------%s", inputPhone);

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                LoginProtocol protocol = new LoginProtocol(LoginActivity.this);

                // A null result means login failed; the UI callback then only closes the dialog,
                // with no message.
                final UserBean userBean = protocol.postLoginNet2(inputPhone, inputPswd);


                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        promptDialog.dismiss();

                        if (userBean != null) {

                            ToastUtils.showToast(LoginActivity.this, "登录成功");

                            // Both flags on the shared MyApplication instance are set on every
                            // successful login.
                            MyApplication.getInstance().isChangeUserStation = true;
                            MyApplication.getInstance().isChangeUserRealAlert = true;

                            //极光推送设置别名
                            int sequence = (int) System.currentTimeMillis();
                            JPushInterface.setAlias(LoginActivity.this, sequence, "MEMBER" + userBean.id);

                            //用户信息存储
                            SharedPreferencesUtils.setParam(LoginActivity.this, "IsLogin", true);
                            // The in-memory remember choice is persisted only here, together with
                            // the rest of the profile.
                            SharedPreferencesUtils.setParam(LoginActivity.this, "IsRemmbPswd", isRemmbPswd);// 是否记住密码
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserID", userBean.id);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserSign", userBean.sign);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserLogoUrl", userBean.logoUrl);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserNickName", userBean.nickName);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserPhone", userBean.mobilePhone);
                            // The password typed by the user is stored, not a value from the
                            // response.
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserPswd", inputPswd);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserIdentStatus", userBean.identStatus);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserLevel", userBean.level);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserSex", userBean.sex);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserRefereeName", userBean.refereeName);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserExpired", userBean.expired);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserTsTrial", userBean.isTrial);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserRefereeName", userBean.refereeName);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserServiceManagerPhone", userBean.serviceManagerPhone);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "UserServiceManagerName", userBean.serviceManagerName);

                            Logger.i("用户信息--UserLogoUrl---------%s", userBean.logoUrl);

                            // Starts its own background work; finish() on the next line does not
                            // wait for it.
                            updateRegion(userBean.region);

                            finish();
                        }

                    }
                });
            }
        });
    }

    //获取三级市区的数据
    private void updateRegion(final String region) {

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // Gson returns null for null or empty JSON, which sends the code to the network
                // fallback below.
                final String json = CacheUtils.loadFromLocal("threeProvinceData", false);

                Type type = new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType();

                ArrayList<ProvinceBean> threeList = new Gson().fromJson(json, type);

                // Only when no cached list parses is the region list fetched from the server.
                if (threeList == null) {
                    BaseProtocol protocol = new BaseProtocol(LoginActivity.this);
                    threeList = protocol.getAddressCitysNet();
                    Logger.i("首页----省市区三级----无缓存数据");
                } else {
                    Logger.i("首页----省市区三级----有缓存数据");
                }

                final ArrayList<ProvinceBean> finalThreeList = threeList;
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // If both cache and network give nothing, no region, province or city is
                        // saved.
                        if (finalThreeList == null) {
                            return;
                        }

                        // Matching uses only the first four characters of each code. For example,
                        // region "410105" matches a city whose code starts with "4101", so region
                        // needs at least four characters.
                        String code1 = region.substring(0, 4);

                        for (int i = 0; i < finalThreeList.size(); i++) {
                            ProvinceBean itemProvince = finalThreeList.get(i);

                            for (int j = 0; j < itemProvince.regionList.size(); j++) {

                                String code2 = itemProvince.regionList.get(j).code.substring(0, 4);

                                if (code1.equals(code2)) {
                                    String provinceName = itemProvince.name;
                                    String cityName = itemProvince.regionList.get(j).name;

                                    SharedPreferencesUtils.setParam(LoginActivity.this, "UserRegion", region);
                                    SharedPreferencesUtils.setParam(LoginActivity.this, "UserProvince", provinceName);
                                    SharedPreferencesUtils.setParam(LoginActivity.this, "UserCity", cityName);

                                    // This break leaves only the city loop. The province loop
                                    // keeps scanning, so a later match in another province would
                                    // overwrite the saved values.
                                    break;
                                }

                            }
                        }
                    }
                });

            }
        });
    }
}
