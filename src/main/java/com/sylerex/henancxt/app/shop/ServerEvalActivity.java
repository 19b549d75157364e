/*
 * Shows paged customer reviews for one service, identified by the serverID intent extra.
 * initBaseView reads the IDs, sets up the list with load-more turned on and requests page 1 on a
 * background thread. Each result is posted to the UI thread and either replaces or appends to the
 * adapter's data. When the adapter asks for more, onLoadMoreRequested advances page and repeats
 * the same request.
 */
package com.sylerex.henancxt.app.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ShopEvalAdapter;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * 服务详情--评价列表
 */
public class ServerEvalActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private ProgressView progress;
    private ShopEvalAdapter mQuickAdapter;
    private String userID;
    private String userSign;
    private String serverID;
    /**
     * 1-based page number sent with each request; it is advanced by one for each load-more request
     * and never reset here.
     */
    private int page = 1;
    /**
     * While true, an empty result shows the empty view; once any page has loaded, an empty result
     * is handed to the adapter instead.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_shop_eval;
    }

    @Override
    protected void initBaseView() {
        // initView must run before initData, because the background result uses the progress view
        // and mQuickAdapter created there.
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        serverID = getIntent().getStringExtra("serverID");
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("客户评价");
    }

    private void initView() {
        //列表部分
        progress = (ProgressView) findViewById(R.id.pv_shopeval);
        progress.showLoading();
        RecyclerView rv_shopeval = (RecyclerView) findViewById(R.id.rv_shopeval);
        rv_shopeval.setLayoutManager(new LinearLayoutManager(this));
        rv_shopeval.setHasFixedSize(true);
        mQuickAdapter = new ShopEvalAdapter(R.layout.shop_eval_item, null);
        rv_shopeval.setAdapter(mQuickAdapter);
        // Load-more starts enabled and is turned off once a page comes back shorter than
        // Constant.pageSize.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initData() {
        //获取数据
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("服务评价列表--userID---%s", userID);
                Logger.i("服务评价列表--shopID---%s", serverID);
                // Page size and page number go to the protocol as strings; the raw ArrayList
                // result is passed straight to the adapter.
                final ArrayList evalList = new ShopProtocol(ServerEvalActivity.this).
                        getServerEvalListNet(userID, userSign, serverID, Constant.pageSize + "", page + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null means the request failed. Retry reloads the current page, because
                        // page was already incremented before the failing call.
                        if (evalList == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //请求网络
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        }

                        if (evalList.size() == 0 && isFirst) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }
                        if (evalList != null) {
                            isFirst = false;
                            progress.showContent();
                            // Page 1 replaces the list contents; later pages are appended after
                            // the reviews already shown.
                            if (page == 1) {
                                mQuickAdapter.setNewData(evalList);
                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(evalList, true);
                            }
                            // Fewer results than Constant.pageSize mark the last page. For
                            // example, if the page size were 10, 7 reviews end paging and 10 keep
                            // load-more on.
                            if (evalList.size() < Constant.pageSize) {
                                mQuickAdapter.openLoadMore(Constant.pageSize, false);//不需要显示加载更多
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        //page自增 再次加载数据
        page++;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
        }
    }
}
