/*
 * Binds each air-quality entry's title and value text to a row, with no formatting or conversion.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.WeatherAqiBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:
 *  AQI适配器
 */

public class WeatherAdapter3 extends BaseQuickAdapter<WeatherAqiBean> {

    public WeatherAdapter3(int layoutResId, List<WeatherAqiBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherAqiBean item) {
        helper.setText(R.id.tv_dialogweather_item3_title, item.title);
        helper.setText(R.id.tv_dialogweather_item3_numb, item.desc);
    }
}
