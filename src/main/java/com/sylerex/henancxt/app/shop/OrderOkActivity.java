/*
 * Confirms an order for a shop's selected services. It shows the services passed in the intent and
 * lets rows be deleted while keeping the count and the total in step. The order is submitted only
 * after a one-shot AMap location fix. Both the submit button and the location button set
 * locationType and call startGD, which creates a fresh location client whose callback,
 * onLocationChanged, stores the coordinates. For locationType 1 or 2 that callback builds the
 * goods string and calls shopServerOrderOK, which posts the order on a background thread and then
 * opens either the order details or the payment screen.
 */
package com.sylerex.henancxt.app.shop;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.OrderOKAdapter;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.bean.ServiceBean;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.leefeng.promptlibrary.PromptDialog;

public class OrderOkActivity extends BaseActivity implements View.OnClickListener{

    private String shopID;
    private String userID;
    private String userSign;
    /**
     * Never assigned in this class, so it is sent unchanged in the order request.
     */
    private String lbs = "";
    private String userNickName;
    private String userPhone;
    /**
     * Set only by a successful fix, and the order is submitted only from that same success path,
     * so a submission carries the coordinates of a location result.
     */
    private String mapLatitude;
    private String mapLongitude;
    /**
     * Records why the location was requested: 1 means submit, 2 means a retry from the failure
     * dialog (which also submits), and 3 means show the address only.
     */
    private int locationType = 1;
    private MyDialog myDialog;
    /**
     * Comes from the "SelectServerList" intent extra and may be null. A deletion removes the row
     * from this list, then refreshes the adapter and recomputes the totals.
     */
    private ArrayList<ServiceBean> selectServerList;
    private TextView tv_orderok_location;
    private LinearLayout ll_orderok_location;
    private TextView rb_orderok_location;
    private RoundButton rb_orderok_ok;
    private TextView tv_orderok_numb;
    private TextView tv_orderok_money;
    /**
     * Sum of numb times currPrice over the list, recomputed by countTotalNumbMoney. It is sent as
     * a string and compared with zero to choose the next screen.
     */
    private double totalMoney = 0.00;

