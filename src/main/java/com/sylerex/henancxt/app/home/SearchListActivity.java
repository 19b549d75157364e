/*
 * Shows the shops that match a search term passed in the launching intent, and lets the user
 * search again, pick a service category or change the sort order. initBaseView reads the term,
 * builds the views, loads the category lists for the popup in the background, then asks for page
 * one. Each load runs the network call on a background thread and applies the result on the UI
 * thread. The result is applied only if no newer load was started meanwhile. The fields page,
 * first, requestId, datas, serviceId, orderBy and shopNmae are shared between these steps. Any
 * action that changes a filter resets them and reloads from page one.
 */
package com.sylerex.henancxt.app.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ShopAdapter;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.bean.ShopBean;
import com.sylerex.henancxt.bean.test.ShopSortFirstBean;
import com.sylerex.henancxt.bean.test.ShopSortSecondBean;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.popwindow.ShopPopWindow;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * <p>类描述:搜索得到的商户列表</p>
 */

public class SearchListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * Created in initView and used by both background loaders, so initView must run before
     * initPopwindowData and initData.
     */
    private ShopProtocol protocol;
    private RecyclerView mRecyclerView;

    private String userID;
    private String userSign;
    private String selectRegion;
    private String mapLatitude;
    private String mapLongitude;
    /**
     * Current name filter sent to the shop list request; choosing a category sets it to "" so the
     * category result is not narrowed by the old term.
     */
    private String shopNmae;

    /**
     * One-based page number sent with each request; filter changes reset it to 1, and each
     * load-more request increments it.
     */
    private int page = 1;
    /**
     * True until a non-empty page has been shown for the current query, so that only an empty
     * first page shows the empty view.
     */
    private boolean first = true;
    /**
     * Incremented by every initData call; a response whose captured id no longer matches is
     * dropped.
     */
    private int requestId = 0;

    private ShopAdapter mQuickAdapter;
    private ProgressView progress;

    /**
     * Every category for the popup, starting with a synthetic "全部" entry whose id is "0"; the
     * other three lists hold the server categories split by sortNo range.
     */
    private ArrayList<ShopSortFirstBean> sortList = new ArrayList<>();
    private ArrayList<ShopSortFirstBean> sortList1 = new ArrayList<>();
    private ArrayList<ShopSortFirstBean> sortList2 = new ArrayList<>();
    private ArrayList<ShopSortFirstBean> sortList3 = new ArrayList<>();

    private TextView tv_searchshop_all;
    private TextView tv_searchshop_dish;
    private TextView tv_searchshop_score;
    private TextView tv_searchshop_hot;
    private TextView tv_searchshop_bolt;
    private TextView et_searchlisttop_search;

    /**
     * Mirrors the rows shown by the adapter; item clicks look up the shop id here by position, so
     * it must be cleared whenever the adapter data is replaced.
     */
    private ArrayList<ShopBean> datas = new ArrayList<>();

    /**
     * Category id sent with the request; "0" matches the synthetic "全部" entry built in
     * initPopwindowData.
     */
    private String serviceId = "0";
    /**
     * Sort key sent with the request: "" by default, or "LBS", "sales" or "score" from the sort
     * tabs.
     */
    private String orderBy = "";

    @Override
    protected int getLayoutView() {
        return R.layout.activity_searchlist;
    }

    @Override
    protected void initBaseView() {
        shopNmae = getIntent().getStringExtra("inputSearch");
        Logger.i("搜索名称----%s", shopNmae);

        // Reset to the "全部" category so a fresh search is not limited to a category.
        serviceId = "0";
        // initView must come first because initListener attaches to the adapter and text field it
        // creates.
        initView();

        initPopwindowData();
        initListener();

        page = 1;
        datas.clear();
        initData();
    }

    private void initView() {
        first = true;
        // Location and user values are read once here; a search screen opened before they are
        // saved gets the defaults "" or "0".
        protocol = new ShopProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(this, "SelectRegion", "");
        mapLatitude = (String) SharedPreferencesUtils.getParam(this, "MapLatitude", "0");
        mapLongitude = (String) SharedPreferencesUtils.getParam(this, "MapLongitude", "0");

        TextView tv_searchlisttop_left = (TextView) findViewById(R.id.tv_searchlisttop_left);
        et_searchlisttop_search = (TextView) findViewById(R.id.et_searchlisttop_search);
        et_searchlisttop_search.setText(shopNmae);
        TextView tv_searchlisttop_start = (TextView) findViewById(R.id.tv_searchlisttop_start);
        progress = (ProgressView) findViewById(R.id.pv_searchlist);
        // Loading view stays up until the first response arrives in initData.
        progress.showLoading();

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_searchlist);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        mQuickAdapter = new ShopAdapter(R.layout.shop_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);
        // Enables load more with the page size so the adapter calls onLoadMoreRequested when the
        // user scrolls to the end.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);

        tv_searchshop_all = (TextView) findViewById(R.id.tv_searchshop_all);
        tv_searchshop_dish = (TextView) findViewById(R.id.tv_searchshop_dish);
        tv_searchshop_score = (TextView) findViewById(R.id.tv_searchshop_score);
        tv_searchshop_hot = (TextView) findViewById(R.id.tv_searchshop_hot);
        tv_searchshop_bolt = (TextView) findViewById(R.id.tv_searchshop_bolt);

        tv_searchshop_all.setOnClickListener(this);
        tv_searchshop_dish.setOnClickListener(this);
        tv_searchshop_score.setOnClickListener(this);
        tv_searchshop_hot.setOnClickListener(this);
        tv_searchshop_bolt.setOnClickListener(this);
        tv_searchlisttop_left.setOnClickListener(this);
        tv_searchlisttop_start.setOnClickListener(this);
    }

    private void initListener() {
        et_searchlisttop_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for other
                // actions lets the widget handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearchInput();
                    return true;
                }
                return false;
            }
        });
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes datas, which holds the same rows in the same order as the
                // adapter.
                String id = datas.get(position).id;
                Intent intent = new Intent(SearchListActivity.this, ShopDetailsActivity.class);
                intent.putExtra("shopID", id);
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the keyboard, rejects a blank term with a toast, records the term in the search
     * history, then reloads page one for the new term.
     */
    private void startSearchInput() {
        InputMethodManager imm = (InputMethodManager) et_searchlisttop_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(SearchListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘

        String searchText = et_searchlisttop_search.getText().toString().trim();
        if (TextUtils.isEmpty(searchText)) {
            ToastUtils.showToast(SearchListActivity.this, "搜索内容不能为空");
        } else {
            // History is one string with entries joined by "==--", newest first.
            String history = (String) SharedPreferencesUtils.getParam(this, "SearchHistory", "");
            ArrayList<String> mList = new ArrayList<>();
            Boolean isFound = false;
            if (!TextUtils.isEmpty(history)) {
                String[] mArray = history.split("==--");
                Logger.i("搜索的历史--数组--%s", mArray.toString());
                // Copies every entry except the new term, so a repeated term moves to the front
                // instead of appearing twice.
                for (int i = 0; i < mArray.length; i++) {
                    if (!mArray[i].equals(searchText)) {
                        mList.add(mArray[i]);
                    } else {
                        isFound = true;
                    }
                }
            }
            String nnn = "";
            // Example: history "a==--b==--c" and term "b" gives mList [a, c] and stores
            // "b==--a==--c"; term "d" is not found and stores "d==--a==--b==--c".
            if (isFound) {
                for (int i = 0; i < mList.size(); i++) {
                    if (i != mList.size() - 1) {
                        nnn += mList.get(i) + "==--";
                    } else {
                        nnn += mList.get(i);
                    }
                }
                nnn = searchText + "==--" + nnn;
            } else {
                nnn = searchText + "==--" + history;
            }
            if (TextUtils.isEmpty(nnn)) {
                nnn = nnn.substring(0, nnn.length() - 4);
            }
            SharedPreferencesUtils.setParam(this, "SearchHistory", nnn);

            progress.showLoading();
            // A new search also drops any chosen category and restores the "全部" label.
            serviceId = "0";
            tv_searchshop_all.setText("全部");

            shopNmae = searchText;
            datas.clear();
            page = 1;
            first = true;
            initData();
        }
    }

    /**
     * Fetches the server category list off the UI thread and sorts it into groups for
     * ShopPopWindow; if the fetch returns null, only the "全部" entry is kept.
     */
    private void initPopwindowData() {
        sortList.clear();
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ShopSortFirstBean> all = new ArrayList<>();
                final ArrayList<ShopSortFirstBean> list1 = new ArrayList<>();
                final ArrayList<ShopSortFirstBean> list2 = new ArrayList<>();
                final ArrayList<ShopSortFirstBean> list3 = new ArrayList<>();
                ShopSortSecondBean allBean = new ShopSortSecondBean();
                allBean.id = "0";
                allBean.name = "全部";
                ShopSortFirstBean firstBean = new ShopSortFirstBean();
                firstBean.id = "0";
                firstBean.title = "全部";
                ArrayList<ShopSortSecondBean> secondList = new ArrayList<>();
                secondList.add(allBean);
                firstBean.serviceConfig = secondList;
                all.add(firstBean);
                
                ArrayList<ShopSortFirstBean> shopSortListNet = protocol.getShopSortListNet();
                if (shopSortListNet != null) {
                    for (int i = 0; i < shopSortListNet.size(); i++) {
                        int sortNo = shopSortListNet.get(i).sortNo;
                        // Groups by sortNo: 150 goes to list1 and 250 to list2, while 50 or 300
                        // falls to list3.
                        if (sortNo > 99 && sortNo < 200) {
                            list1.add(shopSortListNet.get(i));
                        } else if (sortNo > 199 && sortNo < 300) {
                            list2.add(shopSortListNet.get(i));
                        } else {
                            list3.add(shopSortListNet.get(i));
                        }
                    }
                    // The full list keeps the "全部" entry first, followed by the three groups in
                    // range order.
                    all.addAll(list1);
                    all.addAll(list2);
                    all.addAll(list3);
                }
                // The shared lists are filled on the UI thread, where onClick reads them; until
                // then sortList is empty and the category tab does nothing.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        sortList.clear();
                        sortList.addAll(all);
                        sortList1.addAll(list1);
                        sortList2.addAll(list2);
                        sortList3.addAll(list3);
                    }
                });
            }
        });

    }

    /**
     * 分页加载
     */
    private void initData() {
        // Captured before the request so the UI step can tell whether a newer load was started
        // while this one was in flight.
        final int reqId = ++requestId;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("搜索商铺列表--1----userID----%s", userID);
                Logger.i("搜索商铺列表--3----mapLatitude----%s", mapLatitude);
                Logger.i("搜索商铺列表--4----mapLongitude----%s", mapLongitude);
                Logger.i("搜索商铺列表--5----selectRegion----%s", selectRegion);
                Logger.i("搜索商铺列表--6----shopNmae----%s", shopNmae);
                Logger.i("搜索商铺列表--7----serviceId----%s", serviceId);
                Logger.i("搜索商铺列表--8----type----%s", "");
                Logger.i("搜索商铺列表--9----openStatus----%s", "");
                Logger.i("搜索商铺列表--10----orderBy----%s", orderBy);
                Logger.i("搜索商铺列表--11----isHot----%s", "");
                final ArrayList<ShopBean> list = protocol.getShopListNet(userID, userSign,
                        mapLatitude, mapLongitude, selectRegion, shopNmae, serviceId, "", "", orderBy, "", Constant.pageSize + "", page + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: tapping "sales" then "score" quickly starts requests 2 and 3;
                        // if request 2 returns last, it is ignored and does not mix into the score
                        // results.
                        if (reqId != requestId) {
                            return;
                        }
                        if (list == null) {
                            // A null list means the request failed; the retry button reloads the
                            // same page with the same filters.
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                        } else {
                            // An empty list after content has already been shown is treated as the
                            // end of the results, not as an empty search.
                            if (list.size() == 0 && first) {
                                progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            } else {
                                datas.addAll(list);
                                progress.showContent();
                                first = false;
                                // Page one replaces the adapter data and reopens load more, since
                                // the previous query may have closed it.
                                if (page == 1) {

                                    progress.showContent();
                                    mQuickAdapter.openLoadMore(Constant.pageSize, true);
                                    mQuickAdapter.setNewData(list);
                                } else {
                                    mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                }
                                // A page shorter than Constant.pageSize is taken as the last one;
                                // for example, with a page size of 10, a page of 7 closes load
                                // more.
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
    public void onLoadMoreRequested() {
        // Advances to the next page before loading it, so the request asks for the following page.
        page++;
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_searchlisttop_left:
                finish();
                break;
            case R.id.tv_searchlisttop_start:
                startSearchInput();
                break;
            case R.id.tv_searchshop_all:
                // The popup opens only after initPopwindowData has filled sortList.
                if (sortList.size() > 0) {
                    // Dims the window behind the popup.
                    ToolsUtils.backgroundAlpha(this, 0.5f);
                    ShopPopWindow shopPopWindow = new ShopPopWindow(this, sortList, sortList1, sortList2, sortList3);
                    shopPopWindow.setAnimationStyle(R.style.popwin_anim_style);
                    shopPopWindow.showPopWindow(tv_searchshop_all, 0, 10);
                    shopPopWindow.setOnItemClickListener(new ShopPopWindow.OnSecondItemClickListener() {
                        @Override
                        public void onItemClick(String id, String title) {
                            // Picking a category clears the sort key and the name filter, so the
                            // list shows the whole category in default order.
                            orderBy = "";
                            setTopTitleDefault();
                            tv_searchshop_all.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.red));
                            shopNmae = "";
                            tv_searchshop_all.setText(title);
                            serviceId = id;
                            datas.clear();
                            // first is reset here, so an empty category result shows the empty
                            // view.
                            first = true;
                            page = 1;
                            initData();
                        }
                    });
                }
                break;
            // This tab only moves the highlight and does not change the request or reload.
            case R.id.tv_searchshop_bolt:
                if (datas != null) {
                    setTopTitleDefault();
                    tv_searchshop_bolt.setTextColor(getResources().getColor(R.color.red));
                }
                break;
            // Each sort tab clears the rows, highlights itself, sets its sort key and reloads page
            // one with the current name and category filters.
            case R.id.tv_searchshop_dish:
                if (datas != null) {
                    datas.clear();
                }
                setTopTitleDefault();
                tv_searchshop_dish.setTextColor(getResources().getColor(R.color.red));
                orderBy = "LBS";
                page = 1;
                initData();
                break;
            case R.id.tv_searchshop_hot:
                if (datas != null) {
                    datas.clear();
                }
                setTopTitleDefault();
                tv_searchshop_hot.setTextColor(getResources().getColor(R.color.red));
                orderBy = "sales";
                page = 1;
                initData();
                break;
            case R.id.tv_searchshop_score:
                if (datas != null) {
                    datas.clear();
                }
                setTopTitleDefault();
                tv_searchshop_score.setTextColor(getResources().getColor(R.color.red));
                orderBy = "score";
                page = 1;
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all five filter tabs to the normal color so the caller can then highlight just the
     * chosen one.
     */
    private void setTopTitleDefault() {
        tv_searchshop_all.setTextColor(getResources().getColor(R.color.black2));
        tv_searchshop_dish.setTextColor(getResources().getColor(R.color.black2));
        tv_searchshop_score.setTextColor(getResources().getColor(R.color.black2));
        tv_searchshop_hot.setTextColor(getResources().getColor(R.color.black2));
        tv_searchshop_bolt.setTextColor(getResources().getColor(R.color.black2));
    }
}
