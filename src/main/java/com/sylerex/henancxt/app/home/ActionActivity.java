/*
 * Shows a paged list of activities for the stored region. initData fetches one page on a
 * background thread through HomeProtocol using the current page number. It then switches to the UI
 * thread to show an error, empty or content state in the ProgressView. The load-more callback
 * increments page and calls initData again. Fetched rows build up in datas, which the item click
 * uses to find the tapped entry's id.
 */
package com.sylerex.henancxt.app.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ActionAdapter;
import com.sylerex.henancxt.bean.ActionBean;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class ActionActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * Page numbers start at 1 and are incremented before each load-more request.
     */
    private int page = 1;
    private String userID;//用户ID
    private String userSign;//用户Sign
    private String selectRegion;//默认选择的地区
    private ActionAdapter mQuickAdapter;
    private ProgressView progress;
    /**
     * Stays true until a page with rows arrives, so the empty view appears only when the very
     * first load returns nothing.
     */
    private boolean first = true;
    /**
     * Every fetched page is appended here and to the adapter alike, so the adapter position i
     * indexes this list in onItemClick.
     */
    private ArrayList<ActionBean> datas = new ArrayList<>();

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
        initData();
    }

    //初始化自定义的头部
    private void initTabBar() {
        TextView text_left = (TextView) findViewById(R.id.tv_app_left);
        TextView text_middle = (TextView) findViewById(R.id.tv_app_midd);
        text_middle.setText("活动专区");
        text_left.setOnClickListener(this);
    }

    //初始化View
    private void initView() {
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(this, "SelectRegion", "");

        progress = (ProgressView) findViewById(R.id.pv_action);
        progress.showLoading();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_action);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        mQuickAdapter = new ActionAdapter(R.layout.action_item, null);
        recyclerView.setAdapter(mQuickAdapter);
        // Enables load-more; it is switched off in initData once a short page arrives.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {//跳转到活动详情页面
                Intent intent = new Intent(ActionActivity.this, ActionDetailsActivity.class);
                intent.putExtra("actionID", datas.get(i).id);
                startActivity(intent);
            }
        });
    }

    //请求更多加载数据
    @Override
    public void onLoadMoreRequested() {
        // If this request fails, page is not rolled back, and the retry button calls initData with
        // the same number, so the failed page is fetched again.
        page++;
        initData();
    }


    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left://返回
                finish();
                break;
        }
    }

    //网络获取数据进行
    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ActionBean> actionList = new HomeProtocol(ActionActivity.this).getActionListNet(
                        userID, userSign, selectRegion, "" + Constant.pageSize, "" + page);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result means the request failed, which is kept separate from an
                        // empty list.
                        if (actionList == null) {//网络失败
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE,
                                    Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {//重新加载

                                        @Override
                                        public void onClick(View view) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });

                            return;
                        }

                        // A later page with 0 rows skips this branch: it adds nothing, and since 0
                        // is less than pageSize, load-more is closed below.
                        if (actionList.size() == 0 && first) {//没有数据
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE,
                                    Constant.EMPTY_CONTEXT);
                            return;
                        }

                        datas.addAll(actionList);
                        first = false;
                        progress.showContent();
                        // Page 1 replaces the adapter contents; later pages are appended through
                        // the load-more path.
                        if (page == 1) {
                            mQuickAdapter.setNewData(actionList);
                        } else {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(actionList, true);
                        }

                        // If pageSize were 10 and 7 rows came back, this is the last page and
                        // load-more is turned off.
                        if (actionList.size() < Constant.pageSize) {//数据获取完毕
                            mQuickAdapter.openLoadMore(Constant.pageSize, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_action;
    }
}
