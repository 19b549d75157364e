/*
 * Binds each list row: title, a date range, and an image loaded with Glide that shows a
 * placeholder until the image arrives.
 */
package com.sylerex.henancxt.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ActionBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class ActionAdapter extends BaseQuickAdapter<ActionBean> {
    public ActionAdapter(int layoutResId, List<ActionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionBean item) {
        helper.setText(R.id.tv_action_item_title, item.title);
        // Both timestamps go through ToolsUtils.getStrTime2Date and are joined by "至", giving
        // start至end.
        helper.setText(R.id.tv_action_item_time, ToolsUtils.getStrTime2Date(item.startDate) + "至" + ToolsUtils.getStrTime2Date(item.endDate));
        Glide.with(mContext).load(item.imageUrl).placeholder(R.mipmap.girl).into((ImageView) helper.getView(R.id.iv_action_item_pic));
    }
}
