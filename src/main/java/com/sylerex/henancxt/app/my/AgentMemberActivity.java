/*
 * Pages through the agent's members in a RecyclerView, one page of Constant.pageSize rows at a
 * time. initData fetches the current page in the background and, on the UI thread, shows an error
 * view with retry for a failed request, an empty view if the first answer has no rows, or
 * otherwise the rows. The first page replaces the adapter's data and later pages are appended. The
 * adapter's load-more callback increments page and calls initData again, and a short page turns
 * load-more off. The page and first fields are the state that initData and onLoadMoreRequested
 * share.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.AgentMemberAdapter;
import com.sylerex.henancxt.bean.AgentMemberBean;
import com.sylerex.henancxt.protocol.AgentProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class AgentMemberActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private ProgressView progress;
    private AgentMemberAdapter mQuickAdapter;
    private String userID;
    private String userSign;
    /**
     * One-based page number sent with each request, incremented before every load-more fetch.
     */
    private int page = 1;
    /**
     * Stays true until a response reaches the content branch, so the empty view is shown only if
     * nothing has been displayed yet.
     */
    private boolean first = true;
    /**
     * Every row fetched so far, in request order.
     */
    private ArrayList<AgentMemberBean> datas = new ArrayList<>();

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("我的会员");
    }

    private void initView() {
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        progress = findViewById(R.id.pv_agentmember);
        progress.showLoading();

        //1、找到RecyclerView
        RecyclerView rv_agentmember = (RecyclerView) findViewById(R.id.rv_agentmember);
        //2、设置LayoutManager（线性，表格，网格）
        rv_agentmember.setLayoutManager(new LinearLayoutManager(AgentMemberActivity.this));
        //3、设置Adapter
        rv_agentmember.setHasFixedSize(true);
        // The adapter starts with no data; the first successful response fills it through
        // setNewData.
        mQuickAdapter = new AgentMemberAdapter(R.layout.agentmember_item, null);
        rv_agentmember.setAdapter(mQuickAdapter);

        // Enables load-more for pages of Constant.pageSize rows; the callback is registered next.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        //4、设置监听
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

    @Override
    public void onLoadMoreRequested() {
        page++;
        initData();
    }


    private void initData() {
        Logger.i("我的会员----userID------%s", userID);
        Logger.i("我的会员----pageSize------%s", Constant.pageSize);
        Logger.i("我的会员----page------%s", page);

        //开启异步线程
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                //网络请求
                final ArrayList list = new AgentProtocol(AgentMemberActivity.this).
                        getAgentMemberListNet(userID, userSign, "", "", "" + Constant.pageSize, "" + page);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                        } else {
                            // If pageSize were 10: page 1 with 10 rows replaces the adapter data
                            // and load-more stays on; page 2 with 4 rows is appended, and 4 < 10
                            // turns load-more off. An empty page after the first is appended as
                            // nothing, and 0 < 10 also turns load-more off.
                            if (list.size() == 0 && first) {
                                progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            } else {
                                datas.addAll(list);
                                first = false;
                                progress.showContent();
                                //第一页替换数据，其余页追加
                                if (page == 1) {
                                    mQuickAdapter.setNewData(list);
                                } else {
                                    mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                }
                                //不足一页时关闭加载更多
                                if (list.size() < Constant.pageSize) {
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
    protected int getLayoutView() {
        return R.layout.activity_agent_member;
    }
}
