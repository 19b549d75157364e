/*
 * Builds the app's home screen. It inflates four section layouts into placeholder frames, loads
 * banners, headlines, activities, recommended shops, oil prices, traffic limits and weather on
 * background threads, draws them on the UI thread, and sends taps to detail screens. All of this
 * is keyed by the selected station region code, held in selectRegion and mirrored in shared
 * preferences. onCreateView takes that code from the cache, from a one-shot AMap location fix, or
 * from the first station in the list. Every later change of region, whether from the station
 * popup, the switch dialog or a failed fix, goes back through setHomeBaseInfo and initData to
 * reload the page.
 */
package com.sylerex.henancxt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.HomeActionAdapter;
import com.sylerex.henancxt.adapter.HomeRecommAdapter;
import com.sylerex.henancxt.adapter.HomeVipSortAdapter;
import com.sylerex.henancxt.adapter.ViewPagerAdapter;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.home.ActionActivity;
import com.sylerex.henancxt.app.home.ActionDetailsActivity;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.app.home.CmsDetailsActivity;
import com.sylerex.henancxt.app.home.ExperActivity;
import com.sylerex.henancxt.app.home.NewsActivity;
import com.sylerex.henancxt.app.home.SearchActivity;
import com.sylerex.henancxt.app.home.SignRecordActivity;
import com.sylerex.henancxt.app.home.ToutiaoActivity;
import com.sylerex.henancxt.app.home.WebActivity;
import com.sylerex.henancxt.app.login.LoginActivity;
import com.sylerex.henancxt.app.my.VIPActivity;
import com.sylerex.henancxt.app.point.PointDetailsActivity;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.bean.ActionBean;
import com.sylerex.henancxt.bean.CarlimitBean;
import com.sylerex.henancxt.bean.CmsBean;
import com.sylerex.henancxt.bean.ConfigurationBean;
import com.sylerex.henancxt.bean.OilBean;
import com.sylerex.henancxt.bean.OilitemBean;
import com.sylerex.henancxt.bean.ProvinceBean;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.sylerex.henancxt.bean.ShopBean;
import com.sylerex.henancxt.bean.SignBean;
import com.sylerex.henancxt.bean.WeatherBean;
import com.sylerex.henancxt.fragment.homebar.HomeChildFragment1;
import com.sylerex.henancxt.fragment.homebar.HomeChildFragment2;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.CmsProtocol;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.MyGridView;
import com.sylerex.henancxt.view.actionbar.TranslucentActionBarHome;
import com.sylerex.henancxt.view.actionbar.TranslucentScrollView;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.sylerex.henancxt.view.dialog.MyOilDialog;
import com.sylerex.henancxt.view.dialog.MySignDialog;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.sylerex.henancxt.view.dialog.WeatherDialog;
import com.sylerex.henancxt.view.navitationbar.NavitationLayout;
import com.sylerex.henancxt.view.popwindow.StationPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.stx.xhb.xbanner.XBanner;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for several sources: the translucent action bar (city, search, news and
 * login taps), transparency changes from the scroll view, every clickable tile through onClick,
 * and the VIP category grid through onItemClick. The grid listener is only attached once the
 * server configuration has loaded.
 */
