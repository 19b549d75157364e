/*
 * Shows each region's name in a pop-up list row.
 */
package com.sylerex.henancxt.adapter;

import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * 弹窗
 */
public class StationPopAdapter extends BaseQuickAdapter<RegionCityBean> {

    public StationPopAdapter(int layoutResId, List<RegionCityBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, RegionCityBean item) {
        TextView tv_popitem_station = helper.getView(R.id.tv_popitem_station);
        // Only the name field is shown.
        tv_popitem_station.setText(item.name);

    }


}
