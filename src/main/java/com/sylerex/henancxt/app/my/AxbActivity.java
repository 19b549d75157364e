/*
 * Shows the user's 爱心币 balance and the latest records, with buttons to buy, exchange and open the
 * full history. The balance is shown first from the cached "UserAxb" preference, then replaced by
 * the value from MyProtocol.getAxbNumbNet. A second background request loads up to 10 records.
 * initTabBar must run before initView, because it creates the protocol and reads the user ID,
 * sign, cached balance and exchange flag that initView and both loaders use. onResume re-reads the
 * cached balance whenever MyApplication's isFresnAxb flag is set.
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
import com.sylerex.henancxt.adapter.AxbRecordAdapter;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class AxbActivity extends BaseActivity implements View.OnClickListener {

    private String userID;
    private String userSign;
    private TextView tv_axb_numb;
    private TextView tv_axb_more;//更多记录
    /**
     * Holds the cached balance from preferences at first, and is overwritten by the network value
     * once initData returns.
     */
    private int userAxb;
    private MyProtocol protocol;
    private int exchangeDisable;//是否禁止兑换 1是禁止
    private AxbRecordAdapter mQuickAdapter;

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
        initData2();
    }

    private void initTabBar() {
        // The protocol and preference fields are set up here rather than in initView, because
        // initView, initData and initData2 all read them afterwards.
        protocol=new MyProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userAxb = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserAxb", 0);
        //是否禁止兑换 1是禁止
        exchangeDisable = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), Constant.BASE_AXB_EXCHANGEDISABLE, 0);
        Logger.i("禁止兑换余额----%s",exchangeDisable);
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);
        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        tv_app_midd.setText("爱心币");
        tv_app_right.setText("爱心币明细");
    }

    private void initView() {
        tv_axb_numb = (TextView) findViewById(R.id.tv_axb_numb);
        TextView tv_axb_buy = (TextView) findViewById(R.id.tv_axb_buy);
        TextView tv_axb_change = (TextView) findViewById(R.id.tv_axb_change);

        tv_axb_more = (TextView) findViewById(R.id.tv_axb_more);
        // Only the value 1 hides the exchange button. Any other value, including the default 0
        // when nothing is stored, shows it.
        if(exchangeDisable==1){
            tv_axb_change.setVisibility(View.GONE);
        }else{
            tv_axb_change.setVisibility(View.VISIBLE);
        }
        tv_axb_buy.setOnClickListener(this);
        tv_axb_change.setOnClickListener(this);
        tv_axb_more.setOnClickListener(this);
        RecyclerView rv_axb = (RecyclerView) findViewById(R.id.rv_axb);
        rv_axb.setLayoutManager(new LinearLayoutManager(this));
        rv_axb.setHasFixedSize(true);
        // The adapter starts with no rows, and initData2 fills it.
        mQuickAdapter = new AxbRecordAdapter(R.layout.axbrecord_item, null);
        rv_axb.setAdapter(mQuickAdapter);
        tv_axb_numb.setText(userAxb+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_left://返回
                finish();
                break;
            // Both the title-bar text and the more-records link fall through to the same case and
            // open AxbRecordActivity.
            case R.id.tv_app_right:
            case R.id.tv_axb_more:
                startActivity(new Intent(this,AxbRecordActivity.class));
                break;
            case R.id.tv_axb_buy://购买
                startActivity(new Intent(this,AxbPayActivity.class));
                break;
            case R.id.tv_axb_change://兑换
                startActivity(new Intent(this,AxbChangeActivity.class));
                break;
        }
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("爱心币-----userID------%s",userID);
                // The returned count replaces the cached balance that initView displayed, both in
                // userAxb and on screen.
                userAxb = protocol.getAxbNumbNet(userID,userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_axb_numb.setText(userAxb+"");
                    }
                });
            }
        });
    }

    private void initData2() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("爱心币记录-----userID------%s",userID);
                // Requests page 1 with 10 rows and passes empty strings for the two other filter
                // arguments.
                final ArrayList list = protocol.getAxbRecordNet(userID,userSign,"","","10","1");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null (failed) or empty result leaves the list empty and the more link
                        // as it was. Only a non-empty list fills the adapter and reveals the link.
                        if(list!=null){
                            if(list.size()>0){
                                mQuickAdapter.setNewData(list);
                                tv_axb_more.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the refresh if the balance view has not been found yet. The flag is
        // cleared first so each time it is set causes one refresh. The balance is then re-read
        // from preferences, not from the network.
        if(MyApplication.getInstance().isFresnAxb&&tv_axb_numb!=null){
            MyApplication.getInstance().isFresnAxb=false;
            userAxb = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserAxb", 0);
            tv_axb_numb.setText(userAxb+"");
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_axb;
    }
}
