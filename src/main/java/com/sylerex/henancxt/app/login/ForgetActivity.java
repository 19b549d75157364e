/*
 * Resets a forgotten password through an SMS code tied to the user's phone number. Tapping the
 * code button checks the phone, disables the button and asks for a code on a background thread;
 * the returned SmsBean is kept in a field. On success a 60-second countdown relabels the button
 * and re-enables it when done; on failure the button is re-enabled at once. Tapping OK checks
 * every input, requires a SmsBean to be present, then posts the reset with its codeFlag. On
 * success it saves the new password and closes the screen.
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
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;

import me.leefeng.promptlibrary.PromptDialog;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    private LoginProtocol protocol;
    /**
     * Null until a code request succeeds, and set back to null when a later one fails. OK refuses
     * to submit while it is null, and its codeFlag goes with the reset request.
     */
    private SmsBean smsBean;
    /**
     * Countdown for the resend button. It is replaced on each successful code request and
     * cancelled on failure and in onDestroy.
     */
    private MyCount mc;
    private EditText et_forget_phone, et_forget_code, et_forget_pswd, et_forget_pswd2;
    private RoundButton rb_forget_getcode;
    private PromptDialog promptDialog;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_title = findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_title.setText("找回密码");
    }

    private void initView() {

        // Optional hint from the starting intent; when it is missing or empty the note view is
        // hidden instead of showing blank space.
        String notePswd = getIntent().getStringExtra("loseUsePswdNote");
        protocol = new LoginProtocol(this);

        promptDialog = new PromptDialog(this);

        TextView tv_forget_note = findViewById(R.id.tv_forget_note);
        et_forget_phone = findViewById(R.id.et_forget_phone);
        et_forget_code = findViewById(R.id.et_forget_code);
        rb_forget_getcode = findViewById(R.id.rb_forget_getcode);
        et_forget_pswd = findViewById(R.id.et_forget_pswd);
        et_forget_pswd2 = findViewById(R.id.et_forget_pswd2);
        RoundButton rb_forget_ok = findViewById(R.id.rb_forget_ok);

        rb_forget_getcode.setOnClickListener(this);
        rb_forget_ok.setOnClickListener(this);

        if (TextUtils.isEmpty(notePswd)) {
            tv_forget_note.setVisibility(View.GONE);
        } else {
            tv_forget_note.setVisibility(View.VISIBLE);
            tv_forget_note.setText(notePswd);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;

            case R.id.rb_forget_getcode:

                String inputPhone = et_forget_phone.getText().toString().trim();
                if (TextUtils.isEmpty(inputPhone)) {
                    ToastUtils.showToast(ForgetActivity.this, "手机号不能为空");
                } else if (!ToolsUtils.isMobileNO(inputPhone)) {
                    ToastUtils.showToast(ForgetActivity.this, "请输入正确的手机号格式");
                } else {

                    // Disabled before the request so repeated taps cannot start parallel requests.
                    // It is enabled again by the failure branch in sendSMSnet or by
                    // MyCount.onFinish.
                    rb_forget_getcode.setEnabled(false);

                    promptDialog.showLoading("正在获取验证码");
                    sendSMSnet(inputPhone);
                }

                break;

            case R.id.rb_forget_ok:

                String inputPhone2 = et_forget_phone.getText().toString().trim();
                String inputCode = et_forget_code.getText().toString().trim();
                String inputPswd = et_forget_pswd.getText().toString().trim();
                String inputPswd2 = et_forget_pswd2.getText().toString().trim();

                if (TextUtils.isEmpty(inputPhone2)) {
                    ToastUtils.showToast(ForgetActivity.this, "手机号不能为空");
                } else if (!ToolsUtils.isMobileNO(inputPhone2)) {
                    ToastUtils.showToast(ForgetActivity.this, "请输入正确的手机号格式");
                } else if (TextUtils.isEmpty(inputCode)) {
                    ToastUtils.showToast(ForgetActivity.this, "验证码不能为空");
                } else if (TextUtils.isEmpty(inputPswd) || TextUtils.isEmpty(inputPswd2)) {
                    ToastUtils.showToast(ForgetActivity.this, "密码不能为空");
                } else if (!ToolsUtils.isPasswordNo(inputPswd)) {
                    ToastUtils.showToast(ForgetActivity.this, "请输入字母或数字的密码格式");
                } else if (inputPswd.length() < 6 || inputPswd.length() > 20) {
                    ToastUtils.showToast(ForgetActivity.this, "请输入6-20位有效密码");
                } else if (!inputPswd.equals(inputPswd2)) {
                    ToastUtils.showToast(ForgetActivity.this, "两次输入密码不一致");
                } else if (smsBean == null) {
                    ToastUtils.showToast(ForgetActivity.this, "请先获取验证码");
                } else {
                    postPswdForgetNet(inputPhone2, inputCode, inputPswd, inputPswd2);
                }

                break;
        }
    }

    //找回密码
    private void postPswdForgetNet(final String inputPhone, final String inputCode, final String inputPswd, final String inputPswd2) {

        promptDialog.showLoading("正在找回中");

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // Blocking network call off the UI thread. smsBean was non-null when OK was
                // tapped, which is the only path that reaches this method.
                final boolean isSuccess = protocol.postPswdForgetNet(inputPhone, inputCode, inputPswd, inputPswd2, smsBean.codeFlag);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        promptDialog.dismiss();

                        // On failure the dialog closes and the screen stays open with the inputs
                        // kept.
                        if (isSuccess) {

                            promptDialog.dismiss();

                            // Saved under the same key LoginActivity reads to prefill the password
                            // field when remembering is on.
                            SharedPreferencesUtils.setParam(ForgetActivity.this, "UserPswd", inputPswd);
                            finish();
                        }

                    }
                });

            }
        });
    }

    //获取验证码
    private void sendSMSnet(final String inputPhone) {

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // Written from the background thread and read by the UI runnable queued right
                // after. A failed request leaves null here, so OK needs a fresh successful
                // request.
                smsBean = protocol.postSendSMSNet("", "", "2", inputPhone, "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();

                        if (smsBean != null) {
                            // 60000 ms in total with 1000 ms ticks, so the label counts down about
                            // once per second.
                            mc = new MyCount(60000, 1000);
                            mc.start();
                        } else {
                            // Cancels any timer left over from an earlier successful request
                            // before the button is relabelled.
                            if (mc != null) {
                                mc.cancel();
                            }

                            rb_forget_getcode.setText("重新发送");
                            rb_forget_getcode.setEnabled(true);
                        }
                    }
                });
            }
        });

    }

    /**
     * An inner, non-static class, so the timer callbacks can reach rb_forget_getcode directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            rb_forget_getcode.setText("再次获取验证码");
            rb_forget_getcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45700 ms left is shown as 45.
            String tip = "重新发送" + millisUntilFinished / 1000 + "秒";
            rb_forget_getcode.setText(tip);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so ticks stop touching the button after the activity is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        mc = null;
    }
}
