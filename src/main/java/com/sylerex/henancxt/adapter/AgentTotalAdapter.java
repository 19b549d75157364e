/*
 * Binds per-date point totals: each row shows the item's date string unchanged and its total
 * followed by 积分.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AgentTotalBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class AgentTotalAdapter extends BaseQuickAdapter<AgentTotalBean> {
    public AgentTotalAdapter(int layoutResId, List<AgentTotalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AgentTotalBean item) {
        helper.setText(R.id.tv_agenttotal_item_date,item.date);
        helper.setText(R.id.tv_agenttotal_item_numb,item.total+"积分");
    }
}
