/*
 * Shows the signed-in user's own evaluations as a paged list that grows as the user scrolls.
 * initView reads the credentials and profile fields from SharedPreferences, and it must run before
 * initData because the request uses userID and userSign and the callback touches progress and
 * mQuickAdapter. Each request runs on a background thread and its result is applied on the UI
 * thread. There, null selects an error view with retry, an empty first page selects an empty view,
 * and anything else is shown or appended. Only the adapter's load-more callback advances the page
 * counter.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.MyEvaluateAdapter;
import com.sylerex.henancxt.bean.MyEvaluateBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * 我的评价
 */

public class EvaluateActivity extends BaseActivity implements View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener {



    private ProgressView progress;
    private MyEvaluateAdapter mQuickAdapter;
    /**
     * 1-based page number sent with each request; retries after an error resend the same value
     * because only onLoadMoreRequested changes it.
     */
    private int page =1;//网络获取的分页
    /**
     * Stays true until the first page with data is shown, so an empty result only produces the
     * empty view before any content has appeared.
     */
    private boolean isFirst = true;
    private String userID;
    private String userSign;
    /**
     * Collects, in arrival order, the items of every result that reaches the display branch.
     */
    private final ArrayList<MyEvaluateBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
        initListener();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("我的评价");
        tv_app_left.setOnClickListener(this);
    }

    private void initView() {
        //登录用户信息从SharedPreferences 获取
        userID = (String) SharedPreferencesUtils.getParam(EvaluateActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(EvaluateActivity.this, "UserSign", "");
        String userLogoUrl = (String) SharedPreferencesUtils.getParam(EvaluateActivity.this, "UserLogoUrl", "");
        String userNickName = (String) SharedPreferencesUtils.getParam(EvaluateActivity.this, "UserNickName", "");
        // Cast to Integer, so the value stored under this key must be an int; -1 is the fallback
        // when none is saved.
        int userLevel = (Integer)SharedPreferencesUtils.getParam(EvaluateActivity.this, "UserLevel", -1);

        progress = (ProgressView) findViewById(R.id.pv_evaluate);
        progress.showLoading();

        RecyclerView rv_evaluate = (RecyclerView) findViewById(R.id.rv_evaluate);
        rv_evaluate.setLayoutManager(new LinearLayoutManager(EvaluateActivity.this));
        rv_evaluate.setHasFixedSize(true);
        // Starts with no data; the first page is supplied later through setNewData.
        mQuickAdapter = new MyEvaluateAdapter(R.layout.myevaluate_item, null);
        mQuickAdapter.setUserInfo(userLogoUrl,userNickName,userLevel);

        rv_evaluate.setAdapter(mQuickAdapter);
        // Enables load-more with the same page size used in requests; the callback turns it off
        // once a page comes back short.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(
                new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments before fetching, so the first scroll to the end requests page 2.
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

    /**
     * 获取我评价的数据
     */
    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MyEvaluateBean> result = new MyProtocol(EvaluateActivity.this)
                        .getMyEvaluateNet(userID,userSign,Constant.pageSize+"",page+"");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // null stands for a failed request; the retry button restarts the loading
                        // view and refetches the current page.
                        if (result == null) {
                            progress.showError(
                                    getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT,
                                    Constant.ERROR_BUTTON,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                            return;
                        }

                        //调用成功，但是暂无数据
                        if (result.size() == 0 && isFirst) {
                            progress.showEmpty(
                                    getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }
                        datas.addAll(result);

                        if (result != null) {
                            progress.showContent();
                            isFirst = false;
                            // Page 1 replaces the adapter's data; later pages are appended and let
                            // the adapter finish its load-more state.
                            if (page == 1) {
                                mQuickAdapter.setNewData(result);
                                Log.e("evaluate", "第一次添加数据");

                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(result, true);
                                Log.e("evaluate", "加载更多数据");
                            }
                            // For example, with a page size of 10, a page of 4 items is short, so
                            // load-more is switched off and no further page is requested.
                            if (result.size() < Constant.pageSize) {
                                mQuickAdapter.openLoadMore(Constant.pageSize, false);
                            }
                        }
                    }
                });
            }
        });
    }
}
