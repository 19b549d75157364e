/*
 * Shows the signed-in user's points exchange orders in a paged list. PointsProtocol fetches each
 * page on a background thread, and the result is applied on the UI thread. initBaseView must call
 * initView first, because it reads userID and userSign and creates progress and mQuickAdapter,
 * which initData and initListener use. page and datas are shared by loading, clicks and results:
 * load-more advances page, and page 1 replaces the rows. A tap opens PointOrderDetailsActivity for
 * a result, and that result deletes or updates the tapped row in place; onResume reloads from page
 * 1 when an app-wide flag is set.
 */
package com.sylerex.henancxt.app.point;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PointRecordAdapter;
import com.sylerex.henancxt.bean.PointsOrderBean;
import com.sylerex.henancxt.protocol.PointsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class PointRecordActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    private PointRecordAdapter mQuickAdapter;
    private ProgressView progress;

    /**
     * 1-based page number sent with each request; onLoadMoreRequested increments it and onResume
     * resets it to 1.
     */
    private int page = 1;
    private String userID, userSign;
    /**
     * Stays true until a non-null list has been applied; while it is true, an empty page shows the
     * empty view instead of the list.
     */
    private boolean isFirst = true;
    /**
     * Holds the same rows as the adapter in the same order, because item clicks and activity
     * results index it by adapter position.
     */
    private ArrayList<PointsOrderBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_point_record;
    }

    @Override
    protected void initBaseView() {

        initTabBar();
        initView();
        initData();
        initListener();

    }

    /**
     * 页面标题设置
     */
    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_app_midd.setText("兑换记录");
        tv_app_left.setOnClickListener(this);
    }

    private void initView() {
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        progress = (ProgressView) findViewById(R.id.pv_pointrecord);
        // The loading view stays up until the first response switches it to the error, empty or
        // content view.
        progress.showLoading();
        RecyclerView rv_pointrecord = (RecyclerView) findViewById(R.id.rv_pointrecord);
        rv_pointrecord.setLayoutManager(new LinearLayoutManager(this));
        rv_pointrecord.setHasFixedSize(true);

        mQuickAdapter = new PointRecordAdapter(R.layout.pointrecord_item, null);

        rv_pointrecord.setAdapter(mQuickAdapter);

        // Turns on load-more with the page size, so onLoadMoreRequested fires when the list is
        // scrolled to its end.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initData() {

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                PointsProtocol pointsProtocol = new PointsProtocol(PointRecordActivity.this);
                // A null result is treated as a failed request; page size and page number are sent
                // as strings.
                final ArrayList<PointsOrderBean> list = pointsProtocol.getPointsOrderListNet(userID, userSign, "", Constant.pageSize + "", page + "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error view's button retries the same page, since page is left
                        // unchanged here.
                        if (list == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                            return;

                        }

                        // Only the very first load shows the empty view; a later empty page falls
                        // through, adds nothing and closes load-more.
                        if (list.size() == 0 && isFirst) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;

                        }
                        // Rows are added here before the adapter call so that datas keeps the same
                        // order as the adapter. Page 1 replaces the old rows at the same time as
                        // the adapter does.
                        if (page == 1) {
                            datas.clear();
                        }
                        datas.addAll(list);
                        if (list != null) {
                            isFirst = false;
                            if (page == 1) {
                                progress.showContent();
                                mQuickAdapter.setNewData(list);
                                Log.e("haoran", "第一次添加数据");
                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                Log.e("haoran", "加载更多数据");
                            }
                            // A short page marks the end: with pageSize 10 and 4 rows returned, 4
                            // < 10 turns load-more off, so onLoadMoreRequested stops firing.
                            if (list.size() < Constant.pageSize) {
                                mQuickAdapter.openLoadMore(Constant.pageSize, false);
                            }
                        }
                    }
                });
            }
        });
    }


    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // datas must match the adapter's order here; only the first order line's
                // attributes decide the virtual flag.
                String orderCode = datas.get(position).id;
                int postMethod = datas.get(position).postMethod;
                int status = datas.get(position).status;
                String attributes = datas.get(position).orderList.get(0).attributes;


                // 根据配送方式和订单状态确定详情页类型
                int pointOrderType = 0;
                if (postMethod == 1 && (status == 2 || status == 3)) {
                    pointOrderType = 1;

                } else if (postMethod == 1 && status == 1) {
                    pointOrderType = 2;
                } else if (postMethod == 2 && status == 0) {
                    pointOrderType = 3;
                } else if (postMethod == 2 && (status == 2 || status == 3)) {
                    pointOrderType = 4;
                } else if (postMethod == 2 && status == 1) {
                    pointOrderType = 5;

                } else if (postMethod == 2 && status == -1) {
                    pointOrderType = 6;

                }

                boolean isVirtual = false;
                // attributes is read as comma-separated ids and only whole tokens are compared:
                // "1,5" sets isVirtual, while "15" does not.
                if (attributes.contains(",")) {
                    String[] split1 = attributes.split(",");
                    ArrayList<String> ids = new ArrayList<>();
                    for (int i = 0; i < split1.length; i++) {
                        ids.add(split1[i]);
                    }
                    if (ids.contains("3") || ids.contains("5")) {
                        isVirtual = true;
                    }
                } else {
                    if ("3".equals(attributes) || "5".equals(attributes)) {
                        isVirtual = true;
                    }
                }

                Intent detailsIntent = new Intent(PointRecordActivity.this, PointOrderDetailsActivity.class);
                detailsIntent.putExtra("pointOrderType", pointOrderType);
                detailsIntent.putExtra("orderCode", orderCode);
                // The position goes to the details screen so its result can address the same row.
                detailsIntent.putExtra("position", position);
                detailsIntent.putExtra("isVirtual", isVirtual);
                startActivityForResult(detailsIntent, Constant.requestCode5);

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the fetch because initData reads it when the background request
        // runs.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode. 2951 removes the returned position from
        // both the adapter and datas so they stay aligned; 2952 sets that row's status to 1 and
        // redraws the list.
        switch (resultCode) {
            case 2951:
                int deletePostion = data.getIntExtra("position", -1);
                mQuickAdapter.remove(deletePostion);
                datas.remove(deletePostion);
                break;
            case 2952:
                int position = data.getIntExtra("position", -1);
                datas.get(position).status = 1;
                mQuickAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only when the app-wide flag is set and something is already loaded. Resetting
        // page lets initData replace the list from page 1. The flag is cleared as soon as the
        // request is started.
        if (MyApplication.getInstance().isFreshPointList && datas.size() > 0) {

            page = 1;
            initData();
            MyApplication.getInstance().isFreshPointList = false;
        }

    }


}
