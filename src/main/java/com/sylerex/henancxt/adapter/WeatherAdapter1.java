/*
 * Fills hourly forecast rows with the time part of each entry's date, the temperature with "℃"
 * added, and a condition icon. Glide loads the icon from Constant.WEATHER_INFOPIC plus the
 * condition code and ".png".
 */
package com.sylerex.henancxt.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.WeatherBean;
import com.sylerex.henancxt.utils.Constant;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:
 *  近期天气适配器
 */

public class WeatherAdapter1 extends BaseQuickAdapter<WeatherBean.HourlyForecastBean> {

    public WeatherAdapter1(int layoutResId, List<WeatherBean.HourlyForecastBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherBean.HourlyForecastBean item) {
        // Keeps only the text after the first space. A date without a space would throw
        // ArrayIndexOutOfBoundsException.
        helper.setText(R.id.tv_dialogweather_item1_time, item.date.split(" ")[1]);
        helper.setText(R.id.tv_dialogweather_item1_temp, item.tmp + "℃");
        // The placeholder image shows until the icon loads or if loading fails.
        Glide.with(mContext).load(Constant.WEATHER_INFOPIC + item.cond.code + ".png").placeholder(R.mipmap.girl).into((ImageView) helper.getView(R.id.iv_dialogweather_item1_pic));
    }
}
