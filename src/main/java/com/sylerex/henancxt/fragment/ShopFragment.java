/*
 * Shows a paged, pull-to-refresh list of shops that can be filtered through a service category
 * popup and re-sorted by distance, score or sales. onCreateView restores the last service choice
 * from MyApplication, builds the views, loads the category tree on a background thread and
 * requests page 1. Every later reload goes through initData, which calls ShopProtocol off the UI
 * thread and applies the result on it. The paging state (page, first, datas, orderBy) is shared by
 * all entry points, and each fresh load resets page to 1, sets first to true and clears datas
 * before calling initData. Pull-to-refresh runs a one-shot AMap location, stores the new
 * coordinates in SharedPreferences and reloads the first page.
 */
package com.sylerex.henancxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ShopAdapter;
import com.sylerex.henancxt.app.MainActivity;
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
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultHeader;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 功能简述：下拉刷新（上拉加载）列表<br>
 */

public class ShopFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, SpringView.OnFreshListener {


    /**
     * Reset to 1 by every fresh load; onLoadMoreRequested increments it before fetching, so it
     * names the page being requested, not the last one received.
     */
    private int page = 1;//列表数据页数
    /**
     * Stays true until a page is applied; while it is true, an empty reply shows the no-data view
     * instead of the list, so every fresh load sets it back to true.
     */
    private boolean first = true;//是否第一次加载数据，决定是否显示loading图标
    /**
     * Incremented by each initData call; a reply is applied only if its captured id still equals
     * this value, so an older, slower request cannot overwrite the list of a newer one.
     */
    private int requestId = 0;
    /**
     * userID and userSign are only ever the empty string in this class and are passed unchanged to
     * getShopListNet.
     */
    private String userID = "";//用户ID
    private String userSign = "";//用户签名
    /**
     * Kept as strings because they go straight into the request; both become "0" when either
     * stored value is empty.
     */
    private String mapLatitude;//纬度
    private String mapLongitude;//经度
    private String selectRegion;//选择地址
    private ProgressView progress;//页面状态
    private SpringView springView;//下拉刷新控件
    private RecyclerView mRecyclerView;//列表
    private ShopAdapter mQuickAdapter;//列表适配器

    private TextView tv_shop_all;
    private TextView tv_shop_dish;
    private TextView tv_shop_score;
    private TextView tv_shop_hot;
    private TextView tv_shop_bolt;

    /**
     * Full popup list: a fixed "全部" entry with id "0" first, then the contents of sortList1,
     * sortList2 and sortList3 in that order. It stays empty until the background load finishes,
     * which keeps the service popup from opening.
     */
    private ArrayList<ShopSortFirstBean> sortList = new ArrayList<>();
    private ArrayList<ShopSortFirstBean> sortList1 = new ArrayList<>();//排序号100-199
    private ArrayList<ShopSortFirstBean> sortList2 = new ArrayList<>();//排序号200-299
    private ArrayList<ShopSortFirstBean> sortList3 = new ArrayList<>();//其他排序号
    /**
     * Receives the same rows as the adapter in the same order, so the item click handler can map
     * an adapter position to a shop id.
     */
    private ArrayList<ShopBean> datas = new ArrayList<>();//页面数据源

    /**
     * Written to MyApplication.ShopFragmentServiceId when picked in the popup; "0" together with
     * an empty serviceType is the default state, which sorts by distance.
     */
    private String serviceId = "0";//服务ID:0代表全部
    private String serviceName = "全部";//服务名称
    private String serviceType = "";//商家类型
    /**
     * An empty value sends no sort and is used whenever a specific service is selected.
     */
    private String orderBy = "";//排序方式：sales、score、LBS
    private String shopName = "";//商家名称
    String openStatus = "";//营业状态
    String isHot = "";//是否热门

    private ShopProtocol protocol;

    private View view;
    /**
     * Set true only after a successful location fix from pull-to-refresh; from then on every
     * applied reply also closes the SpringView header.
     */
    private boolean springFresh = false;