    //总适配器
    private OrderOKAdapter mQuickAdapter;
    private PromptDialog promptDialog;

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);

        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("确认订单");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        selectServerList = (ArrayList<ServiceBean>) getIntent().getSerializableExtra("SelectServerList");
        shopID = getIntent().getStringExtra("shopID");
        String shopName = getIntent().getStringExtra("shopName");

        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userPhone = (String) SharedPreferencesUtils.getParam(this, "UserPhone", "");
        userNickName = (String) SharedPreferencesUtils.getParam(this, "UserNickName", "");


        NestedScrollView sv_orderok = findViewById(R.id.sv_orderok);
        RecyclerView mRecyclerView = findViewById(R.id.rv_orderok);
        mRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mQuickAdapter = new OrderOKAdapter(R.layout.orderok_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);

        ll_orderok_location = findViewById(R.id.ll_orderok_location);
        tv_orderok_location = findViewById(R.id.tv_orderok_location);
        rb_orderok_location = findViewById(R.id.rb_orderok_location);
        // The address row stays hidden until a successful fix fills it and shows it.
        ll_orderok_location.setVisibility(View.GONE);

        TextView tv_orderok_addresspeple = findViewById(R.id.tv_orderok_addresspeple);
        TextView tv_orderok_addressphone = findViewById(R.id.tv_orderok_addressphone);
        TextView tv_orderok_shopname = findViewById(R.id.tv_orderok_shopname);
        tv_orderok_numb = findViewById(R.id.tv_orderok_numb);
        tv_orderok_money = findViewById(R.id.tv_orderok_money);
        rb_orderok_ok = findViewById(R.id.rb_orderok_ok);

        tv_orderok_addresspeple.setText("预约人：" + userNickName);
        tv_orderok_addressphone.setText(userPhone);
        tv_orderok_shopname.setText(TextUtils.isEmpty(shopName)?"店铺":shopName);

        // With a null or empty list the adapter stays empty and countTotalNumbMoney is not called,
        // so the count and money views keep their layout text.
        if (selectServerList != null && selectServerList.size() > 0){
            mQuickAdapter.setNewData(selectServerList);
            countTotalNumbMoney();
        }

        rb_orderok_location.setOnClickListener(this);
        rb_orderok_ok.setOnClickListener(this);

        // Scrolls the outer NestedScrollView back to the top after the list is filled.
        sv_orderok.smoothScrollTo(0, 0);

    }

    private void initListener() {
        mQuickAdapter.setOnDeleteClickListener(new OrderOKAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int pos, ServiceBean serviceBean) {
                // Removes the row at the adapter position, then recomputes so the count and total
                // match the remaining rows.
                selectServerList.remove(pos);
                mQuickAdapter.notifyDataSetChanged();

                countTotalNumbMoney();
            }
        });
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_app_left://返回
                finish();
                break;
            case R.id.rb_orderok_location://获取所在位置信息
                // Type 3 only refreshes the shown address; the callback does not submit for it.
                locationType = 3;
                tv_orderok_location.setText("");
                startGD();

                break;
            case R.id.rb_orderok_ok://提交
                // The button is disabled only when ToolsUtils.isConn() is true. The location
                // callback re-enables it on any non-null result, success or failure, so repeated
                // taps are blocked while a fix is pending.
                if (ToolsUtils.isConn()){
                    rb_orderok_ok.setEnabled(false);
                }
                locationType = 1;
                startGD();
                break;
        }
    }

    /**
     * Example: rows with numb 2 at 10.5 and numb 1 at 3 give 21 + 3 = 24, shown as "¥" plus
     * ToolsUtils.save2Decimal(24). An empty list gives 0 and "共0项服务". A null list leaves the count
     * text as it was but still writes the money.
     */
    private void countTotalNumbMoney(){
        totalMoney = 0;

        if (selectServerList != null && selectServerList.size() > 0){
            for (int i = 0; i <selectServerList.size(); i++) {
                double monity = selectServerList.get(i).numb * selectServerList.get(i).currPrice;
                Logger.i("以前总价==%s------单个总价%s=%s*%s", totalMoney, monity, selectServerList.get(i).numb,  selectServerList.get(i).currPrice);

                totalMoney += monity;
            }
        }

        if (selectServerList != null){
            tv_orderok_numb.setText("共" + selectServerList.size() + "项服务");
        }

        Logger.i("计算总和-----%s", totalMoney);
        tv_orderok_money.setText("¥" + ToolsUtils.save2Decimal(totalMoney));
    }

    /**
     * Joins each row as id,numb,currPrice and ends it with ';', then drops the last ';'. Two rows
     * give "id1,n1,p1;id2,n2,p2", and a null or empty list gives an empty string.
     */
    public String getServerInfo(){
        String goodsInfo = "";

        for (int i = 0; selectServerList != null && i < selectServerList.size(); i++) {
            goodsInfo += selectServerList.get(i).id +
                    "," + selectServerList.get(i).numb +
                    "," + selectServerList.get(i).currPrice + ";";
        }

        if (goodsInfo.length() > 0){
            goodsInfo = goodsInfo.substring(0, goodsInfo.length() - 1);
        }

        return goodsInfo;
    }

    private void shopServerOrderOK(final String goodsInfo) {
        // This loading dialog is dismissed in the UI callback whatever the result.
        promptDialog.showLoading("正在提交订单");
        Logger.i("商铺下单-1-userID----%s", userID);
        Logger.i("商铺下单-3-lbs----%s", lbs);
        Logger.i("商铺下单-4-mapLatitude----%s", mapLatitude);
        Logger.i("商铺下单-5-mapLongitude----%s", mapLongitude);
        Logger.i("商铺下单-6-shopID----%s", shopID);
        Logger.i("商铺下单-7-totalMoney----%s", totalMoney);
        Logger.i("商铺下单-8-serverInfo----%s", goodsInfo);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call; a null orderCode means the order was not created.
                final String orderCode = new ShopProtocol(OrderOkActivity.this).postShopServerOrderOKNet(userID,
                        userSign, lbs, mapLatitude, mapLongitude, shopID, "1", "", totalMoney+"",  "", goodsInfo);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the dialog is closed. On success the address row is
                        // hidden again before the next screen opens.
                        if (orderCode != null){
                            ToastUtils.showToast(OrderOkActivity.this, "提交成功");
                            ll_orderok_location.setVisibility(View.GONE);

                            // Exact comparison with zero. A free order opens the order details
                            // with payType 3; any other total opens the payment screen with the
                            // order code and totalMoney.
                            if (totalMoney == 0.00){//跳转到订单详情去
                                Intent intent = new Intent(OrderOkActivity.this, OrderDetailsActivity.class);
                                intent.putExtra("orderType", 2);
                                intent.putExtra("orderCode", orderCode);
                                intent.putExtra("payType", 3);//此单不需要支付
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(OrderOkActivity.this, PayTypeActivity.class);
                                intent.putExtra("orderType", 1);
                                intent.putExtra("orderCode", orderCode);
                                intent.putExtra("orderMoney", totalMoney);
                                startActivity(intent);
                            }

                        }
                        promptDialog.dismiss();

                    }
                });
            }
        });
    }

    /**
     * Shown only after a failed fix that the submit button requested. Confirming sets locationType
     * 2 and retries. The dialog stays open until a successful type 2 fix dismisses it, because a
     * failed type 2 fix opens no new dialog.
     */
    private void showLocationDialog(){
        myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();

        myDialog.setDialogData("温馨提示", "获取当前位置失败，不能下单，是否重新获取？", "取消", "确定");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                locationType = 2;
                startGD();
            }
        });
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Re-enables submit after any non-null result so the user can try again.
                rb_orderok_ok.setEnabled(true);
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息

                    // The city name with "市" removed, stored below as MapCity.
                    String mapCity = amapLocation.getCity().replace("市", "");

                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    mapLatitude = amapLocation.getLatitude() + "";
                    mapLongitude = amapLocation.getLongitude() + "";

                    Logger.i("定位信息-----%s:%s", mapLatitude, mapLongitude);
                    // The latest fix is saved under MapLatitude, MapLongitude and MapCity through
                    // the application context.
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLatitude", mapLatitude + "");
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLongitude", mapLongitude + "");
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapCity", mapCity + "");

                    Logger.i("定位成功----%s", locationType);
                    // Closes the "正在获取位置信息" loading before shopServerOrderOK opens its own.
                    promptDialog.dismiss();

                    // Types 1 and 2 submit; type 3 only reaches the address display below.
                    if (locationType == 1 || locationType == 2){
                        String goodsinfo = getServerInfo();
                        shopServerOrderOK(goodsinfo);
                    }

                    // Type 2 came from the failure dialog, which is closed once the retry
                    // succeeds.
                    if (locationType == 2){
                        myDialog.dismiss();
                    }
                    ll_orderok_location.setVisibility(View.VISIBLE);
                    tv_orderok_location.setText(amapLocation.getAddress());

                } else {
                    //定位失败:
                    //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                    System.out.printf("AmapError %s%n","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                    promptDialog.dismiss();
                    // Only a failed fix for the submit button opens the dialog. A failed retry
                    // leaves the existing dialog open, and a failed type 3 request shows nothing.
                    if (locationType == 1){
                        showLocationDialog();
                    }
                }
            }
        }
    };
    //声明定位参数
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Destroys any previous client before creating a new one, so only the newest client drives the
     * shared listener. Once-location mode makes each call deliver a single result.
     */
    public void startGD(){
        promptDialog.showLoading("正在获取位置信息");

        //初始化定位
        if (mLocationClient != null){
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //是否强制刷新WIFI，默认为true，强制刷新。
        mLocationOption.setWifiActiveScan(true);
        //是否允许模拟位置,默认为true，允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电池消耗，单次定位无需调用stopLocation()方法
        // 注意：只有在高精度模式下的单次定位有效，其他方式无效
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        // Releases the last location client, if one was created, before the activity goes away.
        if (mLocationClient != null){
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Returns the layout containing the views that initTabBar and initView look up.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.activity_order_ok;
    }
}
