/*
 * Shows second-level shop categories by name and highlights the item whose adapter position equals
 * selectPosition. selectPosition starts at -1, so no item is highlighted until setSelectItenColor
 * is called.
 */
package com.sylerex.henancxt.adapter;

import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.test.ShopSortSecondBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopShopAdapter2 extends BaseQuickAdapter<ShopSortSecondBean> {
    private int selectPosition = -1;

    public PopShopAdapter2(int layoutResId, List<ShopSortSecondBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopSortSecondBean item) {
        ShopSortSecondBean popBean = item;
        TextView tv_popitem_typename = (TextView) helper.getView(R.id.tv_popitem_typename);
        TextView tv_popitem_title = (TextView) helper.getView(R.id.tv_popitem_title);
        tv_popitem_title.setText(popBean.name);
        //设置选中
        if (selectPosition == helper.getAdapterPosition()) {
            tv_popitem_title.setTextColor(mContext.getResources().getColor(R.color.blue_font2));
            tv_popitem_title.setBackgroundColor(mContext.getResources().getColor(R.color.blue_font3));
        } else {
            tv_popitem_title.setTextColor(mContext.getResources().getColor(R.color.black2));
            tv_popitem_title.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    public void setFreshData(ArrayList<ShopSortSecondBean> mData) {
        // Replaces the inherited data list itself rather than copying into it, then redraws every
        // row.
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setSelectItenColor(int selectPosition) {
        // Any position, including -1, can be passed here; a value that matches no row clears the
        // highlight.
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
