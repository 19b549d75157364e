/*
 * Binds top-up record rows: date, amount and change strings are shown exactly as given, and the
 * payment method label comes from a numeric type code.
 */
package com.sylerex.henancxt.adapter;

import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.YuePayRecordBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:
 *  余额充值记录适配器
 */

public class YuePayRecordAdapter extends BaseQuickAdapter<YuePayRecordBean> {

    public YuePayRecordAdapter(int layoutResId, List<YuePayRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YuePayRecordBean item) {
        TextView tv_type = helper.getView(R.id.tv_yuepayrecord_item_type);
        helper.setText(R.id.tv_yuepayrecord_item_date, item.date);
        helper.setText(R.id.tv_yuepayrecord_item_money, item.money);
        helper.setText(R.id.tv_yuepayrecord_item_moneychange, item.moneychange);

        // Code 1 and code 2 each map to a fixed payment-method label. Any other code gives an
        // empty string, and setText still runs so a recycled row drops its old label.
        String type = "";
        if (item.type == 1){
            type = "微信";
        } else if (item.type == 2){
            type = "支付宝";
        }
        tv_type.setText(type);
    }
}
