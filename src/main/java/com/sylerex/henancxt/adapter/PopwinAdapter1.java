/*
 * A ListView adapter for the province column of an address picker. Rows are recycled through a
 * ViewHolder stored in each view's tag. The row at currPosition has a white background and all
 * other rows are gray. No item object or id is exposed, since getItem returns null and getItemId
 * returns 0.
 */
package com.sylerex.henancxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ProvinceBean;

import java.util.ArrayList;

public class PopwinAdapter1 extends BaseAdapter {
    private ArrayList<ProvinceBean> datas;
    private Context mContext;
    private int currPosition = 0;

    public PopwinAdapter1(Context mContext, ArrayList<ProvinceBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. A reused view already has its
        // holder in its tag, so findViewById is not called again.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.my_addresscitys_popwin_item,null);
            holder = new ViewHolder();
            holder.tv_popwin_item = (TextView) convertView.findViewById(R.id.tv_popwin_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //item的正常情况和点击情况
        if(position == currPosition){
            holder.tv_popwin_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            holder.tv_popwin_item.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        }

        holder.tv_popwin_item.setText(datas.get(position).name);
        return convertView;
    }

    //恢复状态
    public void setOnCurrPosition(int position){
        // Only stores the index and does not call notifyDataSetChanged, so the highlight updates
        // only after the caller refreshes the list.
        currPosition = position;
    }

    /**
     * Caches the row's text view so recycled rows can skip the lookup.
     */
    class ViewHolder {
        TextView tv_popwin_item;
    }

}
