/*
 * Shows one points-shop product and decides what its exchange button does. initBaseView reads the
 * login, region and freight settings cached in SharedPreferences, then fetches the product by
 * goodID on a background thread. It fills the banner, texts, quantity picker and WebView on the UI
 * thread and sets the button through setButtonOkState. Changing the quantity recomputes total
 * points and freight into the shared PointsGoodsDetails, which is handed to PointOrderOKActivity.
 * The okButtonType field is set alongside each button label and picks the screen a tap opens,
 * while onResume refreshes login state and the points balance when the user comes back.
 */
package com.sylerex.henancxt.app.point;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.login.LoginActivity;
import com.sylerex.henancxt.app.my.MyRealActivity;
import com.sylerex.henancxt.app.my.VIPActivity;
import com.sylerex.henancxt.bean.PointsGoodsDetails;
import com.sylerex.henancxt.bean.UserSocreBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.protocol.PointsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.NumberButton;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;

public class PointDetailsActivity extends BaseActivity implements View.OnClickListener {

    private XBanner banner;
    private ArrayList<String> images = new ArrayList<>();
    private TextView tv_pointdetails_goodname, tv_pointdetails_codenumb, tv_pointdetails_freight, tv_pointdetails_stock, tv_pointdetails_gooddesc;
    private WebView mWebView;
    private ScrollView sv_pointdetails;
    private NumberButton nb_pointdetails_goodnumb;
    private RoundButton rb_pointdetails_ok;
    private String userID, userSign, userRegion, goodID;
    /**
     * okButtonType picks the target in onClick: 1 opens login, 2 opens MyRealActivity, 3 opens the
     * order screen and 4 opens VIP purchase; it starts at 1, but the button stays hidden until the
     * details have loaded.
     */
    private int userPoints,goodPoints, userIdentStatus, userLevel, okButtonType = 1;
    private PointsGoodsDetails goodsDetails;
    /**
     * isClickLogin is raised whenever a tap sends the user to login, verification or VIP, so that
     * onResume knows the account state may have changed and re-runs setButtonOkState.
     */
    private boolean isLogin, isClickLogin = false;


