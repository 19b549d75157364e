/*
 * Shows a paged list of YuePostRecordBean records fetched through MyProtocol for the user whose
 * UserID and UserSign are stored in shared preferences. initBaseView sets things up in a fixed
 * order: initTabBar creates the protocol and reads the credentials, initView builds the adapter,
 * and only then does initData run the first request. Each request runs on a background thread and
 * applies its result on the UI thread. The adapter's load-more callback advances the page and
 * fetches again, and tapping a row opens YuePostBankRecordDetailsActivity with that row's bean.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.YuePostBankRecordAdapter;
import com.sylerex.henancxt.bean.YuePostRecordBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * 功能:ye提现记录
 */
public class YuePostBankRecordActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Switches the screen between its loading, error, empty and content states.
     */
    private ProgressView progress;

    private String userID;
    private String userSign;
    private MyProtocol protocol;
    private YuePostBankRecordAdapter mQuickAdapter;

    /**
     * Stays true until a result has been shown, and decides whether an empty response shows the
     * empty state or is just appended as nothing.
     */
    private boolean first = true;
    /**
     * One-based page number sent with each request; only onLoadMoreRequested changes it.
     */
    private int page = 1;

    @Override
    protected void initBaseView() {

        // initTabBar must run before initData, because the background request reads protocol,
        // userID and userSign that it sets.
        initTabBar();
        initView();
        initData();
        initListener();
    }

    /*
   初始化tabbar
    */
    private void initTabBar() {
        protocol = new MyProtocol(YuePostBankRecordActivity.this);
        // Missing credentials default to empty strings and are sent to the request unchanged.
        userID = (String) SharedPreferencesUtils.getParam(YuePostBankRecordActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(YuePostBankRecordActivity.this, "UserSign", "");
        TextView left = findViewById(R.id.tv_app_left);
        TextView midd = findViewById(R.id.tv_app_midd);

        left.setOnClickListener(this);

        midd.setText("提现记录");
    }

    private void initView() {
        progress = findViewById(R.id.pv_yuepostbankrecord);
        RecyclerView recyclerView = findViewById(R.id.rv_yuepostbankrecord);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with null data; the first page arrives through setNewData in
        // initData.
        mQuickAdapter = new YuePostBankRecordAdapter(R.layout.yuepostbankrecord_item
                , null);
        recyclerView.setAdapter(mQuickAdapter);
        // Load-more starts enabled with pageSize as the page length, and initData turns it off
        // once a short page arrives.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    private void initListener() {

        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                // Position i indexes the adapter's data, which holds every loaded page in order.
                YuePostRecordBean yuePostRecordBean = (YuePostRecordBean) mQuickAdapter.getData().get(i);
                Intent intent = new Intent();
                intent.setClass(YuePostBankRecordActivity.this, YuePostBankRecordDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The details activity reads the bean back under this same key, so the two strings
                // must match.
                bundle.putSerializable("yuePostRecordBean", yuePostRecordBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("提现记录-----userID------%s", userID);

                // Both filter arguments are empty and the numbers are sent as strings, e.g. page 3
                // is sent as "3". A null result means the request failed.
                final ArrayList<YuePostRecordBean> list = protocol.getYuePostBankRecordNet(userID, userSign,
                        "", "", Constant.pageSize + "", page + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        if (list == null) {
                            // Retry shows loading and calls initData again with the current page,
                            // so a failed load-more page is requested again rather than skipped.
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

                        // An empty first response shows the empty state. An empty later page falls
                        // through, appends nothing, and then closes load-more because 0 is less
                        // than pageSize.
                        if (list.size() == 0) {
                            if (first) {
                                progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                        Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                                return;
                            }
                        }
                        progress.showContent();
                        first = false;

                        // Page 1 replaces the adapter's data and later pages are appended.
                        if (page == 1) {
                            mQuickAdapter.setNewData(list);
                        } else {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                        }
                        // A page shorter than pageSize is taken as the last one. For example, with
                        // a page size of 10, a page of 7 rows stops further load-more calls, while
                        // a full page of 10 leaves load-more open.
                        if (list.size() < Constant.pageSize) {
                            mQuickAdapter.openLoadMore(Constant.pageSize, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the fetch so that the next page is requested; if that
        // request fails, the retry reuses the advanced number.
        page++;
        initData();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_yuepostbank_record;
    }
}
