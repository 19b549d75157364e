/*
 * Shows four fixed order-status entries, each with a title, an icon and a count badge. Counts
 * start at zero and are replaced as a whole by setOrderNumb, which redraws the entries. getItem
 * and getItemId carry no data.
 */
package com.sylerex.henancxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.R;

public class MyOrderTypeAdapter extends BaseAdapter {
    private String[] datas = new String[]{"待付款", "待消费", "待评价", "已完成"};
    private int[] pics = new int[]{R.mipmap.my_order_type1,R.mipmap.my_order_type2,R.mipmap.my_order_type3,R.mipmap.my_order_type4};
    /**
     * This array is indexed by position along with datas and pics, so any replacement array needs
     * at least four entries.
     */
    private int[] orderNumbs = new int[]{0,0,0,0};

    private Context mContext;

    public MyOrderTypeAdapter(Context context){
        this.mContext=context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.length;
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
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.myordertype_item, null);
            holder = new ViewHolder();
            holder.iv_myordertype_item_pic = (ImageView) view.findViewById(R.id.iv_myordertype_item_pic);
            holder.tv_myordertype_item_title = (TextView) view.findViewById(R.id.tv_myordertype_item_title);
            holder.tv_myordertype_item_bage = (TextView) view.findViewById(R.id.tv_myordertype_item_bage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_myordertype_item_title.setText(datas[i]);
        holder.iv_myordertype_item_pic.setImageResource(pics[i]);

        // Counts above 9 are capped: 12 shows "9+", while 9 shows "9".
        if(orderNumbs[i]>9){
            holder.tv_myordertype_item_bage.setText("9+");
        }else{
            holder.tv_myordertype_item_bage.setText(orderNumbs[i] + "");
        }
        // A zero or negative count hides the badge entirely.
        if(orderNumbs[i]>0){
            holder.tv_myordertype_item_bage.setVisibility(View.VISIBLE);
        }else{
            holder.tv_myordertype_item_bage.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        ImageView iv_myordertype_item_pic;
        TextView tv_myordertype_item_title;
        TextView tv_myordertype_item_bage;
    }

    public void setOrderNumb(int[] orderNumbs){
        // The caller's array is stored by reference, and the next redraw reads it directly.
        this.orderNumbs=orderNumbs;
        notifyDataSetChanged();
    }
}
