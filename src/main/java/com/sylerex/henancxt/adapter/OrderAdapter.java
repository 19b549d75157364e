/*
 * Binds shop order rows in a list, choosing the status label, countdowns and action buttons from
 * each order's status, and runs the actions those buttons offer. Cancel and delete ask for
 * confirmation in a dialog, call OrderProtocol on a background thread and, on success, remove the
 * row by order id on the UI thread. Generating a consumption code first gets a one-shot AMap
 * location fix through startGD and mLocationListener. resetCodeNet then posts that fix and writes
 * the returned code into the bound item, so the rebind shows it. setBaseInfo must run before any
 * button is clicked, since every request reads protocol and the user fields it sets.
 */
package com.sylerex.henancxt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.OrderEvaluateActivity;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.bean.ShopOrderBean;
import com.sylerex.henancxt.protocol.OrderProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.nex3z.flowlayout.FlowLayout;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class OrderAdapter extends BaseQuickAdapter<ShopOrderBean> {
    /**
     * Set from the status of the item being bound (0→1, 2→2, 3→3, 4→4, -2→5, -1→6) and then used
     * to pick the layout branch. It is a field, so all rows share it and each convert call
     * overwrites it.
     */
    private int orderType = 0;
    /**
     * Supplied by setBaseInfo; the cancel, delete and code requests all go through it with userID
     * and userSign.
     */
    private OrderProtocol protocol;
    private String userID;
    private String userSign;
    /**
     * Minutes after payTime during which the generate button stays disabled and a countdown runs,
     * as used in the orderType 2 branch.
     */
    private int codeTime;
    private int codeUseTime;
    /**
     * Adapter index and order id of the row whose generate button was clicked last. resetCodeNet
     * reads both only after the location fix, so a click on another row before then redirects the
     * request to that row.
     */
    private int position;
    private String orderId;
    /**
     * One loading/error dialog shared by every row and every request. It is created on the first
     * bind, so nothing may use it before a row has been bound.
     */
    private PromptDialog promptDialog;
    /**
     * Holds only the location retry dialog, so the listener can dismiss it after a retried fix
     * succeeds. The cancel and delete dialogs are locals that shadow this name.
     */
    private MyDialog myDialog;

    /**
     * Each row is inflated from layoutResId, and data becomes mData, the list the removal and
     * code-update code indexes into.
     */
    public OrderAdapter(int layoutResId, List<ShopOrderBean> data) {
        super(layoutResId, data);
    }

    /**
     * Must be called before any click handler runs: protocol is used without a null check, and
     * codeTime and codeUseTime are read while rows are bound.
     */
    public void setBaseInfo(OrderProtocol protocol, String userID, String userSign, int codeTime, int codeUseTime) {
        this.protocol = protocol;
        this.userID = userID;
        this.userSign = userSign;
        this.codeTime = codeTime;
        this.codeUseTime = codeUseTime;
        Logger.i("用户信息----%s", userID);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopOrderBean item) {
        // Header rows are subtracted so that position indexes mData directly. The resetCodeNet
        // lookup relies on this.
        final int position = helper.getLayoutPosition() - getHeaderViewsCount();
        // The Activity cast means mContext must be an Activity.
        if (promptDialog == null) {
            promptDialog = new PromptDialog((Activity)mContext);
        }
        //待支付
        if (item.status == 0) {
            orderType = 1;
        } else if (item.status == 2) {
            orderType = 2;
        } else if (item.status == 3) {
            orderType = 3;
        } else if (item.status == 4) {
            orderType = 4;
        } else if (item.status == -2) {
            orderType = 5;
        } else if (item.status == -1) {
            orderType = 6;
        }
        TextView tv_order_item_type = helper.getView(R.id.tv_order_item_type);
        final TextView tv_order_item_paycodetitle = helper.getView(R.id.tv_order_item_paycodetitle);
        final CountdownView cd_order_item_paycode = helper.getView(R.id.cd_order_item_paycode);
        final CountdownView cd_order_item_codetime = helper.getView(R.id.cd_order_item_codetime);
        final LinearLayout ll_order_item_bottom = helper.getView(R.id.ll_order_item_bottom);
        TextView tv_order_item_bottom1 = helper.getView(R.id.tv_order_item_bottom1);
        TextView tv_order_item_bottom2 = helper.getView(R.id.tv_order_item_bottom2);
        // Each branch sets the visibility, text and enabled state of the views it shows itself,
        // because a recycled holder may still carry the state of a row in another status.
        if (orderType == 1) {
            tv_order_item_type.setText("待付款");
            tv_order_item_paycodetitle.setVisibility(View.GONE);
            cd_order_item_paycode.setVisibility(View.GONE);
            cd_order_item_paycode.setVisibility(View.GONE);
            cd_order_item_codetime.setVisibility(View.GONE);
            tv_order_item_bottom1.setVisibility(View.VISIBLE);
            tv_order_item_bottom2.setVisibility(View.VISIBLE);
            tv_order_item_bottom1.setText("取消订单");
            tv_order_item_bottom2.setText("付款");
            ll_order_item_bottom.setVisibility(View.VISIBLE);
            tv_order_item_bottom2.setEnabled(true);
            tv_order_item_bottom2.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_order_item_bottom2.setBackgroundResource(R.drawable.code_red_bg);
            tv_order_item_bottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(item.id);
                }
            });
            // Sends the pay screen the fixed orderType 2, the order id as orderCode and the
            // amount.
            tv_order_item_bottom2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PayTypeActivity.class);
                    intent.putExtra("orderType", 2);
                    intent.putExtra("orderCode", item.id);
                    intent.putExtra("orderMoney", item.amount);
                    mContext.startActivity(intent);
                }
            });
        } else if (orderType == 2) {
            // Paid but not yet used. The sub-branch depends on whether a code already exists and
            // on how long ago the order was paid or the code was made.
            tv_order_item_type.setText("待消费");
            tv_order_item_paycodetitle.setVisibility(View.VISIBLE);
            tv_order_item_paycodetitle.setText("消费码：");
            tv_order_item_bottom1.setVisibility(View.GONE);
            // An empty orderCode means no code has been generated yet, so the timing is counted
            // from payTime instead of codeCreated.
            if (TextUtils.isEmpty(item.orderCode)) {
                cd_order_item_codetime.setVisibility(View.GONE);
                long codeTime1 = System.currentTimeMillis() - item.payTime;
                Logger.i("时间差--%s--%s", codeTime1/60/1000, codeTime);
                Logger.i("当前时间----%s", System.currentTimeMillis());
                // Example: codeTime 30 gives a window of 1,800,000 ms. An order paid 10 minutes
                // ago has codeTime1 600,000, so this branch runs and the countdown starts at
                // 1,200,000 ms (20 minutes).
                if (codeTime1 < codeTime * 60 * 1000){
                    tv_order_item_paycodetitle.setText("消费码：");
                    cd_order_item_paycode.setVisibility(View.VISIBLE);
                    cd_order_item_codetime.setVisibility(View.GONE);
                    ll_order_item_bottom.setVisibility(View.VISIBLE);
                    tv_order_item_bottom2.setVisibility(View.VISIBLE);
                    tv_order_item_bottom2.setText("生成消费码");
                    // While disabled, the view delivers no clicks, so the listener set below
                    // cannot start a location request until the countdown ends.
                    tv_order_item_bottom2.setEnabled(false);
                    tv_order_item_bottom2.setTextColor(mContext.getResources().getColor(R.color.black3));
                    tv_order_item_bottom2.setBackgroundResource(R.drawable.code_gray_bg);
                    long endTime1 = codeTime * 60 * 1000 - codeTime1;
                    if (endTime1 > 0) {
                        cd_order_item_paycode.start(endTime1);
                        cd_order_item_paycode.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                // When the wait is over the row switches itself to the ready state
                                // without a rebind: it enables the red button and styles the
                                // title's pending text.
                                SpannableString ss6 = new SpannableString("消费码：待生成");
                                // The title has 7 characters, so indices 4 to 7 cover exactly the
                                // last three, the part after the 4-character prefix.
                                ss6.setSpan(new RelativeSizeSpan(1.2f), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ss6.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.yellow_code)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_order_item_paycodetitle.setText(ss6);
                                cd_order_item_paycode.setVisibility(View.GONE);
                                tv_order_item_bottom2.setEnabled(true);
                                tv_order_item_bottom2.setTextColor(mContext.getResources().getColor(R.color.red));
                                tv_order_item_bottom2.setBackgroundResource(R.drawable.code_red_bg);
                                cd_order_item_paycode.stop();
                            }
                        });
                    } else {
                        cd_order_item_paycode.stop();
                    }
                } else {
                    // The waiting window has already passed, so the button is enabled at once and
                    // no countdown is shown.
                    tv_order_item_paycodetitle.setText("消费码：待生成");
                    cd_order_item_paycode.setVisibility(View.GONE);
                    cd_order_item_codetime.setVisibility(View.GONE);
                    ll_order_item_bottom.setVisibility(View.VISIBLE);
                    tv_order_item_bottom1.setVisibility(View.GONE);
                    tv_order_item_bottom2.setVisibility(View.VISIBLE);
                    tv_order_item_bottom2.setText("生成消费码");
                    tv_order_item_bottom2.setEnabled(true);
                    tv_order_item_bottom2.setTextColor(mContext.getResources().getColor(R.color.red));
                    tv_order_item_bottom2.setBackgroundResource(R.drawable.code_red_bg);
                }
            } else {
                // A code exists: it is shown in the title and the bottom bar is hidden while the
                // code is valid. The button is still set up so it is ready when the bar reappears.
                ll_order_item_bottom.setVisibility(View.GONE);
                String paycode = "消费码：" + item.orderCode + "";
                SpannableString ss = new SpannableString(paycode);
                // Starting at index 4 enlarges and colours only the code itself, not the
                // 4-character prefix.
                ss.setSpan(new RelativeSizeSpan(1.2f), 4, paycode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.yellow_code)), 4, paycode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_order_item_paycodetitle.setText(ss);
                cd_order_item_paycode.setVisibility(View.GONE);
                cd_order_item_paycode.stop();
                cd_order_item_codetime.setVisibility(View.VISIBLE);
                tv_order_item_bottom1.setVisibility(View.GONE);
                tv_order_item_bottom2.setVisibility(View.VISIBLE);
                tv_order_item_bottom2.setText("生成消费码");
                tv_order_item_bottom2.setEnabled(true);
                tv_order_item_bottom2.setTextColor(mContext.getResources().getColor(R.color.red));
                tv_order_item_bottom2.setBackgroundResource(R.drawable.code_red_bg);
                // Milliseconds since the code was generated. resetCodeNet sets codeCreated to the
                // local clock, so a fresh code starts its full validity period.
                long codeTime1 = System.currentTimeMillis() - item.codeCreated;
                // codeUseTime is the validity of a generated code, in minutes, counted from
                // codeCreated. Once it has passed, the countdown is hidden and generating is
                // offered again.
                if (codeTime1 < codeUseTime * 60 * 1000) {
                    // Example: codeUseTime 15 is 900,000 ms. A code made 5 minutes ago (300,000
                    // ms) leaves 600,000 ms on the countdown.
                    long endTime1 = codeUseTime * 60 * 1000 - codeTime1;
                    if (endTime1 > 0) {
                        cd_order_item_codetime.start(endTime1);
                        cd_order_item_codetime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                // On expiry the code text is replaced and the bottom bar, with its
                                // already enabled generate button, is shown again in place,
                                // without touching the item data.
                                cd_order_item_codetime.setVisibility(View.GONE);
                                tv_order_item_paycodetitle.setText("消费码：待生成");
                                ll_order_item_bottom.setVisibility(View.VISIBLE);
                                cd_order_item_codetime.stop();
                            }
                        });
                    } else {
                        cd_order_item_codetime.stop();
                    }
                } else {
                    cd_order_item_codetime.setVisibility(View.GONE);
                    tv_order_item_paycodetitle.setText("消费码：待生成");
                    ll_order_item_bottom.setVisibility(View.VISIBLE);
                }
            }
            // This listener is set on every orderType 2 bind, whichever sub-branch ran, so the
            // button always starts a fresh location request for this row.
            tv_order_item_bottom2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only records which row it came from; the request itself starts
                    // after the location callback.
                    OrderAdapter.this.position = position;
                    OrderAdapter.this.orderId = item.id;
                    startGD();
                }
            });
        } else if (orderType == 3) {
            tv_order_item_type.setText("待评价");
            tv_order_item_paycodetitle.setVisibility(View.GONE);
            cd_order_item_paycode.setVisibility(View.GONE);
            cd_order_item_codetime.setVisibility(View.GONE);
            ll_order_item_bottom.setVisibility(View.VISIBLE);
            tv_order_item_bottom1.setVisibility(View.VISIBLE);
            tv_order_item_bottom2.setVisibility(View.VISIBLE);
            tv_order_item_bottom1.setText("删除订单");
            tv_order_item_bottom2.setText("去评价");
            tv_order_item_bottom2.setEnabled(true);
            tv_order_item_bottom2.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_order_item_bottom2.setBackgroundResource(R.drawable.code_red_bg);
            tv_order_item_bottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(item.id);
                }
            });
            // Passes the order id and merchant logo URL to the evaluation screen.
            tv_order_item_bottom2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderEvaluateActivity.class);
                    intent.putExtra("orderCode", item.id);
                    intent.putExtra("shopLogo", item.merchant.logo);
                    mContext.startActivity(intent);
                }
            });
        } else if (orderType == 4) {
            tv_order_item_type.setText("已完成");
            tv_order_item_paycodetitle.setVisibility(View.GONE);
            cd_order_item_paycode.setVisibility(View.GONE);
            cd_order_item_codetime.setVisibility(View.GONE);
            ll_order_item_bottom.setVisibility(View.VISIBLE);
            tv_order_item_bottom1.setVisibility(View.VISIBLE);
            // Completed, expired and cancelled orders offer delete only, so the second button is
            // hidden and keeps no listener from an earlier bind.
            tv_order_item_bottom2.setVisibility(View.GONE);
            tv_order_item_bottom1.setText("删除订单");
            tv_order_item_bottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(item.id);
                }
            });
        } else if (orderType == 5) {
            tv_order_item_type.setText("已失效");
            tv_order_item_paycodetitle.setVisibility(View.GONE);
            cd_order_item_paycode.setVisibility(View.GONE);
            cd_order_item_codetime.setVisibility(View.GONE);
            ll_order_item_bottom.setVisibility(View.VISIBLE);
            tv_order_item_bottom1.setVisibility(View.VISIBLE);
            tv_order_item_bottom2.setVisibility(View.GONE);
            tv_order_item_bottom1.setText("删除订单");
            tv_order_item_bottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(item.id);
                }
            });
        } else if (orderType == 6) {
            tv_order_item_type.setText("已取消");
            tv_order_item_paycodetitle.setVisibility(View.GONE);
            cd_order_item_paycode.setVisibility(View.GONE);
            cd_order_item_codetime.setVisibility(View.GONE);
            ll_order_item_bottom.setVisibility(View.VISIBLE);
            tv_order_item_bottom1.setVisibility(View.VISIBLE);
            tv_order_item_bottom2.setVisibility(View.GONE);
            tv_order_item_bottom1.setText("删除订单");
            tv_order_item_bottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(item.id);
                }
            });
        }
        // These fields are filled for every status. item.merchant and item.orderList are
        // dereferenced without checks, so both must be present.
        helper.setText(R.id.tv_order_item_code, "订单号："+item.id);
        helper.setText(R.id.tv_order_item_name, item.merchant.name);
        String money = "小计"+"¥"+ ToolsUtils.save2Decimal(item.amount);
        Spannable spannable = new SpannableString(money);
        // If the amount text is "12.50", money is "小计¥12.50" (8 chars) and the span covers indices
        // 2 to 6, "¥12.", leaving the last two digits at normal size.
        spannable.setSpan(new RelativeSizeSpan(1.2f), 2, money.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第二个参数表示你的钱的位置
        helper.setText(R.id.tv_order_item_money, spannable);
        ImageView iv_order_item_pic = helper.getView(R.id.iv_order_item_pic);
        // Loads through the application instance and shows the placeholder until the logo arrives.
        Glide.with(MyApplication.getInstance())
                .load(item.merchant.logo)
                .placeholder(R.mipmap.girl)
                .into(iv_order_item_pic);
        //添加多个子标签
        FlowLayout fl_order_item_servers = helper.getView(R.id.fl_order_item_servers);
        // Cleared first because a recycled FlowLayout still holds the labels of the order it
        // showed before.
        fl_order_item_servers.removeAllViews();
        for (int i = 0; i< item.orderList.size(); i++) {
            // A new label is inflated for each service on every bind, with no parent, and added to
            // the container below.
            TextView label = (TextView) View.inflate(mContext,R.layout.server_label_textview2,null);
            ShopOrderBean.ServerOrderInfoBean orderInfoBean = item.orderList.get(i);
            String serverInfo = orderInfoBean.mechServiceName + "*" + orderInfoBean.amount;
            SpannableString ss5 = new SpannableString(serverInfo);
            // Colours only the service name. For example, with name "Wash" and amount 2 the text
            // is "Wash*2" and the span covers 0 to 4.
            ss5.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_font2)), 0, orderInfoBean.mechServiceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            label.setText(ss5);//设置文字
            fl_order_item_servers.addView(label);//加入到流式容器中
        }
    }

    /**
     * 显示取消订单
     */
    private void showCancelDialog(final String orderCode) {
        // A local dialog, separate from the field, so the location retry logic never sees or
        // dismisses it.
        final MyDialog myDialog = new MyDialog(mContext, R.style.MyDialog);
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
                // Uses the shared prompt dialog, which the UI-thread callback of
                // shopOrderCancelNet dismisses whatever the result.
                promptDialog.showLoading("正在取消中");
                shopOrderCancelNet(orderCode);
            }
        });
    }

    private void shopOrderCancelNet(final String orderCode) {
        // The request blocks, so it runs off the main thread. The result is handed back to the UI
        // thread because the dialog and the adapter data may only change there.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final boolean isSuccess = protocol.postShopCancelOrderNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            // Only a successful request removes the row. On failure the loading
                            // dialog simply closes and the row stays.
                            removeOrder(orderCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示删除订单
     */
    private void showDeleteDialog(final String orderCode) {
        final MyDialog myDialog = new MyDialog(mContext, R.style.MyDialog);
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
                shopOrderDeleteNet(orderCode);
            }
        });
    }

    private void shopOrderDeleteNet(final String orderCode) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Same thread hop as cancelling, but with the delete request.
                final boolean isSuccess = protocol.postShopDeleteOrderNet(userID, userSign, orderCode);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            removeOrder(orderCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes the row of this order. The list may have changed while a request ran, so the row is
     * found by its order id rather than by the index it had when bound.
     */
    private void removeOrder(String orderCode) {
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(orderCode, mData.get(i).id)) {
                // Removes only the first row with a matching id and stops, so the loop never goes
                // on with shifted indices.
                remove(i);
                break;
            }
        }
    }

    /**
     * 生成消费码
     */
    private void resetCodeNet(final String mapLatitude, final String mapLongitude) {
        // A new loading message, since the listener dismissed the location one just before calling
        // this.
        promptDialog.showLoading("正在生成消费码");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Posts the orderId recorded at click time together with the fix coordinates. The
                // result is the new code, or null on failure.
                final String costCode = protocol.postOrderResetCodeNet(userID, userSign, orderId, "1", mapLatitude, mapLongitude);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // A null code leaves the item as it was; only the loading dialog closes.
                        if (costCode != null) {
                            Logger.i("生成消费码--costCode---%s", costCode);
                            // Writing the code and its creation time into the item makes the next
                            // bind take the code-present branch and start the validity countdown.
                            mData.get(position).orderCode = costCode;
                            mData.get(position).codeCreated = System.currentTimeMillis();
                            // Header rows are added back because notifyItemChanged takes the
                            // adapter position, while position indexes mData.
                            notifyItemChanged(position + getHeaderViewsCount());
                        }
                    }
                });
            }
        });
    }

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;

    /**
     * Starts one location fix, whose result arrives in mLocationListener. It is called from the
     * generate button and from the retry dialog, with locationType telling those two apart.
     */
    public void startGD() {
        // Stays false until a non-null fix arrives, so the retry dialog's confirm button cannot
        // start a second request while one is running.
        confirmEnable = false;
        promptDialog.showLoading("正在获取位置信息");
        //初始化定位
        if (mLocationClient != null) {
            // The previous client is destroyed before it is replaced, so only one client at a time
            // can deliver results to the listener.
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //设置是否主动扫描WiFi
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Handles the one-shot fix. On success it saves the position and starts the code request. On
     * failure it shows an error and, on the first failure, offers a retry dialog.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result is ignored, which leaves the loading dialog showing and confirmEnable
            // false.
            if (aMapLocation != null) {
                confirmEnable = true;
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    promptDialog.dismiss();
                    aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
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
                    // The coordinates are turned into decimal strings, the form resetCodeNet sends
                    // to the server.
                    String mapLatitude = "" + aMapLocation.getLatitude();
                    String mapLongitude = "" + aMapLocation.getLongitude();
                    // The city name is stored with any 市 characters removed, next to the
                    // coordinates in shared preferences under MapLatitude, MapLongitude and
                    // MapCity.
                    String mapCity = aMapLocation.getCity().replace("市", "");
                    Logger.i("定位信息-----%s:%s", mapLatitude, mapLongitude);
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLatitude", mapLatitude+"");
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapLongitude", mapLongitude+"");
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "MapCity", mapCity+"");
                    Logger.i("定位成功----%s", locationType);
                    // Only runs after a successful fix, so a code is never requested without
                    // coordinates.
                    resetCodeNet(mapLatitude, mapLongitude);
                    // A success that came from the retry dialog closes that dialog and returns to
                    // the normal mode.
                    if (locationType == 2) {
                        locationType = 1;
                        myDialog.dismiss();
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    System.out.printf("AmapError: %s%n", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // The shared prompt dialog turns from loading into an error message.
                    promptDialog.showError("获取失败");
                    // Only a failure in normal mode opens the retry dialog. A failure during a
                    // retry leaves the dialog that is already open in place for another attempt.
                    if (locationType == 1) {
                        showLocationDialog();
                    }
                }
            }
        }
    };

    /**
     * 1 means a fix started from the row button, 2 means one started from the retry dialog. The
     * listener uses it to decide whether to open or dismiss that dialog.
     */
    private int locationType = 1;
    private boolean confirmEnable = true;
    private void showLocationDialog() {
        // Stored in the field rather than a local so that a later successful retry can dismiss it
        // from the listener.
        myDialog = new MyDialog(mContext, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "获取当前位置失败，不能生成消费码，是否重新获取？", "取消", "确定");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                // Cancelling gives up on the retry and restores normal mode, so the next failure
                // will show the dialog again.
                locationType = 1;
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                // Confirm does nothing while a fix is still pending, which ignores repeated taps.
                // The dialog stays open until the retried fix succeeds.
                if (confirmEnable) {
                    locationType = 2;
                    startGD();
                }
            }
        });
    }
}
