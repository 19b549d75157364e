/*
 * Acts as the launch screen. It checks the network, asks for permissions, then chooses between the
 * guide screen and the main screen, while a one-shot AMap location fix picks the user's region in
 * parallel. Once permissions are granted, initViewData starts two independent chains: guide-image
 * downloads (or a server flag check) that end in a countdown or an immediate switch, and a
 * station-list load that starts location and then fetches oil, weather and traffic-restriction
 * data for the chosen region. The chains share fields: the image counters,
 * isFirstApp/isOpenGuide/isGuideImage, locationType and stationList. Results are written to
 * SharedPreferences keys read elsewhere.
 */
package com.sylerex.henancxt.app;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CarlimitBean;
import com.sylerex.henancxt.bean.ConfigurationBean;
import com.sylerex.henancxt.bean.OilBean;
import com.sylerex.henancxt.bean.ProvinceBean;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.utils.BaseNetUtils;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.DataCleanManager;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.PermissionUtil;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.taobao.sophix.SophixManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public class StartActivity extends BaseActivity {
    private BaseProtocol baseProtocol;
    private HomeProtocol homeProtocol;
    private boolean isFirstApp;
    /**
     * Mode for the location callback. 1 means match the fix against stationList and store a
     * selected region; 2 means only record coordinates and city. It defaults to 2 and is set to 1
     * only after a non-empty station list is loaded.
     */
    private int locationType = 2;
    /**
     * Set when start-up was skipped for lack of a connection, so onResume knows it must retry the
     * permission step once the network returns.
     */
    private Boolean isNotNet = false;
    /**
     * Counts resumes, starting at 1, so onResume can tell the first resume from later ones.
     */
    private int netNumb = 1;
    private long startTime;// 开始下载引导图的时间
    /**
     * True only when the server config enabled the guide on a non-first launch; MyCount.onFinish
     * reads it together with isFirstApp to pick the guide screen.
     */
    private boolean isOpenGuide = false;
    /**
     * Finished guide downloads. Together, imageSuccNumb and imageFailNumb reach 4 once every one
     * of the four downloads has called back, which is what startTimeCount waits for.
     */
    private int imageSuccNumb = 0;
    private int imageFailNumb = 0;
    /**
     * Passed to GuideActivity as the "isGuideImage" extra. It is true only if all four images
     * downloaded.
     */
    private boolean isGuideImage = false;
    /**
     * Region stations from the local cache or the network. The location callback matches against
     * it, and for locationType 1 it is non-empty when startGD runs.
     */
    private ArrayList<RegionCityBean> stationList;
// 声明AMapLocationClient类对象

    public AMapLocationClient mLocationClient = null;
    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void initBaseView() {
        // Without a connection nothing else starts; onResume resumes the flow when the user comes
        // back with the network on.
        if (!ToolsUtils.isConn()) {
            isNotNet = true;
            ToolsUtils.setNetworkMethod(this);
        } else {
            //权限处理
            requestPermission();
            // Asks the Sophix manager to query for and load a new patch. This runs only on the
            // connected branch.
            SophixManager.getInstance().queryAndLoadNewPatch();
        }

    }

    /**
     * Entry to the real start-up. Only the success callback continues to initViewData, so on any
     * refusal the screen stays put with a toast.
     */
    public void requestPermission() {
        PermissionUtil.readAll(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                initViewData();
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                ToastUtils.showToast(StartActivity.this, "获取手机权限失败");
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                ToastUtils.showToast(StartActivity.this, "请开启获取手机权限" + permissions);
                // Like a plain refusal, "never ask again" only shows a toast and leaves the screen
                // where it is; asking again would fail at once and loop.
            }
        }, new RxPermissions(this), RxErrorHandler
                .builder()
                .with(this)
                .responseErrorListener(ResponseErrorListener.EMPTY)
                .build());
    }

    private void initViewData() {
        // The "AppBug" flag is read with a default of false. When it is set, the cache directory
        // is emptied and the flag is reset, so the clean-up runs once per flag.
        boolean appBug = (boolean) SharedPreferencesUtils.getParam(this, "AppBug", false);
        if (appBug) {
            //如果本机有bug数据，清理掉
            DataCleanManager.deleteFilesByDirectory(FileUtils.getCache());
            SharedPreferencesUtils.setParam(this, "AppBug", false);
        }
        // Both protocols must exist before the network helpers below run, since their background
        // tasks call them.
        baseProtocol = new BaseProtocol(this);
        homeProtocol = new HomeProtocol(this);
        //区分第一次进App
        isFirstApp = (boolean) SharedPreferencesUtils.getParam(this, "IsFirstApp", true);
        if (isFirstApp) {
            //第一次启动时，保存开始时间
            startTime = System.currentTimeMillis();
            loadingImage1();
            loadingImage2();
            loadingImage3();
            loadingImage4();
        } else {
            isStartGuideNet();
        }
        //初始化城市信息
        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLatitude", "");
        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLongitude", "");
        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapCity", "");
        String selectRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "SelectRegion", "");
        // If a region was already chosen, location only refreshes coordinates. Otherwise the
        // station list is loaded first, and that load turns on region matching.
        if (!TextUtils.isEmpty(selectRegion)) {
            //已有选中区域时只记录定位信息
            locationType = 2;
            startGD();
        } else {
            getRegionStationNet();
        }
        BaseNetUtils netUtils = new BaseNetUtils(this);
        // This runs right after the location chain is kicked off, independently of both chains
        // above.
        netUtils.cancelBaseDatas1();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume. Later resumes request permissions again only if start-up was
        // blocked by missing network and the connection is now back.
        if (netNumb > 1) {
            if (isNotNet) {
                if (!ToolsUtils.isConn()) {
                    isNotNet = true;
                    ToolsUtils.setNetworkMethod(this);
                } else {
                    // Clearing the flag stops later resumes from requesting permissions again.
                    isNotNet = false;
                    requestPermission();
                }
            }
        }
        netNumb++;
    }

    public void isStartGuideNet() {
        // runOnBackThread执行新线程
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The configuration call runs off the UI thread, and its result is handed back to
                // the UI thread before any timer or download starts.
                final ArrayList isOpenGuideList = baseProtocol.getBaseConfigrationNet("", "", Constant.BASE_STEP, Constant.BASE_ISSTARTGUIDE, "");
                // runOnUIThread执行主页面
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null config list is treated like a disabled guide: a
                        // three-second countdown that ends on the main screen, because isFirstApp
                        // and isOpenGuide are both false here.
                        if (isOpenGuideList != null && isOpenGuideList.size() > 0) {
                            ConfigurationBean configura = (ConfigurationBean) isOpenGuideList.get(0);
                            // A value of 1 enables the guide. The images are then downloaded as on
                            // a first launch, and startTime is reset so the minimum wait counts
                            // from this moment.
                            int isGuide = Integer.parseInt(configura.value);
                            Logger.i("配置项----是否开启引导页----%s", isGuide);
                            if (isGuide == 1) {
                                isOpenGuide = true;
                                startTime = System.currentTimeMillis();
                                loadingImage1();
                                loadingImage2();
                                loadingImage3();
                                loadingImage4();
                            } else {
                                MyCount mc = new MyCount(3000, 1000);
                                mc.start();
                            }
                        } else {
                            MyCount mc = new MyCount(3000, 1000);
                            mc.start();
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads one guide image into the icon directory under a fixed file name. Success and
     * failure both bump a counter and call startTimeCount, so every download reports exactly once
     * toward the total of four.
     */
    private void loadingImage1() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                RequestManager manager = RequestManager.getInstance(StartActivity.this);
                String path = FileUtils.getIcon().getPath();
                manager.downLoadFile(Constant.GUIDE_IMAGE1, path, "nav01.jpg", new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Logger.i("引导图片1-------%s", "下载成功");
                        imageSuccNumb++;
                        startTimeCount();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        imageFailNumb++;
                        startTimeCount();
                    }
                });
            }
        });
    }

    /**
     * Same as loadingImage1 for the second image and file name.
     */
    private void loadingImage2() {
        // runOnBackThread执行新线程
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                RequestManager manager = RequestManager.getInstance(StartActivity.this);
                String path = FileUtils.getIcon().getPath();
                manager.downLoadFile(Constant.GUIDE_IMAGE2, path, "nav02.jpg", new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Logger.i("引导图片2-------%s", "下载成功");
                        imageSuccNumb++;
                        startTimeCount();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        imageFailNumb++;
                        startTimeCount();
                    }
                });
            }
        });
    }

    /**
     * Same as loadingImage1 for the third image and file name.
     */
    private void loadingImage3() {
        // runOnBackThread执行新线程
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                RequestManager manager = RequestManager.getInstance(StartActivity.this);
                String path = FileUtils.getIcon().getPath();
                manager.downLoadFile(Constant.GUIDE_IMAGE3, path, "nav03.jpg", new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Logger.i("引导图片3-------%s", "下载成功");
                        imageSuccNumb++;
                        startTimeCount();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        imageFailNumb++;
                        startTimeCount();
                    }
                });
            }
        });
    }

    /**
     * Same as loadingImage1 for the fourth image and file name.
     */
    private void loadingImage4() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                RequestManager manager = RequestManager.getInstance(StartActivity.this);
                String path = FileUtils.getIcon().getPath();
                manager.downLoadFile(Constant.GUIDE_IMAGE4, path, "nav04.jpg", new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        Logger.i("引导图片4-------%s", "下载成功");
                        imageSuccNumb++;
                        startTimeCount();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        imageFailNumb++;
                        startTimeCount();
                    }
                });
            }
        });
    }

    /**
     * 引导图全部处理完后，至少停留3秒再进入引导页
     */
    private void startTimeCount() {
        // d is the time since startTime. It decides whether to wait out the rest of three seconds
        // or switch at once.
        long endTime = System.currentTimeMillis();
        long d = endTime - startTime;
        // The all-success case. For example, if the fourth success arrives at d = 1200 ms, a
        // MyCount of 1800 ms runs and onFinish opens the guide with isGuideImage true.
        if (imageSuccNumb == 4) {
            isGuideImage = true;
            if (d < 3000) {
                MyCount mc = new MyCount(3000 - d, 1000);
                mc.start();
            } else {
                // The downloads took three seconds or more, so the guide opens immediately. The
                // first-launch flag is cleared, so later launches take the server-config path.
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("isGuideImage", isGuideImage);
                startActivity(intent);
                this.finish();
                SharedPreferencesUtils.setParam(this, "IsFirstApp", false);
            }
        } else {
            // Fires only once all four have reported and at least one failed, for example 3
            // successes and 1 failure. The guide still opens, but with isGuideImage false. Calls
            // with fewer than four results do nothing.
            if (imageFailNumb > 0 && imageFailNumb + imageSuccNumb == 4) {
                isGuideImage = false;
                if (d < 3000) {
                    MyCount mc = new MyCount(3000 - d, 1000);
                    mc.start();
                } else {
                    Intent intent = new Intent(this, GuideActivity.class);
                    intent.putExtra("isGuideImage", isGuideImage);
                    startActivity(intent);
                    this.finish();
                    SharedPreferencesUtils.setParam(this, "IsFirstApp", false);
                }
            }
        }
    }

    /**
     * Countdown whose end performs the screen switch. The tick interval is one second, but
     * navigation happens only in onFinish.
     */
    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Leads to the guide on a first launch or when the server enabled it, and to
            // MainActivity otherwise. Both branches finish this activity so back does not return
            // here.
            if (isFirstApp || isOpenGuide) {
                Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                intent.putExtra("isGuideImage", isGuideImage);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            // Cleared on every route, so even a first launch that ended through the timer is not
            // treated as first again.
            SharedPreferencesUtils.setParam(StartActivity.this, "IsFirstApp", false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long i = millisUntilFinished / 1000;
            String time = i + "  跳转";
        }

    }


    /**
     * 开启高德地图定位
     */
    private void startGD() {
        //初始化定位
        if (mLocationClient != null) {
            // Any previous client is destroyed before a new one replaces it, so a repeated call
            // does not leave two clients reporting to the same listener.
            mLocationClient.onDestroy();
        }
        // The application context is used, so the client is not tied to this short-lived activity.
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
//初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回逆地理地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否单次定位
        mLocationOption.setOnceLocation(true);
        //设置是否等待wifi刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // With setOnceLocation(true), one fix (or one error) arrives in mLocationListener and then
        // location stops.
        mLocationClient.startLocation();
    }

    /**
     * 声明定位回调监听器
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 means a usable fix. Any other code goes to the fallback
                // below.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getLocationType();//获取当前定位结果来源
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                    amapLocation.getAddress();//地址
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息
                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息


                    double latitude = amapLocation.getLatitude();
                    double longitude = amapLocation.getLongitude();
                    // Administrative suffixes are stripped, for example "河南省" becomes "河南" and
                    // "郑州市" becomes "郑州". The stripped city is what gets stored under "MapCity"
                    // and "SelectCity".
                    String province = amapLocation.getProvince().replace("省", "").replace("市", "");
                    String city = amapLocation.getCity().replace("市", "");
                    String adcode = amapLocation.getAdCode();
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLatitude", "" + latitude);
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLongitude", "" + longitude);
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapCity", "" + city);
                    String cityName = amapLocation.getAddress();
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapDetials", cityName);
                    // Region selection happens only in mode 1, that is, when no region was saved
                    // and the station list loaded.
                    if (locationType == 1) {
                        // Matching compares the first four characters of the adcode with those of
                        // each station region, so adcode 410105 gives 4101 and picks the first
                        // station whose region starts with 4101.
                        String adcode4 = adcode.substring(0, 4);
                        boolean isFind = false;
                        String regionName = "";
                        for (int i = 0; i < stationList.size(); i++) {
                            RegionCityBean regionCityBean = stationList.get(i);
                            String code = regionCityBean.region.substring(0, 4);
                            if (adcode4.equals(code)) {
                                isFind = true;
                                regionName = regionCityBean.region;
                                break;
                            }
                        }
                        if (isFind) {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", regionName);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectCity", city);
                        } else {
                            //找不到对应网点时，默认选择第一个
                            RegionCityBean locationBean = stationList.get(0);
                            regionName = locationBean.region;
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", locationBean.region);
                            getThreeLevel(locationBean.region);
                        }
                        // The data fetch runs only after a successful fix in mode 1, using either
                        // the matched region or the fallback region.
                        getOilWeathData(regionName);
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    System.out.printf("AmapError: %s%n", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // On a failed fix, the first station becomes the region when a list is loaded.
                    // Oil, weather and restriction data are not fetched on this path.
                    if (stationList != null && stationList.size() > 0) {
                        RegionCityBean locationBean = stationList.get(0);
                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectRegion", locationBean.region);
                        getThreeLevel(locationBean.region);
                    }
                }
            }
        }
    };

    /**
     * 从网点数据获取定位到的区域
     */
    private void getRegionStationNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                //先获取本地数据
                String json = CacheUtils.loadFromLocal("regionStationData", false);
                Type listType3 = new TypeToken<ArrayList<RegionCityBean>>() {
                }.getType();
                Gson gson = new Gson();
                stationList = gson.fromJson(json, listType3);
                if (stationList == null) {
                    //如果本地没有数据，则获取网络上的数据
                    stationList = baseProtocol.getRegionStationNet();
                }
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Location starts only with a non-empty list; otherwise no region is
                        // chosen during this launch.
                        if (stationList != null && stationList.size() > 0) {
                            locationType = 1;
                            startGD();
                        }
                    }
                });

            }
        });
    }

    /**
     * 获取油价  天气  限行信息
     */
    private void getOilWeathData(String cityRegion) {
        String oilDate = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "CacheOilDate", "");
        String oilRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "OilRegion", "");
        // For each of the three data kinds, the cache counts as current only when its stored
        // date-hour equals the current one and its stored region equals this region. The result is
        // passed on as the isCache flag.
        if (ToolsUtils.getCurrDateHour().equals(oilDate) && cityRegion.equals(oilRegion)) {
            getOilInfo(cityRegion, true);
        } else {
            getOilInfo(cityRegion, false);
        }
        String weatherDate = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "CacheWeatherDate", "");
        String weatherRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "WeatherRegion", "");
        if (ToolsUtils.getCurrDateHour().equals(weatherDate) && cityRegion.equals(weatherRegion)) {
            getWeatherInfo(cityRegion, true);
        } else {
            getWeatherInfo(cityRegion, false);
        }
        String carlimitDate = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "CacheCarlimitDate", "");
        String carlimitRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "CarlimitRegion", "");
        if (ToolsUtils.getCurrDateHour().equals(carlimitDate) && cityRegion.equals(carlimitRegion)) {
            getCarlimitInfo(cityRegion, true);
        } else {
            getCarlimitInfo(cityRegion, false);
        }
    }

    /**
     * 获取油价
     *
     * @param currRegion
     */
    private void getOilInfo(String currRegion, boolean isCache) {
        // Fetches the oil data off the UI thread. "OilRegion" is recorded only when a non-null
        // result came back.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final OilBean oilBean = homeProtocol.getOilInfoNet2(currRegion);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oilBean != null) {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "OilRegion", currRegion);
                        }
                    }
                });

            }
        });
    }

    /**
     * 获取天气
     *
     * @param currRegion
     */
    private void getWeatherInfo(String currRegion, boolean isCache) {
        // Fetches the weather data off the UI thread. "WeatherRegion" is recorded only when a
        // non-null list came back.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList weatherList = homeProtocol.getWeatherInfoNet2(currRegion);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weatherList != null) {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "WeatherRegion", currRegion);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取限行
     *
     * @param currRegion
     */
    private void getCarlimitInfo(String currRegion, boolean isCache) {
        // Fetches the traffic-restriction data off the UI thread. "CarlimitRegion" is recorded
        // only when a non-null result came back.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final CarlimitBean carlimitBean = homeProtocol.getCarlimitInfoNet(currRegion);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (carlimitBean != null) {
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "CarlimitRegion", currRegion);
                        }
                    }
                });
            }
        });
    }

    /**
     * Derives the city name for a region code from the province/region tree and stores it as
     * "SelectCity". The cached tree takes priority over the network, as in getRegionStationNet.
     */
    private void getThreeLevel(String regionCode) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ProvinceBean> threeList = null;
                //先获取本地数据
                String json = CacheUtils.loadFromLocal("threeProvinceData", false);
                Type listType3 = new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType();
                Gson gson = new Gson();
                threeList = gson.fromJson(json, listType3);
                if (threeList == null) {
                    //如果本地没有三级数据，则获取网络上的数据
                    threeList = baseProtocol.getAddressCitysNet();
                }

                ArrayList<ProvinceBean> finalThreeList = threeList;
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Matching uses the first four characters, as in the location callback.
                        String adcode4 = regionCode.substring(0, 4);
                        if (finalThreeList != null) {
                            for (int i = 0; i < finalThreeList.size(); i++) {
                                ProvinceBean provinceBean = finalThreeList.get(i);
                                for (int l = 0; l < provinceBean.regionList.size(); l++) {
                                    if (adcode4.equals(provinceBean.regionList.get(l).code.substring(0, 4))) {
                                        String province = provinceBean.name;
                                        String city = provinceBean.regionList.get(l).name;
                                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "SelectCity", city);
                                        // The break leaves only the inner loop, so the scan
                                        // continues through later provinces, and a later match
                                        // would overwrite "SelectCity".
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


    @Override
    protected int getLayoutView() {
        return R.layout.activity_start;
    }
}
