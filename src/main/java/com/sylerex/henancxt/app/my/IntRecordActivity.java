/*
 * Shows the user's points history as a paged list under three tabs, above the point totals cached
 * in preferences. initBaseView builds the title bar and views and then sends the first request. A
 * tab click resets the paging state, sets the source filter and requests page 1. A load-more
 * request raises the page number and requests again. initData fetches a page on a background
 * thread and applies it on the UI thread; requestGen lets only the newest request's result touch
 * the list.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.IntRecordAdapter;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.bean.IntegralSubsBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class IntRecordActivity extends BaseActivity implements View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener {

    @Override
    protected void initBaseView() {
        // initView must run before initData, because initData uses protocol, userID, userSign,
        // progress and mQuickAdapter, which initView creates.
        initTabBar();
        initView();
        initData();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_int_record;
    }


    private void initTabBar() {
        TextView fewd = (TextView)this.findViewById(R.id.tv_app_left);
        TextView midd = (TextView)this.findViewById(R.id.tv_app_midd);
        TextView rise = (TextView)this.findViewById(R.id.tv_app_right);
        midd.setText("积分明细");
        rise.setText("积分攻略");

        rise.setVisibility(View.VISIBLE);

        fewd.setOnClickListener(this);
        rise.setOnClickListener(this);
    }

    private MyProtocol protocol;
    private String userID;
    private String userSign;
    //当前页数
    private int page = 1;
    //用户积分
    private int userPoints;
    //用户积分----增加
    private int userPointsAdd;
    //用户积分----减少
    private int userPointsUse;

    private TextView tv_intrecord_numb1;
    private TextView tv_intrecord_numb2;
    private TextView tv_intrecord_numb3;

    private View vi_intrecord_line1;
    private View vi_intrecord_line2;
    private View vi_intrecord_line3;

    private ProgressView progress;
    private boolean isFirst = true;
    private IntRecordAdapter mQuickAdapter;

    private String source = "";
    private ArrayList<IntegralSubsBean> data = new ArrayList<>();
    // Number of the most recent record request; older responses are ignored.
    private int requestGen = 0;


    private void initView() {
        protocol = new MyProtocol(this);
        // Missing credentials default to empty strings and are sent as they are; this class never
        // checks them.
        userID =  (String) SharedPreferencesUtils.getParam(this,"UserID","");
        userSign =  (String) SharedPreferencesUtils.getParam(this,"UserSign","");
        //用户积分
        userPoints = (int) SharedPreferencesUtils.getParam(this,"UserPoints",0);
        //用户积分----增加
        userPointsAdd = (int) SharedPreferencesUtils.getParam(this,"UserPointsAdd",0);
        //用户积分----减少
        userPointsUse = (int) SharedPreferencesUtils.getParam(this,"UserPointsUse",0);

        progress = (ProgressView)this.findViewById(R.id.pv_intrecord);
        // The loading view stays up until the first response swaps it for content, the empty view
        // or the error view.
        progress.showLoading();

        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.rv_intrecord);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter starts with no data, and the first page is handed to it through setNewData.
        mQuickAdapter = new IntRecordAdapter(R.layout.intrecord_item,null);
        recyclerView.setAdapter(mQuickAdapter);
        // Load-more starts switched on. The same call with false turns it off once a page comes
        // back short.
        mQuickAdapter.openLoadMore(Constant.pageSize,true);
        mQuickAdapter.setOnLoadMoreListener(this);

        LinearLayout ll_intrecord_numb1 = (LinearLayout)this.findViewById(R.id.ll_intrecord_numb1);
        tv_intrecord_numb1 = (TextView)this.findViewById(R.id.tv_intrecord_numb1);

        vi_intrecord_line1 = this.findViewById(R.id.vi_intrecord_line1);

        LinearLayout ll_intrecord_numb2 = (LinearLayout)this.findViewById(R.id.ll_intrecord_numb2);
        tv_intrecord_numb2 = (TextView)this.findViewById(R.id.tv_intrecord_numb2);
        vi_intrecord_line2 = this.findViewById(R.id.vi_intrecord_line2);

        LinearLayout ll_intrecord_numb3 = (LinearLayout)this.findViewById(R.id.ll_intrecord_numb3);
        tv_intrecord_numb3 = (TextView)this.findViewById(R.id.tv_intrecord_numb3);
        vi_intrecord_line3 = this.findViewById(R.id.vi_intrecord_line3);

        tv_intrecord_numb1.setText(userPoints+"");
        tv_intrecord_numb2.setText(userPointsAdd+"");
        tv_intrecord_numb3.setText(userPointsUse+"");

        ll_intrecord_numb1.setOnClickListener(this);
        ll_intrecord_numb2.setOnClickListener(this);
        ll_intrecord_numb3.setOnClickListener(this);

    }

    /**
     * 底部加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request. If that request fails, the retry button asks for
        // this same page again.
        page++;
        initData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //返回
            case R.id.tv_app_left:
                finish();
                break;
            // 积分攻略
            case R.id.tv_app_right:
                Intent in = new Intent(this,CmsActivity.class);
                in.putExtra("columnCode", Constant.CMS_POINTS_RULE);
                startActivity(in);
                break;


            // Each tab highlights its own number and underline and greys the other two. It then
            // resets isFirst, page and data so the reply replaces the list instead of adding to
            // it. Only the source value differs between the tabs: empty here, "998" for the second
            // tab and "997" for the third.
            case R.id.ll_intrecord_numb1:
                tv_intrecord_numb1.setTextColor(getResources().getColor(R.color.orange_font));
                tv_intrecord_numb2.setTextColor(getResources().getColor(R.color.black2));
                tv_intrecord_numb3.setTextColor(getResources().getColor(R.color.black2));
                vi_intrecord_line1.setBackgroundColor(getResources().getColor(R.color.red));
                vi_intrecord_line2.setBackgroundColor(getResources().getColor(R.color.white));
                vi_intrecord_line3.setBackgroundColor(getResources().getColor(R.color.white));
                source = "";
                isFirst = true;
                page = 1;
                data.clear();
                initData();
                break;

            case R.id.ll_intrecord_numb2:
                tv_intrecord_numb1.setTextColor(getResources().getColor(R.color.black2));
                tv_intrecord_numb2.setTextColor(getResources().getColor(R.color.orange_font));
                tv_intrecord_numb3.setTextColor(getResources().getColor(R.color.black2));
                vi_intrecord_line1.setBackgroundColor(getResources().getColor(R.color.white));
                vi_intrecord_line2.setBackgroundColor(getResources().getColor(R.color.red));
                vi_intrecord_line3.setBackgroundColor(getResources().getColor(R.color.white));
                source = "998";
                isFirst = true;
                page = 1;
                data.clear();
                initData();
                break;

            case R.id.ll_intrecord_numb3:
                tv_intrecord_numb1.setTextColor(getResources().getColor(R.color.black2));
                tv_intrecord_numb2.setTextColor(getResources().getColor(R.color.black2));
                tv_intrecord_numb3.setTextColor(getResources().getColor(R.color.orange_font));
                vi_intrecord_line1.setBackgroundColor(getResources().getColor(R.color.white));
                vi_intrecord_line2.setBackgroundColor(getResources().getColor(R.color.white));
                vi_intrecord_line3.setBackgroundColor(getResources().getColor(R.color.red));
                source = "997";
                isFirst = true;
                page = 1;
                data.clear();
                initData();
                break;
        }
    }


    /**
     * 积分记录请求
     */
    private void initData() {
        Logger.i("积分记录--userID--%s",userID);
        Logger.i("积分记录--userSign--%s",userSign);
        Logger.i("积分记录--source--%s",source);
        Logger.i("积分记录--page--%s",page);
        // Each call takes a new number before it starts. If page 2 of one tab (number 2) is still
        // pending when another tab is clicked (number 3), the older reply fails this check and is
        // dropped.
        final int gen = ++requestGen;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // This blocking call runs on the background thread. A null result is treated as a
                // network failure below.
                final ArrayList<IntegralSubsBean> integralSubs = protocol.getIntegralSubsNet(userID, userSign,source,Constant.pageSize+"",page+"");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(gen != requestGen){
                            return;
                        }
                        if(integralSubs==null){
                            // The retry button shows loading again and calls initData with the
                            // current page and source, which also takes a new request number.
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        }
                        // An empty reply shows the empty view only when nothing has loaded since
                        // the last reset. An empty later page falls through, and because 0 is less
                        // than pageSize it switches load-more off below.
                        if(integralSubs.size() == 0 && isFirst) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }else{
                            progress.showContent();
                        }

                        // data collects every record loaded for the current tab, while the adapter
                        // gets only this page's list.
                        data.addAll(integralSubs);
                        // Page 1 replaces the adapter's contents and clears isFirst. Later pages
                        // are appended with the library's load-more completion call.
                        if(page == 1) {
                            isFirst = false;
                            progress.showContent();
                            mQuickAdapter.setNewData(integralSubs);
                        }else{
                            mQuickAdapter.notifyDataChangedAfterLoadMore(integralSubs, true);
                        }

                        // A page shorter than pageSize is taken as the last one. For example, with
                        // pageSize 10, a reply of 7 records switches load-more off.
                        if (integralSubs.size() < Constant.pageSize){
                            mQuickAdapter.openLoadMore(Constant.pageSize,false);
                        }


                    }
                });
            }
        });
    }


}
