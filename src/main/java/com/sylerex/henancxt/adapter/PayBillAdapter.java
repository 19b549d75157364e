/*
 * Lets the user enter an amount for each bill item, applies the discount for their member level,
 * and keeps two totals and the list of items with an amount up to date. setBaseData supplies the
 * cap, the level and the two total TextViews, and must run before binding and typing. Each row's
 * EditText carries one TextWatcher. That watcher writes intputPrice and realyPrice into its bean
 * and then recomputes the totals over all of mData. Amounts above moneyMax are clamped and a
 * notice dialog is shown.
 */
package com.sylerex.henancxt.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.PayBillBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayBillAdapter extends BaseQuickAdapter<PayBillBean> {

    /**
     * Rebuilt by countTotalMoney to hold every item whose entered amount is non-zero.
     */
    public ArrayList<PayBillBean> selectDatas = new ArrayList<>();
    /**
     * Upper limit for a single entered amount, applied per item.
     */
    private double moneyMax;
    private TextView tv_totalmoney1;
    private TextView tv_totalmoney2;
    /**
     * Sum of entered amounts over all items, before discount.
     */
    public double totalMoney1;
    private int userLevel;
    /**
     * Sum of each entered amount times its item's discount.
     */
    public double totalMoney2;

    public void setBaseData(double moneyMax, int userLevel, TextView tv_totalmoney1, TextView tv_totalmoney2) {
        // Any level other than 2 is treated as 1, so for example level 0 matches payList entries
        // for level 1.
        if (userLevel != 2) {
            userLevel = 1;
        }
        this.moneyMax = moneyMax;
        this.userLevel = userLevel;
        this.tv_totalmoney1 = tv_totalmoney1;
        this.tv_totalmoney2 = tv_totalmoney2;
    }

    public PayBillAdapter(int layoutResId, List<PayBillBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PayBillBean item) {

        helper.setText(R.id.tv_paybill_item_name, item.title);

        // The first payList entry for the user's level sets currdiscount; without a match,
        // currdiscount keeps its previous value.
        if (item.payList != null && item.payList.size() > 0) {
            for (int i = 0; i < item.payList.size(); i++) {
                int member_level = item.payList.get(i).member_level;
                double discount = item.payList.get(i).discount;
                if (userLevel == member_level) {
                    item.currdiscount = discount;
                    break;
                }
            }
        }
        // Discount shown as a truncated whole percentage: 0.85 becomes "85%".
        helper.setText(R.id.tv_paybill_item_dis, (int) (item.currdiscount * 100) + "%");

        final TextView tv_paybill_item_price1 = helper.getView(R.id.tv_paybill_item_price1);
        final EditText et_paybill_item_price2 = helper.getView(R.id.et_paybill_item_price2);

        // drop the watcher left on a recycled view before filling it again
        if (et_paybill_item_price2.getTag() instanceof TextWatcher) {
            et_paybill_item_price2.removeTextChangedListener((TextWatcher) et_paybill_item_price2.getTag());
        }

        // The text is set before the new watcher is attached, so refilling a row does not rewrite
        // its bean or the totals.
        if (item.intputPrice == 0) {
            et_paybill_item_price2.setText("");
        } else {
            et_paybill_item_price2.setText(item.intputPrice + "");
        }
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean parsable = true;
                try {
                    Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    parsable = false;
                }
                // Empty, unparsable or exactly "0" input goes to the else branch and resets the
                // item to zero.
                if (parsable && !TextUtils.isEmpty(s.toString()) && s.length() > 0 && !"0".equals(s.toString())) {
                    String price = "";
                    // Example: moneyMax 500, input 600, discount 0.9 gives price "500.0",
                    // intputPrice 500 and realyPrice 450. The setText call below re-runs this
                    // watcher with the capped text before the outer call finishes.
                    if (Double.parseDouble(s.toString()) > moneyMax) {
                        price = moneyMax + "";
                        et_paybill_item_price2.setText(ToolsUtils.save2Decimal(moneyMax));

                        showInputMaxDialog();
                    } else {
                        price = s.toString();
                    }
                    // The discounted amount is rounded through save2Decimal before it is stored,
                    // but the totals recompute from intputPrice times currdiscount.
                    double v = Double.parseDouble(price) * item.currdiscount;
                    item.intputPrice = Double.parseDouble(ToolsUtils.save2Decimal(Double.parseDouble(price)));
                    item.realyPrice = Double.parseDouble(ToolsUtils.save2Decimal(v));
                    tv_paybill_item_price1.setText(ToolsUtils.save2Decimal(v));
                } else {
                    item.intputPrice = 0;
                    item.realyPrice = 0;
                    tv_paybill_item_price1.setText(ToolsUtils.save2Decimal(0));
                }
                // Runs after every edit, including the reset branch, so the totals and selectDatas
                // always reflect all rows.
                countTotalMoney();
            }
        };
        et_paybill_item_price2.addTextChangedListener(watcher);
        // The tag keeps this watcher so the next bind of this view can remove it.
        et_paybill_item_price2.setTag(watcher);
    }

    private void countTotalMoney() {
        if (selectDatas != null && selectDatas.size() > 0) {
            selectDatas.clear();
        }
        totalMoney1 = 0;
        totalMoney2 = 0;
        for (int i = 0; i < mData.size(); i++) {

            // Both TextViews are rewritten on each pass, so the values shown after the last item
            // are the full totals.
            totalMoney1 += mData.get(i).intputPrice;
            totalMoney2 += mData.get(i).intputPrice * mData.get(i).currdiscount;

            tv_totalmoney1.setText("¥" + ToolsUtils.save2Decimal(totalMoney1));
            tv_totalmoney2.setText("¥" + ToolsUtils.save2Decimal(totalMoney2));

            if (mData.get(i).intputPrice != 0) {
                selectDatas.add(mData.get(i));
            }
        }
    }

    private void showInputMaxDialog() {
        // Notice showing the cap; confirming only dismisses it, and the clamped amount stays in
        // the field.
        final MyTextDialog myDialog = new MyTextDialog(mContext, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示",
                "买单服务支持最大金额：\n" + ToolsUtils.save2Decimal(moneyMax), "我知道了");
        myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
            }
        });
    }
}
