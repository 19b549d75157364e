/*
 * Binds point-record rows: the time of the record, a signed point change, and a description looked
 * up from preferences by the record's source.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.IntegralSubsBean;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * 代理人记录适配器
 */

public class AgentRecordAdapter extends BaseQuickAdapter<IntegralSubsBean> {
    public AgentRecordAdapter(int layoutResId, List<IntegralSubsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IntegralSubsBean item) {
        helper.setText(R.id.tv_agentrecord_item_date,ToolsUtils.getStrTime2Time(item.created));

        // Positive scores get an explicit plus sign, while zero and negative scores print as they
        // are: 5 gives "+5积分" and -3 gives "-3积分".
        if (item.addScore>0){
            helper.setText(R.id.tv_agentrecord_item_numb,"+"+item.addScore+"积分");
        }else {
            helper.setText(R.id.tv_agentrecord_item_numb,item.addScore+"积分");
        }

        // The description is read from preferences under "scoreType_" plus the source value, with
        // an empty string passed as the default.
        helper.setText(R.id.tv_agentrecord_item_desc, (String) SharedPreferencesUtils.getParam(mContext,"scoreType_"+item.source,""));
    }
}
