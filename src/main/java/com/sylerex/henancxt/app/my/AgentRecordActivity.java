/*
 * Shows a paged list of the signed-in user's agent earnings records. Each page is fetched through
 * MyProtocol on a background thread and rendered on the UI thread. initBaseView sets up the title
 * bar, reads the user ID and sign, and builds the list before the first initData call, because
 * that call reads those fields. Each load-more callback advances page and calls initData again,
 * and the result moves the ProgressView between its loading, error, empty and content states.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.AgentRecordAdapter;
import com.sylerex.henancxt.bean.IntegralSubsBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class AgentRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private String userID;
    private String userSign;
    private ProgressView progress;
    /**
     * 1-based page number sent with each request. It is incremented before the request, so it
     * always names the page being fetched.
     */
    private int page=1;
    /**
     * Stays true until the first non-empty page arrives. Only while it is true does an empty
     * response show the empty-state view.
     */
    private boolean first=true;
    private ArrayList<IntegralSubsBean> datas=new ArrayList<>();
    private AgentRecordAdapter mQuickAdapter;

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
        tv_app_midd.setText("代理收益明细");
    }

    private void initView() {
        // Both values default to an empty string when nothing is stored.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        progress = (ProgressView) findViewById(R.id.pv_agentrecord);
        progress.showLoading();
        RecyclerView rv_agentrecord = (RecyclerView) findViewById(R.id.rv_agentrecord);
        rv_agentrecord.setLayoutManager(new LinearLayoutManager(this));
        rv_agentrecord.setHasFixedSize(true);
        mQuickAdapter = new AgentRecordAdapter(R.layout.agentrecord_item, null);
        rv_agentrecord.setAdapter(mQuickAdapter);
        // Turns on load-more with the shared page size. initData turns it off again once a short
        // page shows that no more rows remain.
        mQuickAdapter.openLoadMore(Constant.pageSize,true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_agent_record;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_left://返回
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before fetching. If that request fails, the error button calls
        // initData without changing page, so the same page is requested again.
        page++;
        initData();
    }

    private void initData() {
        Logger.i("代理人--收益明细----userID------%s",userID);
        Logger.i("代理人--收益明细----pageSize------%s",Constant.pageSize);
        Logger.i("代理人--收益明细----page------%s",page);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                MyProtocol protocol = new MyProtocol(AgentRecordActivity.this);
                final ArrayList<IntegralSubsBean> list = protocol.getIntegralSubsNet(userID,userSign,
                        "995",Constant.pageSize+"",page+"");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list means the request failed. The error view's button shows
                        // loading again and repeats the same request.
                        if(list==null){
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT,
                                    Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                            return;
                        }
                        // An empty first page means there are no records at all. An empty later
                        // page falls through instead and only closes load-more.
                        if(list.size()==0&&first){
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }
                        datas.addAll(list);
                        first=false;
                        progress.showContent();
                        // Page 1 replaces the adapter contents, and later pages are appended to
                        // them.
                        if(page==1)
                            mQuickAdapter.setNewData(list);
                        else
                            mQuickAdapter.notifyDataChangedAfterLoadMore(list,true);
                        // A page shorter than pageSize is treated as the last one. For example,
                        // with a page size of 10 and 7 rows returned, load-more is closed and no
                        // further page is requested.
                        if(list.size()<Constant.pageSize)
                            mQuickAdapter.openLoadMore(Constant.pageSize,false);
                    }
                });
            }
        });
    }
}
