/*
 * Lets the user enter amounts against a shop's billable items and submit them as one order.
 * initBaseView reads the shop and user values from the intent and preferences, builds the list and
 * its adapter, then fetches the items on a background thread and posts the result back to the UI
 * thread. The adapter holds the selected items and the two totals. Tapping the confirm button
 * copies those totals, joins the selection with getServerInfo and posts it in shopBillOrderOK. A
 * returned order code with a positive paid total opens the payment screen; otherwise the screen
 * closes.
 */
package com.sylerex.henancxt.app.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PayBillAdapter;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.bean.PayBillBean;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class PayBillActivity extends BaseActivity implements View.OnClickListener {
    private ProgressView progress;
    private ShopProtocol protocol;
    /**
     * Page number checked when a fetched list arrives: 1 gives the adapter the list as new data,
     * and any other value appends it.
     */
    private int page = 1;
    /**
     * True until the first non-empty list arrives; while it is true, an empty list shows the
     * empty-state view instead of content.
     */
    private boolean first = true;
    private String userID;
    private String userSign;
    private ArrayList<PayBillBean> datas = new ArrayList<>();
    private PayBillAdapter mQuickAdapter;
    /**
     * Maximum bill amount read from preferences and handed to the adapter together with the user
     * level.
     */
    private double moneyMax;
    private int userLevel;
    private String shopID;
    private String shopName;
    /**
     * Totals copied from the adapter when the confirm button is tapped; both are sent with the
     * order, and totalMoney2 decides whether the payment screen opens and is passed to it as
     * orderMoney.
     */
    public double totalMoney1;
    public double totalMoney2;
    private String lbs = "";
    private String mapLatitude;
    private String mapLongitude;
    private PromptDialog promptDialog;

    private TextView tv_paybill_money1;
    private TextView tv_paybill_money2;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_pay_bill;
    }

    @Override
    protected void initBaseView() {
        // Order matters: initTabBar fills shopName, moneyMax and userLevel, which initView hands
        // to the views and adapter, and initView creates protocol, progress and the adapter that
        // initData uses.
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        //获取商铺ID
        shopID = getIntent().getStringExtra("shopID");
        shopName = getIntent().getStringExtra("shopName");
        //获取用户信息
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        // Missing preferences fall back to an empty user ID and sign and to level 1.
        userLevel = (int) SharedPreferencesUtils.getParam(this, "UserLevel", 1);
        //定位
        mapLatitude = (String) SharedPreferencesUtils.getParam(this, "MapLatitude", "0");
        mapLongitude = (String) SharedPreferencesUtils.getParam(this, "MapLongitude", "0");
        //买单限制最大金额
        String moneyMaxStr = (String) SharedPreferencesUtils.getParam(this, "paybill_moneymax", "0");
        // Both coordinates are reset to "0" together when either is empty, so the order never
        // carries only one of them.
        if (TextUtils.isEmpty(mapLatitude) || TextUtils.isEmpty(mapLongitude)) {
            mapLatitude = "0";
            mapLongitude = "0";
        }
        Logger.i("买单最大限制金额-------%s", moneyMaxStr);
        //转成double
        moneyMax = Double.parseDouble(moneyMaxStr);
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("我要买单");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        //商铺名
        TextView tv_paybill_shopname = (TextView) findViewById(R.id.tv_paybill_shopname);
        tv_paybill_shopname.setText(shopName);
        //输入总金额
        tv_paybill_money1 = (TextView) findViewById(R.id.tv_paybill_money1);
        //实际支付
        tv_paybill_money2 = (TextView) findViewById(R.id.tv_paybill_money2);
        TextView rb_paybill_ok = (TextView) findViewById(R.id.rb_paybill_ok);
        // The entered total is shown struck through because the second view holds the amount
        // actually paid. The strike-through flag is added to the existing paint flags.
        tv_paybill_money1.getPaint().setFlags(tv_paybill_money1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        rb_paybill_ok.setOnClickListener(this);

        protocol = new ShopProtocol(this);
        //列表部分
        progress = (ProgressView) findViewById(R.id.pv_paybill);
        // The progress view shows loading until initData's result switches it to content, empty or
        // error.
        progress.showLoading();
        RecyclerView rv_paybill = (RecyclerView) findViewById(R.id.rv_paybill);
        rv_paybill.setLayoutManager(new LinearLayoutManager(this));
        rv_paybill.setHasFixedSize(true);
        // The adapter starts with no data; items arrive later through setNewData.
        mQuickAdapter = new PayBillAdapter(R.layout.paybill_item, null);
        rv_paybill.setAdapter(mQuickAdapter);
        //设置基础要用到的值
        mQuickAdapter.setBaseData(moneyMax, userLevel, tv_paybill_money1, tv_paybill_money2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.rb_paybill_ok:
                //取适配器里算好的总金额
                totalMoney1 = mQuickAdapter.totalMoney1;
                totalMoney2 = mQuickAdapter.totalMoney2;
                //根据集合selectDatas组装成服务器约定的格式 id,1,实付,输入,标题;...
                if (mQuickAdapter.selectDatas == null || mQuickAdapter.selectDatas.size() == 0) {
                    ToastUtils.showToast(this, "请输入您要付款项目的金额");
                    return;
                }
                String billInfo = getServerInfo();
                Logger.i("提交--billInfo----%s", billInfo);
                //发送提交参数
                shopBillOrderOK(billInfo);
                break;
        }
    }

    /**
     * Joins each selected item as id,1,paid,entered,title, with both prices passed through
     * ToolsUtils.save2Decimal, then drops the last semicolon. For items A and B the result is A's
     * id,1,A's paid,A's entered,A's title;B's id,1,B's paid,B's entered,B's title with no trailing
     * separator. At least one selected item is required: with none, billInfo stays empty and
     * substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public String getServerInfo() {
        ArrayList<PayBillBean> selectDatas = mQuickAdapter.selectDatas;
        String billInfo = "";
        for (int i = 0; i < selectDatas.size(); i++) {
            String item_Id = selectDatas.get(i).id;
            double realyPrice = selectDatas.get(i).realyPrice;
            double intputPrice = selectDatas.get(i).intputPrice;
            String title = selectDatas.get(i).title;
            String item = item_Id + ",1," + ToolsUtils.save2Decimal(realyPrice) + "," + ToolsUtils.save2Decimal(intputPrice) + "," + title + ";";
            billInfo = billInfo + item;
        }
        // Removes the semicolon appended by the last loop pass.
        billInfo = billInfo.substring(0, billInfo.length() - 1);
        return billInfo;
    }

    private void initData() {
        // The network call runs on a background thread; every view update is posted back through
        // runOnUIThread.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("我要买单------userID----%s", userID);
                Logger.i("我要买单------shopID----%s", shopID);

                final ArrayList<PayBillBean> list = protocol.getShopPayBillListNet(userID, userSign, shopID, "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list is treated as a failed request: the error view's retry
                        // button shows loading and calls initData again.
                        if (list == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //请求网络
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        }

                        // An empty list shows the empty view only before any data has loaded;
                        // later empty lists fall through and go to the adapter.
                        if (list.size() == 0 && first) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }

                        //正常加载
                        datas.addAll(list);
                        progress.showContent();
                        first = false;

                        //第一页设置新数据，否则追加
                        if (page == 1) {
                            progress.showContent();
                            mQuickAdapter.setNewData(list);
                        } else {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                        }
                        // A list shorter than Constant.pageSize is taken as the last page and
                        // load-more is switched off. For example, if the page size were 10, a
                        // 7-item list turns it off and a 10-item list leaves it as it was.
                        if (list.size() < Constant.pageSize) {
                            mQuickAdapter.openLoadMore(Constant.pageSize, false);//不需要显示加载更多
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a blocking loading dialog, posts the order on a background thread and handles the
     * result on the UI thread.
     */
    private void shopBillOrderOK(final String billInfo) {
        promptDialog.showLoading("正在提交订单");
        Logger.i("商铺买单-1-userID----%s", userID);
        Logger.i("商铺买单-3-lbs----%s", lbs);
        Logger.i("商铺买单-4-mapLatitude----%s", mapLatitude);
        Logger.i("商铺买单-5-mapLongitude----%s", mapLongitude);
        Logger.i("商铺买单-6-shopID----%s", shopID);
        Logger.i("商铺买单-7-totlaMoney1--总输入--%s", totalMoney1);
        Logger.i("商铺买单-7-totlaMoney2--总实付--%s", totalMoney2);
        Logger.i("商铺买单-8-billInfo----%s", billInfo);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Sends the user identity, location, shop ID, both formatted totals and the joined
                // bill string; a null result means no order was created.
                final String orderCode = new ShopProtocol(PayBillActivity.this).postShopServerOrderOKNet(userID, userSign,
                        lbs, mapLatitude, mapLongitude, shopID, "2", ToolsUtils.save2Decimal(totalMoney1),
                        ToolsUtils.save2Decimal(totalMoney2) + "", "", billInfo);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a null code this method shows no message and the screen stays open,
                        // so the user can tap confirm again.
                        if (orderCode != null) {
                            ToastUtils.showToast(PayBillActivity.this, "提交成功");
                            // A paid total of zero or less skips payment and just closes the
                            // screen.
                            if (totalMoney2 > 0) {//用户提交的金额大于0时直接跳转支付 ---- totalMoney2
                                // PayBillActivity is not finished on this path, so it stays in the
                                // back stack behind the payment screen.
                                Intent intent = new Intent(PayBillActivity.this, PayTypeActivity.class);
                                intent.putExtra("orderType", 1);
                                intent.putExtra("orderCode", orderCode);//订单号
                                intent.putExtra("orderMoney", totalMoney2);//应支付的金额 ---- totalMoney2

                                startActivity(intent);
                            } else {//用户未输入实际付款支付 直接关闭当前界面
                                PayBillActivity.this.finish();
                            }
                        }

                        // The dialog is dismissed on every outcome, including a null order code.
                        promptDialog.dismiss();
                    }
                });
            }
        });
    }
}
