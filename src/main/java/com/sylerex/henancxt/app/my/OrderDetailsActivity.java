/*
 * Shows one shop order and runs the actions its status allows: pay or cancel, generate a
 * consumption code, evaluate, add a follow-up evaluation, reply, or delete. initView reads the
 * page-level status code `orderType` from the intent. For push and shop-order launches, initData
 * instead derives `orderType` from the fetched order status and then calls initOrderState, which
 * lays out the header, buttons and notes for that status. Order details and evaluations are
 * fetched on background threads and applied on the UI thread. For unused orders, two countdowns
 * gate the code button, using wait and validity minutes cached in SharedPreferences by the config
 * fetches. Generating a code first takes a one-shot AMap location, and the listener chooses its
 * next step from `locationType`.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.OrderEvalAdapter1;
import com.sylerex.henancxt.adapter.OrderEvalAdapter2;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.bean.ReplayBean;
import com.sylerex.henancxt.bean.ShopOrderDetailsBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.EvalProtocol;
import com.sylerex.henancxt.protocol.OrderProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.KeyboardChangeListener;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.sylerex.henancxt.view.popwindow.ReplayPopWindow;
import com.nex3z.flowlayout.FlowLayout;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 功能：订单详情界面（订单的各种状态，消费码）
 */

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_orderdetails_top;
    private ProgressView progressView;
    private ScrollView sv_orderdetails;
    private TextView tv_orderdetails_toptitle1;
    private TextView tv_orderdetails_toptitle2;
    private RelativeLayout rl_orderdetails_shop;
    private ImageView iv_orderdetails_shoppic;
    private ImageView iv_orderdetails_shopstatuslogo;
    private TextView tv_orderdetails_shopname;
    private FlowLayout fl_orderdetails_shopservices;
    private TextView tv_orderdetails_price;
    private TextView tv_orderdetails_axbnumb;
    private LinearLayout ll_orderdetails_code;
    private TextView tv_orderdetails_code;
    private TextView tv_orderdetails_codetime;
    private TextView tv_orderdetails_ordernumb;
    private TextView tv_orderdetails_ordertype;
    private TextView tv_orderdetails_orderpay;
    private TextView tv_orderdetails_ordertime;
    private TextView tv_orderdetails_note;
    private LinearLayout ll_orderdetails_location;
    private TextView tv_orderdetails_location;
    private TextView rb_orderdetails_location;
    private LinearLayout ll_orderdetails_bottom;
    private RoundButton rb_orderdetails_bottom1;
    private RoundButton rb_orderdetails_bottom2;
    private RelativeLayout rl_orderdetails_eval;
    private RatingBar rb_orderdetails_evalstar;
    private TextView tv_orderdetails_evalcontent;
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private OrderEvalAdapter1 mQuickAdapter1;
    private OrderEvalAdapter2 mQuickAdapter2;
    /**
     * Shared by cancel, delete, code regeneration, reply and follow-up requests; initData builds
     * its own OrderProtocol instead of using this one.
     */
    private OrderProtocol protocol;
    private EvalProtocol evalProtocol;
    /**
     * Launch source from the intent; "jgPush" and "shopOrder" make the page wait for the fetched
     * order status before laying out status-dependent views.
     */
    private String acvivityType;
    private String userID;
    private String userSign;
    private String orderCode;
    /**
     * Written on a background thread by initData and read afterwards on the UI thread. The bottom
     * button bar is only shown once this is non-null, so the pay and evaluate branches read a
     * loaded order.
     */
    private ShopOrderDetailsBean orderDetailsBean;
    /**
     * Page status code: 1 awaiting payment, 2 awaiting consumption, 3 awaiting evaluation, 4
     * completed, 5 expired, 6 cancelled. It is 0 when the intent carries no value.
     */
    private int orderType;
    /**
     * Created anew on each "追加评价" click; addEvalNet dismisses it after a successful post, which is
     * its only caller.
     */
    private ReplayPopWindow addEvalPopWindow;
    private PromptDialog promptDialog;
    /**
     * Holds the first entry of the fetched evaluation list; only that entry is displayed.
     */
    private EvalBean orderEvalBean;
    /**
     * Reply popups for first-level replies (1) and for replies inside follow-up evaluations (2);
     * the keyboard listener dismisses both when the keyboard hides.
     */
    private ReplayPopWindow replayPopWindow1;
    private ReplayPopWindow replayPopWindow2;
    /**
     * Coordinates as strings from the last successful location fix; null until then, and sent with
     * the code regeneration request.
     */
    private String mapLatitude;
    private String mapLongitude;
    private boolean firstPayOrder = false;
    /**
     * Each startGD caller sets this first, because the listener only learns the purpose of a fix
     * from this field.
     */
    private int locationType = 1;//定位的类型-1:生成消费码，2：定位失败后重新定位，3：刷新位置信息
    /**
     * Both are recreated on every startGD call.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * One-shot location callback. On success it stores the coordinates in the fields and in
     * SharedPreferences, shows the address row, and for types 1 and 2 requests a new code. On
     * failure only type 1 opens the retry dialog. A failed type 2 retry leaves the already open
     * retry dialog on screen so the user can confirm again.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // An error code of 0 is the AMap success case; anything else falls to the error
            // branch.
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    promptDialog.showSuccess("获取成功");
                    int type = aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    double mapLatitude = aMapLocation.getLatitude();//获取纬度
                    double mapLongitude = aMapLocation.getLongitude();//获取经度
                    float accuracy = aMapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                    df.format(new Date(aMapLocation.getTime()));
                    String address = aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    String country = aMapLocation.getCountry();//国家信息
                    String province = aMapLocation.getProvince();//省信息
                    String city = aMapLocation.getCity();//城市信息
                    String district = aMapLocation.getDistrict();//城区信息
                    String street = aMapLocation.getStreet();//街道信息
                    String streetNum = aMapLocation.getStreetNum();//街道门牌号信息
                    String cityCode = aMapLocation.getCityCode();//城市编码
                    String adCode = aMapLocation.getAdCode();//地区编码
                    String aoiName = aMapLocation.getAoiName();//获取当前定位点的AOI信息
                    // Concatenating with "" turns the double into its decimal text, so 34.75
                    // becomes "34.75".
                    OrderDetailsActivity.this.mapLatitude = "" + aMapLocation.getLatitude();
                    OrderDetailsActivity.this.mapLongitude = "" + aMapLocation.getLongitude();
                    // Removes every "市" character from the city name before caching it under
                    // MapCity, so "郑州市" is stored as "郑州".
                    city = city.replace("市", "");
                    Logger.i("定位信息-----%s:%s", mapLatitude, mapLongitude);
                    // Here mapLatitude and mapLongitude are the local doubles declared above, not
                    // the string fields; both hold the same fix.
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLatitude", "" + mapLatitude);
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLongitude", "" + mapLongitude);
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapCity", "" + city);// 定位成功时保存定位城市
                    Logger.i("定位成功----%s", locationType);
                    // Types 1 and 2 exist to obtain a code; type 3 only refreshes the displayed
                    // address and falls through to the row update below.
                    if (locationType == 1 || locationType == 2) {
                        resetCodeNet();
                    }
                    // The myDialog field is only set by showLocationDialog, and type 2 is only set
                    // from that dialog's confirm button, so it is non-null here.
                    if (locationType == 2) {
                        myDialog.dismiss();
                    }
                    // The row is shown even when a code is requested; resetCodeNet's UI callback
                    // runs later and hides it again once a code arrives.
                    ll_orderdetails_location.setVisibility(View.VISIBLE);
                    tv_orderdetails_location.setText(address);
                } else {
                    System.out.printf("AmapError: %s%n", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    promptDialog.showError("获取失败");
                    // Failures of type 2 and type 3 only show the error toast, so no second retry
                    // dialog stacks on the open one.
                    if (locationType == 1) {
                        showLocationDialog();// 弹出定位失败的dialog，询问是否重新定位
                    }
                }
            }
        }
    };
    /**
     * Wait countdown before a code may be generated (mc) and validity countdown of the current
     * code (mc2); both are cancelled in onDestroy.
     */
    private MyCount mc;
    private MyCount2 mc2;
    /**
     * Minutes to wait after payment (codeTime) and minutes a code stays valid (codeUseTime); both
     * default to 0 when never cached.
     */
    private int codeTime;
    private int codeUseTime;
    /**
     * Comma-separated merchant IDs whose orders may generate a code at once without the wait.
     */
    private String undelayedShop;
    /**
     * Only the location retry dialog uses this field; the cancel and delete dialogs keep their own
     * local instances.
     */
    private MyDialog myDialog;


    @Override
    protected void initBaseView() {
        // An evaluation made before this page opened does not close it.
        MyApplication.getInstance().isFreshOrderDetails = false;
        // initView must run before initOrderState, because the latter reads orderType and touches
        // views that initView looks up.
        acvivityType = getIntent().getStringExtra("acvivityType");
        initTabBar();
        initView();
        // 如果是推送消息跳转过来的，需要等获取到接口数据之后，根据接口的状态，进行界面的状态变更，否则就根据传递过来的orderType进行变更
        if (!"jgPush".equals(acvivityType) && !"shopOrder".equals(acvivityType)) {
            initOrderState();//初始化订单类型状态 方便变更界面内状态
        }
        // Both fetches start at once and finish in any order; each touches its own views, apart
        // from the follow-up list visibility.
        initData();//获取订单详情数据
        initData2();//获取订单评价数据
        // Runs after initView because it attaches listeners to the adapters built there.
        initListener();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_order_details;
    }

    /**
     * The left title view finishes the page through the tv_app_left case in onClick.
     */
    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("订单详情");
    }

    /**
     * Reads identity and cached config from SharedPreferences and the order from the intent, binds
     * all views, and starts both evaluation lists with empty adapters.
     */
    private void initView() {
        evalProtocol = new EvalProtocol(this);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3);
        protocol = new OrderProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, "UserSign", "");
        // The casts expect Integer values; initCodeTimeNet and initCodeUseTimeNet store them as
        // ints.
        codeTime = (int) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_CODETIME, 0);
        codeUseTime = (int) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 0);
        undelayedShop = (String) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, "UndelayedShop", "");
        // Without an extra this stays 0, and initOrderState then matches none of its branches.
        orderType = getIntent().getIntExtra("orderType", 0);
        orderCode = getIntent().getStringExtra("orderCode");
        orderCode = getIntent().getStringExtra("orderCode");
        Logger.i("接收的定单类型==%s-----订单号==%s", orderType, orderCode);


        sv_orderdetails = (ScrollView) findViewById(R.id.sv_orderdetails);

        //订单顶部信息
        ll_orderdetails_top = (LinearLayout) findViewById(R.id.ll_orderdetails_top);
        tv_orderdetails_toptitle1 = (TextView) findViewById(R.id.tv_orderdetails_toptitle1);
        tv_orderdetails_toptitle2 = (TextView) findViewById(R.id.tv_orderdetails_toptitle2);
        progressView = (ProgressView) findViewById(R.id.pv_orderdetails);
        // The loading view is replaced by content only when initData gets a non-null order; if the
        // fetch returns null, the page keeps showing the loading state.
        progressView.showLoading();

        //商铺简介
        rl_orderdetails_shop = (RelativeLayout) findViewById(R.id.rl_orderdetails_shop);
        rl_orderdetails_shop.setOnClickListener(this);
        iv_orderdetails_shoppic = (ImageView) findViewById(R.id.iv_orderdetails_shoppic);
        iv_orderdetails_shopstatuslogo = (ImageView) findViewById(R.id.iv_orderdetails_shopstatuslogo);
        tv_orderdetails_shopname = (TextView) findViewById(R.id.tv_orderdetails_shopname);
        fl_orderdetails_shopservices = (FlowLayout) findViewById(R.id.fl_orderdetails_shopservices);
        tv_orderdetails_price = (TextView) findViewById(R.id.tv_orderdetails_price);
        tv_orderdetails_axbnumb = (TextView) findViewById(R.id.tv_orderdetails_axbnumb);

        //消费码
        ll_orderdetails_code = (LinearLayout) findViewById(R.id.ll_orderdetails_code);
        tv_orderdetails_code = (TextView) findViewById(R.id.tv_orderdetails_code);
        tv_orderdetails_codetime = (TextView) findViewById(R.id.tv_orderdetails_codetime);

        //订单信息
        tv_orderdetails_ordernumb = (TextView) findViewById(R.id.tv_orderdetails_ordernumb);
        tv_orderdetails_ordertype = (TextView) findViewById(R.id.tv_orderdetails_ordertype);
        tv_orderdetails_orderpay = (TextView) findViewById(R.id.tv_orderdetails_orderpay);
        tv_orderdetails_ordertime = (TextView) findViewById(R.id.tv_orderdetails_ordertime);
        tv_orderdetails_note = (TextView) findViewById(R.id.tv_orderdetails_note);

        //位置信息
        ll_orderdetails_location = (LinearLayout) findViewById(R.id.ll_orderdetails_location);
        tv_orderdetails_location = (TextView) findViewById(R.id.tv_orderdetails_location);
        rb_orderdetails_location = (TextView) findViewById(R.id.rb_orderdetails_location);
        // Shown only after a successful location fix.
        ll_orderdetails_location.setVisibility(View.GONE);//默认不显示

        //底部功能
        ll_orderdetails_bottom = (LinearLayout) findViewById(R.id.ll_orderdetails_bottom);
        rb_orderdetails_bottom1 = (RoundButton) findViewById(R.id.rb_orderdetails_bottom1);
        rb_orderdetails_bottom2 = (RoundButton) findViewById(R.id.rb_orderdetails_bottom2);
        // Kept hidden until order data arrives, so the pay, evaluate and delete actions never run
        // without orderDetailsBean.
        ll_orderdetails_bottom.setVisibility(View.GONE);

        // The code field doubles as the generate button; it stays disabled until initData or a
        // countdown decides a code may be generated.
        tv_orderdetails_code.setEnabled(false);

        tv_orderdetails_code.setOnClickListener(this);
        rb_orderdetails_location.setOnClickListener(this);
        rb_orderdetails_bottom1.setOnClickListener(this);
        rb_orderdetails_bottom2.setOnClickListener(this);

        //订单评价
        rl_orderdetails_eval = (RelativeLayout) findViewById(R.id.rl_orderdetails_eval);
        rb_orderdetails_evalstar = (RatingBar) findViewById(R.id.rb_orderdetails_evalstar);
        tv_orderdetails_evalcontent = (TextView) findViewById(R.id.tv_orderdetails_evalcontent);
        mRecyclerView1 = (RecyclerView) findViewById(R.id.rv_orderdetails_eval1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.rv_orderdetails_eval2);

        mRecyclerView1.setLayoutManager(new ScrollLinearLayoutManager(this));
        mRecyclerView1.setHasFixedSize(true);
        // Both adapters start with null data; initData2 fills them, and reply and follow-up posts
        // append to them.
        mQuickAdapter1 = new OrderEvalAdapter1(R.layout.ordereval_item_item, null);
        mRecyclerView1.setAdapter(mQuickAdapter1);

        mRecyclerView2.setLayoutManager(new ScrollLinearLayoutManager(this));
        mRecyclerView2.setHasFixedSize(true);
        mQuickAdapter2 = new OrderEvalAdapter2(R.layout.ordereval_item, null);
        mRecyclerView2.setAdapter(mQuickAdapter2);


    }


    /**
     * 初始化订单类型状态 方便变更界面内状态
     */

    private void initOrderState() {
        // Sets header art, titles, bottom buttons, the note and the status line for orderType. It
        // runs once, either from initBaseView with the intent value or from initData after the
        // status is derived.
        String orderTypeText = "";//用于设定订单的状态
        // 订单的状态：
        // 交易状态：0-刚下单未支付，2-使用中(消费未完成)，3-已使用，4-订单完成，-1-已取消，-2-未使用超时
        if (orderType == 1) {//初始化待付款状态界面
            // Starts the async fetch of the payment window. The cached note read below shows at
            // once, and initPayTimeNet overwrites it when the fetch returns.
            initPayTimeNet();
            ll_orderdetails_top.setBackgroundResource(R.mipmap.order_top1_bg);
            tv_orderdetails_toptitle1.setText("等待买家付款！");
            tv_orderdetails_toptitle2.setText("不赶紧使用会自动关闭的哦");
            orderTypeText = "订单状态：待付款";
            ll_orderdetails_code.setVisibility(View.GONE);
            rb_orderdetails_bottom1.setText("取消订单");
            rb_orderdetails_bottom2.setText("付款");
            //界面放入集合 任意关闭同类定单界面
            MyApplication.getInstance().exitTemActivitys();
            MyApplication.getInstance().addTemActivity(this);
            tv_orderdetails_note.setVisibility(View.VISIBLE);
            String payNote = (String) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_PAYNOTE, "");
            tv_orderdetails_note.setText(payNote);
        } else if (orderType == 2) {//初始化待消费状态界面（有消费码）
            // These fetches only update cached config values, and the notes on screen. codeTime and
            // codeUseTime are re-read in initData, and codeUseTime again when a new code is made.
            initCodeTimeNet();// 获取消费码生成等待时长
            initCostTimeNet();//获取消费时长
            initCodeUseTimeNet();// 获取消费码有效时长
            ll_orderdetails_top.setBackgroundResource(R.mipmap.order_top2_shop_bg);
            tv_orderdetails_toptitle1.setText("下单成功！");
            tv_orderdetails_toptitle2.setText("快去保养您的爱车吧");
            orderTypeText = "订单状态：待消费";
            ll_orderdetails_code.setVisibility(View.VISIBLE);
            tv_orderdetails_codetime.setVisibility(View.GONE);//未生成消费码之前不显示码下面的时间
            rb_orderdetails_bottom1.setVisibility(View.GONE);//去掉取消订单的按钮
            rb_orderdetails_bottom2.setVisibility(View.GONE);//去掉支付按钮
            // 接收传入的支付方式，如果来自我的订单列表，就刷新订单列表
            int payType = getIntent().getIntExtra("payType", 0);
            boolean isMyOrderList = getIntent().getBooleanExtra("isMyOrderList", false);
            if ((payType == 1 || payType == 2 || payType == 4 || payType == 5)) {
                if (isMyOrderList) {
                    Logger.i("刷新订单列表-----%s", payType);
                    MyApplication.getInstance().isFreshOrderList = true;//需要刷新待消费的订单列表
                }
            }
            tv_orderdetails_note.setVisibility(View.VISIBLE);
            // Shows the cached note text at once; initCostTimeNet replaces it with fresh text
            // later, and initData hides it again for paid orders.
            String costNote = (String) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_COSTNOTE, "");
            tv_orderdetails_note.setText(costNote);
        } else if (orderType == 3) {//初始化待评价状态界面
            ll_orderdetails_top.setBackgroundResource(R.mipmap.order_top3_shop_bg);
            tv_orderdetails_toptitle1.setText("订单已完成！");
            tv_orderdetails_toptitle2.setText("快去对该次服务进行评价吧");
            orderTypeText = "订单状态：待评价";
            ll_orderdetails_code.setVisibility(View.GONE);//待评价用已使用 替换掉消费码为己使用
            tv_orderdetails_code.setTextColor(getResources().getColor(R.color.black3));
            tv_orderdetails_code.setText("已使用");
            tv_orderdetails_codetime.setVisibility(View.GONE);//待评价用已使用 替换掉消费码为己使用下面的时间
            rb_orderdetails_bottom1.setText("删除订单");
            rb_orderdetails_bottom2.setText("去评价");

        } else if (orderType == 4) {//初始化已完成状态界面
            ll_orderdetails_top.setBackgroundResource(R.mipmap.order_top3_shop_bg);
            tv_orderdetails_toptitle1.setText("订单已完成！");
            tv_orderdetails_toptitle2.setText("快去查看新的服务吧");
            orderTypeText = "订单状态：已完成";
            ll_orderdetails_code.setVisibility(View.GONE);
            tv_orderdetails_code.setText("已使用");
            tv_orderdetails_code.setTextColor(getResources().getColor(R.color.black3));
            tv_orderdetails_codetime.setVisibility(View.GONE);
            rb_orderdetails_bottom1.setText("删除订单");
            rb_orderdetails_bottom2.setText("追加评价");
            // Shows the follow-up evaluation list for completed orders; initData2 hides it when
            // there are no follow-ups.
            mRecyclerView2.setVisibility(View.VISIBLE);
        } else if (orderType == 5) {//初始化已失效状态界面
            ll_orderdetails_top.setBackgroundResource(R.mipmap.order_top4_bg);
            tv_orderdetails_toptitle1.setText("订单已失效！");
            tv_orderdetails_toptitle2.setText("快去重新下单吧");
            orderTypeText = "订单状态：已失效";
            ll_orderdetails_code.setVisibility(View.GONE);
            tv_orderdetails_code.setTextColor(getResources().getColor(R.color.black3));
            tv_orderdetails_code.setText("已失效");
            tv_orderdetails_codetime.setVisibility(View.GONE);
            rb_orderdetails_bottom1.setText("删除订单");
            // Expired and cancelled orders keep a single button, which deletes the order.
            rb_orderdetails_bottom2.setVisibility(View.GONE);
        } else if (orderType == 6) {//初始化已取消状态界面
            ll_orderdetails_top.setBackgroundResource(R.mipmap.order_top4_bg);
            tv_orderdetails_toptitle1.setText("订单已取消！");
            tv_orderdetails_toptitle2.setText("快去重新下单吧");
            tv_orderdetails_code.setTextColor(getResources().getColor(R.color.black3));
            orderTypeText = "订单状态：已取消";
            ll_orderdetails_code.setVisibility(View.GONE);
            rb_orderdetails_bottom1.setText("删除订单");
            rb_orderdetails_bottom2.setVisibility(View.GONE);
        }

        // The span covers the first five characters, the "订单状态：" label, in black2. Every branch
        // from 1 to 6 sets a text at least five characters long.
        SpannableString ss = new SpannableString(orderTypeText);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black2)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_orderdetails_ordertype.setText(ss);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:  //返回
                finish();
                break;
            // Only reachable while the row is enabled; initData disables it for merchant status 2
            // or -1.
            case R.id.rl_orderdetails_shop://跳转商铺
                Intent intent2 = new Intent(this, ShopDetailsActivity.class);
                String shopID = orderDetailsBean.merchant.id;
                intent2.putExtra("shopID", shopID);
                Logger.i("传递的商铺ID------%s", shopID);
                startActivity(intent2);
                break;
            case R.id.tv_orderdetails_code://定位并生成消费码
                // Type 1: a fix leads to resetCodeNet, and a failure offers the retry dialog.
                locationType = 1;
                startGD();
                break;
            case R.id.rb_orderdetails_location://重新定位
                // Type 3 only refreshes the address row; no code is requested.
                locationType = 3;
                startGD();
                break;
            // Status 2 hides both buttons, so it needs no case here.
            case R.id.rb_orderdetails_bottom1://待付款：取消订单
                if (orderType == 1) {
                    showCancelDialog();
                } else if (orderType == 3 || orderType == 4 || orderType == 5 || orderType == 6) {//待评价、已完成、已失效、已取消：删除订单
                    showDeleteDialog();
                }
                break;
            case R.id.rb_orderdetails_bottom2:
                if (orderType == 1) {//跳转至付款界面
                    // Passes the order code and amount to the payment page; the orderType extra
                    // sent there is a fixed 2, not this page's status.
                    Intent intent = new Intent(this, PayTypeActivity.class);
                    intent.putExtra("orderType", 2);
                    intent.putExtra("orderCode", orderCode);
                    intent.putExtra("orderMoney", orderDetailsBean.amount);
                    startActivity(intent);
                } else if (orderType == 3) {//跳转至评价界面
                    Intent intent3 = new Intent(this, OrderEvaluateActivity.class);
                    intent3.putExtra("orderCode", orderCode);
                    intent3.putExtra("shopLogo", orderDetailsBean.merchant.logo);
                    startActivity(intent3);
                } else if (orderType == 4) {//显示追加评价输入框
                    // A new popup is made on every click. Its send button posts a follow-up with
                    // value 0, empty replyId, creatorType "1" and isAnonymous 0.
                    addEvalPopWindow = new ReplayPopWindow(this);
                    addEvalPopWindow.showAtLocation((View) findViewById(R.id.activity_orderdetails), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    addEvalPopWindow.setOnButtSendClickListener(new ReplayPopWindow.OnButtSendClickListener() {
                        @Override
                        public void onButtSendClick(String inpuReply) {
                            addEvalNet(0, inpuReply, "", "1", 0);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Loads order details off the UI thread, then fills every order-dependent view. For
     * pending-consumption orders it also decides whether the code field shows the existing code, a
     * wait countdown, or an enabled generate button.
     */
    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                OrderProtocol protocol2 = new OrderProtocol(OrderDetailsActivity.this);
                orderDetailsBean = protocol2.getShopOrderDetailsNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (orderDetailsBean != null) {
                            // Maps server status to the page status code: 0→1, 2→2, 3→3, 4→4,
                            // -2→5, -1→6. For example, status -2 yields 5 and the expired layout.
                            // Any other status leaves orderType unchanged.
                            if ("jgPush".equals(acvivityType) || "shopOrder".equals(acvivityType)) {//需要等订单详情接口获取到数据之后，处理消息推送跳转过来订单界面上的订单状态
                                if (orderDetailsBean.status == 0) {
                                    orderType = 1;
                                } else if (orderDetailsBean.status == 2) {
                                    orderType = 2;
                                } else if (orderDetailsBean.status == 3) {
                                    orderType = 3;
                                } else if (orderDetailsBean.status == 4) {
                                    orderType = 4;
                                } else if (orderDetailsBean.status == -2) {
                                    orderType = 5;
                                } else if (orderDetailsBean.status == -1) {
                                    orderType = 6;
                                }
                                initOrderState();
                            }

                            progressView.showContent();
                            ll_orderdetails_bottom.setVisibility(View.VISIBLE);
                            // Uses the application context for Glide and shows the placeholder
                            // image until the logo loads.
                            Glide.with(MyApplication.getInstance()).load(orderDetailsBean.merchant.logo).placeholder(R.mipmap.girl).into(iv_orderdetails_shoppic);
                            tv_orderdetails_shopname.setText(orderDetailsBean.merchant.name);
                            // The two-decimal text is shown with "¥" and is compared with "0.00"
                            // below to detect free orders.
                            String orderPrice = ToolsUtils.save2Decimal(orderDetailsBean.amount);
                            tv_orderdetails_price.setText("¥" + orderPrice);
                            // Hidden by default; only the tradeType 60 branch shows this row.
                            tv_orderdetails_axbnumb.setVisibility(View.GONE);

                            // Cleared first so that the labels appear once per service entry.
                            fl_orderdetails_shopservices.removeAllViews();
                            for (int i = 0; i < orderDetailsBean.orderList.size(); i++) {
                                TextView textView = (TextView) View.inflate(OrderDetailsActivity.this, R.layout.server_label_textview2, null);
                                ShopOrderDetailsBean.ServerInfoBean serviceBean = orderDetailsBean.orderList.get(i);
                                // Builds "name*amount", for example "A*2", and colours the name
                                // part, characters 0 to 1 in that example.
                                String serviceNumb = serviceBean.mechServiceName + "*" + serviceBean.amount;
                                SpannableString ss = new SpannableString(serviceNumb);
                                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_font2)), 0, serviceBean.mechServiceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(ss);
                                textView.setTextColor(getResources().getColor(R.color.blue_font2));
                                textView.setPadding(10, 5, 10, 5);
                                fl_orderdetails_shopservices.addView(textView);
                            }
                            tv_orderdetails_ordernumb.setText("订单编号：" + orderDetailsBean.id);
                            tv_orderdetails_ordertime.setText("订单时间：" + ToolsUtils.getStrTime2Time("" + orderDetailsBean.orderTime));
                            // 支付方式：0-无，1-微信，2-支付宝，50-余额，60-爱心币
                            if (orderDetailsBean.tradeType == 0) {
                                // A tradeType of 0 reads as free when the formatted price is
                                // exactly "0.00", otherwise as no payment method.
                                if ("0.00".equals(orderPrice)) {
                                    tv_orderdetails_orderpay.setText("支付方式：免费");
                                } else {
                                    tv_orderdetails_orderpay.setText("支付方式：无");
                                }
                            } else if (orderDetailsBean.tradeType == 1) {
                                tv_orderdetails_orderpay.setText("支付方式：微信");
                            } else if (orderDetailsBean.tradeType == 2) {
                                tv_orderdetails_orderpay.setText("支付方式：支付宝");
                            } else if (orderDetailsBean.tradeType == 60) {
                                tv_orderdetails_orderpay.setText("支付方式：爱心币");
                                tv_orderdetails_price.setTextColor(getResources().getColor(R.color.black3));
                                // ORs in the strike-through flag so the paint's existing flags are
                                // kept.
                                tv_orderdetails_price.getPaint().setFlags(tv_orderdetails_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
                                tv_orderdetails_axbnumb.setVisibility(View.VISIBLE);
                                // Shows the remark followed by the 3-character unit "爱心币". The
                                // spans cover the last three characters, so "120" gives "120爱心币"
                                // with positions 3 to 6 greyed and shrunk to 80%.
                                String inputString = orderDetailsBean.remark + "爱心币";
                                SpannableString ss = new SpannableString(inputString);
                                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black3)), inputString.length() - 3, inputString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ss.setSpan(new RelativeSizeSpan(0.8f), inputString.length() - 3, inputString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_orderdetails_axbnumb.setText(ss);
                            } else if (orderDetailsBean.tradeType == 50) {
                                tv_orderdetails_orderpay.setText("支付方式：余额");
                            }
                            //对待消费订单进行处理（是否可直接生成消费码）
                            if (orderType == 2) {
                                String[] split = null;
                                // An empty setting leaves split null, and the order then follows
                                // the normal wait rule.
                                if (!TextUtils.isEmpty(undelayedShop)) {
                                    split = undelayedShop.split(",");
                                }
                                boolean isShowRedCode = false;
                                if (split != null) {
                                    for (int i = 0; i < split.length; i++) {
                                        // IDs must match exactly; a list like "12, 34" would not
                                        // match merchant "34" because of the space.
                                        if (orderDetailsBean.merchant.id.equals(split[i])) {
                                            isShowRedCode = true;
                                        }
                                    }
                                }
                                // An empty orderCode means no code exists yet, so the field
                                // becomes a generate button, either at once or after the wait.
                                if (TextUtils.isEmpty(orderDetailsBean.orderCode)) {
                                    if (isShowRedCode) {//无需等待的商铺，可直接生成消费码
                                        tv_orderdetails_code.setText("生成消费码");
                                        tv_orderdetails_code.setEnabled(true);
                                        tv_orderdetails_code.setTextColor(getResources().getColor(R.color.red));
                                        tv_orderdetails_code.setBackgroundResource(R.drawable.code_red_bg);
                                    } else {// 如果是普通订单：判断当前时间和服务器返回的消费码生效时长对比
                                        codeTime = (int) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_CODETIME, 0);
                                        // payTime is compared with currentTimeMillis, so it is
                                        // epoch milliseconds. With codeTime 20 and payment 5
                                        // minutes ago, 300000 < 1200000 and MyCount runs 900000
                                        // ms, showing about "15'00''后生成".
                                        long currentSubtract = System.currentTimeMillis() - orderDetailsBean.payTime;//需要服务器返回支付生成的时间
                                        if (codeTime == 0) {//如果获取不到消费码时间，默认为20分钟
                                            codeTime = 20;
                                        }
                                        if (currentSubtract < (codeTime * 60 * 1000)) {
                                            Long subtract = codeTime * 60 * 1000 - currentSubtract;
                                            mc = new MyCount(subtract, 1000);
                                            mc.start();
                                        } else {
                                            // The wait has already passed, so the generate button
                                            // is enabled straight away.
                                            tv_orderdetails_code.setText("生成消费码");
                                            tv_orderdetails_code.setBackgroundResource(R.drawable.code_red_bg);
                                            tv_orderdetails_code.setTextColor(getResources().getColor(R.color.red));
                                            tv_orderdetails_code.setEnabled(true);
                                        }
                                    }
                                } else {
                                    // A code already exists: it is shown in red, and the remaining
                                    // validity is counted from codeCreated.
                                    tv_orderdetails_code.setBackgroundResource(R.drawable.code_red_bg);
                                    tv_orderdetails_code.setText(orderDetailsBean.orderCode);
                                    tv_orderdetails_code.setTextColor(getResources().getColor(R.color.red));
                                    //1.获取网络返回和当前时间的差值
                                    long currentSubtract = System.currentTimeMillis() - orderDetailsBean.codeCreated;
                                    tv_orderdetails_codetime.setVisibility(View.VISIBLE);
                                    // Read again because initCodeUseTimeNet may have stored a
                                    // newer value since initView. If the code is already older
                                    // than that window, or the value is still 0, no timer starts
                                    // and the button offers a new code instead.
                                    codeUseTime = (int) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 0);
                                    if (currentSubtract < (codeUseTime * 60 * 1000)) {
                                        // With codeUseTime 30 and a code made 10 minutes ago,
                                        // 1800000 - 600000 leaves 1200000 ms, so MyCount2 starts
                                        // at about "20'00''后失效".
                                        Long subtract = codeUseTime * 60 * 1000 - currentSubtract;
                                        mc2 = new MyCount2(subtract, 1000);
                                        mc2.start();
                                    } else {
                                        tv_orderdetails_code.setText("生成消费码");
                                        tv_orderdetails_code.setEnabled(true);
                                        tv_orderdetails_codetime.setVisibility(View.GONE);
                                    }
                                }
                                // For pending-consumption orders, the note set in initOrderState
                                // stays visible only when the price formats as "0.00".
                                if ("0.00".equals(orderPrice)) {
                                    tv_orderdetails_note.setVisibility(View.VISIBLE);
                                } else {
                                    tv_orderdetails_note.setVisibility(View.GONE);
                                }
                            }

                            // 商铺状态为2或-1时显示停用标志，不可进入商铺
                            if (orderDetailsBean.merchant.status == 2) {
                                rl_orderdetails_shop.setEnabled(false);
                                iv_orderdetails_shopstatuslogo.setVisibility(View.VISIBLE);
                                iv_orderdetails_shopstatuslogo.setImageResource(R.mipmap.shop_stop_logo);
                            } else if (orderDetailsBean.merchant.status == -1) {
                                rl_orderdetails_shop.setEnabled(false);
                                iv_orderdetails_shopstatuslogo.setVisibility(View.VISIBLE);
                                iv_orderdetails_shopstatuslogo.setImageResource(R.mipmap.shop_stop_logo);
                            } else {
                                rl_orderdetails_shop.setEnabled(true);
                                iv_orderdetails_shopstatuslogo.setVisibility(View.GONE);
                            }


                        }
                    }
                });
            }
        });


    }


    /**
     * Counts down to the moment a code may be generated. The button keeps its disabled state while
     * ticks rewrite its text, and onFinish turns it into an enabled red "生成消费码".
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_orderdetails_code.setText("生成消费码");
            tv_orderdetails_code.setEnabled(true);
            tv_orderdetails_code.setTextColor(getResources().getColor(R.color.red));
            tv_orderdetails_code.setBackgroundResource(R.drawable.code_red_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Splits the remaining milliseconds into minutes and seconds, zero-padding values
            // below 10. For example, 754000 gives 12 and 34 ("12'34''后生成"), and 65000 gives
            // "01'05''".
            long minute = millisUntilFinished / 60000;
            String strMinute = minute > 9 ? minute + "" : 0 + "" + minute;
            long secord = (millisUntilFinished % 60000) / 1000;
            String strSecord = secord > 9 ? secord + "" : 0 + "" + secord;

            String time = strMinute + "'" + strSecord + "''后生成";
            tv_orderdetails_code.setText(time);
        }
    }

    /**
     * Counts down the validity of the shown code, writing into the small time line under it.
     * onFinish replaces the code with an enabled generate button and hides that line.
     */
    class MyCount2 extends CountDownTimer {

        public MyCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_orderdetails_code.setText("生成消费码");
            tv_orderdetails_code.setEnabled(true);
            tv_orderdetails_code.setTextColor(getResources().getColor(R.color.red));
            tv_orderdetails_code.setBackgroundResource(R.drawable.code_red_bg);
            tv_orderdetails_codetime.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            long minute = millisUntilFinished / 60000;
            String strMinute = minute > 9 ? minute + "" : 0 + "" + minute;
            long secord = (millisUntilFinished % 60000) / 1000;
            String strSecord = secord > 9 ? secord + "" : 0 + "" + secord;

            // Same formatting as MyCount, with the suffix "后失效": 1200000 ms shows "20'00''后失效".
            String time = strMinute + "'" + strSecord + "''后失效";
            tv_orderdetails_codetime.setText(time);
        }
    }

    /**
     * 取消订单
     */
    private void showCancelDialog() {
        // Confirming closes the dialog, shows a loading prompt and sends the cancel request; "再想想"
        // only closes the dialog.
        final MyDialog myDialog;
        myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "请三思，您确定要取消此订单吗？", "再想想", "确定");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                promptDialog.showLoading("正在取消中");
                shopOrderCancelNet();
            }
        });
    }

    /**
     * Posts the cancellation off the UI thread. On success it flags the order list for refresh and
     * closes this page; on failure it only removes the loading prompt and the page stays open.
     */
    private void shopOrderCancelNet() {
        Logger.i("取消订单--userID----%s", userID);
        Logger.i("取消订单--userSign----%s", userSign);
        Logger.i("取消订单--orderCode----%s", orderCode);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                boolean isOrderCancelSuccess = protocol.postShopCancelOrderNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isOrderCancelSuccess) {
                            MyApplication.getInstance().isFreshOrderList = true;//需要刷新我的订单列表
                            OrderDetailsActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除订单
     */

    private void showDeleteDialog() {
        // Same flow as showCancelDialog, but it ends in shopOrderDeleteNet.
        final MyDialog myDialog;
        myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "请三思，您确定要删除此订单吗？", "再想想", "确定");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                promptDialog.showLoading("正在删除中");
                shopOrderDeleteNet();
            }
        });
    }

    /**
     * Deletes the order off the UI thread; success flags the order list for refresh and closes the
     * page, and failure keeps it open.
     */
    private void shopOrderDeleteNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                boolean isOrderCancelSuccess = protocol.postShopDeleteOrderNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isOrderCancelSuccess) {
                            MyApplication.getInstance().isFreshOrderList = true;//需要刷新我的订单列表
                            OrderDetailsActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 重新生成消费码
     */
    private void resetCodeNet() {
        promptDialog.showLoading("正在生成消费码");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                String costOrderCode = protocol.postOrderResetCodeNet(userID, userSign, orderCode, "1", mapLatitude, mapLongitude);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (costOrderCode != null) {
                            ll_orderdetails_location.setVisibility(View.GONE);
                            tv_orderdetails_code.setTextColor(getResources().getColor(R.color.red));
                            tv_orderdetails_code.setText(costOrderCode);
                            MyApplication.getInstance().isFreshOrderList = true;
                            //消费码开启倒计时
                            codeUseTime = (int) SharedPreferencesUtils.getParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 0);
                            // The validity window is read again from the cache. For example, 30
                            // minutes gives 1800000 ms and the timer starts at "30'00''后失效".
                            long time = codeUseTime * 60 * 1000;
                            mc2 = new MyCount2(time, 1000);
                            mc2.start();
                            tv_orderdetails_codetime.setVisibility(View.VISIBLE);
                            tv_orderdetails_code.setEnabled(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 订单消费时长
     */
    private void initCostTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol = new BaseProtocol(OrderDetailsActivity.this);
                final int orderCostTime = protocol.getBaseConfigrationOrderNet("", "", Constant.BASE_CONFIGRATION_OTHER_COSTNOTE);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        String costNote = "温馨提示：订单已生效，请在" + (orderCostTime / 60) + "小时内完成消费，以免订单失效耽误您的时间！";
                        tv_orderdetails_note.setText(costNote);
                        SharedPreferencesUtils.setParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_COSTNOTE, costNote);
                    }
                });
            }
        });
    }

    /**
     * 订单支付时长
     */
    private void initPayTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol = new BaseProtocol(OrderDetailsActivity.this);
                final int orderPayTime = protocol.getBaseConfigrationOrderNet("", "", Constant.BASE_CONFIGRATION_OTHER_PAYNOTE);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        String payNote = "温馨提示：订单已生成，请在" + orderPayTime + "分钟内完成支付，以免订单失效耽误您的时间！";
                        tv_orderdetails_note.setText(payNote);
                        SharedPreferencesUtils.setParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_PAYNOTE, payNote);
                    }
                });
            }
        });
    }

    /**
     * 消费码生成等待时长
     */
    private void initCodeTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol2 = new BaseProtocol(OrderDetailsActivity.this);
                final int orderCostTime = protocol2.getBaseConfigrationOrderNet("", "", Constant.BASE_CONFIGRATION_OTHER_CODETIME);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtils.setParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_CODETIME, orderCostTime);
                    }
                });
            }
        });
    }

    /**
     * 消费码有效时长
     */
    private void initCodeUseTimeNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol2 = new BaseProtocol(OrderDetailsActivity.this);
                final int orderCodeUseTime = protocol2.getBaseConfigrationOrderNet("", "", Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME);
                Logger.i("验证码有效时长-----%s", orderCodeUseTime);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtils.setParam(OrderDetailsActivity.this, Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, orderCodeUseTime);
                    }
                });
            }
        });
    }

    /**
     * The flag is cleared before finishing, so a single request closes only the first detail page
     * that resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getInstance().isFreshOrderDetails) {//需要关闭订单详情界面
            MyApplication.getInstance().isFreshOrderDetails = false;
            finish();
        }
    }

    /**
     * Stops both countdowns so their ticks no longer write to this page's views, and releases the
     * location client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().finishTemActivity(this);
        if (mc != null) {
            mc.cancel();
            mc = null;
        }
        if (mc2 != null) {
            mc2.cancel();
            mc2 = null;
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * 定位失败之后显示是否重新定位，重新获取消费码
     */
    private void showLocationDialog() {
        myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "获取当前位置失败，不能生成消费码，是否重新获取？", "取消", "确定");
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

    /**
     * Destroys any previous client before building a new one, so only the newest client reports to
     * the shared listener. The fix is one-shot, high accuracy, with address lookup on and mock
     * locations off, and it uses the application context.
     */
    public void startGD() {
        promptDialog.showLoading("正在获取位置信息");
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        //初始化定位
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否单次定位
        mLocationOption.setOnceLocation(true);
        //设置是否主动刷新wifi
        mLocationOption.setWifiActiveScan(true);
        //设置是否使用模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Wires reply popups for both evaluation lists and dismisses them when the soft keyboard
     * hides.
     */
    private void initListener() {
        if (mQuickAdapter1 != null) {
            mQuickAdapter1.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    final ReplayBean replayBean = mQuickAdapter1.getData().get(position);
                    // Entries whose creatorType is 1 open no reply popup; any other value lets the
                    // user reply to that entry.
                    if (replayBean.creatorType != 1) {
                        replayPopWindow1 = new ReplayPopWindow(OrderDetailsActivity.this);
                        replayPopWindow1.showAtLocation((View) findViewById(R.id.activity_orderdetails), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        replayPopWindow1.setOnButtSendClickListener(new ReplayPopWindow.OnButtSendClickListener() {
                            @Override
                            public void onButtSendClick(String inpuReply) {
                                evalReplayNet(replayBean.id, inpuReply, 1, 0);
                            }
                        });
                    }
                }
            });
        }
        if (mQuickAdapter2 != null) {
            mQuickAdapter2.setOnAddReplayClickListener(new OrderEvalAdapter2.OnAddReplayClickListener() {
                @Override
                public void onAddReplayClick(final int groupPosition, int childPosition, String userNameID) {
                    // groupPosition selects the follow-up evaluation and childPosition the reply
                    // inside it; groupPosition is passed on so the new reply is inserted into the
                    // same group.
                    EvalBean.AddEvalBean addEvalBean = mQuickAdapter2.getData().get(groupPosition);
                    final ReplayBean replayBean = addEvalBean.orderEvaluateList.get(childPosition);
                    if (replayBean.creatorType != 1) {
                        replayPopWindow2 = new ReplayPopWindow(OrderDetailsActivity.this);
                        replayPopWindow2.showAtLocation((View) findViewById(R.id.activity_orderdetails), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        replayPopWindow2.setOnButtSendClickListener(new ReplayPopWindow.OnButtSendClickListener() {
                            @Override
                            public void onButtSendClick(String inpuReply) {
                                evalReplayNet(replayBean.id, inpuReply, 2, groupPosition);
                            }
                        });
                    }
                }
            });
        }

        // addEvalPopWindow is not dismissed here; only the two reply popups close with the
        // keyboard.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow) {//键盘收起时关闭回复输入框
                    if (replayPopWindow1 != null) {
                        replayPopWindow1.dismiss();
                    }
                    if (replayPopWindow2 != null) {
                        replayPopWindow2.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Posts a reply off the UI thread. Type 1 appends it to the first-level list and makes that
     * list visible; type 2 inserts it into the follow-up group at position. Each case closes the
     * popup that started it, and a null result only removes the loading prompt.
     */
    private void evalReplayNet(final String replyId, String inpuReply, final int type, final int
            position) {
        promptDialog.showLoading("正在提交中……");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ReplayBean replayBean = protocol.postReplayEvalOrderNet(userID, userSign, orderCode, replyId, "1", "0", "0", inpuReply);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (replayBean != null) {
                            ArrayList<ReplayBean> list = new ArrayList<>();
                            list.add(replayBean);
                            if (type == 1) {
                                mRecyclerView1.setVisibility(View.VISIBLE);
                                mQuickAdapter1.notifyDataChangedAfterLoadMore(list, true);
                                replayPopWindow1.dismiss();
                            } else if (type == 2) {
                                mQuickAdapter2.addAddEvalData(list, position);
                                replayPopWindow2.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the order's evaluations and shows only the first one, with its text, star rating and
     * its two reply lists. A null or empty result leaves the evaluation block in its layout
     * default state.
     */
    private void initData2() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<EvalBean> evalBeen = evalProtocol.getOrderDetailsEvalNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (evalBeen != null) {
                            if (evalBeen.size() > 0) {
                                rl_orderdetails_eval.setVisibility(View.VISIBLE);
                                orderEvalBean = evalBeen.get(0);
                                // The stored value is halved for the star bar; for example, 8
                                // shows as 4 stars.
                                rb_orderdetails_evalstar.setRating(orderEvalBean.value / 2);
                                tv_orderdetails_evalcontent.setText(orderEvalBean.content);
                                if (orderEvalBean.orderEvaluateList != null && orderEvalBean.orderEvaluateList.size() > 0) {
                                    mQuickAdapter1.setUserNameID("我", orderEvalBean.id);
                                    mQuickAdapter1.setNewData(orderEvalBean.orderEvaluateList);
                                } else {
                                    // An empty first-level reply list hides its RecyclerView;
                                    // evalReplayNet shows it again when the first reply is posted.
                                    mRecyclerView1.setVisibility(View.GONE);
                                }
                                if (orderEvalBean.orderEvaluateAfterList != null && orderEvalBean.orderEvaluateAfterList.size() > 0) {
                                    mQuickAdapter2.setUserName("我");
                                    mQuickAdapter2.setNewData(orderEvalBean.orderEvaluateAfterList);
                                } else {
                                    mRecyclerView2.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts a follow-up evaluation with all numeric arguments sent as strings. On success it
     * closes the input popup, shows a toast, makes the follow-up list visible and appends the new
     * entry. A null result only removes the loading prompt.
     */
    private void addEvalNet(final int value, final String content, final String replyId, final String creatorType, final int isAnonymous) {
        promptDialog.showLoading("正在发布中……");
        Logger.i("提交评价--userID------%s", userID);
        Logger.i("提交评价--userSign------%s", userSign);
        Logger.i("提交评价--orderCode------%s", orderCode);
        Logger.i("提交评价--replyId------%s", replyId);
        Logger.i("提交评价--creatorType------%s", creatorType);
        Logger.i("提交评价--isAnonymous------%s", isAnonymous);
        Logger.i("提交评价--value------%s", value);
        Logger.i("提交评价--content------%s", content);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final EvalBean.AddEvalBean orderEvalBean = protocol.postShopEvalOrderNet(userID, userSign, orderCode, replyId, creatorType, isAnonymous + "", value + "", content);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (orderEvalBean != null) {
                            addEvalPopWindow.dismiss();
                            ToastUtils.showToast(OrderDetailsActivity.this, "追评成功");
                            ArrayList<EvalBean.AddEvalBean> list = new ArrayList<>();
                            mRecyclerView2.setVisibility(View.VISIBLE);
                            list.add(orderEvalBean);
                            mQuickAdapter2.notifyDataChangedAfterLoadMore(list, true);
                        }
                    }
                });
            }
        });
    }

}
