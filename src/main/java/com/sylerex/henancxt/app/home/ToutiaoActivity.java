/*
 * Shows a paged news list and opens a detail screen for the tapped item. Each page is fetched by
 * CmsProtocol on a background thread, and the result is applied on the UI thread. A null result
 * shows an error view with a retry button. An empty first page shows an empty view. Otherwise the
 * items are appended to a local list, which must mirror the adapter's rows because item taps are
 * looked up in it. The page counter is raised by load-more requests and reset to 1 by refresh, and
 * the first flag decides whether the adapter is replaced or appended to.
 */
package com.sylerex.henancxt.app.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ToutiaoAdapter;
import com.sylerex.henancxt.bean.CmsBean;
import com.sylerex.henancxt.protocol.CmsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.container.RotationHeader;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;

/**
 * @describe 520头条
 */

public class ToutiaoActivity extends BaseActivity implements SpringView.OnFreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private SpringView springView;
    private ProgressView progress;
    private RecyclerView mRecyclerView;
    private ToutiaoAdapter mQuickAdapter;
    private String userID;
    private String userSign;
    private String selectRegion;
    /**
     * One-based page number sent with each request; only onLoadMoreRequested increments it and
     * onRefresh resets it.
     */
    private int page = 1;
    /**
     * Cleared after the first successful response, so only an empty first page shows the empty
     * view; a later empty page falls through to the success branch.
     */
    private boolean first = true;
    /**
     * Accumulates every loaded item in display order so that click positions index the same
     * records the adapter shows.
     */
    private ArrayList<CmsBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_toutiao;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
        initData();
    }

    private void initTabBar() {
        TextView tv_applefttitle = (TextView)findViewById(R.id.tv_app_left);
        TextView tv_appmiddtitle = (TextView)findViewById(R.id.tv_app_midd);
        tv_appmiddtitle.setText("520头条");
        tv_applefttitle.setOnClickListener(this);
    }

    private void initView() {
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(this, "SelectRegion", "");
        progress = (ProgressView)findViewById(R.id.pv_toutiao);
        progress.showLoading();
        springView = (SpringView)findViewById(R.id.sv_toutiao);
        springView.setListener(this);
        springView.setHeader(new RotationHeader(this));
        // The pull-to-refresh header is installed but the gesture is switched off here.
        springView.setEnable(false);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_toutiao);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mQuickAdapter = new ToutiaoAdapter(R.layout.toutiao_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);
        // Enables paging with Constant.pageSize per page; the success branch calls this again with
        // false once a short page shows there is no more data.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes straight from the adapter, so datas must not be reordered or
                // cleared without also resetting the adapter, as onRefresh does before reloading.
                String cmsID = datas.get(position).id;
                String cmsTitle = datas.get(position).title;
                Intent intent = new Intent(ToutiaoActivity.this, CmsDetailsActivity.class);
                intent.putExtra("CmsType", 1);
                intent.putExtra("CmsID", cmsID);
                intent.putExtra("CmsTitle", cmsTitle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing datas and resetting page makes the next success branch call setNewData, because
        // page equals 1 even though first is already false.
        datas.clear();
        page = 1;
        initData();
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Each load-more request asks for the next page; on failure the error view's retry calls
        // initData again with the same page number.
        page = page+1;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    private void initData(){
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The page size and page number are sent as strings; the page value is read when
                // this background task runs, not when it is queued.
                final ArrayList<CmsBean> news520List = new CmsProtocol(ToutiaoActivity.this).getCmsListNet(userID, userSign, selectRegion,Constant.CMS_HOME_NEWS,"1",""+Constant.pageSize,""+page);
                //运行在主线程
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(news520List == null){
                            //请求数据失败
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        }else if (news520List.size() == 0 && first){
                            //数据集合返回长度为0的情况，空布局界面
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }else{
                            //请求数据成功
                            progress.showContent();
                            datas.addAll(news520List);
                            // Appends to the adapter only for later pages; the first load and any
                            // refresh with page 1 replace the adapter data instead.
                            if (!first && page!=1){
                                mQuickAdapter.notifyDataChangedAfterLoadMore(news520List,true);
                                Log.e("liuxing", "加载更多数据");
                            }else{
                                mQuickAdapter.setNewData(news520List);
                                Log.e("liuxing", "第一次添加数据");
                            }
                            first = false;
                            // A page shorter than pageSize, including an empty later page, is
                            // treated as the last page and disables further load-more requests.
                            if (news520List.size()<Constant.pageSize){
                                mQuickAdapter.openLoadMore(Constant.pageSize,false);
                            }
                        }
                    }
                });
            }
        });
    }
}
