/*
 * Binds balance-detail rows: the source text, the created time through getStrTime2Time, the
 * balance after the change prefixed with "余额:", and the change amount with a sign.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.YueRecordBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:
 *  余额明细适配器
 */

public class YueRecordAdapter extends BaseQuickAdapter<YueRecordBean> {

    public YueRecordAdapter(int layoutResId, List<YueRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YueRecordBean item) {
        helper.setText(R.id.tv_yuerecord_item_type, item.showSource);
        helper.setText(R.id.tv_yuerecord_item_date, ToolsUtils.getStrTime2Time(item.created));
        helper.setText(R.id.tv_yuerecord_item_money, "余额:" + ToolsUtils.save2Decimal(item.balance));
        // A positive change gets an explicit "+", for example 5 shows as "+" followed by the
        // formatted 5. Zero and negatives are shown as save2Decimal returns them.
        helper.setText(R.id.tv_yuerecord_item_moneychange, item.addAmount>0?"+"+ToolsUtils.save2Decimal(item.addAmount):ToolsUtils.save2Decimal(item.addAmount));

    }
}
