/*
 * Lists the pickup sites for the goods id passed in the intent and the user's region, and returns
 * the one the user taps to the activity that started this screen. initBaseView runs setup in a
 * fixed order: the title bar, then the views and the values read from the intent and
 * SharedPreferences, then the row click handler, then the load. The load fetches on a background
 * thread. Back on the UI thread it switches the ProgressView to error with retry, to empty, or to
 * content, and then marks the row whose id equals the incoming takeSiteId.
 */
package com.sylerex.henancxt.app.point;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.SelfPickAdapter;
import com.sylerex.henancxt.bean.SelfPickBean;
import com.sylerex.henancxt.protocol.PointsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class SelfPickActivity extends BaseActivity implements View.OnClickListener{

    private String userRegion;
    private String selectRegion;
    private String userID;
    private String userSign;

    private SelfPickAdapter mQuickAdapter;
    private int page = 1;
    private String goodID;
    /**
     * Starts as the "takeSiteId" intent extra and is used to mark a row after loading; a tap
     * replaces it with the chosen site's id.
     */
    private String takeSiteId;

    private ProgressView progress;
    private SelfPickBean selfPickBean;

    /**
     * initView must run before initListener because it creates mQuickAdapter, and before initData
     * because it fills userID, userSign, goodID and userRegion for the request.
     */
    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
        initData();
    }

    private void initTabBar() {
        TextView app_left = findViewById(R.id.tv_app_left);
        TextView appmidd = findViewById(R.id.tv_app_midd);
        appmidd.setText("自提点");
        app_left.setOnClickListener(this);
    }

    private void initView() {
        goodID = getIntent().getStringExtra("goodID");
        takeSiteId = getIntent().getStringExtra("takeSiteId");

        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userRegion = (String) SharedPreferencesUtils.getParam(this, "UserRegion", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(this, "SelectRegion", "");

        // When no user region is stored, the selected region is used instead, so the request still
        // carries a region if either key holds one.
        if (TextUtils.isEmpty(userRegion)){
            userRegion = selectRegion;
        }

        progress = findViewById(R.id.pv_selfpick);
        // Loading stays visible until the UI callback in initData picks error, empty or content.
        progress.showLoading();

        RecyclerView mRecyclerView = findViewById(R.id.rv_selfpick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mQuickAdapter = new SelfPickAdapter(R.layout.selfpick_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);

    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the tapped row, then returns its SelfPickBean under the "SelfPickBean" key
                // with result code 2941; the starting activity receives both in onActivityResult
                // after finish.
                mQuickAdapter.setSelectData(position);
                selfPickBean = (SelfPickBean) mQuickAdapter.getData().get(position);
                takeSiteId = selfPickBean.id;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SelfPickBean", selfPickBean);
                intent.putExtras(bundle);
                setResult(2941, intent);
                finish();
            }
        });
    }

    public void onClick(View v){
            switch (v.getId()){
                case R.id.tv_app_left://返回
                    finish();
                    break;
            }
    }

    private void initData() {
        Logger.i("自提点列表---userID-------%s", userID);
        Logger.i("自提点列表---selectRegion-------%s", selectRegion);
        Logger.i("自提点列表---userID-------%s", userID);
        // The network request runs off the main thread, and every view change is posted back with
        // runOnUIThread.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SelfPickBean> list = new PointsProtocol(SelfPickActivity.this).getSelfPickListNet(userID, userSign, goodID, userRegion);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list means the request failed; the retry button shows loading
                        // again and reruns initData, which repeats the whole fetch.
                        if (list == null){//服务器请求失败
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE,
                                    Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                            return;
                        }

                        if (list.size() == 0){//没数据
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE,
                                    Constant.EMPTY_CONTEXT);
                            return;
                        }
                        progress.showContent();
                        mQuickAdapter.setNewData(list);


                        // Finds the index of the previously chosen site: ids [a, b, c] with
                        // takeSiteId "b" give pos 1. With no match pos stays 0 and the first row
                        // is marked.
                        if (!TextUtils.isEmpty(takeSiteId)){
                            int pos = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (takeSiteId.equals(list.get(i).id)){
                                    pos = i;
                                    break;
                                }
                            }
                            mQuickAdapter.setSelectData(pos);
                        }

                    }
                });
            }
        });
    }

    /**
     * Returns the layout holding the title bar views, pv_selfpick and rv_selfpick that this class
     * looks up.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.activity_selfpick;
    }
}
