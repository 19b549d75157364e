/*
 * Binds each reply to a row showing its content, a masked nickname, a round avatar and a VIP icon
 * beside the name.
 */
package com.sylerex.henancxt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CommReplayBean;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class CommReplayAdapter extends BaseQuickAdapter<CommReplayBean> {

    public CommReplayAdapter(int layoutResId, List<CommReplayBean> mData) {
        super(layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommReplayBean item) {
        helper.setText(R.id.tv_commdetails_replayitem_content, item.content);
        // mask the nickname, keeping only its first and last character
        String name = item.nickname;
        String showName = "";
        // A four-character nickname "abcd" becomes "a**d", a one-character "x" becomes "x**x" and
        // an empty one becomes "**"; nickname must be non-null.
        if (name.length() > 1) {
            showName = name.substring(0, 1) + "**" + name.substring(name.length() - 1, name.length());
        } else {
            showName = item.nickname + "**" + item.nickname;
        }
        helper.setText(R.id.tv_commdetails_replayitem_name, showName);
        Glide.with(mContext).load(item.logoUrl).placeholder(R.mipmap.touxaing_default).transform(new GlideCircleTransform())
                .into((ImageView) helper.getView(R.id.iv_commdetails_replayitem_touxiang));
        TextView tv_commdetails_replayitem_name = helper.getView(R.id.tv_commdetails_replayitem_name);
        // Level 2 gets the selected VIP icon and every other level gets the normal one; the icon
        // is set on the name view after its text.
        if (item.level == 2) {
            ToolsUtils.setTextImage(mContext, tv_commdetails_replayitem_name, R.mipmap.vip_select, 3);
        } else {
            ToolsUtils.setTextImage(mContext, tv_commdetails_replayitem_name, R.mipmap.vip_nomal, 3);
        }
    }

}
