/*
 * Binds community main-post entries to list rows through BaseQuickAdapter. Each CommBean's title
 * and its click, reply and like counts fill text views, and its first image, if it has one, fills
 * the row picture.
 */
package com.sylerex.henancxt.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CommBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:社区主贴适配器
 */
public class CommStpAdapter extends BaseQuickAdapter<CommBean> {
    public CommStpAdapter(int layoutResId, List<CommBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommBean item) {
        helper.setText(R.id.tv_commstp_item_title,item.title);
        helper.setText(R.id.tv_commstp_item_focus,item.clickAmount+"");
        helper.setText(R.id.tv_commstp_item_reply,item.replyAmount+"");
        helper.setText(R.id.tv_commstp_item_like,item.goodAmount+"");

            //展示静态图片
            if(item.imageList!=null&&item.imageList.size()>0){
                // Only the first image in the list is shown, and the placeholder is visible while
                // Glide loads it.
                Glide.with(mContext).load(item.imageList.get(0).url).placeholder(R.mipmap.girl).into((ImageView) helper.getView(R.id.iv_commstp_item_pic));
            }else{
                // With no images, any pending Glide request on this reused view is cleared and its
                // drawable is emptied, so a picture bound for an earlier row does not stay on this
                // one.
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_commstp_item_pic));
                ((ImageView) helper.getView(R.id.iv_commstp_item_pic)).setImageDrawable(null);
            }
    }
}
