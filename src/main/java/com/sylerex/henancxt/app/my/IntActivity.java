/*
 * Points home screen: shows the cached point balance at once, then refreshes it and loads the most
 * recent point records from the server. initTabBar must run first because it creates the protocol
 * and reads userID, userSign, the cached balance and the exchange-disabled flag that initView and
 * both requests use. The two requests run independently on background threads and update the views
 * on the UI thread, and the balance request also writes the new totals back to SharedPreferences.
 * When the exchange screen reports a completed exchange through the shared application flag,
 * onResume redisplays the cached balance.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.IntRecordAdapter;
import com.sylerex.henancxt.bean.UserSocreBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * 积分首页
 */

public class IntActivity extends BaseActivity implements View.OnClickListener {


    private IntRecordAdapter mQuickAdapter;
    private int userPoints;
    private String userSign;
    private String userID;
    /**
     * 1 hides the exchange entry; any other value, including the default 0, shows it.
     */
    private int exchangeDisable;
    private TextView tv_int_numb;
    private MyProtocol protocol;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_int;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
        initUserSocreNumb();
    }

    private void initTabBar() {
        protocol = new MyProtocol(IntActivity.this);
        userID = (String) SharedPreferencesUtils.getParam(IntActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(IntActivity.this, "UserSign", "");
        // Cast to Integer, so the value stored under this key must be an int; 0 when nothing is
        // saved.
        userPoints = (Integer) SharedPreferencesUtils.getParam(this, "UserPoints", 0);
        exchangeDisable = (Integer) SharedPreferencesUtils.getParam(this, Constant.BASE_SIGN_EXCHANGEDISABLE, 0);
        Logger.i("禁止兑换爱心币----%s", exchangeDisable);

        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);
        tv_app_right.setVisibility(View.VISIBLE);

        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        tv_app_midd.setText("积分");
        tv_app_right.setText("积分明细");
    }

    private void initView() {

        tv_int_numb = (TextView) findViewById(R.id.tv_int_numb);
        TextView tv_int_change = (TextView) findViewById(R.id.tv_int_change);
        TextView tv_int_more = (TextView) findViewById(R.id.tv_int_more);

        if (exchangeDisable == 1) {
            tv_int_change.setVisibility(View.GONE);
        } else {
            tv_int_change.setVisibility(View.VISIBLE);
        }
        tv_int_change.setOnClickListener(this);
        tv_int_more.setOnClickListener(this);

        RecyclerView rv_int = (RecyclerView) findViewById(R.id.rv_int);
        rv_int.setLayoutManager(new LinearLayoutManager(IntActivity.this));
        rv_int.setHasFixedSize(true);
        mQuickAdapter = new IntRecordAdapter(R.layout.intrecord_item, null);
        rv_int.setAdapter(mQuickAdapter);

        // Shows the cached balance until initUserSocreNumb returns the server value.
        tv_int_numb.setText(userPoints + "");
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            // The title-bar action and the "more" link both open the full record list.
            case R.id.tv_app_right:
                startActivity(new Intent(IntActivity.this, IntRecordActivity.class));
                break;
            case R.id.tv_int_change:
                startActivity(new Intent(IntActivity.this, IntChangeActivity.class));
                break;
            case R.id.tv_int_more:
                startActivity(new Intent(IntActivity.this, IntRecordActivity.class));
                break;
        }
    }

    /**
     * 获取积分
     */
    private void initData() {
        Logger.i("积分--userID--%s", userID);
        Logger.i("积分--userSign--%s", userSign);

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Asks for page 1 with 10 records per page; the empty third argument is passed as
                // is.
                final ArrayList list = protocol.getIntegralSubsNet(userID, userSign, "", "10", "1");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null or empty list leaves the adapter without data, and no error or
                        // empty view is shown.
                        if (list != null) {
                            if (list != null && list.size() > 0) {
                                mQuickAdapter.setNewData(list);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取用户账户积分余额
     */
    private void initUserSocreNumb() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final UserSocreBean socreBean = protocol.getUserSocreNumbNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (socreBean != null) {
                            // Updates both the field and the label, then caches the balance and
                            // totals so other screens read the same numbers.
                            userPoints = socreBean.balance;
                            tv_int_numb.setText(userPoints + "");
                            /** 更新积分 **/
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPoints", socreBean.balance);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPointsAdd", socreBean.addScoreTotal);
                            // The used total is stored as its absolute value, so a negative total
                            // from the server is saved as positive.
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPointsUse", Math.abs(socreBean.usedScoreTotal));
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The exchange screen sets this flag after a successful exchange, and the cached balance
        // it wrote is reloaded here instead of calling the server.
        if (MyApplication.getInstance().isFresnInt) {
            // The flag is cleared only when the label exists, so a resume before the view is bound
            // keeps the refresh pending.
            if (tv_int_numb != null) {
                MyApplication.getInstance().isFresnInt = false;
                userPoints = (Integer) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserPoints", 0);
                tv_int_numb.setText(userPoints + "");
            }
        }
    }
}
