/*
 * Binds agent rows: name, agent date, nickname with a label, and the team size with its number in
 * red.
 */
package com.sylerex.henancxt.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AgentPeopleBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class AgentPeopleAdapter extends BaseQuickAdapter<AgentPeopleBean> {
    public AgentPeopleAdapter(int layoutResId, List<AgentPeopleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AgentPeopleBean item) {
        helper.setText(R.id.tv_agentpeople_name,item.name);
        helper.setText(R.id.tv_agentpeople_date,ToolsUtils.getStrTime2Date(item.agentTime));
        helper.setText(R.id.tv_agentpeople_nick,"昵称:"+item.nickname);

        String numbVal = item.teamTotal+"人";
        SpannableString msp = new SpannableString(numbVal);
        // The span runs from 0 to length-1, which colors everything except the trailing 人; for
        // example, "12人" colors "12".
        msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)),0,numbVal.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_agentpeople_numb,msp);
    }
}
