/*
 * Shows the user's coin transaction history as a paged list. The first page is fetched when the
 * screen opens, behind a loading view. Scrolling to the end makes the adapter ask for more, which
 * advances page and runs the same fetch again. Each fetch runs on a background thread and updates
 * the progress view and the adapter on the UI thread. A null result shows an error view with a
 * retry, an empty first result shows an empty view, and a short page turns further loading off.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.AxbRecordAdapter;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * @desc功能：爱心币明细
 */
public class AxbRecordActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MyProtocol protocol;
    private String userID;
    private String userSign;
    private ProgressView axbrecord_progress;
    private AxbRecordAdapter mQuickAdapter;
    /**
     * One-based page number sent with each request. Only onLoadMoreRequested increases it, and a
     * retry resends the same page.
     */
    private int page = 1;
    /**
     * Stays true until some page returns data, which limits the empty view to the initial load.
     */
    private boolean first = true;

    @Override
    protected void initBaseView() {

        //初始化表头
        initTabBar();

        //初始化View视图
        initView();

        //初始化数据
        initData();
    }

    private void initTabBar() {
        protocol = new MyProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        TextView tv_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_left.setOnClickListener(this);
        tv_midd.setText("爱心币明细");
    }

    private void initView() {
        axbrecord_progress = (ProgressView) findViewById(R.id.pv_axbrecord);
        axbrecord_progress.showLoading();
        RecyclerView rv_axbrecord = (RecyclerView) findViewById(R.id.rv_axbrecord);
        rv_axbrecord.setLayoutManager(new LinearLayoutManager(this));
        rv_axbrecord.setHasFixedSize(true);
        // The adapter starts with no data; the first successful fetch supplies the list through
        // setNewData.
        mQuickAdapter = new AxbRecordAdapter( R.layout.axbrecord_item, null);
        rv_axbrecord.setAdapter(mQuickAdapter);
        // Turns on load-more with the shared page size, so the adapter calls onLoadMoreRequested
        // near the end of the list.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                //返回
                this.finish();
                break;
        }
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("爱心币记录-----userID------%s", userID);
                // The page size and page number are sent as strings, and the request reads the
                // page field at the moment it runs.
                final ArrayList axbRecordBeans = protocol.getAxbRecordNet(userID, userSign, "", "", Constant.pageSize + "", page + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (axbRecordBeans == null) {
                            axbrecord_progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE,
                                    Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            axbrecord_progress.showLoading();
                                            // The retry fetches the current page again, because
                                            // page is not changed on failure.
                                            initData();
                                        }
                                    });

                        } else {
                            // An empty later page skips the empty view and falls through to the
                            // content branch, where it is appended and, being short, turns loading
                            // off.
                            if (axbRecordBeans.size() == 0 && first) {
                                axbrecord_progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE,
                                        Constant.EMPTY_CONTEXT);
                            } else {
                                axbrecord_progress.showContent();
                                first = false;
                                // Page 1 replaces the adapter's data, and later pages are appended
                                // to it.
                                if (page == 1) {
                                    axbrecord_progress.showContent();
                                    mQuickAdapter.setNewData(axbRecordBeans);
                                } else {
                                    mQuickAdapter.notifyDataChangedAfterLoadMore(axbRecordBeans, true);
                                }
                                // A page shorter than pageSize is taken as the last one: with a
                                // page size of 10, a 7-item page turns load-more off.
                                if (axbRecordBeans.size() < Constant.pageSize) {
                                    mQuickAdapter.openLoadMore(Constant.pageSize, false);
                                }
                            }
                        }
                    }
                });

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Incremented before fetching, so after a failed load-more the retry requests the advanced
        // page.
        page++;
        initData();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_axb_record;
    }
}
