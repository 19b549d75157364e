/*
 * Fills the home page's activity rows with a title, a date range built from the start and end
 * times, and an image loaded by Glide; freshData swaps in a whole new list.
 */
package com.sylerex.henancxt.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ActionBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页活动列表适配器
 */
public class HomeActionAdapter extends BaseQuickAdapter<ActionBean> {
    public HomeActionAdapter(int layoutResId, List<ActionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionBean item) {
        helper.setText(R.id.tv_homeaction_item_title,item.title);
        // The text reads as the start date, then 至, then the end date, with both dates formatted
        // by ToolsUtils.getStrTime2Date.
        helper.setText(R.id.tv_homeaction_item_time,ToolsUtils.getStrTime2Date(item.startDate)+"至"+ToolsUtils.getStrTime2Date(item.endDate));
        //展示静态图片
        Glide.with(mContext).load(item.imageUrl).placeholder(R.mipmap.girl).into((ImageView) helper.getView(R.id.iv_homeaction_item_pic));
    }

    /**
     * Assigns the given list itself as the adapter's data and redraws every row, so later changes
     * to that same list are what the adapter shows.
     */
    public void freshData(ArrayList<ActionBean> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }
}
