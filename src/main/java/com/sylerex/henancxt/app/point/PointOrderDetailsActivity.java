/*
 * Shows one points-exchange order and lets the user cancel, pay for, confirm receipt of, or delete
 * it, depending on the order's status code. The launching intent supplies the order code, status
 * code, row position and virtual flag. initBaseView lays out the status header and buttons from
 * that code. initData then fetches the full order on a background thread and fills the goods,
 * price, address and time views on the UI thread. For "jgPush" launches the status code is instead
 * derived from the fetched order, so the header is drawn only after the reply.
 */
package com.sylerex.henancxt.app.point;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.bean.PointsOrderDetails;
import com.sylerex.henancxt.protocol.PointsProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import me.leefeng.promptlibrary.PromptDialog;

public class PointOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_pointorderdetails_goodpic;

    private TextView tv_pointorderdetails_goodname;
    private TextView tv_pointorderdetails_goodpoints;
    private TextView tv_pointorderdetails_goodfreight;
    private TextView tv_pointorderdetails_goodnumb;

    private LinearLayout ll_pointorderdetails_typetopbg;
    private TextView tv_pointorderdetails_typetitle;
    private TextView tv_pointorderdetails_type;

    //用来显示是自提还是配送的文字
    private TextView tv_pointorderdetails_orderaddresstitle;
    private TextView tv_pointorderdetails_orderpeopletitle;
    private TextView tv_pointorderdetails_orderpeople;
    private TextView tv_pointorderdetails_orderaddress;


    /**
     * Shared by the cancel, delete and receipt requests; initData builds its own PointsProtocol
     * instead of using this one.
     */
    private PointsProtocol protocol;
    /**
     * Written on the background thread in initData and read afterwards on the UI thread. It stays
     * null until the reply arrives, or for good if the fetch returns null; the pay button in
     * onClick reads its postage.
     */
    private PointsOrderDetails pointsOrderDetails;

    private TextView tv_pointorderdetails_message;//留言信息
    private TextView tv_pointorderdetails_ordercode;//订单编号
    private TextView tv_pointorderdetails_orderpoints;//兑换积分
    private TextView tv_pointorderdetails_orderfreight;//兑换运费
    private TextView tv_pointorderdetails_orderpay;//兑换支付类型
    private TextView tv_pointorderdetails_ordertime;//下单时间
    private TextView tv_pointorderdetails_ordertype;//下单类型
    private RoundButton rb_pointorderdetails_butt1;//左边按钮
    private RoundButton rb_pointorderdetails_butt2;//右边按钮

    /*************************************
     * 公共信息
     ************************************/
    private String userID;
    private String userSign;
    private String userNickName;
    private String userPhone;
    private int position; //传过来的订单在列表中的位置
    private String orderCode;
    private int pointOrderType; // 1===自提待取货  2===自提已完成  3===待付款  4===配送中  5===配送已完成  6===已取消
    /**
     * Read once in initBaseView. Only the value "jgPush" changes behavior: the status header is
     * then deferred until the order details arrive.
     */
    private String acvivityType;
    private PromptDialog promptDialog; //进度对话框
    private ProgressView progressView;
    private boolean isVirtual;//是否是虚拟商品


    @Override
    protected int getLayoutView() {
        return R.layout.activity_point_order_details;
    }

    @Override
    protected void initBaseView() {

        acvivityType = getIntent().getStringExtra("acvivityType");

        initTabBar();
        initView();
        // 从推送进来时，订单状态要等订单详情返回后再确定
        if (!"jgPush".equals(acvivityType)) {
            initOerderStuta();
        }
        initData();
    }

    private void initTabBar() {

        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_app_midd.setText("订单详情");

        // The left title-bar text acts as back; onClick simply finishes the screen for it.
        tv_app_left.setOnClickListener(this);

    }

    private void initView() {

        promptDialog = new PromptDialog(this);
        protocol = new PointsProtocol(this);

        // Defaults to 0 when the extra is absent, a value that matches no branch in
        // initOerderStuta, onClick or the address layout, so those parts do nothing unless a push
        // reply later sets a code.
        pointOrderType = getIntent().getIntExtra("pointOrderType", 0);
        orderCode = getIntent().getStringExtra("orderCode");
        // Defaults to -1 when absent; it is never used here except to be echoed back in the result
        // intent after a successful action.
        position = getIntent().getIntExtra("position", -1);
        // initData can later switch this on from the goods attributes, but it never switches it
        // off.
        isVirtual = getIntent().getBooleanExtra("isVirtual", false);
        Logger.i("接收信息---订单号：%s----位置：%s", orderCode, position);

        // Id and sign are passed with every protocol call; nickname and phone are shown as the
        // pickup person for self-pickup orders. Each value falls back to an empty string when
        // nothing is stored.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userNickName = (String) SharedPreferencesUtils.getParam(this, "UserNickName", "");
        userPhone = (String) SharedPreferencesUtils.getParam(this, "UserPhone", "");

        progressView = (ProgressView) findViewById(R.id.pv_pointorderdetails);
        // The loading state stays until initData receives non-null details; a null reply leaves
        // the screen loading with no error shown.
        progressView.showLoading();

        ll_pointorderdetails_typetopbg = (LinearLayout) findViewById(R.id.ll_pointorderdetails_typetopbg);

        tv_pointorderdetails_typetitle = (TextView) findViewById(R.id.tv_pointorderdetails_typetitle);
        tv_pointorderdetails_type = (TextView) findViewById(R.id.tv_pointorderdetails_type);
        iv_pointorderdetails_goodpic = (ImageView) findViewById(R.id.iv_pointorderdetails_goodpic);
        tv_pointorderdetails_goodname = (TextView) findViewById(R.id.tv_pointorderdetails_goodname);
        tv_pointorderdetails_goodpoints = (TextView) findViewById(R.id.tv_pointorderdetails_goodpoints);
        tv_pointorderdetails_goodfreight = (TextView) findViewById(R.id.tv_pointorderdetails_goodfreight);
        tv_pointorderdetails_goodnumb = (TextView) findViewById(R.id.tv_pointorderdetails_goodnumb);

        tv_pointorderdetails_orderpoints = (TextView) findViewById(R.id.tv_pointorderdetails_orderpoints);
        tv_pointorderdetails_orderfreight = (TextView) findViewById(R.id.tv_pointorderdetails_orderfreight);
        tv_pointorderdetails_message = (TextView) findViewById(R.id.tv_pointorderdetails_message);
        tv_pointorderdetails_ordercode = (TextView) findViewById(R.id.tv_pointorderdetails_ordercode);
        tv_pointorderdetails_ordertype = (TextView) findViewById(R.id.tv_pointorderdetails_ordertype);

        tv_pointorderdetails_orderpeopletitle = (TextView) findViewById(R.id.tv_pointorderdetails_orderpeopletitle);
        tv_pointorderdetails_orderpeople = (TextView) findViewById(R.id.tv_pointorderdetails_orderpeople);
        tv_pointorderdetails_orderaddresstitle = (TextView) findViewById(R.id.tv_pointorderdetails_orderaddresstitle);
        tv_pointorderdetails_orderaddress = (TextView) findViewById(R.id.tv_pointorderdetails_orderaddress);
        tv_pointorderdetails_orderpay = (TextView) findViewById(R.id.tv_pointorderdetails_orderpay);
        tv_pointorderdetails_ordertime = (TextView) findViewById(R.id.tv_pointorderdetails_ordertime);

        rb_pointorderdetails_butt1 = (RoundButton) findViewById(R.id.rb_pointorderdetails_butt1);
        rb_pointorderdetails_butt2 = (RoundButton) findViewById(R.id.rb_pointorderdetails_butt2);

        rb_pointorderdetails_butt1.setOnClickListener(this);
        rb_pointorderdetails_butt2.setOnClickListener(this);

    }

    /**
     * Sets the header background, title lines, payment-state text and the two buttons for the
     * current pointOrderType; any code outside 1 to 6 changes nothing. It runs either at start-up
     * with the intent's code or, for push launches, after initData has derived the code.
     */
    private void initOerderStuta() {

        /**
         * 积分订单类型
         *  1下单成功（自提，待取货）
         *  2已完成（自提）
         *  3待付款
         *  4配送中
         *  5已完成（配送）
         *  6已取消
         */

        Logger.i("接收该订单类型----%s", pointOrderType);
        if (pointOrderType == 1) {
            ll_pointorderdetails_typetopbg.setBackgroundResource(R.mipmap.order_top2_good_bg);
            tv_pointorderdetails_typetitle.setText("下单成功");
            tv_pointorderdetails_type.setText("请尽快提取您的宝贝！");
            tv_pointorderdetails_ordertype.setText("已支付");
            // The left button is hidden. The right one is greyed and disabled for virtual goods;
            // otherwise it is enabled, and onClick treats a tap as confirming receipt.
            rb_pointorderdetails_butt1.setVisibility(View.GONE);

            if(isVirtual){
                rb_pointorderdetails_butt2.setText("正在处理");
                rb_pointorderdetails_butt2.setBackgroundColor(getResources().getColor(R.color.gray));
                rb_pointorderdetails_butt2.setEnabled(false);
            }else{
                rb_pointorderdetails_butt2.setText("待确认");
                rb_pointorderdetails_butt2.setEnabled(true);
            }

        } else if (pointOrderType == 2) {

            ll_pointorderdetails_typetopbg.setBackgroundResource(R.mipmap.order_top3_good_bg);
            tv_pointorderdetails_typetitle.setText("订单完成");
            tv_pointorderdetails_type.setText("谢谢惠顾此次购物！");
            tv_pointorderdetails_ordertype.setText("已完成");
            rb_pointorderdetails_butt1.setVisibility(View.GONE);
            // Finished self-pickup orders offer only deletion, through the right button.
            rb_pointorderdetails_butt2.setVisibility(View.VISIBLE);
            rb_pointorderdetails_butt2.setText("删除订单");


        } else if (pointOrderType == 3) {

            ll_pointorderdetails_typetopbg.setBackgroundResource(R.mipmap.order_top1_bg);
            tv_pointorderdetails_typetitle.setText("等待买家付款");
            tv_pointorderdetails_type.setText("请尽快付款哦！");
            tv_pointorderdetails_ordertype.setText("待支付");

            // Pending payment is the only state that keeps the left button visible, used here for
            // cancelling; the right button opens payment.
            rb_pointorderdetails_butt1.setText("取消订单");
            rb_pointorderdetails_butt2.setText("付款");

            // Closes the screens held in the application's temporary activity list and then
            // registers this one there; onDestroy hands it back through finishTemActivity.
            MyApplication.getInstance().exitTemActivitys();
            MyApplication.getInstance().addTemActivity(this);

        } else if (pointOrderType == 4) {

            ll_pointorderdetails_typetopbg.setBackgroundResource(R.mipmap.order_top2_good_bg);
            tv_pointorderdetails_typetitle.setText("下单成功");
            tv_pointorderdetails_type.setText("货物在火速为您配送中！");
            tv_pointorderdetails_ordertype.setText("已支付");
            rb_pointorderdetails_butt1.setVisibility(View.GONE);
            rb_pointorderdetails_butt2.setText("确认取货");

            // Sets the application-wide isFreshPointList flag only when payType is 1 or 2 and the
            // screen was opened with isMyPointList true; otherwise the flag is left as it was.
            int payType = getIntent().getIntExtra("payType", 0);
            boolean isMyPointList = getIntent().getBooleanExtra("isMyPointList", false);
            if ((payType == 1 || payType == 2) && isMyPointList) {
                MyApplication.getInstance().isFreshPointList = true;
            }

        } else if (pointOrderType == 5) {
            ll_pointorderdetails_typetopbg.setBackgroundResource(R.mipmap.order_top3_good_bg);
            tv_pointorderdetails_typetitle.setText("订单完成");
            tv_pointorderdetails_type.setText("谢谢惠顾此次购物！");
            tv_pointorderdetails_ordertype.setText("已完成");
            rb_pointorderdetails_butt1.setVisibility(View.GONE);
            rb_pointorderdetails_butt2.setVisibility(View.VISIBLE);
            rb_pointorderdetails_butt2.setText("删除订单");


        } else if (pointOrderType == 6) {
            // Cancelled orders, like finished ones, offer only deletion through the right button.
            ll_pointorderdetails_typetopbg.setBackgroundResource(R.mipmap.order_top4_bg);
            tv_pointorderdetails_typetitle.setText("订单取消了");
            tv_pointorderdetails_type.setText("很可惜取消了该次订单！");
            tv_pointorderdetails_ordertype.setText("已取消");

            rb_pointorderdetails_butt1.setVisibility(View.GONE);
            rb_pointorderdetails_butt2.setVisibility(View.VISIBLE);
            rb_pointorderdetails_butt2.setText("删除订单");

        }
    }

    @Override
    public void onClick(View v) {

        // The two order buttons act according to pointOrderType, so the same button can trigger
        // different requests; a code with no matching branch makes the tap do nothing.
        switch (v.getId()) {

            case R.id.tv_app_left:
                finish();
                break;
            case R.id.rb_pointorderdetails_butt1:
                // The left button acts only for pending-payment orders, the only state in which
                // initOerderStuta leaves it visible.
                if (pointOrderType == 3) {
                    showPointsCancelDialog();
                }
                break;
            case R.id.rb_pointorderdetails_butt2:
                if (pointOrderType == 1 || pointOrderType == 4) {
                    /**
                     * 待取货/配送中---显示确认收货的对话框
                     */
                    showPointsReceiptDialog();
                } else if (pointOrderType == 2 || pointOrderType == 5) {
                    showPointsDeleteDialog();
                } else if (pointOrderType == 3) {
                    //跳转到支付页面支付运费
                    Intent intent = new Intent(PointOrderDetailsActivity.this, PayTypeActivity.class);
                    // Opens PayTypeActivity with order type 4, the order code and, as the amount,
                    // the postage from the fetched order details.
                    intent.putExtra("orderType", 4);
                    intent.putExtra("orderCode", orderCode);
                    intent.putExtra("orderMoney", pointsOrderDetails.postage);
                    startActivity(intent);
                } else if (pointOrderType == 6) {
                    showPointsDeleteDialog();
                }
                break;
        }

    }

    private void initData() {

        // The network call runs on a background thread, and the views are filled in a second
        // runnable posted back to the UI thread.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                Logger.i("订单详情--userID---%s", userID);
                Logger.i("订单详情--orderCode---%s", orderCode);
                //获取积分详情订单信息
                PointsProtocol pointsProtocol = new PointsProtocol(PointOrderDetailsActivity.this);
                pointsOrderDetails = pointsProtocol.getPointsOrderDetailsNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen left before the reply came fills no views and loads no image.
                        if (isDestroyed()) {
                            return;
                        }

                        // Null details leave the progress view loading and every detail view at
                        // its layout default.
                        if (pointsOrderDetails != null) {
                            progressView.showContent();
                            // Only the first goods entry of the order is shown, even if the order
                            // holds more than one.
                            PointsOrderDetails.OrderGoodBean orderGoodBean = pointsOrderDetails.orderList.get(0);
                            Logger.i("商品属性---%s", orderGoodBean.attributes);
                            // An attributes value of "4" or "5" marks the goods as virtual; any
                            // other value leaves isVirtual as the intent set it.
                            if ("4".equals(orderGoodBean.attributes) || "5".equals(orderGoodBean.attributes)) {
                                isVirtual = true;
                            }

                            // Repeats the virtual-goods button state from initOerderStuta, because
                            // isVirtual may only have become true just now. For push launches this
                            // check runs before the code is derived, and the initOerderStuta call
                            // below covers that case.
                            if (pointOrderType == 1 && isVirtual) {
                                rb_pointorderdetails_butt2.setText("正在处理");
                                rb_pointorderdetails_butt2.setBackgroundColor(getResources().getColor(R.color.gray));
                                rb_pointorderdetails_butt2.setEnabled(false);
                            }
                            if ("jgPush".equals(acvivityType)) {
                                int postMethod = pointsOrderDetails.postMethod;
                                int status = pointsOrderDetails.status;

                                // Maps delivery method and status to the local code. For example,
                                // postMethod 2 with status 3 gives 4, and postMethod 1 with status
                                // 1 gives 2. Any unlisted pair, such as postMethod 1 with status 0
                                // or -1, keeps the intent's code.
                                if (postMethod == 1 && (status == 2 || status == 3)) {
                                    // 自提方式
                                    pointOrderType = 1;
                                } else if (postMethod == 1 && status == 1) {
                                    // 自提方式
                                    pointOrderType = 2;
                                } else if (postMethod == 2 && status == 0) {
                                    // 配送方式
                                    pointOrderType = 3;
                                } else if (postMethod == 2 && (status == 2 || status == 3)) {
                                    // 配送方式
                                    pointOrderType = 4;
                                } else if (postMethod == 2 && status == 1) {
                                    // 配送方式
                                    pointOrderType = 5;
                                } else if (postMethod == 2 && status == -1) {
                                    // 配送方式
                                    pointOrderType = 6;
                                }

                                // Drawn only now, because for push launches the code was unknown
                                // at start-up.
                                initOerderStuta();
                            }


                            // Glide shows the placeholder image until the goods image loads, and
                            // keeps it if loading fails.
                            Glide.with(PointOrderDetailsActivity.this).load(orderGoodBean.imageUrl).
                                    placeholder(R.mipmap.girl).into(iv_pointorderdetails_goodpic);
                            tv_pointorderdetails_goodname.setText(orderGoodBean.goods_title);
                            tv_pointorderdetails_goodpoints.setText(orderGoodBean.price);
                            // Goods-level postage and order-level postage are formatted separately
                            // through ToolsUtils.save2Decimal.
                            tv_pointorderdetails_goodfreight.setText("运费¥：" + ToolsUtils.save2Decimal(orderGoodBean.postage));
                            tv_pointorderdetails_goodnumb.setText("x " + orderGoodBean.amount);

                            tv_pointorderdetails_message.setText(pointsOrderDetails.remark);
                            tv_pointorderdetails_ordercode.setText(pointsOrderDetails.id);
                            // The order's totalPrice is shown as the points amount.
                            tv_pointorderdetails_orderpoints.setText(pointsOrderDetails.totalPrice + " 积分");
                            tv_pointorderdetails_orderfreight.setText("¥: " + ToolsUtils.save2Decimal(pointsOrderDetails.postage));

                            // Codes 1 and 2 are self-pickup: the pickup person comes from the
                            // stored nickname and phone, and the address from selfAddress. Codes 3
                            // to 6 are delivery and use the order's memberAddress name, phone and
                            // address instead.
                            if (pointOrderType == 1) {
                                tv_pointorderdetails_orderaddresstitle.setText("自提地址：");
                                tv_pointorderdetails_orderpeopletitle.setText("提  货  人：");
                                tv_pointorderdetails_orderpeople.setText(userNickName + "  " + userPhone);
                                tv_pointorderdetails_orderaddress.setText(pointsOrderDetails.selfAddress);
                                tv_pointorderdetails_orderpay.setText("全积分");
                            } else if (pointOrderType == 2) {
                                tv_pointorderdetails_orderaddresstitle.setText("自提地址：");
                                tv_pointorderdetails_orderpeopletitle.setText("提  货  人：");
                                tv_pointorderdetails_orderpeople.setText(userNickName + "  " + userPhone);
                                tv_pointorderdetails_orderaddress.setText(pointsOrderDetails.selfAddress);
                                tv_pointorderdetails_orderpay.setText("全积分");

                            } else if (pointOrderType == 3) {
                                tv_pointorderdetails_orderpeopletitle.setText("收  货  人：");
                                tv_pointorderdetails_orderpeople.setText(pointsOrderDetails.memberAddress.name + "  " + pointsOrderDetails.memberAddress.phone);
                                tv_pointorderdetails_orderaddresstitle.setText("配送地址：");

                                String address = pointsOrderDetails.memberAddress.address;
                                // "{" is removed from the stored address and "}" becomes two
                                // spaces, so "{A}{B}" is shown as "A  B  ".
                                tv_pointorderdetails_orderaddress.setText(address.replace("{", "").replace("}", "  "));
                                tv_pointorderdetails_orderpay.setText("全积分+付款");

                            } else if (pointOrderType == 4) {
                                tv_pointorderdetails_orderpeopletitle.setText("收  货  人：");
                                tv_pointorderdetails_orderpeople.setText(pointsOrderDetails.memberAddress.name + "  " + pointsOrderDetails.memberAddress.phone);
                                tv_pointorderdetails_orderaddresstitle.setText("配送地址：");

                                String address = pointsOrderDetails.memberAddress.address;
                                tv_pointorderdetails_orderaddress.setText(address.replace("{", "").replace("}", "  "));

                                tv_pointorderdetails_orderpay.setText("全积分+付款");
                            } else if (pointOrderType == 5) {
                                tv_pointorderdetails_orderpeopletitle.setText("收  货  人：");
                                tv_pointorderdetails_orderpeople.setText(pointsOrderDetails.memberAddress.name + "  " + pointsOrderDetails.memberAddress.phone);
                                tv_pointorderdetails_orderaddresstitle.setText("配送地址：");

                                String address = pointsOrderDetails.memberAddress.address;
                                tv_pointorderdetails_orderaddress.setText(address.replace("{", "").replace("}", "  "));

                                tv_pointorderdetails_orderpay.setText("全积分+付款");
                            } else if (pointOrderType == 6) {
                                tv_pointorderdetails_orderpeopletitle.setText("收  货  人：");
                                tv_pointorderdetails_orderpeople.setText(pointsOrderDetails.memberAddress.name + "  " + pointsOrderDetails.memberAddress.phone);
                                tv_pointorderdetails_orderaddresstitle.setText("配送地址：");

                                String address = pointsOrderDetails.memberAddress.address;
                                tv_pointorderdetails_orderaddress.setText(address.replace("{", "").replace("}", "  "));

                                tv_pointorderdetails_orderpay.setText("全积分+付款");

                            }

                            // The created value is shown after conversion through
                            // ToolsUtils.getStrTime2Time.
                            tv_pointorderdetails_ordertime.setText(ToolsUtils.getStrTime2Time(pointsOrderDetails.created));

                        }


                    }
                });
            }
        });

    }

    /**
     * 取消订单
     */
    private void showPointsCancelDialog() {
        // Reached only for pending-payment orders. Only the confirm button sends the cancel
        // request; the other button just closes the dialog.
        MyDialog myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "请三思，您确定要取消此订单吗？",
                "再想想", "确定");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                pointsCancelOrderNet();
            }
        });


    }

    /**
     * Shows a loading prompt, posts the cancel request on a background thread, then dismisses the
     * prompt on the UI thread. On success it returns the row position with a result code and
     * closes; on failure the screen stays as it was, with no message.
     */
    private void pointsCancelOrderNet() {
        Logger.i("取消订单--userID----%s", userID);
        Logger.i("取消订单--orderCode----%s", orderCode);
        promptDialog.showLoading("正在取消中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                final boolean isSuccess = protocol.postPointsCancelOrderNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();

                        if (isSuccess) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            // Cancel and delete both return 2951 while receipt returns 2952, so
                            // the caller can tell receipt apart but cannot tell cancel from delete
                            // by the code alone.
                            setResult(2951, intent);
                            finish();
                        }

                    }
                });
            }
        });


    }

    /**
     * 删除订单
     */
    private void showPointsDeleteDialog() {
        // Reached for codes 2, 5 and 6. Only the confirm button sends the delete request.
        MyDialog myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "请三思，您确定要删除此订单吗？",
                "再想想", "确定");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                pointsDeleteOrderNet();
            }
        });

    }

    /**
     * Follows the same flow as pointsCancelOrderNet, with the delete request: the prompt is
     * dismissed either way, and only success returns the position and closes the screen.
     */
    private void pointsDeleteOrderNet() {
        Logger.i("删除订单--userID----%s", userID);
        Logger.i("删除订单--orderCode----%s", orderCode);
        promptDialog.showLoading("正在删除中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                final boolean isSuccess = protocol.postPointsDeleteOrderNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            setResult(2951, intent);
                            finish();
                        }

                    }
                });
            }
        });


    }

    /**
     * 确认收货
     */
    private void showPointsReceiptDialog() {
        // Reached for codes 1 and 4; for virtual goods in code 1 the disabled button keeps it from
        // opening. Only the confirm button sends the receipt request.
        MyDialog myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "您确定已经收到货了吗？否则您可能钱财两空哦！",
                "没收到货", "确定收货");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                pointsReceiptOrderNet();
            }
        });


    }

    /**
     * Follows the same flow as pointsCancelOrderNet, with the receipt request, but returns its own
     * result code on success.
     */
    private void pointsReceiptOrderNet() {
        Logger.i("确认收货--userID----%s", userID);
        Logger.i("确认收货--orderCode----%s", orderCode);
        promptDialog.showLoading("正在确认中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                final boolean isSuccess = protocol.postPointsReceiptOrderNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            setResult(2952, intent);
                            finish();
                        }

                    }
                });
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hands this screen to finishTemActivity, the counterpart of the addTemActivity call made
        // for pending-payment orders; it runs whatever the status code was.
        MyApplication.getInstance().finishTemActivity(this);

    }

}
