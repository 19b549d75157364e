/*
 * Lets the user enter a top-up amount, choose one of two payment channels and pay. Tapping the
 * confirm button reads the amount and creates an order through MyProtocol.postVipOrderNet on a
 * background thread. Back on the UI thread, startPayMoney hands the returned order code and the
 * amount to WxUtils or ZfbUtils, chosen by payType. payType, orderCode and orderMoney are shared
 * between the click handler, the background request and startPayMoney. The activity adds itself to
 * MyApplication's temporary-activity list on creation, and onDestroy pairs this with
 * finishTemActivity.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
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

public class YuePayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 1, so the first channel is used until the user taps the other row. startPayMoney
     * maps 1 to WxUtils and 2 to ZfbUtils, and the value is also sent as the order's pay-type
     * string.
     */
    private int payType = 1;
    private ImageView iv_yuepay_weixin;
    private ImageView iv_yuepay_zfb;
    private PromptDialog promptDialog;
    private EditText et_yuepay_money;
    /**
     * orderMoney is the trimmed input text. orderCode is set only after the order request returns
     * a non-empty code.
     */
    private String orderCode, orderMoney;

    @Override
    protected void initBaseView() {
        // This registration with MyApplication is paired with finishTemActivity in onDestroy.
        MyApplication.getInstance().addTemActivity(this);
        initTabBar();
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);

        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        tv_app_midd.setText("账户充值");
        tv_app_right.setText("充值记录");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);

        et_yuepay_money = (EditText) findViewById(R.id.et_yuepay_money);
        LinearLayout ll_yuepay_weixin = (LinearLayout) findViewById(R.id.ll_yuepay_weixin);
        iv_yuepay_weixin = (ImageView) findViewById(R.id.iv_yuepay_weixin);
        LinearLayout ll_yuepay_zfb = (LinearLayout) findViewById(R.id.ll_yuepay_zfb);
        iv_yuepay_zfb = (ImageView) findViewById(R.id.iv_yuepay_zfb);
        RoundButton rb_yuepay_ok = (RoundButton) findViewById(R.id.rb_yuepay_ok);

        ll_yuepay_weixin.setOnClickListener(this);
        ll_yuepay_zfb.setOnClickListener(this);
        rb_yuepay_ok.setOnClickListener(this);

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_yuepay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_app_right:
                startActivity(new Intent(this, YuePayRecordActivity.class));

                break;
            case R.id.ll_yuepay_weixin:
                // Both icons are set on every tap, so exactly one row shows as selected and it
                // always matches payType.
                iv_yuepay_weixin.setImageResource(R.mipmap.my_pay_select);
                iv_yuepay_zfb.setImageResource(R.mipmap.my_pay_nomal);

                payType = 1;
                break;
            case R.id.ll_yuepay_zfb:
                iv_yuepay_weixin.setImageResource(R.mipmap.my_pay_nomal);
                iv_yuepay_zfb.setImageResource(R.mipmap.my_pay_select);

                payType = 2;
                break;
            case R.id.rb_yuepay_ok:
                postVipOrderNet();
                break;
        }
    }

    private void postVipOrderNet() {
        // Like the VIP order: a recharge order (no package; remark "账户充值") is made first, then paid.
        orderMoney = et_yuepay_money.getText().toString().trim();
        if (TextUtils.isEmpty(orderMoney)) {
            ToastUtils.showToast(this, "请输入充值金额");
            return;
        }
        promptDialog.showLoading("正在生成充值订单");
        // Credentials are read on the UI thread before the background work starts; they are final
        // so the Runnable can capture them.
        final String userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        final String userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // payType is sent as its decimal string ("1" or "2"). The amount goes as typed,
                // e.g. "50", because only emptiness was checked above.
                final String code = new MyProtocol(YuePayActivity.this).postVipOrderNet(userID, userSign, "", "", "账户充值", payType + "", orderMoney, "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog closes whatever the result. A null or empty code just stops
                        // here and no payment is launched.
                        promptDialog.dismiss();
                        if (!TextUtils.isEmpty(code)) {
                            orderCode = code;
                            // startPayMoney reads payType again at this point to choose the
                            // channel.
                            startPayMoney();
                        }
                    }
                });
            }
        });
    }

    private void startPayMoney() {
        switch (payType) {
            case 1:
                // Both branches set order type 5 on the application singleton before paying. Only
                // this branch also stores the order code there.
                MyApplication.getInstance().wxOrderType = 5;
                MyApplication.getInstance().wxOrderCode = orderCode;
                new WxUtils(this, orderCode, orderMoney).payOrder();
                break;
            case 2:
                MyApplication.getInstance().zfbOrderType = 5;
                new ZfbUtils(this, orderCode, orderMoney).payV2();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().finishTemActivity(this);
    }
}
