/*
 * Lists the series of one car brand and marks a single selected row with a check image.
 * setSelectPosition moves the mark and redraws all rows.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CarbrandBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class CarSeriesAdapter extends BaseQuickAdapter<CarbrandBean.SeriesBean> {

    /**
     * Data-list index of the marked row; it starts at 0, so the first series is marked before any
     * choice is made.
     */
    private int selectPosition = 0;

    public CarSeriesAdapter(int layoutResId, List<CarbrandBean.SeriesBean> mData) {
        super(layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarbrandBean.SeriesBean item) {
        // Header rows are subtracted so that pos matches the data-list index stored in
        // selectPosition.
        int pos = helper.getLayoutPosition() - getHeaderViewsCount();
        helper.setText(R.id.tv_carserieschild_item_name, item.name);
        ImageView iv_carserieschild_item_chose = helper.getView(R.id.iv_carserieschild_item_chose);
        if (selectPosition == pos) {
            iv_carserieschild_item_chose.setVisibility(View.VISIBLE);
            iv_carserieschild_item_chose.setImageResource(R.mipmap.red_select);
        } else {
            iv_carserieschild_item_chose.setVisibility(View.GONE);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

}
