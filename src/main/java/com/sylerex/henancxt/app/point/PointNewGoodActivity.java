/*
 * Shows a paged two-column grid of points goods that can be filtered by category and sorted by
 * score. initBaseView wires the views, seeds the category list, then starts the first goods
 * request. Both category and goods requests run through PointsProtocol on a background thread, and
 * results are applied on the UI thread. The list state (page, first, sortID, orderBy, orderType,
 * datas, requestSeq) is shared by load-more, the filter popup and the sort button. Each filter or
 * sort change resets page and first and starts a new request sequence, so replies from an older
 * query are dropped.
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

public class PointNewGoodActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener ,View.OnClickListener{

    private RecyclerView mRecyclerView;
    private PointAdapter mQuickAdapter;
    private ProgressView progress;
    /**
     * One-based page number sent to the server; load-more increments it and every filter or sort
     * change resets it to 1.
     */
    private int page = 1 ;
    /**
     * True until a fresh query's first page reaches the adapter; it decides whether initData opens
     * a new request sequence, whether an empty reply shows the empty view, and whether results
     * replace or append.
     */
    private boolean  first = true;
    private PointsPopWindow pointsPopWindow;//分类弹窗
    private TextView tv_vipgood_all;//分类、排序按钮
    private TextView tv_vipgood_rank;
    private int sortID = 0;//所属分类，默认全部
    private String orderBy = "";//排序方式
    private String orderType = "";//顺序
    private String userID;
    private String userSign;
    private String userRegion;
    private String selectRegion;
    /**
     * Keeps the same goods in the same order as the adapter, so an item click can read the id at
     * its position; cleared whenever a new query starts.
     */
    private ArrayList<PointsGoodBean> datas = new ArrayList<>();//数据集合
    /**
     * Index 0 is always the local "全部" entry with id 0, and server categories follow it, so a
     * popup position maps straight to an entry here.
     */
    private ArrayList<PointsSortBean> sortData = new ArrayList<>();//分类数据
    /**
     * Raised once per fresh query; load-more pages reuse the current value, so only replies tagged
     * with the latest query are applied.
     */
    private int requestSeq = 0;//当前查询序号


    @Override
    protected int getLayoutView() {
        return R.layout.activity_point_vip_good;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
        initSortData();
        initData();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("最新商品");
        tv_app_left.setOnClickListener(this);
    }


    private void initView() {
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(PointNewGoodActivity.this,"IsLogin",false);
        userID = (String) SharedPreferencesUtils.getParam(PointNewGoodActivity.this,"UserID","");
        userSign = (String) SharedPreferencesUtils.getParam(PointNewGoodActivity.this,"UserSign","");
        userRegion = (String)SharedPreferencesUtils.getParam(PointNewGoodActivity.this,"UserRegion","");
        selectRegion = (String)SharedPreferencesUtils.getParam(PointNewGoodActivity.this,"SelectRegion","");
        // Equivalent to "not logged in, or the stored user region is empty"; in either case the
        // region chosen in the app is used for queries.
        if (!isLogin || isLogin && TextUtils.isEmpty(userRegion)){
            userRegion = selectRegion;
        }

        progress = findViewById(R.id.pv_vipgood);
        progress.showLoading();

        mRecyclerView = findViewById(R.id.rv_vipgood);
        mRecyclerView.setLayoutManager(new ScrollGridLayoutManager(this, 2));
        mRecyclerView.setHasFixedSize(true);

        // Starts with no items; the first successful page is installed through setNewData in
        // initData.
        mQuickAdapter = new PointAdapter(R.layout.point_item,null);
        mRecyclerView.setAdapter(mQuickAdapter);
        //开启自动加载功能
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);

        //分类、排序按钮
        LinearLayout ll_vipgood_all = findViewById(R.id.ll_vipgood_all);
        tv_vipgood_all = findViewById(R.id.tv_vipgood_all);
        LinearLayout ll_vipgood_rank = findViewById(R.id.ll_vipgood_rank);
        tv_vipgood_rank = findViewById(R.id.tv_vipgood_rank);
        ll_vipgood_all.setOnClickListener(this);
        ll_vipgood_rank.setOnClickListener(this);
    }

    private void initListener() {
        //点击商品进入商品详情页面
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PointNewGoodActivity.this, PointDetailsActivity.class);
                // Relies on datas holding exactly the items the adapter shows; a mismatch would
                // open the wrong good or throw for an out-of-range position.
                Logger.i("传递的goodID--------%s",datas.get(position).id);
                intent.putExtra("goodID",datas.get(position).id);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; if it fails, the error view's retry calls
        // initData again with this same page number.
        page++;
        initData();
    }

    @Override
    public void onClick(View source) {
        switch (source.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.ll_vipgood_all://分类弹窗
                ToolsUtils.backgroundAlpha(PointNewGoodActivity.this, 0.5f);
                // The popup is built only once, with sortData; categories that arrive later are
                // pushed to it through notifyDataSetChanged in initSortData.
                if (pointsPopWindow == null) {
                    pointsPopWindow = new PointsPopWindow(PointNewGoodActivity.this, sortData);
                    pointsPopWindow.setAnimationStyle(R.style.popwin_anim_style);
                }
                pointsPopWindow.showPopWindow(tv_vipgood_all, 0, 10);
                // The item listener is set again on every opening, replacing the previous one.
                pointsPopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        tv_vipgood_all.setTextColor(getResources().getColor(R.color.blue_font));
                        tv_vipgood_rank.setTextColor(getResources().getColor(R.color.black2));
                        tv_vipgood_all.setText(sortData.get(position).title);
                        sortID = sortData.get(position).id;
                        pointsPopWindow.mQuickAdapter.freshData(position);
                        // Choosing a category clears the score sort, so the next tap on the sort
                        // button starts again at ascending.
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
            case R.id.ll_vipgood_rank://排序
                tv_vipgood_all.setTextColor(getResources().getColor(R.color.black2));
                tv_vipgood_rank.setTextColor(getResources().getColor(R.color.blue_font));
                orderBy = "SCORE";
                // The sort button cycles the direction: empty or DESC becomes ASC, and ASC becomes
                // DESC. For example, taps give ASC, DESC, ASC, and each tap reloads from page 1.
                if (TextUtils.isEmpty(orderType) || "DESC".equals(orderType) ){
                    orderType = "ASC";
                    ToolsUtils.setTextImage(PointNewGoodActivity.this,tv_vipgood_rank, R.mipmap.point_asc,3);
                }else if ("ASC".equals(orderType)){
                    orderType = "DESC";
                    ToolsUtils.setTextImage(PointNewGoodActivity.this,tv_vipgood_rank, R.mipmap.point_desc,3);
                }
                first = true;
                page = 1;
                datas.clear();
                initData();
                break;
        }
    }

    private void initData() {

        Logger.i("商品列表--最新--userID-------%s",userID);
        Logger.i("商品列表--最新--userRegion-------%s",userRegion);
        Logger.i("商品列表--最新--sortID-------%s",sortID);
        Logger.i("商品列表--最新--orderby-------%s",orderBy);
        Logger.i("商品列表--最新--orderType-------%s",orderType);
        // A fresh query takes a new number, and load-more keeps the current one. For example, the
        // initial load sets requestSeq 0→1; page 2 uses 1; a sort tap then sets it to 2, so a late
        // page-2 reply tagged 1 is ignored.
        final int seq = first ? ++requestSeq : requestSeq;

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                PointsProtocol protocol = new PointsProtocol(PointNewGoodActivity.this);
                // All arguments are sent as strings: the category id, a fixed "1", the page size
                // and the current page.
                final ArrayList<PointsGoodBean> goodList = protocol.getPointsGoodsNet(userID,userSign,
                        sortID+"","1",userRegion,orderBy,orderType,Constant.pageSize+"",page+"");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Discards a reply that belongs to an earlier filter or sort, so it cannot
                        // be mixed into the new list.
                        if (seq != requestSeq) {
                            return;
                        }
                        // A null list is treated as a failed request; the error view's retry
                        // button reruns initData with the same page, filter and sort.
                        if (goodList == null) {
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
                        // An empty reply on a fresh query shows the empty view. An empty load-more
                        // page still shows content; nothing is appended, and loading is closed
                        // below because 0 is under the page size.
                        if (goodList.size() == 0 && first) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        } else {
                            progress.showContent();
                        }
                        datas.addAll(goodList);
                        // A fresh query's first page replaces the adapter contents, which also
                        // clears the items of the previous filter; later pages are appended.
                        if (page == 1 && first) {
                            first = false;
                            Log.e("devtag","第一次");
                            mQuickAdapter.setNewData(goodList);
                        } else {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(goodList, true);
                            Log.e("devtag","加载更多数据");
                        }

                        // A short page means there is no more data. For example, with a page size
                        // of 10, a reply of 7 items turns auto-loading off.
                        if (goodList.size() < Constant.pageSize) {
                            //第一个参数:每页请求个数 第二个参数:是否还有数据
                            mQuickAdapter.openLoadMore(Constant.pageSize, false);
                        }
                    }
                });
            }
        });
    }

    private void initSortData() {
        // The "全部" entry is added at once, so the popup has a choice even if the category request
        // fails or has not returned yet.
        PointsSortBean bean = new PointsSortBean();
        bean.id = 0;
        bean.title = "全部";
        sortData.add(bean);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                PointsProtocol protocol = new PointsProtocol(PointNewGoodActivity.this);
                final ArrayList<PointsSortBean> sortList = protocol.getPointsSortNet(userID,userSign,"1");
                // On a null reply, sortData keeps only the default "全部" entry.
                if (sortList != null) {
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Categories are appended on the UI thread, because the popup's
                            // adapter reads this list.
                            sortData.addAll(sortList);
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
