/*
 * Binds a headline news row: the title, the formatted release time and the main picture, loaded
 * through Glide with a placeholder.
 */
package com.sylerex.henancxt.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CmsBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * 头条新闻
 */
public class ToutiaoAdapter extends BaseQuickAdapter<CmsBean> {

    public ToutiaoAdapter(int layoutResId, List<CmsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CmsBean item) {
        String picUrl = "";

        // The loop does not break, so the last image with type 1 wins. If none has type 1, picUrl
        // stays empty and only that empty value reaches Glide.
        if(item.imageList != null && item.imageList.size()>0){
            for(int i=0; i<item.imageList.size(); i++){
                int picType = item.imageList.get(i).type;//1主图
                String pic = item.imageList.get(i).url;
                if(picType == 1){//取主图
                    picUrl = pic;
                }
            }
        }
        helper.setText(R.id.tv_toutiao_item_title, item.title);
        helper.setText(R.id.tv_toutiao_item_time, ToolsUtils.getStrTime2Time(item.releaseTime));

        // The placeholder shows while the picture loads.
        Glide.with(mContext).load(picUrl).placeholder(R.mipmap.girl).into((ImageView) helper.getView(R.id.iv_toutiao_item_pic));
    }


}
