/*
 * Lists point goods for area "2" in a two-column paged grid, with a category popup and a score
 * sort toggle. initBaseView sets up views and listeners before it starts the category and goods
 * loads. Every filter or sort change resets page, first and datas and then calls initData.
 * requestCount makes sure only the latest response reaches the grid. Categories start with a local
 * entry with id 0, and server categories are appended to the same list that the lazily built popup
 * shows.
 */
package com.sylerex.henancxt.app.point;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PointAdapter;
import com.sylerex.henancxt.bean.PointsGoodBean;
import com.sylerex.henancxt.bean.PointsSortBean;
import com.sylerex.henancxt.protocol.PointsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ScrollGridLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.popwindow.PointsPopWindow;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class PointVipGoodActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {


    private String userID;
    private String userSign;
    private String userRegion;
    /**
     * Region chosen in preferences; used in place of userRegion when the user has none.
     */
    private String selectRegion;

    private int page = 1;
    /**
     * Counts goods requests. Only the response to the latest request is shown.
     */
    private int requestCount = 0;
    /**
     * True until a result has been set with setNewData. Filter and sort changes set it back to
     * true, so the next result replaces the grid and an empty result shows the empty view.
     */
    private boolean first = true;
    /**
     * 0 for the local all-entry, otherwise the chosen category id; sent as a string.
     */
    private int sortID = 0;
    /**
     * Empty strings mean no sort. The rank button sets "SCORE" and toggles orderType, and choosing
     * a category clears both.
     */
    private String orderBy = "";
    private String orderType = "";

    private PointAdapter mQuickAdapter;
    private ProgressView progress;
    private TextView tv_vipgood_all;
    private TextView tv_vipgood_rank;
    private RecyclerView mRecyclerView;
    private PointsPopWindow pointsPopWindow;

    /**
     * Matches the adapter rows for click lookups; the filter handlers clear it before reloading.
     */
    private ArrayList<PointsGoodBean> datas = new ArrayList<>();
    /**
     * The popup is built on this same list, so categories added later appear once its adapter is
     * notified.
     */
    private ArrayList<PointsSortBean> sortData = new ArrayList<>();


    @Override
    protected int getLayoutView() {
        return R.layout.activity_point_vip_good;
    }

    @Override
    protected void initBaseView() {


        // initView must run first: it creates mQuickAdapter and reads the user fields that the
        // listener and both loads use.
        initTabBar();
        initView();
        initListener();
        initSortData();
        initData();
    }

    /**
     * 页面标题设置
     */
    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("VIP专区");
        tv_app_left.setOnClickListener(this);
    }

    private void initView() {
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(this, "IsLogin", false);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userRegion = (String) SharedPreferencesUtils.getParam(this, "UserRegion", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(this, "SelectRegion", "");

        // Falls back to selectRegion when the user is not logged in, or when they are logged in
        // but UserRegion is empty.
        if (!isLogin || (isLogin && TextUtils.isEmpty(userRegion))) {
            userRegion = selectRegion;
        }


        progress = (ProgressView) findViewById(R.id.pv_vipgood);
        progress.showLoading();

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_vipgood);
        mRecyclerView.setLayoutManager(new ScrollGridLayoutManager(this, 2));
        mRecyclerView.setHasFixedSize(true);
        mQuickAdapter = new PointAdapter(R.layout.point_item, null);

        mRecyclerView.setAdapter(mQuickAdapter);

        // Enables paging; onLoadMoreRequested advances page and fetches the next page into the
        // grid.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);

        LinearLayout ll_vipgood_all = (LinearLayout) findViewById(R.id.ll_vipgood_all);
        tv_vipgood_all = (TextView) findViewById(R.id.tv_vipgood_all);

        LinearLayout ll_vipgood_rank = (LinearLayout) findViewById(R.id.ll_vipgood_rank);
        tv_vipgood_rank = (TextView) findViewById(R.id.tv_vipgood_rank);


        ll_vipgood_all.setOnClickListener(this);
        ll_vipgood_rank.setOnClickListener(this);


    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intentDetil = new Intent(PointVipGoodActivity.this, PointDetailsActivity.class);
                Logger.i("传递的goodID--------%s", datas.get(position).id);
                intentDetil.putExtra("goodID", datas.get(position).id);
                startActivity(intentDetil);

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        page++;
        initData();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;

            case R.id.ll_vipgood_all:

                // Dims the window to half opacity while the popup is shown.
                ToolsUtils.backgroundAlpha(this, 0.5f);
                // The popup is built once and reused, which lets initSortData refresh it when
                // categories arrive later.
                if (pointsPopWindow == null) {
                    pointsPopWindow = new PointsPopWindow(this, sortData);
                    pointsPopWindow.setAnimationStyle(R.style.popwin_anim_style);
                }
                pointsPopWindow.showPopWindow(tv_vipgood_all, 0, 10);


                // The listener is attached again on every open and replaces the previous one.
                pointsPopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        tv_vipgood_all.setTextColor(getResources().getColor(R.color.blue_font));
                        tv_vipgood_rank.setTextColor(getResources().getColor(R.color.black2));
                        tv_vipgood_all.setText(sortData.get(position).title);
                        sortID = sortData.get(position).id;
                        pointsPopWindow.mQuickAdapter.freshData(position);

                        // Choosing a category clears the score sort and resets paging, so the
                        // fetch starts at page 1 and replaces the grid.
                        orderBy = "";
                        orderType = "";
                        first = true;
                        page = 1;
                        datas.clear();
                        initData();

                        pointsPopWindow.dismiss();


                    }
                });


                break;


            case R.id.ll_vipgood_rank:
                tv_vipgood_all.setTextColor(getResources().getColor(R.color.black2));
                tv_vipgood_rank.setTextColor(getResources().getColor(R.color.blue_font));

                orderBy = "SCORE";

                // Toggles the sort direction: an empty value or DESC becomes ASC, and ASC becomes
                // DESC. Taps therefore go ASC, DESC, ASC, and the arrow icon changes to match.
                if (TextUtils.isEmpty(orderType) || "DESC".equals(orderType)) {
                    orderType = "ASC";
                    ToolsUtils.setTextImage(this, tv_vipgood_rank, R.mipmap.point_asc, 3);
                } else if ("ASC".equals(orderType)) {
                    orderType = "DESC";
                    ToolsUtils.setTextImage(this, tv_vipgood_rank, R.mipmap.point_desc, 3);
                }


                // Same reset as a category change, so the newly sorted results start again from
                // page 1.
                first = true;
                page = 1;
                datas.clear();
                initData();
                break;


        }

    }




    private void initData() {
        Logger.i("商品列表--VIP--userID-------%s", userID);
        Logger.i("商品列表--VIP--sortID-------%s", sortID);
        Logger.i("商品列表--VIP--limitArea-------%s", "2");
        Logger.i("商品列表--VIP--region-------%s", userRegion);
        Logger.i("商品列表--VIP--orderBy-------%s", orderBy);
        Logger.i("商品列表--VIP--orderType-------%s", orderType);
        Logger.i("商品列表--VIP--pageSize -------%s", Constant.pageSize);
        Logger.i("商品列表--VIP--pageNum-------%s", page);
        // The number is taken before the background work starts. Two quick taps start requests 3
        // and 4; when the response to 3 arrives, requestCount is already 4, so that response is
        // dropped.
        final int requestNo = ++requestCount;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                PointsProtocol pointsProtocol = new PointsProtocol(PointVipGoodActivity.this);
                // Sends the category id, area "2", region, sort field and direction, page size and
                // page number, all as strings.
                final ArrayList<PointsGoodBean> goodList = pointsProtocol.getPointsGoodsNet(userID, userSign, sortID + "", "2",
                        userRegion, orderBy, orderType, Constant.pageSize + "", page + "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requestNo != requestCount) {
                            return;
                        }

                        // A null result shows the error view; retrying calls initData again, which
                        // takes a new request number.
                        if (goodList == null) {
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
                        // An empty result right after a reset shows the empty view; an empty later
                        // page falls through and closes load-more.
                        if (goodList.size() == 0 && first) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }

                        progress.showContent();
                        // Appends to datas before the adapter update; the filter handlers have
                        // already cleared datas for page 1.
                        datas.addAll(goodList);
                        // The first page after a reset replaces the adapter data; every later page
                        // is appended.
                        if (page == 1 && first) {
                            first = false;
                            Log.e("haoran", "第一次");
                            mQuickAdapter.setNewData(goodList);
                        } else {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(goodList, true);
                            Log.e("haoran", "加载更多数据");
                        }
                        // Fewer rows than pageSize means the last page, so load-more is switched
                        // off.
                        if (goodList.size() < Constant.pageSize) {
                            mQuickAdapter.openLoadMore(Constant.pageSize, false);
                        }

                    }
                });
            }
        });
    }

    private void initSortData() {
        // The local all-entry is added right away, so the popup has at least this entry even if
        // the category request fails.
        PointsSortBean sortBean = new PointsSortBean();
        sortBean.id = 0;
        sortBean.title = "全部";
        sortData.add(sortBean);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                PointsProtocol pointsProtocol = new PointsProtocol(PointVipGoodActivity.this);
                final ArrayList<PointsSortBean> sortList = pointsProtocol.getPointsSortNet(userID, userSign, "2");
                // A null category list adds nothing, which leaves only the local entry.
                if (sortList != null) {
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            sortData.addAll(sortList);
                            // The popup may already exist and be showing, so its adapter is told
                            // that rows were added.
                            if (pointsPopWindow != null) {
                                pointsPopWindow.mQuickAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

    }




}
