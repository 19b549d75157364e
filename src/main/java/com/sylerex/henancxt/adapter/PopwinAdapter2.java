/*
 * A ListView adapter for the city column of the same address picker, built the same way as the
 * province adapter and using the same row layout. Rows are recycled through a ViewHolder in each
 * view's tag, and the row at currPosition is white while the others are gray. getItem returns null
 * and getItemId returns 0, so rows map to cities only by their position.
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

public class PopwinAdapter2 extends BaseAdapter {
    private ArrayList<ProvinceBean.CityBean> datas;
    private Context mContext;
    private int currPosition = 0;

    private int type;

    public PopwinAdapter2(Context mContext, ArrayList<ProvinceBean.CityBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null city list counts as zero rows.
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
        // The row is inflated without a parent view, and its holder is stored in the tag so later
        // recycling skips findViewById.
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
        // Only stores the index; the caller must call notifyDataSetChanged for the highlight to
        // move.
        currPosition = position;
    }

    class ViewHolder {
        TextView tv_popwin_item;
    }

}
