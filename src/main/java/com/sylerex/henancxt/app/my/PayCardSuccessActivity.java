/*
 * Shows the result of a card recharge: the card number and a card-type label taken from the
 * intent, then the VIP expiry date fetched from the server. initView runs before initData, so the
 * date view already exists when the background fetch posts its result to the UI thread.
 */
package com.sylerex.henancxt.app.my;

import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.VipInfoBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;

/**
 * 充值成功界面
 */

public class PayCardSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_paycardsuccess_date;
    private String userID;
    private String userSign;

    @Override
    protected void initBaseView() {
        //初始化导航条
        initTabBar();
        //初始化控件
        initView();
        //联网请求数据
        initData();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("充值提醒");
    }

    private void initView() {
        String cardCode = getIntent().getStringExtra("cardCode");
        // Defaults to 0 when the caller leaves out the extra.
        int cardType = getIntent().getIntExtra("cardType", 0);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        // The card-type label is read from preferences under a key built from the type, so type 3
        // reads payCardType_3; a missing key shows empty parentheses.
        String payCardType = (String) SharedPreferencesUtils.getParam(this, "payCardType_" + cardType, "");
        TextView tv_paycardsuccess_cardcode = findViewById(R.id.tv_paycardsuccess_cardcode);
        TextView tv_paycardsuccess_cardtype = findViewById(R.id.tv_paycardsuccess_cardtype);
        tv_paycardsuccess_date = findViewById(R.id.tv_paycardsuccess_date);
        tv_paycardsuccess_cardcode.setText("卡号：" + cardCode);
        tv_paycardsuccess_cardtype.setText("(" + payCardType + ")");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_pay_card_success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call made off the main thread; a null result means the fetch
                // failed.
                final VipInfoBean vipInfoBean = new MyProtocol(PayCardSuccessActivity.this).getVipInfoNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the date line blank; on success the raw expiry
                        // value is saved under UserExpired and shown formatted as a date.
                        if (vipInfoBean != null) {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserExpired", vipInfoBean.expired);
                            tv_paycardsuccess_date.setText("有效期至：" + ToolsUtils.getStrTime2Date(vipInfoBean.expired));
                        }
                    }
                });
            }
        });
    }

}
