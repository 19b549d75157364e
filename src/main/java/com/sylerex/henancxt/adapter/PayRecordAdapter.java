/*
 * Renders one row per payment record in a list and lets the user cancel a pending record or reopen
 * payment for an unpaid one. convert fills each recycled row from a PayRecordBean: the title, the
 * amount, the creation time, an optional validity range, a payment-method label and a status
 * block. Canceling runs the network request on a background thread and then removes the row on the
 * UI thread. The values set through setBaseInfo are shared with every cancel request, so it must
 * be called before any row's cancel button can be tapped.
 */
package com.sylerex.henancxt.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.bean.PayRecordBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class PayRecordAdapter extends BaseQuickAdapter<PayRecordBean> {
    /**
     * Identity and signature passed with every cancel request; both are null until setBaseInfo
     * runs.
     */
    private String userID, userSign;
    private MyProtocol protocol;
    private PromptDialog promptDialog;

    public PayRecordAdapter(int layoutResId, List<PayRecordBean> data) {
        super(layoutResId, data);
    }

    /**
     * Supplies what cancelPayRecord needs: the request credentials, the protocol that sends the
     * request and the dialog used as a loading indicator.
     */
    public void setBaseInfo(String userID, String userSign, MyProtocol protocol, PromptDialog promptDialog) {
        this.userID = userID;
        this.userSign = userSign;
        this.protocol = protocol;
        this.promptDialog = promptDialog;
    }

    /**
     * Rows are recycled, so each branch below sets visibility, text, color and enabled state
     * explicitly rather than relying on the layout defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, PayRecordBean item) {
        final PayRecordBean payRecordBean = item;
        TextView tv_payrecord_date = (TextView) helper.getView(R.id.tv_payrecord_date);
        TextView tv_payrecord_deal = (TextView) helper.getView(R.id.tv_payrecord_deal);
        TextView tv_payrecord_title = (TextView) helper.getView(R.id.tv_payrecord_title);
        TextView tv_payrecord_money = (TextView) helper.getView(R.id.tv_payrecord_money);
        TextView tv_payrecord_indate = (TextView) helper.getView(R.id.tv_payrecord_indate);
        TextView tv_payrecord_type = (TextView) helper.getView(R.id.tv_payrecord_type);
        TextView tv_payrecord_topay = (TextView) helper.getView(R.id.tv_payrecord_topay);
        TextView tv_payrecord_state = (TextView) helper.getView(R.id.tv_payrecord_state);

        //赋值
        if (!TextUtils.isEmpty(payRecordBean.packageTitle)) {
            tv_payrecord_title.setText(payRecordBean.packageTitle);
        } else {
            // With no package title the duration builds the label instead, for example a duration
            // of 3 gives "3个月VIP".
            tv_payrecord_title.setText(payRecordBean.duration + "个月VIP");
        }
        tv_payrecord_money.setText("-¥" + ToolsUtils.save2Decimal(payRecordBean.amount));
        tv_payrecord_date.setText(ToolsUtils.getStrTime2Time(payRecordBean.created));
        //判断是否可以显示有效日期
        if (!TextUtils.isEmpty(payRecordBean.startDate) && !TextUtils.isEmpty(payRecordBean.expired)) {
            // The validity line appears only when both the start date and the expiry date are
            // present; if either is empty the whole line is hidden.
            tv_payrecord_indate.setVisibility(View.VISIBLE);
            tv_payrecord_indate.setText("有效期:"
                    + ToolsUtils.getStrTime2Date(payRecordBean.startDate) + "至"
                    + ToolsUtils.getStrTime2Date(payRecordBean.expired));
        } else {
            tv_payrecord_indate.setVisibility(View.GONE);
        }

        //判断是否是线上还是线下
        if (payRecordBean.tradeType == 1) {
            // Online methods (codes 1, 2, 90, 98) use the orange label color and offline payment
            // (99) uses a darker color.
            tv_payrecord_type.setText("微信支付");
            tv_payrecord_type.setTextColor(mContext.getResources().getColor(R.color.orange_font));
        } else if (payRecordBean.tradeType == 2) {
            tv_payrecord_type.setText("支付宝支付");
            tv_payrecord_type.setTextColor(mContext.getResources().getColor(R.color.orange_font));
        } else if (payRecordBean.tradeType == 90) {
            tv_payrecord_type.setText("积分兑换");
            tv_payrecord_type.setTextColor(mContext.getResources().getColor(R.color.orange_font));
        } else if (payRecordBean.tradeType == 98) {
            tv_payrecord_type.setText("VIP充值卡充值");
            tv_payrecord_type.setTextColor(mContext.getResources().getColor(R.color.orange_font));
        } else if (payRecordBean.tradeType == 99) {
            tv_payrecord_type.setText("线下付款");
            tv_payrecord_type.setTextColor(mContext.getResources().getColor(R.color.black2));
        }

        //判断交易状态
        if (payRecordBean.status == 0 && payRecordBean.tradeType == 99) {
            // For status 0 exactly one of this block and the next one applies: offline payments
            // show as in progress and have no pay button, while every other method shows as unpaid
            // and gets the pay button. Both offer a cancel action.
            tv_payrecord_deal.setText("处理中");
            tv_payrecord_deal.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_payrecord_state.setText("撤销");
            tv_payrecord_state.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_payrecord_state.setBackground(mContext.getResources().getDrawable(R.drawable.payrecord_item_cancel_bg));
            tv_payrecord_state.setEnabled(true);
            tv_payrecord_topay.setVisibility(View.GONE);
        }
        if (payRecordBean.status == 0 && payRecordBean.tradeType != 99) {
            tv_payrecord_deal.setText("未支付");
            tv_payrecord_deal.setTextColor(mContext.getResources().getColor(R.color.black3));
            tv_payrecord_state.setText("撤销");
            tv_payrecord_state.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_payrecord_state.setBackground(mContext.getResources().getDrawable(R.drawable.payrecord_item_cancel_bg));
            tv_payrecord_state.setEnabled(true);
            tv_payrecord_topay.setVisibility(View.VISIBLE);
        } else if (payRecordBean.status == 1) {
            // Paid and cancelled records clear the status text and disable the action view, so its
            // click listener below does not fire for them.
            tv_payrecord_deal.setText("");
            tv_payrecord_state.setText("已支付");
            tv_payrecord_state.setTextColor(mContext.getResources().getColor(R.color.blue_font2));
            tv_payrecord_state.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_payrecord_state.setEnabled(false);
            tv_payrecord_topay.setVisibility(View.GONE);
        } else if (payRecordBean.status == -1) {
            tv_payrecord_deal.setText("");
            tv_payrecord_state.setText("已取消");
            tv_payrecord_state.setTextColor(mContext.getResources().getColor(R.color.black3));
            tv_payrecord_state.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_payrecord_state.setEnabled(false);
            tv_payrecord_topay.setVisibility(View.GONE);
        }

        // The listener is attached to every row, but only rows left enabled above (status 0)
        // deliver the click.
        tv_payrecord_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPayRecord(payRecordBean.id);
            }
        });

        //去支付
        tv_payrecord_topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment screen for this existing order, passing its id, amount, title
                // and duration, with the duration converted to a String.
                Intent intent = new Intent(mContext, PayTypeActivity.class);
                intent.putExtra("orderType", 5);
                intent.putExtra("orderCode", payRecordBean.id);
                intent.putExtra("orderMoney", payRecordBean.amount);
                intent.putExtra("orderTitle", payRecordBean.packageTitle);
                intent.putExtra("orderDuration", payRecordBean.duration + "");
                mContext.startActivity(intent);

            }
        });


    }

    /**
     * Shows the loading dialog, then sends the cancel request off the main thread and switches
     * back to the UI thread to close the dialog and update the list.
     */
    private void cancelPayRecord(final String orderId) {
        promptDialog.showLoading("正在撤销中");
        Logger.i("撤销缴费记录--userID-------%s", userID);
        Logger.i("撤销缴费记录--orderId-------%s", orderId);

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The request runs on a background thread because it is a blocking call that
                // returns only the success flag.
                final boolean isSuccess = protocol.postCancelPayRecordNet(userID, userSign, orderId);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // On failure only the dialog closes and the row stays. On success the row
                        // with this order id is removed.
                        if (isSuccess) {
                            // The row is looked up by order id rather than by the position that
                            // was tapped, so the correct row is removed even if the list changed
                            // while the request ran; only the first match is removed.
                            List<PayRecordBean> data = getData();
                            for (int i = 0; i < data.size(); i++) {
                                if (TextUtils.equals(orderId, data.get(i).id)) {
                                    remove(i);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
