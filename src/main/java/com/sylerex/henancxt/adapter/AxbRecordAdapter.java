/*
 * Binds each AxbRecordBean to one list row showing its source label, its formatted creation time,
 * the balance after the change and the signed change amount.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AxbRecordBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class AxbRecordAdapter extends BaseQuickAdapter<AxbRecordBean> {

    public AxbRecordAdapter(int layoutResId, List<AxbRecordBean> mData) {
        super(layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, AxbRecordBean item) {
        helper.setText(R.id.tv_axbrecord_item_type, item.showSource);
        helper.setText(R.id.tv_axbrecord_item_date, ToolsUtils.getStrTime2Time(item.created));
        helper.setText(R.id.tv_axbrecord_item_axbnumb, "爱心币:" + item.balance);
        // Positive amounts get an explicit plus sign, while negative ones already carry their
        // minus and zero shows bare: 5 gives "+5" and -3 gives "-3".
        helper.setText(R.id.tv_axbrecord_item_axbchange, (item.addAmount > 0 ? "+" : "") + item.addAmount);
    }

}
