/*
 * Lets the logged-in user move the account to a new mobile number: it shows the stored number,
 * checks the typed old password against the stored one, requests an SMS code for the new number,
 * then submits password, new number and code. Stored credentials are read from SharedPreferences
 * in initView. The send-code request runs on a background thread and leaves its result in smsBean,
 * which the submit path requires to be non-null and whose codeFlag it forwards. A 60-second
 * MyCount timer relabels the disabled get-code button and re-enables it at the end, and onDestroy
 * cancels it.
 */
package com.sylerex.henancxt.app.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.SmsBean;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;

import me.leefeng.promptlibrary.PromptDialog;

public class MyPhoneModifyActivity extends BaseActivity implements View.OnClickListener {


    private RoundButton rb_myphonemodify_getcode;
    private String userID;
    private String userSign;
    private String userPhone;
    private LoginProtocol protocol;

    /**
     * Countdown for the get-code button; a new one is created after each successful send and
     * cancelled on a failed send or when the activity is destroyed.
     */
    private MyPhoneModifyActivity.MyCount mc;
    private PromptDialog promptDialog;
    /**
     * Null until a send-code request returns a result, and set back to null if a later request
     * fails, because each request overwrites it; submitting is refused while it is null.
     */
    private SmsBean smsBean;
    /**
     * Password stored at login; MyPswdModifyActivity overwrites this key after a successful
     * change, so a later visit compares against the new password.
     */
    private String userPswd;
    private EditText et_myphonemodify_pswdold;
    private EditText et_myphonemodify_phonenew;
    private EditText et_myphonemodify_code;


    @Override
    protected void initBaseView() {
        initTabBar();
        initView();

    }

    private void initTabBar() {
        TextView tv_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_middle = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_right = (TextView) findViewById(R.id.tv_app_right);
        tv_left.setOnClickListener(this);
        tv_middle.setText("更改手机号");
    }

    private void initView() {
        protocol = new LoginProtocol(this); //登录接口
        promptDialog = new PromptDialog(this);
        // Each value falls back to an empty string when the key is absent.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userPhone = (String) SharedPreferencesUtils.getParam(this, "UserPhone", ""); //登录手机号
        userPswd = (String) SharedPreferencesUtils.getParam(this, "UserPswd", ""); //登录密码

        TextView tv_myphonemodify_phoneold = (TextView) findViewById(R.id.tv_myphonemodify_phoneold); //老号码
        et_myphonemodify_pswdold = (EditText) findViewById(R.id.et_myphonemodify_pswdold); //密码
        et_myphonemodify_phonenew = (EditText) findViewById(R.id.et_myphonemodify_phonenew); //新号码
        et_myphonemodify_code = (EditText) findViewById(R.id.et_myphonemodify_code);//验证码
        rb_myphonemodify_getcode = (RoundButton) findViewById(R.id.rb_myphonemodify_getcode);//获取验证码
        RoundButton rb_myphonemodify_ok = (RoundButton) findViewById(R.id.rb_myphonemodify_ok);  //提交按钮
        rb_myphonemodify_getcode.setOnClickListener(this);
        rb_myphonemodify_ok.setOnClickListener(this);
        tv_myphonemodify_phoneold.setText(userPhone);

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_phone_modify;
    }

