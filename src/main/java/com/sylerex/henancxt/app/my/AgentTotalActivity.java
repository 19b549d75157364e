/*
 * Shows a paged summary of agent earnings for a chosen date range and total type, loaded through
 * AgentProtocol on a background thread and rendered on the UI thread. The date icon in the title
 * bar opens a DatePopWindow seeded with the current filter. Confirming the popup resets the paging
 * state and reloads from page 1. Load-more requests advance the page and call the same initData.
 * Its result drives the ProgressView's error, empty and content states, and a short page closes
 * load-more.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.AgentTotalAdapter;
import com.sylerex.henancxt.bean.AgentTotalBean;
import com.sylerex.henancxt.protocol.AgentProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.popwindow.DatePopWindow;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class AgentTotalActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private String userID;
    private String userSign;
    private ProgressView progress;
    /**
     * The start and end dates are sent with every request. initView sets them first, and each
     * confirmed popup choice replaces them.
     */
    private String startDate;
    private String endDate;
    private ImageView iv_app_right;
    private AgentTotalAdapter mQuickAdapter;
    /**
     * 1-based page number, advanced before each load-more fetch and set back to 1 when a new
     * filter is applied.
     */
    private int page=1;
    /**
     * The total type is sent to the server and also given to the popup as its starting choice. The
     * type the popup returns replaces it.
     */
    private String totalType="D";
    private int selectPosition=0;
    /**
     * True until a non-empty page arrives. It is set back to true for each new filter, so an empty
     * result for the new range shows the empty view instead of an empty list.
     */
    private boolean first=true;
    private ArrayList<AgentTotalBean> datas=new ArrayList<>();

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        iv_app_right = (ImageView) findViewById(R.id.iv_app_right);
        tv_app_left.setOnClickListener(this);
        iv_app_right.setOnClickListener(this);
        iv_app_right.setVisibility(View.VISIBLE);
        iv_app_right.setImageDrawable(getResources().getDrawable(R.mipmap.date_logo));
        tv_app_midd.setText("代理收益汇总");
    }

    private void initView() {
        startDate="2018-01-01";
        // The end date defaults to whatever ToolsUtils.getCurrDate returns, while the start date
        // is a fixed literal.
        endDate=ToolsUtils.getCurrDate();
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        progress = (ProgressView) findViewById(R.id.pv_agenttotal);
        progress.showLoading();
        RecyclerView rv_agenttotal = (RecyclerView) findViewById(R.id.rv_agenttotal);
        rv_agenttotal.setLayoutManager(new LinearLayoutManager(this));
        rv_agenttotal.setHasFixedSize(true);
        mQuickAdapter = new AgentTotalAdapter(R.layout.agenttotal_item, null);
        rv_agenttotal.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadMore(Constant.pageSize,true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_agent_total;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_left://返回
                finish();
                break;
            case R.id.iv_app_right:
                ToolsUtils.backgroundAlpha(AgentTotalActivity.this, 0.5f);
                // A new popup is built on each click from the current filter fields, so it opens
                // showing the last range that was applied.
                final DatePopWindow datePopWindow = new DatePopWindow(AgentTotalActivity.this,
                        startDate,endDate,totalType);
                //设置popwidow显示和消失动画
                datePopWindow.setAnimationStyle(R.style.popwin_anim_style);
                datePopWindow.showPopWindow(iv_app_right,0,10);
                datePopWindow.setOnOKClickListener(new DatePopWindow.OnOKClickListener() {
                    @Override
                    public void onOKClick(String start, String end,String type) {
                        // Resetting state before the reload matters. Returning page to 1 and first
                        // to true makes initData treat the response as a new first page, so
                        // setNewData replaces the old rows instead of appending to them.
                        progress.showLoading();
                        datas.clear();
                        page=1;
                        first=true;
                        startDate=start;
                        endDate=end;
                        totalType=type;
                        initData();
                        // The popup is dismissed right after initData is called. The request runs
                        // on a background thread, so dismissal does not wait for it.
                        datePopWindow.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before fetching. A failed request is retried for the same page
        // through the error button.
        page++;
        initData();
    }

    private void initData() {
        Logger.i("代理收益汇总----userID------%s",userID);
        Logger.i("代理收益汇总----totalType------%s",totalType);
        Logger.i("代理收益汇总----startDate------%s",startDate);
        Logger.i("代理收益汇总----endDate------%s",endDate);
        Logger.i("代理收益汇总----pageSize------%s",Constant.pageSize);
        Logger.i("代理收益汇总----page------%s",page);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                AgentProtocol protocol = new AgentProtocol(AgentTotalActivity.this);
                final ArrayList<AgentTotalBean> list = protocol.getAgentTotalListNet(userID,userSign,
                        "995",totalType,startDate,endDate,Constant.pageSize+"",page+"");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list means the request failed. The retry button repeats the
                        // request with the same filter and page.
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
                        // An empty first page for the current filter shows the empty view. An
                        // empty later page is passed to the adapter and then closes load-more
                        // through the check below.
                        if(list.size()==0&&first){
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }
                        datas.addAll(list);
                        first=false;
                        progress.showContent();
                        // Page 1 replaces the adapter rows, and later pages are appended.
                        if(page==1)
                            mQuickAdapter.setNewData(list);
                        else
                            mQuickAdapter.notifyDataChangedAfterLoadMore(list,true);
                        // A page shorter than pageSize ends paging. For example, with a page size
                        // of 10 and 4 rows returned, load-more is switched off.
                        if(list.size()<Constant.pageSize)
                            mQuickAdapter.openLoadMore(Constant.pageSize,false);
                    }
                });
            }
        });
    }
}
