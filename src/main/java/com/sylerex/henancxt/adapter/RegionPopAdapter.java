/*
 * Binds each region city's name into the single text view of a popup list row.
 */
package com.sylerex.henancxt.adapter;

import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * The layoutResId passed in must contain tv_popitem_region, since convert looks that view up by id
 * on each bind.
 */
public class RegionPopAdapter extends BaseQuickAdapter<RegionCityBean> {

    public RegionPopAdapter(int layoutResId, List<RegionCityBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionCityBean item) {
        TextView tv_popitem_region = helper.getView(R.id.tv_popitem_region);
        tv_popitem_region.setText(item.name);
    }
}