    @Override
    public void onClick(View v) {
        // The inputs are read and trimmed on every click, including the back arrow, so leading or
        // trailing spaces never reach the checks or the request.
        String inputPswdold = et_myphonemodify_pswdold.getText().toString().trim();
        String inputPhoneNew = et_myphonemodify_phonenew.getText().toString().trim();
        String inputCode = et_myphonemodify_code.getText().toString().trim();

        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            // The checks run in order (old password, non-empty number, number format), and only
            // the first failing one shows its toast.
            case R.id.rb_myphonemodify_getcode: //获取验证码
                //1 原密码
                if (MD5Utils.md5Slat(userPswd, "").equals(MD5Utils.md5Slat(inputPswdold, ""))) {
                    //2 新手机号
                    if (!TextUtils.isEmpty(inputPhoneNew)) {
                        //3 号码格式
                        if (ToolsUtils.isMobileNO(inputPhoneNew)) {
                            // Disabling the button before the request stops repeated taps; it
                            // stays disabled until the countdown finishes or the request fails.
                            rb_myphonemodify_getcode.setEnabled(false);
                            promptDialog.showLoading("正在获取验证码");
                            sendSMSnet(inputPhoneNew);
                        } else {
                            ToastUtils.showToast(this, "请输入正确的手机号格式");
                        }
                    } else {
                        ToastUtils.showToast(this, "新手机号不能为空");
                    }
                } else {
                    ToastUtils.showToast(this, "旧密码输入错误");
                }
                break;
            // Repeats the get-code checks, then also requires a non-empty code and a non-null
            // smsBean before anything is sent.
            case R.id.rb_myphonemodify_ok:
                //1 输入正确登录密码
                if (MD5Utils.md5Slat(userPswd, "").equals(MD5Utils.md5Slat(inputPswdold, ""))) {
                    //2 输入新手机号
                    if (!TextUtils.isEmpty(inputPhoneNew)) {
                        //3 输入正确手机号
                        if (ToolsUtils.isMobileNO(inputPhoneNew)) {
                            //4 输入验证码
                            if (!TextUtils.isEmpty(inputCode)) {
                                //5 获取验证码接口是否调通
                                if (smsBean != null) {
                                    postPswdPhoneNet(inputPswdold, inputPhoneNew, inputCode);

                                } else {
                                    ToastUtils.showToast(this, "请先获取验证码");
                                }

                            } else {
                                ToastUtils.showToast(this, "验证码不能为空");
                            }
                        } else {
                            ToastUtils.showToast(this, "请输入正确的手机号格式");
                        }
                    } else {
                        ToastUtils.showToast(this, "新手机号码不能为空");
                    }
                } else {
                    ToastUtils.showToast(this, "旧密码输入错误");
                }
                break;
        }
    }

    /**
     * 修改手机号
     */
    private void postPswdPhoneNet(final String inputPswdold, final String inputPhoneNew, final String inputCode) {
        Logger.i("修改手机号---userID--------%s", userID);
        Logger.i("修改手机号---inputPhoneNew--------%s", inputPhoneNew);
        Logger.i("修改手机号---inputCode--------%s", inputCode);
        Logger.i("修改手机号---smsBean--------%s", smsBean.codeFlag);
        // The loading dialog stays up until the background call returns; it is then dismissed on
        // the UI thread.
        promptDialog.showLoading("正在修改中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, so it runs off the UI thread; only the boolean
                // result is passed back.
                final boolean isSuccess = protocol.postPswdPhoneNet(userID, userSign, inputPswdold, inputPhoneNew,
                        inputCode, smsBean.codeFlag);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            // Saving the new number means later reads of "UserPhone", including
                            // the old-number label here, show it. On failure the screen stays open
                            // with its inputs intact.
                            SharedPreferencesUtils.setParam(MyPhoneModifyActivity.this, "UserPhone", inputPhoneNew);
                            finish();
                        }
                    }
                });
            }
        });

    }

    /**
     * 发送验证码
     */
    private void sendSMSnet(final String inputPhone) {

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // A null result is treated as a failed send by the UI-thread handler below.
                smsBean = protocol.postSendSMSNet("", "", "3", inputPhone, "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (smsBean != null) {
                            // With integer division in onTick, 45300 ms left shows as 45 seconds.
                            mc = new MyPhoneModifyActivity.MyCount(60000, 1000); //总共60秒,间隔1秒

                            mc.start();
                        } else {
                            // On failure any earlier countdown is cancelled first, so its ticks
                            // cannot overwrite the "重新发送" label or disable-state set just below.
                            if (mc != null) {
                                mc.cancel();
                            }
                            rb_myphonemodify_getcode.setText("重新发送");
                            rb_myphonemodify_getcode.setEnabled(true);
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        if (mc != null) {
            mc.cancel();
        }
        mc = null;

    }

    /**
     * An inner, non-static class so its callbacks can reach rb_myphonemodify_getcode directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs when the full 60 seconds have elapsed, giving the user the button back for
            // another request.
            rb_myphonemodify_getcode.setText("再次获取验证码");
            rb_myphonemodify_getcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String str = "重新发送" + millisUntilFinished / 1000 + "秒";
            rb_myphonemodify_getcode.setText(str);
        }

    }
}
