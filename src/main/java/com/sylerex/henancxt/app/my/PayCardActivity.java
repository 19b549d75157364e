/*
 * Redeems a prepaid recharge card: the user scans or types a card number, types the password and
 * check code, and the entries are sent to the server as a VIP order. The scan icon starts
 * TestScanActivity for a result, and onActivityResult copies the scanned number into the number
 * field. On confirm, the three trimmed values are checked in order and the first empty one is
 * reported. Otherwise postCardInfoNet calls the protocol on a background thread and, back on the
 * UI thread, opens the success screen with the card number and the card type the server returned.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 充值卡界面
 */

public class PayCardActivity extends BaseActivity implements View.OnClickListener {

    private PromptDialog promptDialog;
    /**
     * Held as a TextView; besides any typed input it is filled from the scan result in
     * onActivityResult.
     */
    private TextView et_paycard_numb;
    private EditText et_paycard_pswd;
    private EditText et_paycard_check;
    private String userID;
    private String userSign;

    @Override
    protected void initBaseView() {
        //初始化导航条
        initTabBar();
        //初始化控件
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("520充值卡");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        ImageView iv_paycard_sao = findViewById(R.id.iv_paycard_sao);
        et_paycard_numb = findViewById(R.id.et_paycard_numb);
        et_paycard_pswd = findViewById(R.id.et_paycard_pswd);
        et_paycard_check = findViewById(R.id.et_paycard_check);
        RoundButton rb_paycard_ok = findViewById(R.id.rb_paycard_ok);
        iv_paycard_sao.setOnClickListener(this);
        rb_paycard_ok.setOnClickListener(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_pay_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.iv_paycard_sao:
                Intent intent = new Intent(this, TestScanActivity.class);
                //扫码类型与返回的结果码均为2973
                intent.putExtra("scanType", 2973);
                startActivityForResult(intent, Constant.requestCode73);
                break;
            case R.id.rb_paycard_ok:
                String numb = et_paycard_numb.getText().toString().trim();
                String pswd = et_paycard_pswd.getText().toString().trim();
                String check = et_paycard_check.getText().toString().trim();
                if (TextUtils.isEmpty(numb)) {
                    ToastUtils.showToast(PayCardActivity.this, "卡号不能为空");
                } else if (TextUtils.isEmpty(pswd)) {
                    ToastUtils.showToast(PayCardActivity.this, "密码不能为空");
                } else if (TextUtils.isEmpty(check)) {
                    ToastUtils.showToast(PayCardActivity.this, "校验码不能为空");
                } else {
                    //上传充值卡信息
                    postCardInfoNet(numb, pswd, check);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any returning activity that
        // answers with 2973 fills the card number; the text color is then switched to black3.
        if (resultCode == 2973) {
            String payCardNo = data.getStringExtra("payCardNumb");
            et_paycard_numb.setText(payCardNo);
            et_paycard_numb.setTextColor(getResources().getColor(R.color.black3));
        }
    }

    private void postCardInfoNet(final String payCardNo, final String payCardPswd, final String payCardCheck) {
        promptDialog.showLoading("正在生成充值订单");
        Logger.i("VIP下单提交订单--userID------%s", userID);

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The fixed arguments "2", "", "", "98" and "0" come before the card number,
                // password and check code; a returned card type of 0 is treated as failure, and
                // any other value is passed on to the success screen.
                final int cardType = new MyProtocol(PayCardActivity.this)
                        .postVipOrderNet2(userID, userSign, "2", "", "", "98", "0", payCardNo, payCardPswd, payCardCheck);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // On failure the dialog closes and the user stays on this page with the
                        // entries kept; no message is shown from here.
                        if (cardType != 0) {
                            ToastUtils.showToast(PayCardActivity.this, "充值成功");
                            Intent intent = new Intent(PayCardActivity.this, PayCardSuccessActivity.class);
                            intent.putExtra("cardCode", payCardNo);
                            intent.putExtra("cardType", cardType);
                            startActivity(intent);
                            // Finishing here means Back from the success screen does not return to
                            // the filled-in card form.
                            finish();
                        }
                    }
                });
            }
        });
    }

}
