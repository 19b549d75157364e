/*
 * Binds invited-member rows with a nickname, a join date, and a membership type derived from the
 * level.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.InviteRecordBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:邀请会员记录适配器
 */
public class InviteRecordAdapter extends BaseQuickAdapter<InviteRecordBean> {
    public InviteRecordAdapter(int layoutResId, List<InviteRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteRecordBean item) {
        helper.setText(R.id.tv_inviterecord_item_phone,item.nickName);
        helper.setText(R.id.tv_inviterecord_item_time, ToolsUtils.getStrTime2Date(item.created));
        // Level 1 maps to the ordinary-member label and level 2 to the VIP label; any other level
        // sets no text here.
        if(item.level==1){
            helper.setText(R.id.tv_inviterecord_item_userType,"普通会员");
        }else if(item.level==2){
            helper.setText(R.id.tv_inviterecord_item_userType,"VIP会员");
        }
    }
}
