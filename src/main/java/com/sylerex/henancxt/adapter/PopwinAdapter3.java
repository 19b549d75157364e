/*
 * Shows a list of county names, one text row each, for a popup list. Rows are inflated once and
 * reused through a ViewHolder kept in the view tag, and getCount treats a null list as empty so
 * nothing is drawn.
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

public class PopwinAdapter3 extends BaseAdapter {

    private Context mContext;
    private ArrayList<ProvinceBean.CityBean.CountyBean> datas;
    private int type;

    public PopwinAdapter3(Context mContext, ArrayList<ProvinceBean.CityBean.CountyBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position in it.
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
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.my_addresscitys_popwin_item, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_popwin_item = (TextView) convertView.findViewById(R.id.tv_popwin_item);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, so the lookups by id are
            // skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The background is set on every bind, not only on inflate, so each reused row is painted
        // white again.
        viewHolder.tv_popwin_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        viewHolder.tv_popwin_item.setText(datas.get(position).name);


        return convertView;
    }

    class ViewHolder {
        TextView tv_popwin_item;
    }
}
