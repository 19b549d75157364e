/*
 * Supplies region names to a spinner through the BaseAdapter view-holder pattern. The count comes
 * from the list, or 0 when it is null. Each row view is inflated once and reused through its tag.
 * getItem returns null and getItemId returns 0 for every position, so a selection can only be
 * mapped back by index into the list.
 */
package com.sylerex.henancxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.RegionCityBean;

import java.util.ArrayList;

/**
 * 地区spinner
 */

public class SpinnerRegionAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RegionCityBean> datas;

    public SpinnerRegionAdapter(Context context, ArrayList<RegionCityBean> datas){
        mContext = context;
        this.datas = datas;
    }
    @Override
    public int getCount() {
        // A null list yields an empty spinner instead of a failure.
        return  datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is given. The tag stores the holder so later binds
        // skip findViewById.
        if (view == null){
            view = View.inflate(mContext, R.layout.spinner_region_item,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_spinnerregion_item = view.findViewById(R.id.tv_spinnerregion_item);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.tv_spinnerregion_item.setText(datas.get(i).name);
        return view;
    }
    /**
     * Caches the row's single TextView.
     */
    class ViewHolder{
        TextView tv_spinnerregion_item;
    }
}
