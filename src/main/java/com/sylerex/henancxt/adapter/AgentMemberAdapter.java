/*
 * Binds team member rows. Each row shows a masked name or phone number, a VIP icon chosen by
 * level, the certification date, and a recommendation count with the number in red.
 */
package com.sylerex.henancxt.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AgentMemberBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class AgentMemberAdapter extends BaseQuickAdapter<AgentMemberBean> {
    public AgentMemberAdapter(int layoutResId, List<AgentMemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AgentMemberBean item) {
        // Names keep their first and last character around one star: "ABC" becomes "A*C", "AB"
        // becomes "A*B", and a one-character name "A" becomes "A*A".
        if (!TextUtils.isEmpty(item.name)){
            String itemName = "";
            if (item.name.length()>1){
                itemName = item.name.substring(0,1)+"*"+item.name.substring(item.name.length()-1,item.name.length());
            }else {
                itemName = item.name+"*"+item.name;
            }
            helper.setText(R.id.tv_agentmember_item_name,itemName);
        }else {
            // Without a name, the phone keeps its first four and last four characters, so
            // "12345678901" becomes "1234****8901"; the string needs at least four characters.
            String phone = item.mobilePhone.substring(0,4)+"****"
                    +item.mobilePhone.substring(item.mobilePhone.length()-4,item.mobilePhone.length());
            helper.setText(R.id.tv_agentmember_item_name,phone);
        }

        TextView nameText = helper.getView(R.id.tv_agentmember_item_name); //vip icon

        // Level 2 gets the selected VIP icon; every other level gets the normal one.
        if (item.level == 2) {
            ToolsUtils.setTextImage(mContext,nameText,R.mipmap.vip_select,3);
        } else {
            ToolsUtils.setTextImage(mContext,nameText,R.mipmap.vip_nomal,3);
        }
        helper.setText(R.id.tv_agentmember_item_date,ToolsUtils.getStrTime2Date(item.identDate)+"认证");

        TextView numbText = helper.getView(R.id.tv_agentmember_item_numb);
        String numbVal = "推荐"+item.recommendeTotal+"人";
        SpannableString msp = new SpannableString(numbVal);
        // The span runs from index 2 to length-1, covering only the count. In "推荐15人" that is
        // "15", leaving the prefix and the final 人 uncolored.
        msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)),2,numbVal.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numbText.setText(msp);
    }
}
