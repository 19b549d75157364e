/*
 * Binds withdrawal records to rows: the created time through getStrTime2Time, the bank name with
 * the card number when present, and the amount with a sign. The status code is turned into both a
 * label and a text colour.
 */
package com.sylerex.henancxt.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.YuePostRecordBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:
 *  余额提现记录适配器
 */

public class YuePostBankRecordAdapter extends BaseQuickAdapter<YuePostRecordBean> {
    public YuePostBankRecordAdapter(int layoutResId, List<YuePostRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YuePostRecordBean item) {
        TextView tv_type = helper.getView(R.id.tv_yuepostbankrecord_item_type);
        helper.setText(R.id.tv_yuepostbankrecord_item_date, ToolsUtils.getStrTime2Time(item.created));
        // An empty card number shows only the bank name, so no empty "(***)" suffix appears.
        if (!TextUtils.isEmpty(item.cardNo)){
            helper.setText(R.id.tv_yuepostbankrecord_item_bank, item.bankName+"(***"+item.cardNo+")");
        } else {
            helper.setText(R.id.tv_yuepostbankrecord_item_bank,item.bankName);
        }
        // Only positive amounts get an added "+". Zero and negative values are shown as
        // save2Decimal returns them.
        helper.setText(R.id.tv_yuepostbankrecord_item_money, (item.amount>0?"+":"") + ToolsUtils.save2Decimal(item.amount));

        String type = "";
        // Codes 0 and 1 use orange, 2 uses black2, and -1 and -2 use black3. Any other code sets
        // empty text and leaves whatever colour the recycled view last had.
        if (item.status == 0){
            type = "待审核";
            tv_type.setTextColor(mContext.getResources().getColor(R.color.orange_font));
        } else if (item.status == 1){
            tv_type.setTextColor(mContext.getResources().getColor(R.color.orange_font));
            type = "待支付";
        } else if (item.status == 2) {
            tv_type.setTextColor(mContext.getResources().getColor(R.color.black2));
            type = "已到账";
        } else if (item.status == -1){
            tv_type.setTextColor(mContext.getResources().getColor(R.color.black3));
            type = "已取消";
        } else if (item.status == -2){
            tv_type.setTextColor(mContext.getResources().getColor(R.color.black3));
            type = "审核失败";
        }
        tv_type.setText(type);
    }
}
