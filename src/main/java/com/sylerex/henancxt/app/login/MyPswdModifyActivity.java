/*
 * Lets a logged-in user change the login password. Old, new and repeated passwords are checked
 * locally, then sent with the stored user ID and sign through LoginProtocol on a background
 * thread. On success the new password is saved under "UserPswd", the key MyPhoneModifyActivity
 * compares against, and the screen closes.
 */
package com.sylerex.henancxt.app.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;

import me.leefeng.promptlibrary.PromptDialog;

public class MyPswdModifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_mypswdmodify_pswdold;
    private EditText et_mypswdmodify_pswdnew;
    private EditText et_mypswdmodify_pswdnew2;
    private PromptDialog promptDialog;
    private String userID;
    /**
     * Read from preferences together with userID, and sent along with it on every change request.
     */
    private String userSign;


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
        tv_middle.setText("修改登录密码");

    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        et_mypswdmodify_pswdold = (EditText) findViewById(R.id.et_mypswdmodify_pswdold);
        et_mypswdmodify_pswdnew = (EditText) findViewById(R.id.et_mypswdmodify_pswdnew);
        et_mypswdmodify_pswdnew2 = (EditText) findViewById(R.id.et_mypswdmodify_pswdnew2);
        RoundButton rb_mypswdmodify_ok = (RoundButton) findViewById(R.id.rb_mypswdmodify_ok);
        rb_mypswdmodify_ok.setOnClickListener(this);
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_pswd_modify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.rb_mypswdmodify_ok:
                // The fields are read and trimmed only when submit is pressed, so the back arrow
                // skips validation entirely.
                String inputPswdOld = et_mypswdmodify_pswdold.getText().toString().trim();
                String inputPswdNew = et_mypswdmodify_pswdnew.getText().toString().trim();
                String inputPswdNew2 = et_mypswdmodify_pswdnew2.getText().toString().trim();
                if (TextUtils.isEmpty(inputPswdOld)) { //1 旧密码
                    ToastUtils.showToast(this, "旧密码不能为空");
                } else if (TextUtils.isEmpty(inputPswdNew) || TextUtils.isEmpty(inputPswdNew2)) { //2 新密码
                    ToastUtils.showToast(this, "新密码不能为空");
                } else {
                    // The checks run in a fixed order: "abc12" passes the format check but fails
                    // on length, and "abc123" with a repeat of "abc124" fails only on the
                    // mismatch.
                    if (ToolsUtils.isPasswordNo(inputPswdNew)) { //3 字母数字字符
                        // The bounds are inclusive and apply to the trimmed text, so both 6 and 12
                        // characters are accepted.
                        if (inputPswdNew.length() >= 6 && inputPswdNew.length() <= 12) {
                            if (inputPswdNew.equals(inputPswdNew2)) {
                                postPswdModifyNet(inputPswdOld, inputPswdNew, inputPswdNew2);
                            } else {
                                ToastUtils.showToast(this, "两次输入密码不一致");
                            }
                        } else {
                            ToastUtils.showToast(this, "请输入6-12位有效密码");
                        }
                    } else {
                        ToastUtils.showToast(this, "请输入字母或数字的密码格式");
                    }
                }
                break;
        }
    }

    /**
     * A fresh LoginProtocol is built inside the background task for each request rather than held
     * in a field.
     */
    private void postPswdModifyNet(final String inputPswdOld, final String inputPswdNew, final String inputPswdNew2) {
        promptDialog.showLoading("正在修改中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                LoginProtocol loginProtocol = new LoginProtocol(MyPswdModifyActivity.this);
                // Both new-password values are sent even though they have already been checked to
                // be equal.
                final boolean isSuccess = loginProtocol.postPswdModifyNet(userID, userSign, inputPswdOld, inputPswdNew, inputPswdNew2);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            //更新密码
                            SharedPreferencesUtils.setParam(MyPswdModifyActivity.this, "UserPswd", inputPswdNew);
                            // On failure the dialog is dismissed but the screen stays open with
                            // the inputs kept.
                            finish();
                        }

                    }
                });
            }
        });

    }
}
