/*
 * Shows the account balance, a short list of recent balance records, and links to top-up,
 * withdrawal and the full record screen. The balance is first drawn from the cached "UserYue"
 * preference and then replaced by a network value fetched on a background thread. A second
 * background call loads the records independently. Preferences are read in initTabBar, so it must
 * run before initView, which uses the cached balance and the withdrawal flag.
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
import com.sylerex.henancxt.adapter.YueRecordAdapter;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class YueActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_yue_numb;
    private TextView tv_yue_more;
    /**
     * Starts as the cached preference value and is overwritten on the background thread by
     * initData before the UI callback formats it.
     */
    private float userYue;
    private String userID;
    private String userSign;
    /**
     * Read once at start; only the value 1 hides the withdrawal entry, and any other value shows
     * it.
     */
    private int exchangeDisable;//0、不禁止提现 1、禁止提现

    private YueRecordAdapter mQuickAdapter;

    private MyProtocol protocol;
    @Override
    protected int getLayoutView() {
        return R.layout.activity_yue;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
        // initData and initData2 run as separate background tasks, so the balance and the record
        // list may arrive in either order.
        initData2();
    }

    private void initTabBar() {

        protocol = new MyProtocol(YueActivity.this);
        userID = (String) SharedPreferencesUtils.getParam(YueActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(YueActivity.this, "UserSign", "");

        // The cast unboxes the stored preference, so it relies on "UserYue" having been saved as a
        // float; 0 is used when it is absent.
        userYue = (float) SharedPreferencesUtils.getParam(YueActivity.this, "UserYue", 0f);
        exchangeDisable = (Integer) SharedPreferencesUtils.getParam(MyApplication.getInstance(), Constant.BASE_POST_EXCHANGEDISABLE, 0);
        Logger.i("禁止提现----%s",exchangeDisable);
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);
        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        tv_app_midd.setText("账户余额");
        tv_app_right.setText("余额明细");
    }

    private void initView() {
        tv_yue_numb = (TextView) findViewById(R.id.tv_yue_numb);
        TextView tv_yue_paid = (TextView) findViewById(R.id.tv_yue_paid);
        TextView tv_yue_post = (TextView) findViewById(R.id.tv_yue_post);
        tv_yue_more = (TextView) findViewById(R.id.tv_yue_more);

        if (exchangeDisable == 1){
            tv_yue_post.setVisibility(View.GONE);
        }else {
            tv_yue_post.setVisibility(View.VISIBLE);
        }
        tv_yue_paid.setOnClickListener(this);
        tv_yue_post.setOnClickListener(this);
        tv_yue_more.setOnClickListener(this);

        RecyclerView rv_yue = (RecyclerView) findViewById(R.id.rv_yue);
        LinearLayoutManager manager2 = new LinearLayoutManager(YueActivity.this);
        rv_yue.setLayoutManager(manager2);
        rv_yue.setHasFixedSize(true);
        mQuickAdapter = new YueRecordAdapter(R.layout.yuerecord_item, null);
        rv_yue.setAdapter(mQuickAdapter);
        // Shows the cached balance at once, before initData's network value replaces it.
        tv_yue_numb.setText(ToolsUtils.save2Decimal(userYue));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_app_left:
                this.finish();
                break;
            // The title-bar link and the more link both open the same record screen.
            case R.id.tv_app_right:
                startActivity(new Intent(YueActivity.this, YueRecordActivity.class));
                break;
            case R.id.tv_yue_paid://充值
                startActivity(new Intent(YueActivity.this, YuePayActivity.class));
                break;
            case R.id.tv_yue_post://提现
                startActivity(new Intent(YueActivity.this, YuePostBankActivity.class));
                break;
            case R.id.tv_yue_more:
                startActivity(new Intent(YueActivity.this, YueRecordActivity.class));
                break;
        }
    }

    private void initData() {

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("余额-----userID------%s",userID);

                // The fetched value replaces userYue, and the UI runnable posted after this
                // assignment reads it.
                userYue = protocol.getYueNumbNet(userID,userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_yue_numb.setText(ToolsUtils.save2Decimal(userYue));
                    }
                });
            }
        });
    }

    private void initData2() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("余额记录-----userID------%s",userID);
                // Only this one request is made here, with two empty strings followed by "10" and
                // "1"; the full history is left to the record screen.
                final ArrayList recordList = protocol.getYueRecordNet(userID,
                        userSign,
                        "",
                        "",
                        "10",
                        "1");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-empty result fills the adapter and shows the more link; a
                        // null or empty result changes nothing on screen, and the link is never
                        // hidden here.
                        if (recordList!=null&&recordList.size()>0){
                            mQuickAdapter.setNewData(recordList);
                            tv_yue_more.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }
}
