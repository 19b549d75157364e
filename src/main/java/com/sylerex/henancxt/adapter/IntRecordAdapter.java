/*
 * Binds points-history rows: a formatted time, a signed point change, and a source label read from
 * SharedPreferences under a key built from the record's source.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.IntegralSubsBean;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:积分记录适配器
 */
public class IntRecordAdapter extends BaseQuickAdapter<IntegralSubsBean> {

    private ArrayList<String> scoreTypeData;

    public IntRecordAdapter(int layoutResId, List<IntegralSubsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralSubsBean item) {
        helper.setText(R.id.tv_intrecord_record_time, ToolsUtils.getStrTime2Time(item.created));
        // Only positive changes get an explicit plus sign, for example 5 shows "+5积分". Negative
        // values already carry their minus, so -3 shows "-3积分", and 0 shows "0积分".
        if(item.addScore>0){
            helper.setText(R.id.tv_intrecord_record_numb,"+"+ item.addScore+"积分");
        }else {
            helper.setText(R.id.tv_intrecord_record_numb, item.addScore+"积分");
        }
        // The label is stored under "scoreType_" plus the source value and defaults to an empty
        // string when missing; the stored value must be a String for the cast.
        helper.setText(R.id.tv_intrecord_record_type,(String) SharedPreferencesUtils.getParam(mContext,"scoreType_"+item.source,""));

    }
}
