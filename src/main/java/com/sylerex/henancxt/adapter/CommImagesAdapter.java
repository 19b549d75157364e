/*
 * Supplies the image cells of a post's grid through a ListView-style BaseAdapter. Each cell loads
 * an image URL with a placeholder and is sized to 3/16 of the window width. Cells are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.sylerex.henancxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CommBean;
import com.sylerex.henancxt.utils.ToolsUtils;

import java.util.ArrayList;

public class CommImagesAdapter extends BaseAdapter {

    private ArrayList<CommBean.ImageBean> datas;
    private Context mContext;

    public CommImagesAdapter(Context context, ArrayList<CommBean.ImageBean> datas) {
        this.datas = datas;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a post without images shows no cells.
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
        // A holder is inflated and tagged only for new cells; recycled cells read their holder
        // back from the tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.commimages_item, null);
            holder = new ViewHolder();
            holder.iv_commimages_item_pic = (ImageView) convertView.findViewById(R.id.iv_commimages_item_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(datas.get(position).url).placeholder(R.mipmap.girl).into(holder.iv_commimages_item_pic);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int with = ToolsUtils.getWindowWidth(mContext);
        // The height comes from the window width with integer division: 1080 px gives 1080*3/16 =
        // 202 px.
        lp.height = with * 3 / 16;
        holder.iv_commimages_item_pic.setLayoutParams(lp);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_commimages_item_pic;
    }
}