public class HomeFragment extends Fragment implements TranslucentActionBarHome.ActionBarClickListener, TranslucentScrollView.TranslucentChangedListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Root layout inflated in onCreateView. initActionBar and initView look up their widgets from
     * it, so both must run after the inflate.
     */
    private View view;
    /**
     * Created in onCreateView before any loader starts. It is then used from background threads
     * for the oil, weather, traffic-limit, activity, sign-in and unread-message requests.
     */
    private HomeProtocol protocol;
    private BaseProtocol baseProtocol;
    private CmsProtocol cmsProtocol;

    /**
     * Public field. It shows the current city name and the unread-message count, and it calls back
     * into this fragment for city, search, news and login taps.
     */
    public TranslucentActionBarHome actionBar;
    private TranslucentScrollView translucentScrollView;
    private XBanner banner;
    /**
     * Raw CMS banner items as returned by the server. initBanner filters them into the entries
     * actually shown, and the banner click handler reads showContent from this list by position
     * when an item has no URL.
     */
    private ArrayList<CmsBean> bannerList;
    private ArrayList<CmsBean> news520List;
    private ViewFlipper vf_home_headnews;
    private ViewFlipper vf_home_oil;
    private LinearLayout ll_home_weather;
    private TextView tv_home_weather;
    private ImageView iv_home_weather;
    private TextView tv_home_suggestiontrav;
    private TextView tv_home_suggestioncw;
    private MyGridView gv_home_vipsort;
    private RelativeLayout rl_home_serve1;
    private RecyclerView mRecyclerView1;
    private HomeActionAdapter mQuickAdapter1;
    private HomeRecommAdapter mQuickAdapter2;
    private TextView tv_home_actionmore;
    private RelativeLayout rl_home_recomm;
    private ArrayList<ShopBean> recommList;

    /**
     * Sent with most requests and empty when no user is stored. onResume reads them again so that
     * a login made on another screen takes effect when the user returns here.
     */
    private String userID = "";
    private String userSign = "";

    /**
     * Region code of the selected station. It is written before each reload and read on background
     * threads by the activity, banner, news and recommendation loaders, so it must be set before
     * initData is called.
     */
    private String selectRegion;//当前选择的站点
    /**
     * City name remembered from the previous session. It is only used in the text of the switch
     * dialog and the default-station dialog, and nothing after onCreateView assigns it again.
     */
    private String lastCityName;//最后选择的站点

    /**
     * Filled from the regionStationData cache or from the network. The location callback and the
     * station popup index into it, so it has to be loaded before startGD or showStationPopWindow
     * runs.
     */
    private ArrayList<RegionCityBean> stationList;//站点的集合
    public StationPopWindow stationPopWindow;//站点的弹出列表

    private ArrayList<ActionBean> actionList;//活动的数据list

    /**
     * These four IDs start from stored preference values. getServerConfigurationData replaces them
     * with values for the WASH, BATH, SWIM and RESCUE codes it receives. onItemClick passes them
     * to the shop tab.
     */
    private String vipsortID1;//VIP分类的ID--洗车
    private String vipsortID2;//VIP分类的ID--洗浴
    private String vipsortID3;//VIP分类的ID--游泳
    private String vipsortID4;//VIP分类的ID--道路救援

    /**
     * Chooses what the location callback does. Mode 1 means no station has been chosen yet, so the
     * fix picks one and triggers the first load. Mode 2 means a station is already shown, so the
     * fix only offers a switch dialog. The reset-city button restarts location in whatever mode
     * this field currently holds.
     */
    private int locationType = 2;//定位的类型

    /**
     * Set when the cached station is no longer offered in the station list. getThreeLevel shows
     * the default-station notice once and then clears it.
     */
    private boolean isNoContaionStationList = false;//站点集合中不包含上次选择的站点

    /**
     * The first successful activity load uses setNewData; every later load uses freshData on the
     * same adapter.
     */
    private boolean isActionFirt = true;//活动列表是否第一次加载


    /**
     * Latest results from the background loaders. carlimitBean goes to the oil dialog together
     * with oilDatas, weatherList element 0 feeds the weather dialog, and trafficUrl is the
     * violation-query page, with a preference copy used as fallback.
     */
    private CarlimitBean carlimitBean;
    private OilBean oilBean;
    private ArrayList<WeatherBean> weatherList;
    private String trafficUrl;


    /**
     * Reads cached user, station and VIP-category state, then builds the UI. After that it takes
     * one of two start paths. With a cached region, it restores that region or falls back to the
     * first station and starts location in mode 2. Without one, it fetches the station list, and
     * that request's callback starts location in mode 1. Both configuration requests run on either
     * path.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        protocol = new HomeProtocol(getActivity());

        // Every preference read here defaults to an empty string. On a first launch selectRegion
        // is therefore empty, and the code takes the network-and-location branch below.
        userID = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserSign", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "SelectRegion", "");
        String selectCity = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "SelectCity", "");


        vipsortID1 = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "vipsortID1", "");
        vipsortID2 = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "vipsortID2", "");
        vipsortID3 = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "vipsortID3", "");
        vipsortID4 = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "vipsortID4", "");

        // Kept so the dialogs can name the city from the previous session, even after the
        // selection changes.
        lastCityName = selectCity;

        // Order matters. initActionBar sets translucentScrollView, which initView then scrolls.
        // initView creates the adapters that initListener attaches click handlers to.
        initActionBar();

        initView();

        initListener();

        // Recommendations are requested right away with whatever selectRegion holds, which may be
        // empty. initData requests them again once a region has been settled.
        initRecommData();


        // Cached-region branch. It loads the station list, checks that the cached region is still
        // offered, and then either restores it or falls back to the first station.
        if (!TextUtils.isEmpty(selectRegion)) {//当前选中的站点不为空——有本地缓存
            // getStationInfo runs on the calling thread, including its network fallback when there
            // is no cache.
            getStationInfo();//获取站点列表

            // Linear search by exact region string. A null list leaves the flag false, which leads
            // into the fallback branch.
            boolean isContaionStationList = false;
            if (stationList != null) {
                for (int i = 0; i < stationList.size(); i++) {
                    RegionCityBean regionCityBean = stationList.get(i);
                    String region = regionCityBean.region;
                    if (selectRegion.equals(region)) {//当前站点集合中是否包含选中的站点
                        isContaionStationList = true;
                        break;
                    }
                }
            }

            if (isContaionStationList) {//站点集合中包含选中的站点
                // The city name comes straight from the cached SelectCity, so no province lookup
                // is needed on this path.
                actionBar.setLifeCity(selectCity);//显示最后选择的站点

                setHomeBaseInfo(selectRegion);//设置本地缓存信息
                initData();

            } else {
                // getThreeLevel reads this flag later, so the user is told once that the old city
                // was replaced.
                isNoContaionStationList = true;

                // With an empty or missing list nothing is loaded here, but location is still
                // started below.
                if (stationList != null && stationList.size() > 0) {
                    RegionCityBean regionCityBean = stationList.get(0);//取第0个城市
                    selectRegion = regionCityBean.region;
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", regionCityBean.region);
                    // Resolves and stores the city name for the fallback region asynchronously.
                    // Because the flag above is set, it then shows the default-station notice.
                    getThreeLevel(regionCityBean.region);//查询当前站点所属的省份

                    setHomeBaseInfo(selectRegion);//设置本地缓存信息
                    initData();
                }

            }


            // Mode 2: the page already has a region, so the coming fix can only offer to switch.
            locationType = 2;
            startGD();//开启高德定位

        } else {//当前选中的站点是空的:第一次进来，没有本地缓存
            // No cached region. The station list is fetched first, and only its callback starts
            // location in mode 1, which picks the region and loads the page.
            getRegionStationNet();//获取云端站点数据
        }

        // Both configuration requests run regardless of which region branch was taken.
        getServerConfigurationData();//获取服务器配置信息

        getTrafficConfigurationData();//获取第三方url配置信息--交通查询

        return view;
    }

    /**
     * Inflates the four section layouts and binds their widgets. It then sizes the service tiles
     * from the window width, sets up the two-tab child pager and the two recycler lists, and
     * registers click handlers. The data arrives later from the loaders.
     */
    private void initView() {
        // The protocols are created here, and getStationInfo in onCreateView uses baseProtocol, so
        // initView must run before that call.
        baseProtocol = new BaseProtocol(getActivity());
        cmsProtocol = new CmsProtocol(getActivity());

        /**
         * 实例化控件
         */
        FrameLayout fl_view1 = (FrameLayout) view.findViewById(R.id.fl_view1);
        FrameLayout fl_view2 = (FrameLayout) view.findViewById(R.id.fl_view2);
        FrameLayout fl_view3 = (FrameLayout) view.findViewById(R.id.fl_view3);
        FrameLayout fl_view4 = (FrameLayout) view.findViewById(R.id.fl_view4);

        /**
         * fl_view1:
         */

        View view1 = View.inflate(getActivity(), R.layout.fragment_home_view1, null);

        banner = (XBanner) view1.findViewById(R.id.banner_home);
        ll_home_weather = (LinearLayout) view1.findViewById(R.id.ll_home_weather);
        iv_home_weather = (ImageView) view1.findViewById(R.id.iv_home_weather);
        tv_home_weather = (TextView) view1.findViewById(R.id.tv_home_weather);
        tv_home_suggestiontrav = (TextView) view1.findViewById(R.id.tv_home_suggestiontrav);
        tv_home_suggestioncw = (TextView) view1.findViewById(R.id.tv_home_suggestioncw);


        vf_home_oil = (ViewFlipper) view1.findViewById(R.id.vf_home_oil);

        ImageView iv_home_headnewslogo = (ImageView) view1.findViewById(R.id.iv_home_headnewslogo);//headnewslogo标题图标
        LinearLayout ll_home_520news = (LinearLayout) view1.findViewById(R.id.ll_home_520news);//520新闻资讯
        vf_home_headnews = (ViewFlipper) view1.findViewById(R.id.vf_home_headnews);

        // Stays disabled until initWeatherInfo has a non-empty weatherList, because the click
        // handler reads weatherList.get(0).
        ll_home_weather.setEnabled(false);//未获取到数据之前不可点击
        /**
         * fl_view2:
         */
        View view2 = View.inflate(getActivity(), R.layout.fragment_home_view2, null);

        TextView tv_home_openvip = (TextView) view2.findViewById(R.id.tv_home_openvip);//开通会员按钮

        // The open-VIP button is shown only for a logged-in user whose stored ident status is 1
        // and whose level is 1. In every other case, including a logged-out user, the button is
        // hidden and gets no click listener.
        boolean isOpen = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
        if (isOpen) {
            // The defaults 99 and 1 apply only if the keys were never written. A status of 99
            // fails the check, so the button stays hidden.
            int userIdentStatus = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserIdentStatus", 99);
            int userLevel = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserLevel", 1);

            if (userIdentStatus == 1 && userLevel == 1) {//普通车主
                tv_home_openvip.setVisibility(View.VISIBLE);
                tv_home_openvip.setOnClickListener(this);

            } else {
                tv_home_openvip.setVisibility(View.GONE);
            }
        } else {
            tv_home_openvip.setVisibility(View.GONE);
        }

        gv_home_vipsort = (MyGridView) view2.findViewById(R.id.gv_home_vipsort);//会员分类

        // The grid gets its adapter now, but its item-click listener is attached only in
        // getServerConfigurationData, after the VIP category IDs arrive.
        final HomeVipSortAdapter adapter = new HomeVipSortAdapter(getActivity());

        gv_home_vipsort.setAdapter(adapter);

        rl_home_serve1 = (RelativeLayout) view2.findViewById(R.id.rl_home_serve1);//车主服务--签到
        // The sign-in tile starts enabled. onClick disables it while a sign-in request is in
        // flight.
        rl_home_serve1.setEnabled(true);

        RelativeLayout rl_home_serve2 = (RelativeLayout) view2.findViewById(R.id.rl_home_serve2);//车主服务
        RelativeLayout rl_home_serve3 = (RelativeLayout) view2.findViewById(R.id.rl_home_serve3);//车主服务--违章查询
        RelativeLayout rl_home_serve4 = (RelativeLayout) view2.findViewById(R.id.rl_home_serve4);//车主服务
        RelativeLayout rl_home_serve5 = (RelativeLayout) view2.findViewById(R.id.rl_home_serve5);//车主服务
        RelativeLayout rl_home_serve6 = (RelativeLayout) view2.findViewById(R.id.rl_home_serve6);//车主服务--玩车体验


        // Each tile's width is a share of the window width out of 376 parts. The numerators
        // 145+123+108 and 110+105+161 each add up to 376. Tiles that get a 1px right margin give
        // up one pixel of width. For a 1080px window, tile 1 is 1080*145/376 = 416 after integer
        // division, minus 1, giving 415. Every tile is 1080*105/376 = 301 high.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = ToolsUtils.getWindowWidth(getActivity()) * 145 / 376 - 1;
        params1.height = ToolsUtils.getWindowWidth(getActivity()) * 105 / 376;
        params1.setMargins(0, 0, 1, 0);
        rl_home_serve1.setLayoutParams(params1);


        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = ToolsUtils.getWindowWidth(getActivity()) * 123 / 376 - 1;
        params2.height = ToolsUtils.getWindowWidth(getActivity()) * 105 / 376;
        params2.setMargins(0, 0, 1, 0);
        rl_home_serve2.setLayoutParams(params2);


        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This tile has no right margin, so no pixel is subtracted from its width.
        params3.width = ToolsUtils.getWindowWidth(getActivity()) * 108 / 376;
        params3.height = ToolsUtils.getWindowWidth(getActivity()) * 105 / 376;
        rl_home_serve3.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.width = ToolsUtils.getWindowWidth(getActivity()) * 110 / 376 - 1;
        params4.height = ToolsUtils.getWindowWidth(getActivity()) * 105 / 376;
        params4.setMargins(0, 0, 1, 0);
        rl_home_serve4.setLayoutParams(params4);


        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.width = ToolsUtils.getWindowWidth(getActivity()) * 105 / 376 - 1;
        params5.height = ToolsUtils.getWindowWidth(getActivity()) * 105 / 376;
        params5.setMargins(0, 0, 1, 0);
        rl_home_serve5.setLayoutParams(params5);


        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Like tile 3, this tile has no margin and keeps its full share, 161/376 of the window
        // width.
        params6.width = ToolsUtils.getWindowWidth(getActivity()) * 161 / 376;
        params6.height = ToolsUtils.getWindowWidth(getActivity()) * 105 / 376;
        rl_home_serve6.setLayoutParams(params6);


        /**
         * fl_view3:
         */
        View view3 = View.inflate(getActivity(), R.layout.fragment_home_view3, null);

        ViewPager viewPager = (ViewPager) view3.findViewById(R.id.viewpager);

        // Tab titles must stay in the same order as the child fragments added to the list below.
        String[] barName = new String[]{"爱车服务", "车主生活"};
        NavitationLayout navitationLayout = (NavitationLayout) view3.findViewById(R.id.bar1);


        List<Fragment> list = new ArrayList<>();
        list.add(new HomeChildFragment1());
        list.add(new HomeChildFragment2());

        // getChildFragmentManager makes the two nested pages owned by this fragment rather than by
        // the activity.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), list));
        navitationLayout.setViewPager(getActivity(), barName, viewPager, R.color.black2, R.color.blue_font, 14, 14, 0, 0, true);
        navitationLayout.setBgLine(getActivity(), 2, R.color.gray);
        navitationLayout.setNavLine(getActivity(), 2, R.color.blue_font, 0);

        /**
         * fl_view4:
         */
        View view4 = View.inflate(getActivity(), R.layout.fragment_home_view4, null);

        mRecyclerView1 = (RecyclerView) view4.findViewById(R.id.rv_home_action);
        // Both lists use the custom layout manager and start with no data. The action and
        // recommendation loaders fill them later.
        mRecyclerView1.setLayoutManager(new ScrollLinearLayoutManager(getActivity()));// 设置布局管理器
        mRecyclerView1.setHasFixedSize(true);
        // Starts with null data. initActionData later calls setNewData once and freshData after
        // that.
        mQuickAdapter1 = new HomeActionAdapter(R.layout.homeaction_item, null);// 设置adapter
        mRecyclerView1.setAdapter(mQuickAdapter1);

        tv_home_actionmore = (TextView) view4.findViewById(R.id.tv_home_actionmore);//更多推荐活动

        RecyclerView mRecyclerView2 = (RecyclerView) view4.findViewById(R.id.rv_home_recomm);
        mRecyclerView2.setLayoutManager(new ScrollLinearLayoutManager(getActivity()));// 设置布局管理器
        mRecyclerView2.setHasFixedSize(true);
        mQuickAdapter2 = new HomeRecommAdapter(R.layout.homerecomm_item, null);// 设置adapter
        mRecyclerView2.setAdapter(mQuickAdapter2);
        mQuickAdapter2.openLoadAnimation(2);

        rl_home_recomm = (RelativeLayout) view4.findViewById(R.id.rl_home_recomm);

        // Each section is attached to its frame only after all its widgets are configured.
        fl_view1.addView(view1);
        fl_view2.addView(view2);
        fl_view3.addView(view3);
        fl_view4.addView(view4);


        /**
         * 点击事件
         */
        ll_home_weather.setOnClickListener(this);//天气
        vf_home_oil.setOnClickListener(this);//油价
        iv_home_headnewslogo.setOnClickListener(this);//520新闻标题
        ll_home_520news.setOnClickListener(this);//520新闻咨询

        //车主服务
        rl_home_serve1.setOnClickListener(this);
        rl_home_serve2.setOnClickListener(this);
        rl_home_serve3.setOnClickListener(this);
        rl_home_serve4.setOnClickListener(this);
        rl_home_serve5.setOnClickListener(this);
        rl_home_serve6.setOnClickListener(this);


        tv_home_actionmore.setOnClickListener(this);//更多的活动


        // Keeps the page scrolled to the top once the sections have been added.
        translucentScrollView.smoothScrollTo(0, 0);
    }

    private void initListener() {
        // Both handlers index the field lists by the tapped position. They therefore rely on
        // actionList and recommList being the same lists last handed to the adapters through
        // setNewData or freshData.
        mQuickAdapter1.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(getActivity(), ActionDetailsActivity.class);
                intent.putExtra("actionID", actionList.get(i).id);
                startActivity(intent);
            }
        });

        mQuickAdapter2.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                String shopID = recommList.get(i).id;

                Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                intent.putExtra("shopID", shopID);
                Logger.i("传递的商铺ID------%s", shopID);
                startActivity(intent);
            }
        });
    }


    /**
     * 顶部自定义标题
     */
    private void initActionBar() {
        // The scroll view controls the action bar's transparency. The bar shows the placeholder
        // city name until a station's city is resolved.
        translucentScrollView = (TranslucentScrollView) view.findViewById(R.id.pullzoom_scrollview_home);
        actionBar = (TranslucentActionBarHome) view.findViewById(R.id.actionbar_home);
        actionBar.setData("城市", this);
        actionBar.setNeedTranslucent();
        translucentScrollView.setTranslucentChangedListener(this);
        translucentScrollView.setTransView(actionBar);
    }

    /**
     * Clears the flipper first, because initOilInfo and initCarlimitInfo only append views, and
     * choosing a station in the popup runs them again. getStationInfo makes sure the list exists
     * before the popup is built from it.
     */
    @Override
    public void onCityClick() {
        if (vf_home_oil != null) {
            vf_home_oil.removeAllViews();
        }
        getStationInfo();
        showStationPopWindow();
    }

    @Override
    public void onSearchClick() {
        startActivity(new Intent(getActivity(), SearchActivity.class));

    }

    @Override
    public void onNewsClick() {
        // judgeUser returns false when the user must log in first; in that case the news page does
        // not open.
        if (!ToolsUtils.judgeUser(getActivity())) {
            return;
        }
        startActivity(new Intent(getActivity(), NewsActivity.class));
    }

    @Override
    public void onLoginClick() {
        startActivity(new Intent(getActivity(), LoginActivity.class));

    }


    /**
     * The alpha value is ignored: the location label is simply kept visible on every transparency
     * change.
     */
    @Override
    public void onTranslucentChanged(int alpha) {
        actionBar.tv_headerhome_location.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home_weather://天气
                // Indexing here relies on the weather row being enabled only once weatherList is
                // non-empty.
                WeatherBean weatherBean = weatherList.get(0);
                WeatherDialog weatherDialog = new WeatherDialog(getActivity(), R.style.MyDialog, weatherBean);
                weatherDialog.show();
                weatherDialog.setDialogWindowAttr();

                break;

            case R.id.vf_home_oil://油价点击事件
                // The dialog opens only after initOilInfo has filled oilDatas. carlimitBean is
                // passed as it stands and may not have arrived yet.
                if (oilDatas != null && oilDatas.size() > 0) {
                    MyOilDialog myOilDialog = new MyOilDialog(getActivity(), R.style.MyDialog);
                    myOilDialog.show();

                    myOilDialog.setDialogData(carlimitBean, oilDatas);
                }

                break;
            case R.id.iv_home_headnewslogo://520新闻标题

                Intent intent = new Intent(getActivity(), ToutiaoActivity.class);
                startActivity(intent);
                break;


            case R.id.rl_home_serve1://车主服务--签到
                // The tile is disabled first so that repeated taps cannot start a second request.
                // Each early return below, and the end of startSignActivity, enable it again.
                rl_home_serve1.setEnabled(false);
                if (!ToolsUtils.judgeUser(getActivity())) {
                    rl_home_serve1.setEnabled(true);
                    return;
                }

                // judgeUserIdent is checked only after login has passed. The tile is re-enabled on
                // either refusal.
                if (!ToolsUtils.judgeUserIdent(getActivity())) {
                    rl_home_serve1.setEnabled(true);
                    return;
                }

                startSignActivity();

                break;
            case R.id.rl_home_serve2://车主服务
                ToastUtils.showToast(getActivity(), Constant.MESSAGE_UNDERDEVELOPMENT);

                break;
            case R.id.rl_home_serve3://车主服务--违章查询
                // Uses the value from getTrafficConfigurationData if it has arrived, otherwise the
                // copy stored by an earlier run. If neither exists, it shows the under-development
                // toast.
                if (TextUtils.isEmpty(trafficUrl)) {
                    trafficUrl = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), Constant.BASE_TRAFFICVIOLATIONS, "");
                }

                if (TextUtils.isEmpty(trafficUrl)) {
                    ToastUtils.showToast(getActivity(), Constant.MESSAGE_UNDERDEVELOPMENT);
                    return;
                }

                // intent was declared in an earlier case. All cases of a Java switch share one
                // scope, so later cases reuse that variable.
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webType", 1);
                intent.putExtra("webUrl", trafficUrl);
                startActivity(intent);
                break;
            case R.id.rl_home_serve4://车主服务
                ToastUtils.showToast(getActivity(), Constant.MESSAGE_UNDERDEVELOPMENT);

                break;
            case R.id.rl_home_serve5://车主服务
                ToastUtils.showToast(getActivity(), Constant.MESSAGE_UNDERDEVELOPMENT);

                break;
            case R.id.rl_home_serve6://车主服务--玩车体验
                startActivity(new Intent(getActivity(), ExperActivity.class));
                break;
            case R.id.tv_home_actionmore://查看更多活动
                startActivity(new Intent(getActivity(), ActionActivity.class));
                break;

            case R.id.tv_home_openvip://开通会员
                intent = new Intent(getActivity(), VIPActivity.class);
                intent.putExtra("VipOrderType", 1);
                startActivity(intent);
                break;
        }

    }

    /**
     * 开启签到
     */
    private void startSignActivity() {
        // Runs the sign-in request on a background thread, then returns to the UI thread. A
        // non-null SignBean opens the sign dialog at the bottom of the screen with its own window
        // animation. A null result opens the sign record screen instead.
        Logger.i("签到---userID--%s", userID);

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final SignBean signBean = new HomeProtocol(getActivity()).getUserSignNet(userID, userSign);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result covers both a failed request and whatever the protocol
                        // returns when no dialog applies; both lead to the record screen.
                        if (signBean != null) {
                            final MySignDialog signDialog = new MySignDialog(getActivity(), R.style.Dialog_Fullscreen, signBean);
                            signDialog.setContentView(R.layout.fragment_home);

                            Window window = signDialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);//对齐方式
                            window.setWindowAnimations(R.style.mystyle);

                            signDialog.show();

                        } else {
                            startActivity(new Intent(getActivity(), SignRecordActivity.class));
                        }
                        // Re-enabled on both outcomes, which ends the double-tap guard set in
                        // onClick.
                        rl_home_serve1.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * VIP专属特权分类
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions 0 to 3 write a service ID, a display name and an empty type into
        // application-wide fields, then switch MainActivity to fragment 1, which can read them.
        // Position 4 opens the CMS column list. Any other position does nothing.
        switch (adapterView.getId()) {
            case R.id.gv_home_vipsort:
                switch (i) {
                    case 0://免费洗车
                        Logger.i("VIP专属特权所对应的ID---vipsortID1--%s", vipsortID1);
                        // The ID is whatever vipsortID1 holds. The listener itself is only
                        // attached after the configuration request has succeeded.
                        MyApplication.getInstance().ShopFragmentServiceId = vipsortID1;
                        MyApplication.getInstance().ShopFragmentServiceName = "免费洗车";
                        MyApplication.getInstance().ShopFragmentServiceType = "";

                        ((MainActivity) getActivity()).setChangeFragment(1);
                        break;
                    case 1://免费洗浴
                        Logger.i("VIP专属特权所对应的ID---vipsortID2--%s", vipsortID2);
                        MyApplication.getInstance().ShopFragmentServiceId = vipsortID2;
                        MyApplication.getInstance().ShopFragmentServiceName = "免费洗浴";
                        MyApplication.getInstance().ShopFragmentServiceType = "";

                        ((MainActivity) getActivity()).setChangeFragment(1);
                        break;
                    case 2://免费游泳
                        MyApplication.getInstance().ShopFragmentServiceId = vipsortID3;
                        MyApplication.getInstance().ShopFragmentServiceName = "免费游泳";
                        MyApplication.getInstance().ShopFragmentServiceType = "";

                        ((MainActivity) getActivity()).setChangeFragment(1);
                        break;

                    case 3://道路救援
                        MyApplication.getInstance().ShopFragmentServiceId = vipsortID4;
                        MyApplication.getInstance().ShopFragmentServiceName = "道路救援";
                        MyApplication.getInstance().ShopFragmentServiceType = "";

                        ((MainActivity) getActivity()).setChangeFragment(1);
                        break;
                    // This entry does not touch the shop fields; it opens a separate column screen
                    // by its column code.
                    case 4://CMS栏目列表
                        Intent intent = new Intent(getActivity(), CmsActivity.class);
                        intent.putExtra("columnCode", Constant.CMS_HOME_CARAGENCY);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    /**
     * Public location state. startGD replaces both objects on each call, onPause stops the client,
     * and onDestroy releases it.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    /**
     * 开启高德定位
     */
    private void startGD() {
        //初始化定位
        if (mLocationClient != null) {
            // Any previous client is destroyed before a new one is created. This keeps a single
            // client with this listener active when location restarts, for example from the
            // reset-city button.
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * Called once per startGD, because once-location is enabled. On success it stores the
     * coordinates, city and address, matches the fix to a station by the first four characters of
     * the codes, and then acts according to locationType. On failure it falls back to the first
     * station and opens the station popup.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    //定位类型
                    amapLocation.getLocationType();

                    //经纬度
                    double latitude = amapLocation.getLatitude();//获取纬度
                    double longitude = amapLocation.getLongitude();//获取经度
                    float accuracy = amapLocation.getAccuracy();//获取精度信息

                    //定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                    //地址信息
                    String address = amapLocation.getAddress();
                    //地址国家信息
                    String nation = amapLocation.getCountry();
                    //地址省信息
                    String province = amapLocation.getProvince();
                    //地址市信息
                    String city = amapLocation.getCity();
                    //地址区县信息
                    String district = amapLocation.getDistrict();
                    //地址街道信息
                    String street = amapLocation.getStreet();
                    //地址门牌号信息
                    String streetNum = amapLocation.getStreetNum();
                    //城市编码信息
                    String cityCode = amapLocation.getCityCode();
                    //地区编码信息
                    String adCode = amapLocation.getAdCode();
                    String aoi = amapLocation.getAoiName();//获取当前定位点的AOI信息


                    //存储相关定位地址信息
                    String mapLatitude = latitude + "";
                    String mapLongitude = longitude + "";
                    // Every 市 character is removed from the city name before it is stored and
                    // shown.
                    String mapCity = city.replace("市", "");
                    String mapDetails = address;

                    // initRecommData reads MapLatitude and MapLongitude back on its next load, so
                    // recommendations use the latest fix.
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLatitude", mapLatitude);
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLongitude", mapLongitude);
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapCity", mapCity);
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapDetials", mapDetails);


                    Logger.i("首页===省：%s----市：%s----纬度：%s----经度：%s----城市编码：%s", province.replace("省", "").replace("市", ""), mapCity, latitude, longitude, adCode);

                    // The match compares the first four characters of both codes. For example, a
                    // located code 123456 and a station code 123401 both start with 1234, so they
                    // match. The first matching station wins. adCode and each station region must
                    // be at least four characters long, or substring throws.
                    String homeStationCode = adCode.substring(0, 4);
                    boolean isContainsLocationStation = false;
                    String containsLocationStationCode = "";


                    // The loop assumes stationList was loaded before location started.
                    for (int i = 0; i < stationList.size(); i++) {
                        RegionCityBean regionCityBean = stationList.get(i);


                        String homeStationCode2 = regionCityBean.region.substring(0, 4);
                        if (homeStationCode.equals(homeStationCode2)) {//站点编码的前四位和定位城市编码的前四位相同
                            containsLocationStationCode = regionCityBean.region;
                            isContainsLocationStation = true;
                            break;
                        }
                    }


                    // Mode 1, first entry. If the located station is offered, it becomes the
                    // selection and its city name is shown. Otherwise the first station is used
                    // and getThreeLevel fetches its name. Either way the page then loads for the
                    // chosen region.
                    if (locationType == 1) {//首次进入时的定位
                        Logger.i("首页定位--1--%s", mapCity);

                        if (isContainsLocationStation) {
                            selectRegion = containsLocationStationCode;

                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", containsLocationStationCode);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectCity", mapCity);
                            actionBar.setLifeCity(mapCity);

                        } else {//站点列表不包含用户定位的站点
                            // Index 0 needs a non-empty list. getRegionStationNet checks this
                            // before it starts location in mode 1.
                            RegionCityBean regionCityBean = stationList.get(0);
                            selectRegion = regionCityBean.region;

                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", regionCityBean.region);

                            getThreeLevel(regionCityBean.region);
                        }

                        setHomeBaseInfo(selectRegion);

                        initData();
                    }

                    // Mode 2, a station is already shown. The switch dialog appears only when the
                    // located station is offered and differs from the current one. When nothing
                    // matched, containsLocationStationCode stays empty and differs from
                    // selectRegion, but the flag keeps the dialog from opening.
                    if (locationType == 2) {//已有选中站点时的定位
                        Logger.i("首页定位--2--%s", mapCity);


                        if (!selectRegion.equals(containsLocationStationCode)) {

                            if (isContainsLocationStation) {
                                showSelectDialog(containsLocationStationCode, mapCity);
                            }
                        }
                    }


                    // If the popup has already been built, it receives the located city name.
                    if (stationPopWindow != null) {
                        stationPopWindow.setLocationCityInfo(mapCity);
                    }

                } else {//定位失败
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    System.out.printf("AmapError: %s%n", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                    // The failure path may run before the station list was loaded, so the list is
                    // read from the cache here. The first station becomes the selection, its city
                    // name is resolved asynchronously, the page reloads, and the popup opens so
                    // the user can choose a station.
                    if (stationList == null) {
                        String result = CacheUtils.loadFromLocal("regionStationData", false);
                        Type type = new TypeToken<ArrayList<RegionCityBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        stationList = gson.fromJson(result, type);
                    }
                    RegionCityBean regionCityBean = stationList.get(0);//取第0个城市
                    selectRegion = regionCityBean.region;
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", regionCityBean.region);
                    getThreeLevel(regionCityBean.region);//查询当前站点所属的省份
                    initData();
                    ToastUtils.showToast(getActivity(), "定位失败");


                    showStationPopWindow();

                    if (stationPopWindow != null) {
                        stationPopWindow.setLocationCityInfo("");
                    }

                }
            }
        }
    };


    /**
     * 显示定位的城市信息
     *
     * @param containsLastStationCode
     * @param mapCity
     */
    private void showSelectDialog(final String containsLastStationCode, final String mapCity) {
        // Asks whether to switch from the city of the previous session to the located one. Cancel
        // keeps the current station. Confirm stores the new region and city, updates the title,
        // reloads cached data and the page, and builds the station popup if needed before
        // dismissing it.
        final MyDialog myDialog = new MyDialog(getActivity(), R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "您目前在" + mapCity + "，上次访问的是" + lastCityName + "，要切换至" + mapCity + "吗？", "不切换", "切换");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();

                selectRegion = containsLastStationCode;

                SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", containsLastStationCode);
                SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectCity", mapCity);
                actionBar.setLifeCity(mapCity);
                setHomeBaseInfo(selectRegion);

                initData();

                showStationPopWindow();
                stationPopWindow.dismiss();
            }
        });
    }

    /**
     * 设置本地缓存信息
     */
    private void setHomeBaseInfo(String currRegion) {
        // For each of oil, weather and traffic limit, cached data is reused only when the stored
        // stamp equals ToolsUtils.getCurrDateHour() and the stored region equals currRegion.
        // Otherwise the loader goes to the network. A mismatch on either key is enough: a stamp
        // from an earlier hour, or a cache saved for another region, forces a fresh request.
        String cacheOliDate = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "CacheOilDate", "");
        String currOilRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "OilRegion", "");
        boolean isGetOilCacheData;
        if (ToolsUtils.getCurrDateHour().equals(cacheOliDate) && currRegion.equals(currOilRegion)) {
            isGetOilCacheData = true;
            Logger.i("油价信息---------%s----%s:%s", "没有改变", currRegion, currOilRegion);
        } else {
            isGetOilCacheData = false;
            Logger.i("油价信息---------%s----%s:%s", "已经改变", currRegion, currOilRegion);
        }
        // The three loaders start in the order oil, weather, traffic limit, but each runs on its
        // own background thread, so results can arrive in any order. The oil and traffic-limit
        // lines are appended to the same flipper.
        initOilInfo(currRegion, isGetOilCacheData);


        String cacheWeatherDate = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "CacheWeatherDate", "");
        String currWeatherRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "WeatherRegion", "");

        boolean isGetWeatherCacheData;
        if (ToolsUtils.getCurrDateHour().equals(cacheWeatherDate) && currRegion.equals(currWeatherRegion)) {
            isGetWeatherCacheData = true;
            Logger.i("天气信息---------%s----%s:%s", "没有改变", currRegion, currOilRegion);
        } else {
            isGetWeatherCacheData = false;
            Logger.i("天气信息---------%ss----%s:%s", "已经改变", currRegion, currOilRegion);
        }
        initWeatherInfo(currRegion, isGetWeatherCacheData);


        String cacheCarlimitDate = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "CacheCarlimitDate", "");
        String currCarlimitRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "CarlimitRegion", "");

        boolean isGetCarlimitCacheData;
        // Same two-key test as for oil and weather, using CacheCarlimitDate and CarlimitRegion.
        if (ToolsUtils.getCurrDateHour().equals(cacheCarlimitDate) && currRegion.equals(currCarlimitRegion)) {
            isGetCarlimitCacheData = true;
        } else {
            isGetCarlimitCacheData = false;
        }
        initCarlimitInfo(currRegion, isGetCarlimitCacheData);
    }

    /**
     * Stops a fix still in progress when the fragment leaves the foreground. The client is kept
     * and only released in onDestroy.
     */
    @Override
    public void onPause() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }

        super.onPause();
    }


    /**
     * Releases the location client along with the fragment. startGD would create a new one if
     * location were needed again.
     */
    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Grade and price pairs built by initOilInfo and handed to the oil dialog. The list is cleared
     * and refilled on each successful load, and it is non-empty only after one.
     */
    private ArrayList<OilitemBean> oilDatas = new ArrayList<>();

    /**
     * 根据地区获取油价信息
     */
    private void initOilInfo(final String currRegion, final boolean isGetCache) {
        // Chooses between cache and network on a background thread. A cache that parses to null
        // also falls back to the network. Only a non-null result stores OilRegion, rebuilds
        // oilDatas in the order 0, 89, 90, 92, 93, 95, 97, and appends one flipper line per grade.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                if (isGetCache) {
                    String result = CacheUtils.loadFromLocal("oilPriceData", false);

                    Gson gson = new Gson();
                    oilBean = gson.fromJson(result, OilBean.class);
                    if (oilBean == null) {
                        oilBean = protocol.getOilInfoNet2(currRegion);
                    }
                } else {
                    oilBean = protocol.getOilInfoNet2(currRegion);
                }

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oilBean != null) {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "OilRegion", currRegion);

                            oilDatas.clear();
                            oilDatas.add(new OilitemBean("0#", oilBean.oil0 + "元/L"));
                            oilDatas.add(new OilitemBean("89#", oilBean.oil89 + "元/L"));
                            oilDatas.add(new OilitemBean("90#", oilBean.oil90 + "元/L"));
                            oilDatas.add(new OilitemBean("92#", oilBean.oil92 + "元/L"));
                            oilDatas.add(new OilitemBean("93#", oilBean.oil93 + "元/L"));
                            oilDatas.add(new OilitemBean("95#", oilBean.oil95 + "元/L"));
                            oilDatas.add(new OilitemBean("97#", oilBean.oil97 + "元/L"));

                            // Every line has the same shape: the four-character label, a space, a
                            // three-character grade, a space, then ¥ and the price. The span
                            // offsets below depend on this shape. The 0 grade is written as 0 # so
                            // it also takes three characters.
                            String content89 = "今日油价 89# ¥" + oilBean.oil89 + "/L";
                            String content92 = "今日油价 92# ¥" + oilBean.oil92 + "/L";
                            String content95 = "今日油价 95# ¥" + oilBean.oil95 + "/L";

                            String content0 = "今日油价 0 # ¥" + oilBean.oil0 + "/L";
                            String content90 = "今日油价 90# ¥" + oilBean.oil90 + "/L";
                            String content93 = "今日油价 93# ¥" + oilBean.oil93 + "/L";
                            String content97 = "今日油价 97# ¥" + oilBean.oil97 + "/L";

                            ArrayList<String> contentList = new ArrayList<>();
                            contentList.add(content0);
                            contentList.add(content89);
                            contentList.add(content90);
                            contentList.add(content92);
                            contentList.add(content93);
                            contentList.add(content95);
                            contentList.add(content97);


                            for (int i = 0; i < contentList.size(); i++) {
                                TextView textView = (TextView) View.inflate(MyApplication.getInstance(), R.layout.home_textview, null);
                                textView.setGravity(Gravity.CENTER);
                                textView.setLines(1);


                                // 设置文字颜色
                                SpannableString spannableString = new SpannableString(contentList.get(i));

                                // The offsets colour 今日油价 at 0 to 4, the grade such as 92# at 5 to
                                // 8, and ¥ plus the price at 9 to 16. For 今日油价 92# ¥6.85/L the
                                // string is exactly 16 characters long, so the last span covers
                                // the whole price. Each line must be at least 16 characters long,
                                // or setSpan throws IndexOutOfBoundsException.
                                spannableString.setSpan(
                                        new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.black2)), 0, 4,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                spannableString.setSpan(
                                        new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.red)), 5, 8,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                spannableString.setSpan(
                                        new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.yellow_font2)), 9, 16,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                                // The grade and the price are also underlined, over the same
                                // ranges as their colours.
                                spannableString.setSpan(new UnderlineSpan(), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置下划线

                                spannableString.setSpan(new UnderlineSpan(), 9, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置下划线


                                textView.setText(spannableString);
                                vf_home_oil.addView(textView);
                            }


                            // The animations are set after the views are added. startFlipping then
                            // cycles through every child of the flipper, oil and traffic-limit
                            // lines alike.
                            vf_home_oil.setInAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.viewfipper_enter));
                            vf_home_oil.setOutAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.viewfipper_exit));

                            vf_home_oil.startFlipping();
                        }
                    }
                });
            }
        });

    }

    /**
     * 根据地区获取限行信息
     */
    private void initCarlimitInfo(final String currRegion, final boolean isGetCache) {
        // Loads the day's traffic-limit entry: the first element of the cached CarlimitData list,
        // or the network result. On success it stores CarlimitRegion and appends one line to the
        // same flipper that holds the oil prices.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // The cached list is parsed with a TypeToken because Gson needs the generic
                // element type to build CarlimitBean objects.
                if (isGetCache) {
                    String result = CacheUtils.loadFromLocal("CarlimitData", false);

                    Type type = new TypeToken<ArrayList<CarlimitBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<CarlimitBean> carlimitList = gson.fromJson(result, type);

                    if (carlimitList != null && carlimitList.size() > 0) {
                        carlimitBean = carlimitList.get(0);
                    }

                    if (carlimitBean == null) {
                        carlimitBean = protocol.getCarlimitInfoNet(currRegion);
                    }
                } else {
                    carlimitBean = protocol.getCarlimitInfoNet(currRegion);
                }

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (carlimitBean != null) {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "CarlimitRegion", currRegion);

                            if (carlimitBean != null) {
                                Logger.i("限行---车辆----%s", carlimitBean.number);


                                TextView textView = (TextView) View.inflate(MyApplication.getInstance(), R.layout.home_textview, null);
                                textView.setGravity(Gravity.CENTER);
                                textView.setLines(1);


                                // 设置文字颜色

                                String result = "今日限行：" + carlimitBean.number;
                                // 今日限行： is five characters long. The first span therefore covers
                                // exactly that prefix, and the second colours the number text from
                                // index 5 to the end of the string.
                                SpannableString spannableString = new SpannableString(result);

                                spannableString.setSpan(
                                        new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.black2)), 0, 5,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                spannableString.setSpan(
                                        new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.green_oil)), 5, result.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                                textView.setText(spannableString);
                                vf_home_oil.addView(textView);


                                vf_home_oil.setInAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.viewfipper_enter));
                                vf_home_oil.setOutAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.viewfipper_exit));

                                vf_home_oil.startFlipping();

                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Uses the same cache-or-network choice as the oil loader, with the cacheHeWeather5Data cache.
     * An empty cached list also triggers the network. On the UI thread, only a non-empty list
     * stores WeatherRegion and enables the weather row. The first element supplies the condition
     * text, the icon code and the two suggestion texts.
     */
    @SuppressLint("SetTextI18n")
    private void initWeatherInfo(final String currRegion, final boolean isGetCache) {

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                if (isGetCache) {
                    String result = CacheUtils.loadFromLocal("cacheHeWeather5Data", false);

                    Type type = new TypeToken<ArrayList<WeatherBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    weatherList = gson.fromJson(result, type);

                    if (weatherList == null || weatherList.size() == 0) {
                        Logger.i("天气--缓存数据--%s", "为空，重新网络请求");
                        weatherList = protocol.getWeatherInfoNet2(currRegion);
                    } else {
                        Logger.i("天气--缓存数据--%s", weatherList.toString());
                    }
                } else {
                    Logger.i("天气--没有缓存数据--%s", "直接网络请求取");
                    weatherList = protocol.getWeatherInfoNet2(currRegion);
                }

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weatherList != null && weatherList.size() > 0) {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "WeatherRegion", currRegion);
                            WeatherBean weatherBean = weatherList.get(0);
                            // From this point the weather row accepts taps, and its click handler
                            // can read weatherList.get(0).
                            ll_home_weather.setEnabled(true);
                            if (weatherBean != null) {
                                String weatherInfo = weatherBean.now.cond.txt;
                                String weatherPic = weatherBean.now.cond.code;
                                String trav = weatherBean.suggestion.trav.brf;
                                String cw = weatherBean.suggestion.cw.brf;

                                String tmpMax = null;
                                String tmpMin = null;
                                // Takes today's minimum and maximum from the forecast entry whose
                                // date equals ToolsUtils.getCurrDate(). If several entries match,
                                // the last one wins. For example, condition 晴 with min 12 and max
                                // 20 shows 晴 on one line and 12-20℃ on the next. If no entry
                                // matches, only the condition is shown.
                                for (int i = 0; i < weatherBean.daily_forecast.size(); i++) {
                                    String date = weatherBean.daily_forecast.get(i).date;
                                    if (ToolsUtils.getCurrDate().equals(date)) {
                                        tmpMax = weatherBean.daily_forecast.get(i).tmp.max;
                                        tmpMin = weatherBean.daily_forecast.get(i).tmp.min;
                                    }
                                }

                                Logger.i("天气图标---%s", weatherPic);

                                // The icon URL is Constant.WEATHER_INFOPIC followed by the
                                // condition code and .png. A placeholder image shows until Glide
                                // finishes loading.
                                Glide.with(MyApplication.getInstance()).load(Constant.WEATHER_INFOPIC + weatherPic + ".png").placeholder(R.mipmap.girl).into(iv_home_weather);

                                if (!TextUtils.isEmpty(tmpMin) && !TextUtils.isEmpty(tmpMax)) {
                                    tv_home_weather.setText(weatherInfo + "\n" + tmpMin + "-" + tmpMax + "℃");
                                } else {
                                    tv_home_weather.setText(weatherInfo);
                                }

                                tv_home_suggestiontrav.setText(trav);
                                tv_home_suggestioncw.setText(cw);
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * 获取站点信息
     */
    private void getRegionStationNet() {
        // Runs the station-list load for a first launch. The cached list is tried first, and the
        // network is used only when Gson returns null, as it does for a missing or empty cache
        // string.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                String result = CacheUtils.loadFromLocal("regionStationData", false);
                Type type = new TypeToken<ArrayList<RegionCityBean>>() {
                }.getType();
                Gson gson = new Gson();
                stationList = gson.fromJson(result, type);

                if (stationList == null) {
                    stationList = baseProtocol.getRegionStationNet();
                    Logger.i("首页----站点的城市----无缓存数据");
                } else {
                    Logger.i("首页----站点的城市----有缓存数据");
                }

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        // Location starts only with a non-empty list, which lets the mode 1
                        // callback take stationList.get(0).
                        if (stationList != null && stationList.size() > 0) {
                            locationType = 1;
                            startGD();//开启高德定位
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询当前站点所属的省份
     *
     * @param regionCode
     */
    private void getThreeLevel(final String regionCode) {
        // Resolves the city name for a station region using the province and city tree, from the
        // threeProvinceData cache or else the network. A city whose code shares the first four
        // characters with regionCode provides the name that is shown in the action bar and stored
        // as SelectCity. If no city matches, the bar keeps its previous text.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                String result = CacheUtils.loadFromLocal("threeProvinceData", false);

                Type type = new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<ProvinceBean> threeList = gson.fromJson(result, type);

                if (threeList == null) {
                    threeList = baseProtocol.getAddressCitysNet();
                    Logger.i("首页----省市区三级----无缓存数据");
                } else {
                    Logger.i("首页----省市区三级----有缓存数据");
                }

                final ArrayList<ProvinceBean> finalThreeList = threeList;

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // regionCode must be at least four characters long. For example, a region
                        // 123401 is compared as 1234 against the first four characters of each
                        // city code.
                        String regionCodeTemp = regionCode.substring(0, 4);
                        Logger.i("当前编码------%s", regionCodeTemp);

                        if (finalThreeList != null) {
                            for (int i = 0; i < finalThreeList.size(); i++) {
                                ProvinceBean provinceBean = finalThreeList.get(i);


                                for (int j = 0; j < provinceBean.regionList.size(); j++) {
                                    String homeStationCode2 = provinceBean.regionList.get(j).code.substring(0, 4);
                                    if (regionCodeTemp.equals(homeStationCode2)) {

                                        String province = provinceBean.name;
                                        String city = provinceBean.regionList.get(j).name;
                                        Logger.i("查询到当前站点--%s：%s---%s-----%s", regionCode, regionCodeTemp, province, city);
                                        actionBar.setLifeCity(city);
                                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectCity", city);

                                        // Only the first resolution after the cached station
                                        // disappeared shows the notice. The flag is then cleared
                                        // so later lookups stay silent.
                                        if (isNoContaionStationList) {
                                            showDefaultStationDialog(city);
                                            isNoContaionStationList = false;
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 初始化首页相关数据
     */
    private void initData() {
        // Reloads the four region-dependent sections with the current selectRegion. Each loader
        // clears its old data first and then fetches on its own background thread.
        Logger.i("首页数据展示信息-----%s", "轮播--活动--新闻--推荐");

        initActionData();//活动

        initBannerData();//轮播图

        initNews520Data();//520新闻


        initRecommData();//推荐
    }


    /**
     * 活动的信息
     */
    private void initActionData() {
        // Clearing and notifying first hides activities from the previous region while the new
        // request runs.
        if (actionList != null) {
            actionList.clear();
            mQuickAdapter1.notifyDataSetChanged();
        }

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {


                actionList = protocol.getActionListNet(userID, userSign, selectRegion, "10", "1");

                //RecyclerView的数据加载
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        // An empty or failed result hides both the list and the more-activities
                        // link.
                        if (actionList != null && actionList.size() != 0) {

                            if (actionList != null) {
                                mRecyclerView1.setVisibility(View.VISIBLE);
                                tv_home_actionmore.setVisibility(View.VISIBLE);

                                // setNewData is used once; later loads go through freshData on the
                                // adapter that already holds data.
                                if (isActionFirt) {
                                    isActionFirt = false;
                                    mQuickAdapter1.setNewData(actionList);

                                } else {
                                    mQuickAdapter1.freshData(actionList);
                                }
                            }

                        } else {
                            mRecyclerView1.setVisibility(View.GONE);
                            tv_home_actionmore.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 轮播图的数据
     */
    private void initBannerData() {
        // The old list is cleared right away and the field is then replaced by the request's
        // result.
        if (bannerList != null) {
            bannerList.clear();
        }

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {


                bannerList = cmsProtocol.getCmsListNet(userID, userSign, selectRegion, Constant.CMS_HOME_LUNBOTU, "1", "0", "0");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @SuppressLint({"NewApi", "LocalSuppress"})
                    @Override
                    public void run() {

                        // A null result leaves the previous banner in place. An empty but non-null
                        // list still reaches initBanner and gives the banner no images.
                        if (bannerList != null) {
                            initBanner();
                        }
                    }
                });
            }
        });
    }

    /**
     * 520新闻咨询
     */
    private void initNews520Data() {
        // The old headlines stay on screen until a new non-empty list arrives, because initNews520
        // rebuilds the flipper only then.
        if (news520List != null) {
            news520List.clear();
        }

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                CmsProtocol cmsProtocol = new CmsProtocol(getActivity());
                news520List = cmsProtocol.getCmsListNet(userID, userSign, selectRegion, Constant.CMS_HOME_NEWS, "0", "0", "0");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @SuppressLint({"NewApi", "LocalSuppress"})
                    @Override
                    public void run() {

                        // A failed or empty response leaves the flipper as it was.
                        if (news520List != null && news520List.size() > 0) {
                            initNews520();
                        }
                    }
                });
            }
        });
    }

    /**
     * 推荐专区数据
     */
    private void initRecommData() {
        // The stored coordinates are read on the calling thread and then captured by the
        // background request.
        if (recommList != null) {
            recommList.clear();
            mQuickAdapter2.notifyDataSetChanged();
        }


        // The coordinates come from the last successful location fix, which the location listener
        // stored. Before any fix they default to the string 0.
        String mapLatitude = (String) SharedPreferencesUtils.getParam(getActivity(), "MapLatitude", "0");
        String mapLongitude = (String) SharedPreferencesUtils.getParam(getActivity(), "MapLongitude", "0");

        Logger.i("推荐专区-----userID----%s", userID);
        Logger.i("推荐专区-----mapLatitude----%s", mapLatitude);
        Logger.i("推荐专区-----mapLongitude----%s", mapLongitude);
        Logger.i("推荐专区-----selectRegion----%s", selectRegion);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                ShopProtocol shopProtocol = new ShopProtocol(getActivity());
                recommList = shopProtocol.getShopListNet(userID, userSign, mapLatitude, mapLongitude, selectRegion, "", "", "", "", "", "1", "10", "1");


                //RecyclerView的数据加载
                ThreadUtil.runOnUIThread(new Runnable() {
                    @SuppressLint({"NewApi", "LocalSuppress"})
                    @Override
                    public void run() {

                        // The whole recommendation block is hidden when the list is empty or the
                        // request failed.
                        if (recommList != null && recommList.size() > 0) {
                            mQuickAdapter2.setNewData(recommList);
                            rl_home_recomm.setVisibility(View.VISIBLE);
                        } else {
                            rl_home_recomm.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }


    /**
     * Keeps only items that have at least one image of type 2. For each such item it uses the URL
     * of the item's first image, whatever that image's type is. bannerImages and bannerShown are
     * filled together, so banner page n corresponds to bannerShown.get(n) in the click handler.
     */
    private void initBanner() {
        final ArrayList<String> bannerImages = new ArrayList<>();
        final ArrayList<CmsBean> bannerShown = new ArrayList<>();

        for (int i = 0; i < bannerList.size(); i++) {

            if (bannerList.get(i).imageList != null && bannerList.get(i).imageList.size() > 0) {
                ArrayList<CmsBean.ImageBean> imageList = bannerList.get(i).imageList;
                boolean isPic = false;
                for (int j = 0; j < imageList.size(); j++) {
                    if (imageList.get(j).type == 2) {
                        isPic = true;
                        break;
                    }
                }

                if (isPic) {
                    bannerImages.add(bannerList.get(i).imageList.get(0).url);
                    bannerShown.add(bannerList.get(i));
                }
            }
        }

        // The page indicators are hidden only when exactly one image is shown.
        if (bannerImages.size() == 1) {
            banner.setPointsIsVisible(false);
        } else {
            banner.setPointsIsVisible(true);
        }

        // No caption list is passed. loadBanner below draws each page with Glide from the same
        // bannerImages list.
        banner.setData(bannerImages, null);//第二个参数为提示文字资源集合
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, final int position) {
                Glide.with(MyApplication.getInstance()).load(bannerImages.get(position)).into((ImageView) view);
            }
        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                String toUrl = bannerShown.get(position).url;
                String cmsTitle = bannerShown.get(position).title;
                int isNotShare = bannerShown.get(position).isNotShare;


                Logger.i("轮播图参数--url-----%s", toUrl);

                if (!TextUtils.isEmpty(toUrl)) {
                    if (toUrl.contains("merchant") || toUrl.contains("activity") || toUrl.contains("content") || toUrl.contains("goods")) {
                        // The URL is split at ? through a marker string, so getUrl1[1] is the
                        // query after the first ?. A URL without ? has no second element, and the
                        // tap is ignored.
                        String[] getUrl1 = toUrl.replace("?", "==cxt==").split("==cxt==");

                        if (getUrl1.length < 2) {
                            return;
                        }

                        Logger.i("轮播图--参数-----%s", getUrl1[1]);

                        // The query is split into key=value parts at each &. For example,
                        // app/merchant?id=7&x=1 gives id=7 and x=1. merchantList is tested before
                        // merchant because every merchantList URL also contains merchant.
                        String[] getUrl2 = getUrl1[1].replace("&", "liuxing").split("liuxing");


                        /*
                         * 根据对应的链接打开对应的fragment页面
                         */
                        if (toUrl.contains("merchantList")) {//VIP分类/免费洗车/免费洗浴/免费游泳/道路救援/进入对应商铺列表

                            String shopServeID = "";
                            String shopServeType = "";
                            for (int k = 0; k < getUrl2.length; k++) {
                                // The serviceId and serviceIype values are written, with their key
                                // prefixes removed, into the application-wide fields for the shop
                                // tab. The bottom bar is then checked to match the fragment just
                                // switched to.
                                if (getUrl2[k].contains("serviceId")) {
                                    shopServeID = getUrl2[k].replace("serviceId=", "");

                                } else if (getUrl2[k].contains("serviceIype")) {
                                    shopServeType = getUrl2[k].replace("serviceIype=", "");
                                }
                            }

                            MyApplication.getInstance().ShopFragmentServiceId = shopServeID;
                            MyApplication.getInstance().ShopFragmentServiceType = shopServeType;

                            ((MainActivity) getActivity()).setChangeFragment(1);
                            ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);


                        } else if (toUrl.contains("merchant")) {//进入对应商铺详情

                            // For shop, activity, CMS and goods links, the first part that
                            // contains id is used, with every id= removed. With id=7 the ID
                            // becomes 7. If no part contains id, an empty ID is passed on.
                            String shopID = "";
                            for (int k = 0; k < getUrl2.length; k++) {
                                if (getUrl2[k].contains("id")) {
                                    shopID = getUrl2[k].replace("id=", "");
                                    break;
                                }
                            }
                            Logger.i("传递的商铺ID------%s", shopID);

                            Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                            intent.putExtra("shopID", shopID);
                            startActivity(intent);


                        } else if (toUrl.contains("activity")) {//进入对应活动详情
                            String actionID = "";


                            for (int k = 0; k < getUrl2.length; k++) {
                                if (getUrl2[k].contains("id")) {
                                    actionID = getUrl2[k].replace("id=", "");
                                    break;
                                }
                            }


                            Intent intent = new Intent(getActivity(), ActionDetailsActivity.class);
                            intent.putExtra("actionID", actionID);
                            startActivity(intent);


                        } else if (toUrl.contains("content")) {//进入对应CMS详情
                            String cmsID = "";
                            for (int k = 0; k < getUrl2.length; k++) {
                                if (getUrl2[k].contains("id")) {
                                    cmsID = getUrl2[k].replace("id=", "");
                                    break;
                                }
                            }

                            Intent intent = new Intent(getActivity(), CmsDetailsActivity.class);
                            // CmsType selects the detail mode. In this class, 1 is a news ID, 2 is
                            // a CMS ID from a banner link, 3 is inline content, and 4 is an
                            // external URL.
                            intent.putExtra("CmsType", 2);
                            intent.putExtra("CmsID", cmsID);
                            intent.putExtra("CmsTitle", cmsTitle);
                            intent.putExtra("CmsIsNotShare", isNotShare);
                            startActivity(intent);


                        } else if (toUrl.contains("goods")) {//进入对应商品详情
                            String goodID = "";
                            for (int k = 0; k < getUrl2.length; k++) {
                                if (getUrl2[k].contains("id")) {
                                    goodID = getUrl2[k].replace("id=", "");
                                    break;
                                }
                            }

                            Intent intent = new Intent(getActivity(), PointDetailsActivity.class);
                            Logger.i("传递的goodID--------%s", goodID);
                            intent.putExtra("goodID", goodID);
                            startActivity(intent);


                        } else if (toUrl.contains("trialVip")) {//玩车体验——体验师分类
                            Intent intent = new Intent(getActivity(), ExperActivity.class);
                            startActivity(intent);
                        } else if (toUrl.contains("activityList")) {//活动列表
                            Intent intent = new Intent(getActivity(), ActionActivity.class);
                            startActivity(intent);
                        }
                    } else if (toUrl.contains("http://") || toUrl.contains("https://")) {
                        Logger.i("链接---%s", toUrl);

                        Intent intent = new Intent(getActivity(), CmsDetailsActivity.class);
                        intent.putExtra("CmsType", 4);
                        intent.putExtra("CmsUrl", toUrl);
                        intent.putExtra("CmsTitle", cmsTitle);
                        intent.putExtra("CmsIsNotShare", isNotShare);
                        startActivity(intent);


                    }
                } else {
                    // showContent is read from bannerList at the clicked position and passed as
                    // inline content, together with the shown item's title and share flag.
                    String cmsContent = bannerList.get(position).showContent;

                    Intent intent = new Intent(getActivity(), CmsDetailsActivity.class);
                    intent.putExtra("CmsType", 3);
                    intent.putExtra("CmsContent", cmsContent);
                    intent.putExtra("CmsTitle", cmsTitle);
                    intent.putExtra("CmsIsNotShare", isNotShare);
                    startActivity(intent);
                }

            }
        });
    }

    private void initNews520() {
        // Rebuilds the headline flipper from scratch each time, one single-line, end-ellipsized
        // title per item, so repeated loads do not stack views.
        vf_home_headnews.removeAllViews();
        for (int i = 0; i < news520List.size(); i++) {
            TextView textView = (TextView) View.inflate(MyApplication.getInstance(), R.layout.home_textview, null);
            textView.setText(news520List.get(i).title);
            textView.setLines(1);// 设置单行显示
            textView.setEllipsize(TextUtils.TruncateAt.END);// 省略结尾
            textView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black2));
            vf_home_headnews.addView(textView);

            // finalI copies the loop index so that each listener keeps its own position. A tap
            // opens that CMS item by ID as CmsType 1.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cmsID = news520List.get(finalI).id;
                    String cmsTitle = news520List.get(finalI).title;

                    Intent intent = new Intent(getActivity(), CmsDetailsActivity.class);
                    intent.putExtra("CmsType", 1);
                    intent.putExtra("CmsID", cmsID);
                    intent.putExtra("CmsTitle", cmsTitle);
                    startActivity(intent);
                }
            });
        }

        vf_home_headnews.setInAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.viewfipper_enter));
        vf_home_headnews.setOutAnimation(AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.viewfipper_exit));
        vf_home_headnews.startFlipping();
    }


    /**
     * 获取服务器类别的配置信息
     */
    public void getServerConfigurationData() {
        // Fetches the VIP-privilege configuration in the background and maps its codes to the four
        // category IDs used by the grid.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<ConfigurationBean> vippriList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_CONFIGRATION_VIPPRI, "", "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vippriList != null && vippriList.size() > 0) {

                            for (int i = 0; i < vippriList.size(); i++) {
                                String code = vippriList.get(i).code;

                                // Codes other than the four are ignored, and a code missing from
                                // the response keeps its earlier value.
                                if ("WASH".equals(code)) {
                                    vipsortID1 = vippriList.get(i).value;
                                } else if ("BATH".equals(code)) {
                                    vipsortID2 = vippriList.get(i).value;
                                } else if ("SWIM".equals(code)) {
                                    vipsortID3 = vippriList.get(i).value;
                                } else if ("RESCUE".equals(code)) {
                                    vipsortID4 = vippriList.get(i).value;
                                }
                            }

                            // All four IDs are written back to preferences, so the next launch
                            // starts with them even if this request fails then.
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "vipsortID1", vipsortID1);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "vipsortID2", vipsortID2);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "vipsortID3", vipsortID3);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "vipsortID4", vipsortID4);


                            // The grid becomes clickable only at this point, after the IDs are
                            // known. A failed or empty response leaves it without a listener.
                            gv_home_vipsort.setOnItemClickListener(HomeFragment.this);

                        }
                    }
                });
            }
        });
    }


    /**
     * Runs on every return to the screen, so the login state, credentials and unread badge always
     * reflect changes made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean isOpen = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);

        if (isOpen) {
            userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
            userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");

            // Right-side mode 1 is used when logged in and mode 2 when logged out. Only the
            // logged-in case refreshes the unread count.
            actionBar.setRightVisibilityType(1);
            getNewNumbNet();
        } else {
            actionBar.setRightVisibilityType(2);
        }
    }

    /**
     * 获取未读消息接口
     */
    public void getNewNumbNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // The badge shows the size of the list returned for this request, not a separate
                // count. A failed request returns null and leaves the badge unchanged.
                final ArrayList<?> newsList = protocol.getNewsListNet(userID, userSign, "0", "", "10", "1");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (newsList != null) {
                            actionBar.setNewsNumb(newsList.size());
                        }
                    }
                });
            }
        });

    }

    /**
     * 站点的城市列表弹框
     */
    private void showStationPopWindow() {
        // Dims the activity window to half opacity behind the popup.
        ToolsUtils.backgroundAlpha(getActivity(), 0.5F);
        // The popup is built once and reused. The station list it is given and both listeners are
        // set only at creation.
        if (stationPopWindow == null) {
            stationPopWindow = new StationPopWindow(getActivity(), stationList);
            stationPopWindow.setAnimationStyle(R.style.popwin_anim_style);

            stationPopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // On an item tap, the tapped region is taken, its city name resolved, and the
                    // choice persisted. Cached data and the page are then reloaded, the popup
                    // closed, and the two application-wide flags isChangeCityStation2 and
                    // isChangeCityStation4 set.
                    String currRegion = stationList.get(i).region;
                    selectRegion = currRegion;

                    getThreeLevel(currRegion);

                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", currRegion);


                    setHomeBaseInfo(selectRegion);

                    initData();

                    stationPopWindow.dismiss();


                    MyApplication.getInstance().isChangeCityStation2 = true;
                    MyApplication.getInstance().isChangeCityStation4 = true;
                }
            });

            stationPopWindow.rb_popstation_resetcity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarts location in the current locationType. In mode 2 a different located
                    // station leads to the switch dialog.
                    startGD();//开启高德定位
                }
            });
        }


        stationPopWindow.showPopWindow(actionBar, 0, 10);

    }


    /**
     * 获取站点列表
     */
    public void getStationInfo() {
        // Loads the list only while it is still null. The load runs on the caller's thread, cache
        // first and then network.
        if (stationList == null) {
            String result = CacheUtils.loadFromLocal("regionStationData", false);
            Type type = new TypeToken<ArrayList<RegionCityBean>>() {
            }.getType();
            Gson gson = new Gson();

            stationList = gson.fromJson(result, type);

            // The network fallback runs only when the cache is missing or empty, and its result
            // may still be null if the request fails.
            if (stationList == null) {
                stationList = baseProtocol.getRegionStationNet();
            }
        }

    }

    /**
     * 显示上次选择的城市和本次选择的城市
     *
     * @param cityName
     */
    private void showDefaultStationDialog(String cityName) {
        // Tells the user that the city of the previous session is no longer offered and names the
        // default city that replaced it. The only button just closes the dialog.
        final MyTextDialog myDialog = new MyTextDialog(getActivity(), R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "您上次访问的城市" + lastCityName + "，暂时不能打开，已为您切换至默认城市：" + cityName, "我知道了");
        myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * 获取第三方url配置信息--交通查询
     */
    public void getTrafficConfigurationData() {
        // The violation-query URL is taken from the remark of the first configuration entry. It is
        // stored under Constant.BASE_TRAFFICVIOLATIONS, the same key the violation tile reads when
        // trafficUrl is empty.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<ConfigurationBean> trafficList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_THIRDURL, Constant.BASE_TRAFFICVIOLATIONS, "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (trafficList != null && trafficList.size() > 0) {
                            String url = trafficList.get(0).remark;
                            trafficUrl = url;

                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), Constant.BASE_TRAFFICVIOLATIONS, url);
                        }
                    }
                });
            }
        });
    }
}
