/*
 * Binds life-index entries (title, brief and description text) to rows and shows or hides a
 * divider line depending on the row's data index.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.WeatherIndexBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:
 *  生活指数适配器
 */

public class WeatherAdapter2 extends BaseQuickAdapter<WeatherIndexBean> {

    public WeatherAdapter2(int layoutResId, List<WeatherIndexBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherIndexBean item) {
        // Headers are subtracted so the parity test below works on data indices.
        int position = helper.getLayoutPosition() - getHeaderViewsCount();

        helper.setText(R.id.tv_dialogweather_item2_title, item.title);
        helper.setText(R.id.tv_dialogweather_item2_brf, item.brf);
        helper.setText(R.id.tv_dialogweather_item2_desc, item.txt);

        View tv_line = helper.getView(R.id.tv_dialogweather_item2_line);
        // Even data indices (0, 2, 4 and so on) hide the divider and odd ones show it. Visibility
        // is set in both branches because rows are recycled.
        if (position%2 == 0 && position != 1) {
            tv_line.setVisibility(View.GONE);
        } else {
            tv_line.setVisibility(View.VISIBLE);
        }

    }
}
