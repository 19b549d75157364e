/*
 * Lets the user choose how to pay an order passed in by Intent extras, then either pays through
 * the WeChat or Alipay helper or posts a coin or balance payment to the server. initView reads the
 * order and the cached user figures, decides which rows are shown or enabled and picks a default
 * payType. onClick changes payType and redraws the selection through setSelectColor, and the
 * confirm button leads to startPayMoney. For a type 5 order that arrives without a code,
 * postVipOrderNet first creates the order code. Network calls run on a background thread and hand
 * their results back to the UI thread, where the loading dialog is closed.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.protocol.OrderProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.utils.wx.WxUtils;
import com.sylerex.henancxt.utils.zfb.ZfbUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Added to the application's temporary-activity list in initBaseView and removed again in
 * onDestroy.
 */
public class PayTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selected method: 1 WeChat, 2 Alipay, 4 爱心币, 5 balance, matching setSelectColor and
     * startPayMoney. initView overwrites the starting 4 for every orderType from 1 to 6.
     */
    private int payType =4;

    private TextView tv_paytype_money;
    private ImageView iv_paytype_axb;
    private ImageView iv_paytype_yue;
    private ImageView iv_paytype_weixin;
    private ImageView iv_paytype_zfb;

    private String userID;
    private String userSign;

    private PromptDialog promptDialog;

    /**
     * 支付单号
     */
    private String orderCode;
    private String orderMoney;
    /**
     * Read from the extras with default 0. Types 1 and 2 show the coin and balance rows and 3 to 6
     * hide them; 5 also takes its caption from the orderTitle extra and may need an order created
     * first.
     */
    private int orderType;
    //爱心币数量
    private int orderAxbNumb;
    private String packageId;
    private String orderTitle;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_pay_type;
    }

    @Override
    protected void initBaseView() {
        //加入临时页面集合
        MyApplication.getInstance().addTemActivity(this);
        //初始化标题栏
        initTabBar();
        //初始化页面
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);

        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("选择支付方式");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);

        orderType = getIntent().getIntExtra("orderType", 0);
        orderCode = getIntent().getStringExtra("orderCode");
        packageId = getIntent().getStringExtra("packageId");
        // The amount arrives as a double and is kept as a two-decimal string for display and for
        // every server and payment call, while tempMoney stays numeric for the coin and balance
        // comparisons below.
        double tempMoney =  getIntent().getDoubleExtra("orderMoney", 0);
        orderMoney = ToolsUtils.save2Decimal(tempMoney);
        Logger.i("接收----orderType----%s", orderType);
        Logger.i("接收----orderCode----%s", orderCode);
        Logger.i("接收----orderMoney----%s", orderMoney);
        Logger.i("接收--5--packageId----%s", packageId);

        // Values cached in shared preferences; each cast assumes the key was stored with the same
        // type as its default.
        userID = (String) SharedPreferencesUtils.getParam(this,"UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this,"UserSign", "");
        float UserYue = (Float) SharedPreferencesUtils.getParam(this,"UserYue", 0.0F);
        int UserAxb = (Integer) SharedPreferencesUtils.getParam(this,"UserAxb", 0);
        int ratioAxbToYue = (Integer) SharedPreferencesUtils.getParam(this,"ratioAxbToYue", 0);

        TextView tv_paytype_moneytitle = findViewById(R.id.tv_paytype_moneytitle);
        tv_paytype_money = findViewById(R.id.tv_paytype_money);
        LinearLayout ll_paytype_axb = findViewById(R.id.ll_paytype_axb);
        TextView tv_paytype_axbtitle = findViewById(R.id.tv_paytype_axbtitle);
        TextView tv_paytype_axbnumb = findViewById(R.id.tv_paytype_axbnumb);
        TextView tv_paytype_axbnumbno = findViewById(R.id.tv_paytype_axbnumbno);
        iv_paytype_axb = findViewById(R.id.iv_paytype_axb);
        LinearLayout ll_paytype_yue = findViewById(R.id.ll_paytype_yue);
        TextView tv_paytype_yuetitle = findViewById(R.id.tv_paytype_yuetitle);
        TextView tv_paytype_yuenumb = findViewById(R.id.tv_paytype_yuenumb);
        TextView tv_paytype_yuenumbno = findViewById(R.id.tv_paytype_yuenumbno);
        iv_paytype_yue = findViewById(R.id.iv_paytype_yue);
        LinearLayout ll_paytype_weixin = findViewById(R.id.ll_paytype_weixin);
        iv_paytype_weixin = findViewById(R.id.iv_paytype_weixin);
        LinearLayout ll_paytype_zfb = findViewById(R.id.ll_paytype_zfb);
        iv_paytype_zfb = findViewById(R.id.iv_paytype_zfb);


        RoundButton rb_paytype_ok = findViewById(R.id.rb_paytype_ok);

        if (orderType == 5) {
            orderTitle = getIntent().getStringExtra("orderTitle");
            tv_paytype_moneytitle.setText(orderTitle);
        }else {
            tv_paytype_moneytitle.setText("需支付");
        }

        switch (orderType) {
            case 1:
            case 2:
                // Coins needed = ceil(ratio × money / 100); e.g. ratio 10 and money 12.34 give
                // 1.234, which rounds up to 2, so a part coin is charged as a whole one.
                double temp = ratioAxbToYue;
                temp = temp * tempMoney / 100;
                orderAxbNumb = (int) Math.ceil(temp);
                ll_paytype_axb.setVisibility(View.VISIBLE);
                ll_paytype_yue.setVisibility(View.VISIBLE);
                tv_paytype_axbnumb.setText("（余:" + UserAxb + "）需付" + orderAxbNumb);
                tv_paytype_yuenumb.setText("（余:" + ToolsUtils.save2Decimal(UserYue) + "元）");
                // A row the user can't afford is disabled and greyed, its selection icon hidden
                // and its "not enough" text shown; a disabled view does not pass taps on to
                // onClick.
                if (UserAxb >= orderAxbNumb) {
                    payType = 4;
                    ll_paytype_axb.setEnabled(true);
                    tv_paytype_axbtitle.setTextColor(getResources().getColor(R.color.black2));
                    tv_paytype_axbnumb.setTextColor(getResources().getColor(R.color.black2));
                    iv_paytype_axb.setVisibility(View.VISIBLE);
                    tv_paytype_axbnumbno.setVisibility(View.GONE);
                } else {
                    ll_paytype_axb.setEnabled(false);
                    tv_paytype_axbtitle.setTextColor(getResources().getColor(R.color.black4));
                    tv_paytype_axbnumb.setTextColor(getResources().getColor(R.color.black4));

                    iv_paytype_axb.setVisibility(View.GONE);
                    tv_paytype_axbnumbno.setVisibility(View.VISIBLE);
                }
                // Checked after the coin row, so this result decides the default: 5 when the
                // balance covers the amount, otherwise 1, even when coins would have been enough.
                if (UserYue >= tempMoney) {
                    payType = 5;
                    ll_paytype_yue.setEnabled(true);
                    tv_paytype_yuetitle.setTextColor(getResources().getColor(R.color.black2));
                    tv_paytype_yuenumb.setTextColor(getResources().getColor(R.color.black2));

                    iv_paytype_yue.setVisibility(View.VISIBLE);
                    tv_paytype_yuenumbno.setVisibility(View.GONE);
                } else {
                    ll_paytype_yue.setEnabled(false);
                    tv_paytype_yuetitle.setTextColor(getResources().getColor(R.color.black4));
                    tv_paytype_yuenumb.setTextColor(getResources().getColor(R.color.black4));

                    iv_paytype_yue.setVisibility(View.GONE);
                    tv_paytype_yuenumbno.setVisibility(View.VISIBLE);
                    payType = 1;
                }

                break;
            // Other order types offer only WeChat and Alipay and default to 1; an orderType
            // outside 1 to 6 keeps the initial 4.
            case 3:
                ll_paytype_axb.setVisibility(View.GONE);
                ll_paytype_yue.setVisibility(View.GONE);
                payType = 1;
                break;

            case 4:
                ll_paytype_axb.setVisibility(View.GONE);
                ll_paytype_yue.setVisibility(View.GONE);
                payType = 1;
                break;
            case 5:
                ll_paytype_axb.setVisibility(View.GONE);
                ll_paytype_yue.setVisibility(View.GONE);
                payType = 1;
                break;
            case 6:
                ll_paytype_axb.setVisibility(View.GONE);
                ll_paytype_yue.setVisibility(View.GONE);
                payType = 1;
                break;
        }

        // Draws the default before the listeners are attached, so the screen opens with one choice
        // marked and the matching amount shown.
        setSelectColor(payType);

        ll_paytype_weixin.setOnClickListener(this);
        ll_paytype_zfb.setOnClickListener(this);
        ll_paytype_axb.setOnClickListener(this);
        ll_paytype_yue.setOnClickListener(this);
        rb_paytype_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;

            case R.id.ll_paytype_weixin:
                this.payType = 1;
                setSelectColor(payType);
                break;
            case R.id.ll_paytype_zfb:
                this.payType = 2;
                setSelectColor(payType);
                break;
            case R.id.ll_paytype_axb:
                this.payType = 4;
                setSelectColor(payType);
                break;
            case R.id.ll_paytype_yue:
                this.payType = 5;
                setSelectColor(payType);
                break;
            case R.id.rb_paytype_ok:
                // A type 5 order without a code must be created on the server first;
                // postVipOrderNet continues into startPayMoney once it has a code.
                if (orderType == 5) {
                    if (TextUtils.isEmpty(orderCode)) {
                        postVipOrderNet();
                    } else {
                        startPayMoney();
                    }
                } else {
                    startPayMoney();
                }

                break;
        }
    }

    /**
     * 设置选择
     */
    private void setSelectColor(int i) {
        // All four icons are reset first so only the chosen one is marked; a code other than 1, 2,
        // 4 or 5 leaves none marked.
        iv_paytype_axb.setImageResource(R.mipmap.my_pay_nomal);
        iv_paytype_yue.setImageResource(R.mipmap.my_pay_nomal);
        iv_paytype_weixin.setImageResource(R.mipmap.my_pay_nomal);
        iv_paytype_zfb.setImageResource(R.mipmap.my_pay_nomal);
        if (i == 4) {//爱心币
            iv_paytype_axb.setImageResource(R.mipmap.my_pay_select);
        } else if (i == 5) {//余额
            iv_paytype_yue.setImageResource(R.mipmap.my_pay_select);
        } else if (i == 1) {//微信
            iv_paytype_weixin.setImageResource(R.mipmap.my_pay_select);
        } else if (i == 2) {//支付宝
            iv_paytype_zfb.setImageResource(R.mipmap.my_pay_select);
        }
        // For coins the amount reads as the count plus the unit, and its last three characters are
        // recoloured; e.g. 2 gives "2爱心币" with "爱心币" in black3.
        if (i == 4) {
            String temp = orderAxbNumb + "爱心币";
            SpannableString spannableString = new SpannableString(temp);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black3));
            spannableString.setSpan(colorSpan, temp.length() - 3, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_paytype_money.setText(spannableString);
        } else {
            // Otherwise "¥" plus the money string, with its last two characters drawn at 0.8 size;
            // for "¥12.34" that is "34".
            String temp = "¥" + orderMoney;
            SpannableString spannableString = new SpannableString(temp);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            spannableString.setSpan(sizeSpan, temp.length() - 2, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_paytype_money.setText(spannableString);
        }
    }


    /**
     * 请求网络获取VIP下单
     */
    private void postVipOrderNet() {
        // Sends the order title both as title and as remark, along with the current payType and
        // the literal "2"; the dialog stays up until the UI thread gets the result.
        promptDialog.showLoading("正在生成充值订单");
        String vipRemark = orderTitle;
        Logger.i("VIP下单提交订单--userID------%s", userID);
        Logger.i("VIP下单提交订单--userSign------%s", userID);
        Logger.i("VIP下单提交订单--orderTitle------%s", orderTitle);
        Logger.i("VIP下单提交订单--orderMoney------%s", orderMoney);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                MyProtocol protocol = new MyProtocol(PayTypeActivity.this);
                String vipOrderCode = protocol.postVipOrderNet(userID, userSign, "2", orderTitle, vipRemark, payType + "", orderMoney, packageId);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // An empty result only closes the dialog and leaves orderCode empty, so
                        // another tap on confirm tries to create the order again.
                        if (!TextUtils.isEmpty(vipOrderCode)) {
                            orderCode = vipOrderCode;
                            startPayMoney();
                        }
                    }
                });
            }
        });
    }

    /**
     * 开始支付
     */
    private void startPayMoney() {
        // 1 and 2 hand off to the WeChat and Alipay helpers, while 4 and 5 pay on the server with
        // trade type 60 or 50; any other value does nothing.
        if (payType == 1) {
            // Stored on the shared application object before the WeChat helper starts.
            MyApplication.getInstance().wxOrderType = orderType;
            MyApplication.getInstance().wxOrderCode = orderCode;
            //去做执微信支付
            WxUtils wxUtils = new WxUtils(this, orderCode, orderMoney + "");
            wxUtils.payOrder();
        } else if (payType == 2) {
            MyApplication.getInstance().zfbOrderType = orderType;

            ZfbUtils zfbUtils = new ZfbUtils(PayTypeActivity.this, orderCode, orderMoney);
            zfbUtils.payV2();
        } else if (payType == 4) {
            payCxtMent(60);
        } else if (payType == 5) {
            payCxtMent(50);
        }
    }

    /**
     * 支付
     */
    private void payCxtMent(int i) {
        promptDialog.showLoading("正在支付中");
        String orderTitle = this.orderTitle;
        Logger.i("爱心币或者余额提交订单--userID------%s", userID);
        Logger.i("爱心币或者余额提交订单--orderCode------%s", orderCode);
        Logger.i("爱心币或者余额提交订单--tradeType------%s", i);
        Logger.i("爱心币或者余额提交订单--orderMoney------%s", orderMoney);
        Logger.i("爱心币或者余额提交订单--orderAxbNumb------%s", orderAxbNumb);
        // Copied to a final local so the inner runnables can read it.
        final int tradeType = i;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                OrderProtocol protocol = new OrderProtocol(PayTypeActivity.this);
                // Sends both the money string and the coin count; the boolean returned decides
                // everything that follows.
                final boolean isSuccess = protocol.postOrderCxtMentNet(userID, userSign, orderCode, tradeType + "", orderMoney, orderAxbNumb + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // On failure the dialog closes and the screen stays as it is. On success
                        // the order details screen opens with payType mapped back from the trade
                        // type (60 to 4, 50 to 5).
                        if (isSuccess) {
                            ToastUtils.showToast(PayTypeActivity.this, "支付成功");
                            Intent intent = new Intent(PayTypeActivity.this, OrderDetailsActivity.class);
                            intent.putExtra("acvivityType", "shopOrder");
                            intent.putExtra("orderCode", orderCode);
                            if (tradeType == 60) {
                                intent.putExtra("payType", 4);
                            } else if (tradeType == 50) {
                                intent.putExtra("payType", 5);
                            }
                            // Only orderType 2 adds the isMyOrderList flag.
                            if (orderType == 2) {
                                intent.putExtra("isMyOrderList", true);
                            }
                            startActivity(intent);
                            // Removes this screen so that going back from the details screen skips
                            // the payment choice.
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addTemActivity in initBaseView.
        MyApplication.getInstance().finishTemActivity(this);
    }
}
