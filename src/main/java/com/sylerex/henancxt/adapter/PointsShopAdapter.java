/*
 * Shows a list of points categories and highlights the selected one with a blue background and
 * text, drawing every other row white. The selected index is kept in currPosition, which starts at
 * 0, and is changed through freshData.
 */
package com.sylerex.henancxt.adapter;

import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.PointsSortBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class PointsShopAdapter extends BaseQuickAdapter<PointsSortBean> {
    private int currPosition = 0;

    public PointsShopAdapter(int layoutResId, List<PointsSortBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsSortBean item) {
        // The header count is subtracted so the position matches the data index. For example, with
        // one header, layout position 3 becomes index 2.
        int position = helper.getLayoutPosition() - getHeaderViewsCount();

        PointsSortBean sortBean = item;
        TextView tv_points_popitem_title = (TextView) helper.getView(R.id.tv_points_popitem_title);
        tv_points_popitem_title.setText(sortBean.title);
        //高亮当前选中项
        if(position == currPosition){
            tv_points_popitem_title.setBackgroundColor(mContext.getResources().getColor(R.color.blue_point_bg));
            tv_points_popitem_title.setTextColor(mContext.getResources().getColor(R.color.blue_font));
        }else{
            tv_points_popitem_title.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_points_popitem_title.setTextColor(mContext.getResources().getColor(R.color.black2));
        }
    }

    //刷新数据
    public void freshData(int currPosition){
        // After the index is stored, every visible row is redrawn so the old highlight is cleared
        // and the new one is drawn.
        this.currPosition = currPosition;
        notifyDataSetChanged();
    }
}
