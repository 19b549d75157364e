/*
 * Binds each string in the list to a single text view, one row per entry.
 */
package com.sylerex.henancxt.adapter;

import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class PopListAdapter extends BaseQuickAdapter<String> {

    public PopListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        String mList = item;
        TextView tv_popitem_map = (TextView) helper.getView(R.id.tv_popitem_map);
        tv_popitem_map.setText(mList);
    }
}
