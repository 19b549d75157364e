/*
 * Shows the chosen photo paths as a grid of thumbnails followed by one extra add tile, and reports
 * taps back through two listener interfaces. getCount adds one to the list size for that tile,
 * getView picks the tile kind by comparing the position with the list size, and freshData swaps in
 * a new list and redraws. The add and delete callbacks fire only if a listener has been set;
 * otherwise taps do nothing.
 */
package com.sylerex.henancxt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.PictureManageUtil;

import java.util.ArrayList;

/**
 * 添加图片控件适配器
 */
public class PostedPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> datas;
    private OnAddItemListener onAddItemListener;
    private OnDeleteItemListener onDeleteItemListener;

    public PostedPhotoAdapter(Context mContext, ArrayList<String> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The list must not be null. With two paths this returns 3: positions 0 and 1 are photos
        // and position 2 is the add tile.
        return datas.size()+1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.postedphoto_item, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_postedphoto_item_pic = (ImageView) convertView.findViewById(R.id.iv_postedphoto_item_pic);
            viewHolder.iv_postedphoto_item_delete = (ImageView) convertView.findViewById(R.id.iv_postedphoto_item_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The last position, equal to the list size, is the add tile; it is the only tile left
        // enabled and the only one without a delete icon.
        if (position == datas.size()) {
            viewHolder.iv_postedphoto_item_pic.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.add_pic));
            viewHolder.iv_postedphoto_item_pic.setEnabled(true);
            viewHolder.iv_postedphoto_item_delete.setVisibility(View.GONE);
        } else {
            //获取压缩后的图片
            Bitmap bm = PictureManageUtil.getCompressBm(datas.get(position));
            viewHolder.iv_postedphoto_item_pic.setImageBitmap(bm);
            // Disabling the photo tile keeps the click listener below from firing on it, so
            // onAddItem is only reached from the add tile.
            viewHolder.iv_postedphoto_item_pic.setEnabled(false);
            viewHolder.iv_postedphoto_item_delete.setVisibility(View.VISIBLE);
        }


        viewHolder.iv_postedphoto_item_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddItemListener != null)
                    onAddItemListener.onAddItem();
            }
        });

        // The listener is set again on every bind, so a reused view reports the position it is now
        // showing, not the one it was inflated for; on the add tile the icon is GONE and cannot be
        // tapped.
        viewHolder.iv_postedphoto_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteItemListener != null)
                    onDeleteItemListener.onDeleteItem(position);
            }
        });

        return convertView;
    }

    //刷新适配器
    public void freshData(ArrayList<String> datas) {
        // The adapter keeps the given list itself, so getCount and getView read from it from here
        // on.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public interface OnAddItemListener {
        void onAddItem();
    }

    public interface OnDeleteItemListener {
        void onDeleteItem(int position);
    }

    public void setOnAddItemListener(OnAddItemListener onAddItemListener) {
        this.onAddItemListener = onAddItemListener;
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    class ViewHolder {
        ImageView iv_postedphoto_item_pic;
        ImageView iv_postedphoto_item_delete;

    }
}