    /**
     * Reads the service id, name and type last stored in MyApplication, so a choice survives view
     * recreation. initView must run before initPopwindowData and initData because it creates
     * protocol, progress and the adapter that both loads use.
     */
    @Nullable
    @Override //实现view
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_shop, container, false);//商家视图

        TextView tv_app_left = (TextView) view.findViewById(R.id.tv_app_left);
        tv_app_left.setOnClickListener(ShopFragment.this);
        tv_app_left.setText("首页");

        TextView tv_app_midd = (TextView) view.findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("商家");

        serviceId = MyApplication.getInstance().ShopFragmentServiceId;
        serviceName = MyApplication.getInstance().ShopFragmentServiceName;
        serviceType = MyApplication.getInstance().ShopFragmentServiceType;
        Logger.i("商家初始化默认的服务ID----%s", serviceId);
        // An empty stored name falls back to "全部"; initData clears the stored name on every call,
        // so a name stored by other code is seen only until the next load.
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = "全部";
        }

        // datas is a field that outlives the view, so it is emptied to match the new, empty
        // adapter.
        datas.clear();
        initView();

        initPopwindowData();

        initListener();

        page = 1;
        // page is reset here as well, because the fields keep their values when onCreateView runs
        // again for the same fragment instance.
        initData();

        return view;
    }

    private void initView() {

        first = true;
        protocol = new ShopProtocol(getActivity());
        // Region and coordinates come from SharedPreferences, where the location listener also
        // writes them; "0" is the default when a coordinate key is missing.
        selectRegion = (String) SharedPreferencesUtils.getParam(getActivity(), "SelectRegion", "");
        mapLatitude = (String) SharedPreferencesUtils.getParam(getActivity(), "MapLatitude", "0");
        mapLongitude = (String) SharedPreferencesUtils.getParam(getActivity(), "MapLongitude", "0");
        if (TextUtils.isEmpty(mapLatitude) || TextUtils.isEmpty(mapLongitude)) {
            mapLatitude = "0";
            mapLongitude = "0";
        }

        Logger.i("ShopFragment获取的---selectRegion-------%s", selectRegion);
        Logger.i("ShopFragment获取的---datas-------%s", datas.size());
        Logger.i("获取的---mapLatitude==%s------mapLongitude==%s", mapLatitude, mapLongitude);

        progress = (ProgressView) view.findViewById(R.id.pv_shop);
        // Loading stays visible until the first initData reply switches to content, the empty view
        // or the error view.
        progress.showLoading();

        //下拉刷新控件
        springView = (SpringView) view.findViewById(R.id.sv_shop);
        springView.setListener(this);
        springView.setHeader(new DefaultHeader(getActivity()));

        //初始化列表
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_shop);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//LinearLayoutManager
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with no data; page 1 is installed later with setNewData.
        mQuickAdapter = new ShopAdapter(R.layout.shop_item, null);//布局
        mRecyclerView.setAdapter(mQuickAdapter);
        // Turns on the adapter's own load-more, which calls onLoadMoreRequested; the SpringView
        // only handles the pull-down.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);//加载监听

        tv_shop_all = (TextView) view.findViewById(R.id.tv_shop_all);//服务
        tv_shop_dish = (TextView) view.findViewById(R.id.tv_shop_dish);//离我最近
        tv_shop_score = (TextView) view.findViewById(R.id.tv_shop_score);//评分最高
        tv_shop_hot = (TextView) view.findViewById(R.id.tv_shop_hot);//销售最高
        tv_shop_bolt = (TextView) view.findViewById(R.id.tv_shop_bolt);

        tv_shop_all.setOnClickListener(this);
        tv_shop_dish.setOnClickListener(this);
        tv_shop_score.setOnClickListener(this);
        tv_shop_hot.setOnClickListener(this);
        tv_shop_bolt.setOnClickListener(this);

        tv_shop_all.setText(serviceName);

        mRecyclerView.smoothScrollToPosition(0);//设置滚动到哪一项

        // Same default rule as freshData: with service "0" and no type the list is sorted by LBS
        // and the nearest tab is highlighted; otherwise no sort is sent and the service tab is
        // highlighted.
        setTopTitleDefault();
        if ("0".equals(serviceId) && TextUtils.isEmpty(serviceType)) {
            orderBy = "LBS";
            tv_shop_dish.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else {
            orderBy = "";
            tv_shop_all.setTextColor(getActivity().getResources().getColor(R.color.red));
        }

    }

    private void initListener() {

        //设置点击监听
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index into datas, which holds the adapter's rows in the same order;
                // the size check ignores clicks while no data has been applied.
                if (datas.size() > 0) {
                    String sID = datas.get(position).id;
                    Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                    intent.putExtra("shopID", sID);
                    Logger.i("传递的商铺ID------%s", sID);
                    startActivity(intent);
                }
            }
        });

    }

    //上拉加载更多
    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so the reply is appended through
        // notifyDataChangedAfterLoadMore rather than replacing the list.
        page++;
        initData();
    }

    /**
     * Each tab runs the same sequence: show loading, clear datas, reset page and first, repaint
     * the tab colours, set orderBy, then call initData. Without these resets the new ordering
     * would be appended after the old rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                ((MainActivity) getActivity()).setChangeFragment(0);
                break;

            case R.id.tv_shop_all:
                // Does nothing until initPopwindowData has delivered the category lists on the UI
                // thread.
                if (sortList.size() > 0) {
                    ToolsUtils.backgroundAlpha(getActivity(), 0.5f);
                    ShopPopWindow menuPopWindow = new ShopPopWindow(getActivity(), sortList, sortList1, sortList2, sortList3);
                    menuPopWindow.setAnimationStyle(R.style.popwin_anim_style);
                    menuPopWindow.showPopWindow(tv_shop_all, 0, 10);
                    menuPopWindow.setOnItemClickListener(new ShopPopWindow.OnSecondItemClickListener() {
                        @Override
                        public void onItemClick(String id, String content) {
                            // Choosing a service drops any sort and any shop type. The id and the
                            // empty type are written to MyApplication so that onHiddenChanged and
                            // a recreated view restore the same filter. Choosing the "0" entry
                            // returns to the default state, which onHiddenChanged does not reload
                            // on its own.
                            progress.showLoading();
                            setTopTitleDefault();
                            orderBy = "";
                            tv_shop_all.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.red));

                            tv_shop_all.setText(content);
                            serviceId = id;
                            serviceType = "";
                            MyApplication.getInstance().ShopFragmentServiceId = serviceId;
                            MyApplication.getInstance().ShopFragmentServiceType = serviceType;

                            datas.clear();
                            page = 1;
                            first = true;
                            initData();
                        }
                    });
                }
                break;
            case R.id.tv_shop_dish://离我最近

                progress.showLoading();
                if (datas != null) {
                    datas.clear();
                }
                page = 1;
                first = true;

                setTopTitleDefault();
                tv_shop_dish.setTextColor(getActivity().getResources().getColor(R.color.red));

                orderBy = "LBS";

                initData();

                break;
            case R.id.tv_shop_score://评分最高
                progress.showLoading();
                if (datas != null) {
                    datas.clear();
                }
                page = 1;
                first = true;

                setTopTitleDefault();
                tv_shop_score.setTextColor(getActivity().getResources().getColor(R.color.red));

                orderBy = "score";

                initData();

                break;
            case R.id.tv_shop_hot://销售最高

                progress.showLoading();
                if (datas != null) {
                    datas.clear();
                }
                page = 1;
                first = true;

                setTopTitleDefault();
                tv_shop_hot.setTextColor(getActivity().getResources().getColor(R.color.red));

                orderBy = "sales";

                initData();

                break;
            // This tab leaves orderBy unchanged, so the reload keeps whatever sort the previous
            // tab set; only the highlight moves.
            case R.id.tv_shop_bolt:

                progress.showLoading();
                if (datas != null) {
                    datas.clear();
                    setTopTitleDefault();
                    tv_shop_bolt.setTextColor(getActivity().getResources().getColor(R.color.red));
                }
                page = 1;
                first = true;

                initData();

                break;
        }
    }

    /**
     * Paints all five tabs black2; every caller then paints the chosen tab red.
     */
    private void setTopTitleDefault() {
        tv_shop_all.setTextColor(getActivity().getResources().getColor(R.color.black2));
        tv_shop_dish.setTextColor(getActivity().getResources().getColor(R.color.black2));
        tv_shop_score.setTextColor(getActivity().getResources().getColor(R.color.black2));
        tv_shop_hot.setTextColor(getActivity().getResources().getColor(R.color.black2));
        tv_shop_bolt.setTextColor(getActivity().getResources().getColor(R.color.black2));
    }

    //初始化popwindow数据源
    private void initPopwindowData() {
        // Builds the popup's category lists from getShopSortListNet by grouping the entries on
        // sortNo.
        sortList.clear();
        sortList1.clear();
        sortList2.clear();
        sortList3.clear();

        // The lists are built on a background thread and handed over on the UI thread. The
        // service popup in onClick opens only once they have arrived.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ShopSortFirstBean> all = new ArrayList<>();
                final ArrayList<ShopSortFirstBean> list1 = new ArrayList<>();
                final ArrayList<ShopSortFirstBean> list2 = new ArrayList<>();
                final ArrayList<ShopSortFirstBean> list3 = new ArrayList<>();

                ShopSortSecondBean shopSortSecondBean = new ShopSortSecondBean();
                shopSortSecondBean.id = "0";
                shopSortSecondBean.name = "全部";

                ShopSortFirstBean shopSortFirstBean = new ShopSortFirstBean();
                shopSortFirstBean.id = "0";
                shopSortFirstBean.title = "全部";

                ArrayList<ShopSortSecondBean> serviceConfigBeanList = new ArrayList<>();
                serviceConfigBeanList.add(shopSortSecondBean);

                shopSortFirstBean.serviceConfig = serviceConfigBeanList;
                all.add(shopSortFirstBean);

                // If the call returns null, only the "全部" entry is published and the three bucket
                // lists stay empty.
                ArrayList<ShopSortFirstBean> shopSortList = protocol.getShopSortListNet();
                if (shopSortList != null) {
                    for (int i = 0; i < shopSortList.size(); i++) {
                        // Buckets by sortNo: 150 goes to list1, 250 goes to list2, and 99, 300 or
                        // a negative number fall into list3. Inside each bucket the server's order
                        // is kept.
                        int sortNo = shopSortList.get(i).sortNo;
                        if (sortNo > 99 && sortNo < 200) {
                            list1.add(shopSortList.get(i));
                        } else if (sortNo > 199 && sortNo < 300) {
                            list2.add(shopSortList.get(i));
                        } else {
                            list3.add(shopSortList.get(i));
                        }
                    }
                    // all is built as "全部", then list1, list2 and list3, so the combined list is
                    // grouped by bucket rather than sorted by sortNo.
                    all.addAll(list1);
                    all.addAll(list2);
                    all.addAll(list3);
                }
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

    //获取列表数据
    private void initData() {
        // Clears the stored service name first, so a name passed in through MyApplication is read
        // only by the show that precedes this load.
        MyApplication.getInstance().ShopFragmentServiceName = "";
        // Example: tapping score and then sales quickly gives reqIds 1 and 2; if reply 1 arrives
        // after request 2 has started, requestId is 2 and reply 1 is dropped on the UI thread.
        final int reqId = ++requestId;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                Logger.i("商铺列表--1----userID----%s", userID);
                Logger.i("商铺列表--2----userSign----%s", userSign);
                Logger.i("商铺列表--3----mapLatitude----%s", mapLatitude);
                Logger.i("商铺列表--4----mapLongitude----%s", mapLongitude);
                Logger.i("商铺列表--5----selectRegion----%s", selectRegion);
                Logger.i("商铺列表--6----shopName----%s", shopName);
                Logger.i("商铺列表--7----serviceId----%s", serviceId);
                Logger.i("商铺列表--8----serviceType----%s", serviceType);
                Logger.i("商铺列表--9----openStatus----%s", openStatus);
                Logger.i("商铺列表--10----orderBy----%s", orderBy);
                Logger.i("商铺列表--11----isHot----%s", isHot);
                Logger.i("商铺列表--12----pageSize----%s", Constant.pageSize);
                Logger.i("商铺列表--13----page----%s", page);

                // The filter fields are read when the background task runs, not when initData is
                // called; pageSize and page are sent as strings.
                final ArrayList<ShopBean> list = protocol.getShopListNet(
                        userID,
                        userSign,
                        mapLatitude,
                        mapLongitude,
                        selectRegion,
                        shopName,
                        serviceId,
                        serviceType,
                        openStatus,
                        orderBy,
                        isHot,
                        Constant.pageSize + "",
                        page + "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dropped reply leaves the spring header and the progress view as they
                        // are; the reply to the newer request updates them.
                        if (reqId != requestId) {
                            return;
                        }

                        if (springFresh) {
                            springView.onFinishFreshAndLoad();
                        }

                        // A null reply is treated as a network failure. The error view's retry
                        // button sets the city-change flag and runs freshData, which rereads the
                        // location and resets paging.
                        if (list == null) {
                            progress.showError(MyApplication.getInstance().getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            progress.showLoading();
                                            MyApplication.getInstance().isChangeCityStation2 = true;
                                            freshData();
                                        }

                                    });
                            return;
                        }

                        // An empty reply on a fresh load shows the no-data view. An empty reply on
                        // a later page falls through, appends nothing and turns load-more off
                        // below.
                        if (list.size() == 0 && first){
                            progress.showEmpty(MyApplication.getInstance().getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }

                        // first becomes false only here, once a reply is actually shown.
                        datas.addAll(list);
                        progress.showContent();
                        first = false;
                        if (list != null) {
                            // Page 1 replaces the adapter data and reopens load-more, which a
                            // short last page of the previous list may have closed.
                            if (page == 1) {
                                mRecyclerView.smoothScrollToPosition(0);
                                mQuickAdapter.openLoadMore(Constant.pageSize, true);
                                mQuickAdapter.setNewData(list);
                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                            }
                            // A page shorter than Constant.pageSize is taken as the last one and
                            // stops further load-more requests.
                            if (list.size() < Constant.pageSize) {
                                mQuickAdapter.openLoadMore(Constant.pageSize, false);
                            }
                        }
                    }
                });
            }
        });
    }

    //页面重新显示时按需刷新
    @Override
    public void onHiddenChanged(boolean hidden) {
        // On show, re-reads the shared service selection and reloads only when the city-change
        // flag is set or a non-default service or type is stored. In the default state the
        // existing list is kept.
        super.onHiddenChanged(hidden);
        if (!hidden) {

            serviceId = MyApplication.getInstance().ShopFragmentServiceId;
            serviceName = MyApplication.getInstance().ShopFragmentServiceName;
            serviceType = MyApplication.getInstance().ShopFragmentServiceType;
            if (MyApplication.getInstance().isChangeCityStation2 || !"0".equals(serviceId) || !TextUtils.isEmpty(serviceType)) {
                freshData();
                // The flag is cleared right after freshData starts its background load, so each
                // change causes one reload.
                MyApplication.getInstance().isChangeCityStation2 = false;
            }
        }
    }

    /**
     * Full reset used by onHiddenChanged and by the error retry: rereads region and coordinates
     * from SharedPreferences, applies the same default-sort rule as initView, resets paging and
     * reloads page 1.
     */
    private void freshData() {
        selectRegion = (String) SharedPreferencesUtils.getParam(getActivity(), "SelectRegion", "");
        mapLatitude = (String) SharedPreferencesUtils.getParam(getActivity(), "MapLatitude", "0");
        mapLongitude = (String) SharedPreferencesUtils.getParam(getActivity(), "MapLongitude", "0");
        progress.showLoading();
        if (TextUtils.isEmpty(mapLatitude) || TextUtils.isEmpty(mapLongitude)) {
            mapLatitude = "0";
            mapLongitude = "0";
        }

        Logger.i("商家初始化默认的服务ID--%s--%s", serviceId, serviceName);
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = "全部";
        }
        tv_shop_all.setText(serviceName);

        if (datas != null) {
            datas.clear();
        }

        first = true;
        page = 1;
        setTopTitleDefault();

        if ("0".equals(serviceId) && TextUtils.isEmpty(serviceType)) {
            tv_shop_dish.setTextColor(getActivity().getResources().getColor(R.color.red));
            orderBy = "LBS";
        } else {
            orderBy = "";
            tv_shop_all.setTextColor(getActivity().getResources().getColor(R.color.red));
        }

        initData();
    }

    /******************************************
     * 高德定位相关
     **************************************************************************************************************************/
    //声明AMapLocationClient类对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Recreated on every pull-down; held so startGD and onDestroy can release the previous client.
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * Pull-down does not reload directly; it starts a location fix, and the list reloads only from
     * the listener.
     */
    @Override
    public void onRefresh() {
        startGD();
    }

    /**
     * Left empty because paging uses the adapter's load-more, not the SpringView footer.
     */
    @Override
    public void onLoadmore() {

    }

    /**
     * Destroys any previous client before building a new one, so only the latest client reports to
     * mLocationListener; setOnceLocation(true) limits each pull to a single fix.
     */
    public void startGD() {

        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为true，强制刷新。
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // On success, stores latitude, longitude and city in SharedPreferences, where initView and
        // freshData read them, and reloads page 1. On an error code it shows a toast and closes
        // the refresh header without touching the list. A null location does nothing.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    // The getters from here through getAoiName are called but their results are
                    // discarded; only latitude, longitude and city are used below.
                    aMapLocation.getLatitude();//获取纬度
                    aMapLocation.getLongitude();//获取经度
                    aMapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(aMapLocation.getTime());
                    df.format(date);//定位时间
                    aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    aMapLocation.getCountry();//国家信息
                    aMapLocation.getProvince();//省信息
                    aMapLocation.getCity();//城市信息
                    aMapLocation.getDistrict();//城区信息
                    aMapLocation.getStreet();//街道信息
                    aMapLocation.getStreetNum();//街道门牌号信息
                    aMapLocation.getCityCode();//城市编码
                    aMapLocation.getAdCode();//地区编码
                    aMapLocation.getAoiName();//获取当前定位点的AOI信息

                    mapLatitude = aMapLocation.getLatitude() + "";//获取纬度
                    mapLongitude = aMapLocation.getLongitude() + "";//获取经度
                    String mapCity = aMapLocation.getCity();
                    // Every 市 character is removed, so a city named X市 is stored as X.
                    mapCity = mapCity.replace("市", "");//地址
                    Logger.i("定位信息-----%s:%s", mapLatitude, mapLongitude);

                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLatitude", mapLatitude + "");
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLongitude", mapLongitude + "");
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapCity", mapCity + "");

                    if (datas != null) {
                        datas.clear();//清空之前的列表
                    }

                    // springFresh makes the reply close the pull-down header. Unlike the tab
                    // handlers, this path does not call progress.showLoading, so the current list
                    // stays visible during the reload.
                    springFresh = true;
                    page = 1;
                    first = true;
                    initData();

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    System.out.printf("AmapError: %s%n", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    ToastUtils.showToast(getActivity(), "定位失败，未能刷新！");
                    // The header is closed here because no initData call follows a failed fix.
                    springView.onFinishFreshAndLoad();
                }
            }
        }
    };

    /**
     * Releases the location client that startGD created, if one exists.
     */
    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
    /******************************************
     * 高德定位相关
     **************************************************************************************************************************/

}
