/*
 * Shows the user's balance records filtered to type "13" through a ProgressView that switches
 * between the loading, error, empty and content states. initTabBar creates the MyProtocol instance
 * and reads the credentials, so it must run before initData, whose background task uses them.
 * initView builds the adapter and shows the loading state, which the request result later
 * replaces. Each record is turned into a YuePayRecordBean with a formatted date, the balance after
 * the change and the added amount.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.YuePayRecordAdapter;
import com.sylerex.henancxt.bean.YuePayRecordBean;
import com.sylerex.henancxt.bean.YueRecordBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the member's top-ups in a RecyclerView, loaded once when the screen opens: the balance
 * records of source 13 (账户充值).
 */
public class YuePayRecordActivity extends BaseActivity implements View.OnClickListener {

    private ProgressView progress;
    private YuePayRecordAdapter mQuickAdapter;
    private MyProtocol protocol;
    private String userID;
    private String userSign;

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        protocol = new MyProtocol(this);
        // Missing keys fall back to empty strings, which are then sent as they are in the request.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("充值记录");

    }

    private void initView() {
        progress = (ProgressView) findViewById(R.id.pv_yuepayrecord);

        RecyclerView rv_yuepayrecord = (RecyclerView) findViewById(R.id.rv_yuepayrecord);
        rv_yuepayrecord.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize lets the RecyclerView skip re-measuring itself when the adapter's
        // contents change.
        rv_yuepayrecord.setHasFixedSize(true);

        // The adapter starts with no data; setNewData fills it once the request succeeds.
        mQuickAdapter = new YuePayRecordAdapter(R.layout.yuepayrecord_item, null);
        rv_yuepayrecord.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);
        // The loading state stays until initData's UI-thread callback switches to error, empty or
        // content.
        progress.showLoading();

    }

    /**
     * Loads all top-ups in one request and shows each as date, balance after and amount.
     */
    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The request runs off the UI thread. The list is final so the UI-thread Runnable
                // can read it.
                final ArrayList<YueRecordBean> list = protocol.getYueRecordNet(userID, userSign, "13", "", Constant.pageAll + "", "1");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list marks a failed request; retry shows loading again.
                        if (list == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                            return;
                        }
                        // An empty list is kept apart from a null one: it shows the empty state
                        // and offers no retry.
                        if (list.size() == 0) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }
                        progress.showContent();
                        List<YuePayRecordBean> recordBeans = new ArrayList<>();
                        for (YueRecordBean item : list) {
                            // Every item gets 0 as its first constructor argument. The balance is
                            // shown after the "余额:" prefix and the added amount after a "+" sign,
                            // both formatted by save2Decimal.
                            recordBeans.add(new YuePayRecordBean(0, ToolsUtils.getStrTime2Date(item.created),
                                    "余额:" + ToolsUtils.save2Decimal(item.balance), "+" + ToolsUtils.save2Decimal(item.addAmount)));
                        }
                        // setNewData replaces whatever the adapter held, so a retry that succeeds
                        // does not append duplicates.
                        mQuickAdapter.setNewData(recordBeans);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_yuepay_record;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back button has a listener here, so this is the only id handled.
            case R.id.tv_app_left:
                finish();
                break;
        }
    }
}
