/*
 * Lets the user buy coins by entering an amount and choosing WeChat or Alipay. Tapping a payment
 * row swaps the two selection icons and records the choice in payType. Confirm first creates a
 * recharge order on a background thread behind a loading dialog. When the server returns a
 * non-empty order code, startPayMoney hands the code and amount to the matching payment helper.
 * The activity registers itself with the application on start and removes itself in onDestroy.
 */
package com.sylerex.henancxt.app.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.wx.WxUtils;
import com.sylerex.henancxt.utils.zfb.ZfbUtils;
import com.sylerex.henancxt.view.RoundButton;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * @desc功能：爱心币支付界面
 */
public class AxbPayActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Also sent to the server as the order's pay type. It stays 1 until the Alipay row is tapped,
     * and startPayMoney handles only the values 1 and 2.
     */
    private int payType = 1;//默认支付方式是微信1，支付宝2

    private ImageView iv_axbpay_weixin;
    private ImageView iv_axbpay_zfb;
    private PromptDialog promptDialog;
    private EditText et_axbpay_money;
    /**
     * orderCode is set only after a successful order request; orderMoney is the trimmed input,
     * read again on each confirm.
     */
    private String orderCode, orderMoney;

    @Override
    protected void initBaseView() {

        // Paired with the finishTemActivity call in onDestroy.
        MyApplication.getInstance().addTemActivity(this);
        //表头
        initTabBar();

        //下半页面
        initView();

    }


    private void initTabBar() {
        TextView tv_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_right = (TextView) findViewById(R.id.tv_app_right);

        tv_left.setOnClickListener(this);
        tv_midd.setText("购币");
    }

    private void initView() {

        promptDialog = new PromptDialog(this);

        et_axbpay_money = (EditText) findViewById(R.id.et_axbpay_money);
        LinearLayout ll_axbpay_weixin = (LinearLayout) findViewById(R.id.ll_axbpay_weixin);
        iv_axbpay_weixin = (ImageView) findViewById(R.id.iv_axbpay_weixin);
        LinearLayout ll_axbpay_zfb = (LinearLayout) findViewById(R.id.ll_axbpay_zfb);
        iv_axbpay_zfb = (ImageView) findViewById(R.id.iv_axbpay_zfb);
        RoundButton rb_axbpay_ok = (RoundButton) findViewById(R.id.rb_axbpay_ok);

        ll_axbpay_weixin.setOnClickListener(this);
        ll_axbpay_zfb.setOnClickListener(this);
        rb_axbpay_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                //返回
                this.finish();
                break;

            case R.id.ll_axbpay_weixin:
                //微信图标
                iv_axbpay_weixin.setImageResource(R.mipmap.my_pay_select);
                // Both icons are set together, so exactly one method shows as selected.
                iv_axbpay_zfb.setImageResource(R.mipmap.my_pay_nomal);
                payType = 1;
                break;

            case R.id.ll_axbpay_zfb:
                //支付宝图标
                iv_axbpay_weixin.setImageResource(R.mipmap.my_pay_nomal);
                iv_axbpay_zfb.setImageResource(R.mipmap.my_pay_select);
                payType = 2;
                break;

            case R.id.rb_axbpay_ok:
                //哪种支付方式 和输入的金额
                postVipOrderNet();
                break;
        }
    }

    /**
     * Runs only after orderCode has been set. Order type 5 is stored on the application before
     * payment starts; the WeChat branch also stores the order code there, while the Alipay branch
     * does not.
     */
    private void startPayMoney() {

        switch (payType) {
            case 1:
                //微信支付
                MyApplication.getInstance().wxOrderType = 5;
                MyApplication.getInstance().wxOrderCode = orderCode;
                new WxUtils(this, orderCode, orderMoney).payOrder();
                break;

            case 2:
                //支付宝支付
                MyApplication.getInstance().zfbOrderType = 5;
                new ZfbUtils(this, orderCode, orderMoney).payV2();
                break;
        }
    }

    private void postVipOrderNet() {
        // Like the VIP order: a recharge order (no package; remark "购币") is made first, then paid.
        orderMoney = et_axbpay_money.getText().toString().trim();
        // Only emptiness is checked here; the text is sent as entered, without numeric validation.
        if (TextUtils.isEmpty(orderMoney)) {
            ToastUtils.showToast(this, "请输入充值金额");
            return;
        }
        promptDialog.showLoading("正在生成充值订单");
        // The credentials are read on the UI thread and captured as finals for the background
        // runnable.
        final String userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        final String userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final String code = new MyProtocol(AxbPayActivity.this).postVipOrderNet(userID, userSign, "", "", "购币", payType + "", orderMoney, "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed whatever the result; an empty or null code ends
                        // the flow with no message.
                        promptDialog.dismiss();
                        if (!TextUtils.isEmpty(code)) {
                            orderCode = code;
                            startPayMoney();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_axbpay;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().finishTemActivity(this);
    }
}