    //续重运费计算所需参数
    private double startingWeight ,stepWeight,stepPrice;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_point_details;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("商品详情");
        tv_app_left.setOnClickListener(this);
    }

    private void initView() {
        // A missing extra gives null, which is passed unchanged into the details request.
        goodID = getIntent().getStringExtra("goodID");
        Logger.i("接收的goodID---------%s", goodID);
        isLogin = (boolean) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "IsLogin", false);
        userID = (String) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "UserSign", "");
        userRegion = (String) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "UserRegion", "");
        // The default 99 matches neither 0 nor 1, so a user with no stored status falls into the
        // "请认证" branch of setButtonOkState.
        userIdentStatus = (int) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "UserIdentStatus", 99);
        userLevel = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserLevel", 0);
        //从sp中读取积分数量与选择的城市区域编号
        userPoints = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserPoints", 0);
        String selectRegion = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "SelectRegion", "");

        //获取缓存运费的相关设定
        String weight =  (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), Constant.BASE_PINTS_STEPWEIGHT,"0");
        String price =  (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), Constant.BASE_PINTS_STEPPRICE,"0");
        String startWeight =  (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), Constant.BASE_PINTS_STARTINGWEIGHT,"0");

        // When nothing is cached, the default "0" parses to 0.0, so all three freight parameters
        // start at zero.
        stepWeight = Double.parseDouble(weight);
        stepPrice = Double.parseDouble(price);
        startingWeight = Double.parseDouble(startWeight);

        // The empty branch keeps the stored userRegion; a guest, or a user without a region, falls
        // back to SelectRegion, which may itself be empty.
        if (isLogin && !TextUtils.isEmpty(userRegion)) {
            //已登陆并且userRegion不为空，才使用userRegion，否则使用SelectRegion
        } else {
            userRegion = selectRegion;
        }

        sv_pointdetails = (ScrollView) findViewById(R.id.sv_pointdetails);
        banner = (XBanner) findViewById(R.id.banner_pointdetails);
        tv_pointdetails_goodname = (TextView) findViewById(R.id.tv_pointdetails_goodname);
        tv_pointdetails_codenumb = (TextView) findViewById(R.id.tv_pointdetails_codenumb);
        tv_pointdetails_freight = (TextView) findViewById(R.id.tv_pointdetails_freight);
        tv_pointdetails_stock = (TextView) findViewById(R.id.tv_pointdetails_stock);
        nb_pointdetails_goodnumb = (NumberButton) findViewById(R.id.nb_pointdetails_goodnumb);
        rb_pointdetails_ok = (RoundButton) findViewById(R.id.rb_pointdetails_ok);
        tv_pointdetails_gooddesc = (TextView) findViewById(R.id.tv_pointdetails_gooddesc);
        mWebView = (WebView) findViewById(R.id.web_pointdetails);
        // The page starts at 25 percent scale; the overview mode set in initWebView then fits the
        // content to the view width.
        mWebView.setInitialScale(25);

        rb_pointdetails_ok.setOnClickListener(this);
        initWebView();

        // Both views stay hidden until initData gets a non-null result, so a failed fetch leaves
        // the screen blank apart from the title bar.
        rb_pointdetails_ok.setVisibility(View.GONE);
        sv_pointdetails.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int btId = v.getId();
        switch (btId) {
        case R.id.tv_app_left://返回
            finish();
            break;
        case R.id.rb_pointdetails_ok:
            // The count is read at tap time but only the order branch (type 3) passes it on.
            int goodNumb = nb_pointdetails_goodnumb.getNumber();

            // Disabled states such as insufficient points or pending verification leave
            // okButtonType unchanged, but the button cannot be tapped while disabled, so the stale
            // value is never acted on.
            if (okButtonType == 1) {
                isClickLogin = true;
                startActivity(new Intent(this, LoginActivity.class));

            } else if (okButtonType == 2) {
                isClickLogin = true;
                startActivity(new Intent(this, MyRealActivity.class));

            } else if (okButtonType == 3) {
                // The order screen receives the same goodsDetails object, whose totalExchangePrice
                // and totalPostage were last recomputed for the current count, serialized into the
                // bundle next to goodNumb.
                Intent intent = new Intent(this, PointOrderOKActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PointsGoodsDetails", goodsDetails);
                intent.putExtras(bundle);
                intent.putExtra("goodNumb", goodNumb);
                startActivity(intent);
            } else if (okButtonType == 4) {
                isClickLogin = true;
                Intent intent = new Intent(this, VIPActivity.class);
                intent.putExtra("VipOrderType", 1);
                startActivity(intent);
            }
            break;
        }
    }

    private void initBanner() {
        // The image URL list serves as the banner model; loadBanner then loads the URL at the same
        // position into the page's ImageView through Glide, using the application context.
        banner.setData(images, null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Glide.with(MyApplication.getInstance()).load(images.get(position)).into((ImageView) view);
            }
        });
    }

    /**
     * Runs once per activity creation from initBaseView; the network call happens off the UI
     * thread and every view update is posted back to the UI thread.
     */
    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() { //开启子线程
            @Override
            public void run() {
                PointsProtocol pointsProtocol = new PointsProtocol(PointDetailsActivity.this);
                // goodsDetails is written on the background thread and only read in the UI
                // runnable posted after this call returns.
                goodsDetails = pointsProtocol.getPointsGoodsDetailsNet(userID, userSign, goodID, userRegion);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (goodsDetails != null) {
                            sv_pointdetails.setVisibility(View.VISIBLE);
                            // Only images of type 3 are appended; images is never cleared, which
                            // holds because initData runs once per activity instance.
                            for (int i = 0; i < goodsDetails.imageList.size(); i++) {
                                //类型为3的图片用于轮播
                                if (goodsDetails.imageList.get(i).type == 3) {
                                    images.add(goodsDetails.imageList.get(i).url);
                                }
                            }
                            initBanner();
                            // goodPoints keeps the single-item price that setButtonOkState
                            // compares against.
                            goodPoints = goodsDetails.exchangePrice;

                            //初始化运费值
                            goodsDetails.totalPostage = goodsDetails.postage;
                            //初始化总积分兑换价格值
                            goodsDetails.totalExchangePrice = goodsDetails.exchangePrice;

                            tv_pointdetails_goodname.setText(goodsDetails.title);
                            tv_pointdetails_codenumb.setText(goodsDetails.exchangePrice + "");
                            tv_pointdetails_freight.setText("运费：¥" + ToolsUtils.save2Decimal(goodsDetails.postage));
                            tv_pointdetails_gooddesc.setText(goodsDetails.description);
                            tv_pointdetails_stock.setText("库存：" + goodsDetails.amount);
                            // The warn listener, and with it any recomputation of totals, is only
                            // attached when stock is positive; otherwise the picker is pinned to 1
                            // and setButtonOkState shows the out-of-stock label when amount is 0.
                            if (goodsDetails.amount > 0) {
                                nb_pointdetails_goodnumb.setInventory(goodsDetails.amount).setCurrentNumber(1)
                                        .setOnWarnListener(new NumberButton.OnWarnListener() {
                                            @Override
                                            public void onWarningForInventory(int inventory) {
                                                Toast.makeText(PointDetailsActivity.this, "当前限购:" + inventory + "件", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onWarningForBuyMax(int max) {
                                                Toast.makeText(PointDetailsActivity.this, "超过最大购买数:" + max, Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onWarningForNumb() {
                                                // The totals are rebuilt from the current count
                                                // every time rather than adjusted step by step, so
                                                // repeated calls cannot drift.
                                                int qty = nb_pointdetails_goodnumb.getNumber();
                                                //重设总运费与总积分兑换价格值(商品单重,单位：g，换算为kg)
                                                double goodWeightTemp = goodsDetails.weight / 1000.0;
                                                double freight = 0;

                                                //计算总积分兑换价格值
                                                goodsDetails.totalExchangePrice = goodsDetails.exchangePrice * qty;
                                                //计算总运费
                                                //属性为：3：到付  5. 货到付款，都不算续重运费
                                                if ("3".equals(goodsDetails.attributes) || "5".equals(goodsDetails.attributes)) {
                                                    freight = 0;
                                                    goodsDetails.totalPostage = goodsDetails.postage + freight;
                                                } else {
                                                    Logger.i("起始重量：%s----续重重量：%s----续重单价：%s", startingWeight, stepWeight, stepPrice,startingWeight);
                                                    Logger.i("商品单重：%s----商品单价：%s", goodWeightTemp, goodsDetails.postage);
                                                    //上面为基本条件判断完，下面开始具体运费计算
                                                    if (qty == 1) { //单个商品时总运费即为单件运费
                                                        goodsDetails.totalPostage = goodsDetails.postage;
                                                    } else {
                                                        // Light-item case, e.g. startingWeight 1, stepWeight
                                                        // 1, stepPrice 2, a 500 g item at count 5: total 2.5
                                                        // kg exceeds 1 kg by 1.5, ceil(1.5/1) = 2 steps,
                                                        // freight 4, totalPostage = postage + 4; at count 2
                                                        // the total 1.0 kg does not exceed the start weight
                                                        // and freight stays 0.
                                                        if (goodWeightTemp < startingWeight || goodWeightTemp == startingWeight) {//单件重量不超过首重时，按总重量超出首重的部分计算续重
                                                            if ((goodWeightTemp * qty) > startingWeight) {
                                                                // Math.ceil counts any partial step as a full one,
                                                                // so 0.1 kg over the start weight is already charged
                                                                // one step.
                                                                int multiples = (int) Math.ceil((goodWeightTemp * qty - startingWeight) / stepWeight); //超出首重的续重倍数(向上取整)
                                                                Logger.i("1增加重量倍数-计算公式：%s=（%s*%s-%s）/%s", multiples, qty, goodWeightTemp, startingWeight, stepWeight);
                                                                //重新计算所需增加的总运费
                                                                freight = multiples * stepPrice;
                                                                Logger.i("1增加重量价格-计算公式：%s=%s*%s", freight, multiples, stepPrice);
                                                            }
                                                            //重新计算所需增加的总运费
                                                            goodsDetails.totalPostage = goodsDetails.postage + freight;
                                                        } else { //单件重量超过首重时，按总续重倍数减去单件续重倍数计算
                                                            // Heavy-item case, same parameters, a 1500 g item at
                                                            // count 2: total 3.0 kg gives ceil(2.0/1) = 2 steps,
                                                            // one item alone gives ceil(0.5/1) = 1 step, which
                                                            // the single postage is treated as covering, so 2 −
                                                            // 1 = 1 step and freight 2.
                                                            int multiples1 = (int) Math.ceil((goodWeightTemp * qty - startingWeight) / stepWeight); //总重量超出首重的续重倍数(向上取整)
                                                            int multiples2 = (int) Math.ceil((goodWeightTemp - startingWeight) / stepWeight); //单件重量超出首重的续重倍数(向上取整)
                                                            //获取两次获取重量的倍数
                                                            multiples1 = multiples1 - multiples2;
                                                            //重新计算所需增加的总运费
                                                            freight = multiples1 * stepPrice;
                                                            Logger.i("2增加重量价格-计算公式：%s=%s*%s", freight, multiples1, stepPrice);
                                                            //重新计算所需增加的总运费
                                                            goodsDetails.totalPostage = goodsDetails.postage + freight;
                                                        }
                                                    }
                                                }

                                                // The displayed points and freight always show
                                                // totals for the chosen count, while
                                                // tv_pointdetails_stock keeps the raw stock.
                                                tv_pointdetails_codenumb.setText(goodsDetails.totalExchangePrice + "");
                                                tv_pointdetails_freight.setText("运费：¥" + ToolsUtils.save2Decimal(goodsDetails.totalPostage));
                                                // When the user may exchange, points are compared
                                                // against the total for the chosen count.
                                                // setButtonOkState compares against one item's price
                                                // instead.
                                                if (canExchange()) {
                                                    //比较兑换所需积分数与拥有积分数
                                                    if (userPoints < goodsDetails.totalExchangePrice) {
                                                        rb_pointdetails_ok.setText("您的积分不足");
                                                        rb_pointdetails_ok.setEnabled(false);
                                                        rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.black3));
                                                    } else {
                                                        okButtonType = 3;
                                                        rb_pointdetails_ok.setText("立即兑换");
                                                        rb_pointdetails_ok.setEnabled(true);
                                                        rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.blue_login));
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                nb_pointdetails_goodnumb.setInventory(1).setCurrentNumber(1);

                            }
                            // The server's HTML is rendered with a null base URL, so the content
                            // must use absolute URLs for its images and links.
                            mWebView.loadDataWithBaseURL(null, goodsDetails.showDetail, "text/html", "utf-8", null);
                            // Runs last so that goodPoints and the stock are set; setButtonOkState
                            // dereferences goodsDetails and must not run before the details
                            // arrive.
                            setButtonOkState();
                        }
                    }
                });
            }
        });
    }

    /**
     * Login state is re-read from preferences each time; the stock check runs after all login and
     * verification branches, so an out-of-stock label overrides any earlier label, and the button
     * is made visible only at the end.
     */
    protected void setButtonOkState() {
        isLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
        //刷新商品详情页的登入状态
        if (isLogin) {
            userID = (String) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "UserID", "");
            userSign = (String) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "UserSign", "");
            userIdentStatus = (int) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "UserIdentStatus", 99);
            userLevel = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserLevel", 0);


            // Status 1 is the only value that can reach the VIP or points checks.
            if (userIdentStatus == 1) {
                //limitArea为2的商品需要VIP等级才能兑换
                if ((goodsDetails.limitArea == 2) && (userLevel != 2)) {
                    okButtonType = 4;
                    rb_pointdetails_ok.setText("开通VIP");
                    rb_pointdetails_ok.setEnabled(true);
                    rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.black3));
                } else {
                    if (userPoints < goodPoints) {
                        rb_pointdetails_ok.setText("您的积分不足");
                        rb_pointdetails_ok.setEnabled(false);
                        rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.black3));
                    } else {
                        okButtonType = 3;
                        rb_pointdetails_ok.setText("立即兑换");
                        rb_pointdetails_ok.setEnabled(true);
                        rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.blue_login));
                    }
                }
            } else {
                // Status 0 shows a disabled label; any other value, including the default 99,
                // offers verification through okButtonType 2.
                if (userIdentStatus == 0) {
                    rb_pointdetails_ok.setText("认证中");
                    rb_pointdetails_ok.setEnabled(false);
                    rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.black3));
                } else {
                    okButtonType = 2;
                    rb_pointdetails_ok.setText("请认证");
                    rb_pointdetails_ok.setEnabled(true);
                    rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.black3));
                }
            }
        } else {
            okButtonType = 1;
            rb_pointdetails_ok.setText("请登录");
            rb_pointdetails_ok.setEnabled(true);
            rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.black3));
        }
        // Only the label and enabled flag are overridden; okButtonType keeps whatever the branches
        // above set.
        if (goodsDetails.amount == 0) {
            //库存为0，不能兑换
            rb_pointdetails_ok.setText("商品库存不足");
            rb_pointdetails_ok.setEnabled(false);
            rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.black3));
        }

        rb_pointdetails_ok.setVisibility(View.VISIBLE);
    }

    /**
     * True exactly when setButtonOkState would reach its points comparison: logged in, status 1,
     * not a VIP-only item for a non-level-2 user, and stock above zero.
     */
    private boolean canExchange() {
        return isLogin && userIdentStatus == 1 && !((goodsDetails.limitArea == 2) && (userLevel != 2))
                && goodsDetails.amount > 0;
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript in the product HTML runs and may open windows without a user gesture.
        settings.setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setSupportZoom(true);

        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        //其他细节操作
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        //关闭webview中缩放按钮
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLogin is refreshed on every resume so canExchange sees the current login state.
        isLogin = (boolean) SharedPreferencesUtils.getParam(PointDetailsActivity.this, "IsLogin", false);
        //刷新商品详情页的登入状态
        if (isClickLogin && isLogin) {
            setButtonOkState();
            // The application-wide flag is set here and not cleared in this class, so every later
            // resume while logged in refetches the balance.
            MyApplication.getInstance().isFreshPointDetailsState = true;
            // 点击去登陆后的状态清除
            isClickLogin = false;

        }

        //刷新积分数量
        if (MyApplication.getInstance().isFreshPointDetailsState && isLogin) {
            initUserSocreNumb();
        }

    }

    /**
     * Fetches the current balance off the UI thread, then on the UI thread replaces userPoints,
     * re-evaluates the button and caches the score figures in preferences for the points-detail
     * screens.
     */
    private void initUserSocreNumb() {
        ThreadUtil.runOnBackThread(new Runnable() { //开启子线程
            @Override
            public void run() {
                MyProtocol myProtocol = new MyProtocol(PointDetailsActivity.this);
                final UserSocreBean socreBean = myProtocol.getUserSocreNumbNet(userID, userSign);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves userPoints, the button and the cached figures
                        // unchanged.
                        if (socreBean != null) {
                            // The fetched balance replaces the cached userPoints, and when the user
                            // may exchange, the button is reset against the total for the chosen count.
                            userPoints = socreBean.balance;
                            // goodsDetails can still be null when the balance arrives before the
                            // details fetch finishes; the button is then set later by
                            // setButtonOkState.
                            if (goodsDetails != null && canExchange()) {
                                if (userPoints < goodsDetails.totalExchangePrice) {
                                    rb_pointdetails_ok.setText("您的积分不足");
                                    rb_pointdetails_ok.setEnabled(false);
                                    rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.black3));
                                } else {
                                    okButtonType = 3;
                                    rb_pointdetails_ok.setText("立即兑换");
                                    rb_pointdetails_ok.setEnabled(true);
                                    rb_pointdetails_ok.setBackgroundColor(getResources().getColor(R.color.blue_login));
                                }
                            }
                            // 将积分数存入sp，用于积分明细的初始布局的数值
                            // 涉及积分明细布局:(已积分、已获得、已使用)
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPoints", socreBean.balance);
                            // UserPointsAdd stores the total points earned so far.
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPointsAdd", socreBean.addScoreTotal);
                            // Math.abs stores the used total as a positive number, so a value of
                            // −150 is saved as 150.
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPointsUse", Math.abs(socreBean.usedScoreTotal));

                        }

                    }
                });

            }
        });
    }
}
