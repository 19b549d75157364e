/*
 * Shows the same image cell as CommImagesAdapter but through a BaseQuickAdapter, with a taller
 * cell.
 */
package com.sylerex.henancxt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CommBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class CommImagesAdapter2 extends BaseQuickAdapter<CommBean.ImageBean> {

    public CommImagesAdapter2(int layoutResId, List<CommBean.ImageBean> mData) {
        super(layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommBean.ImageBean item) {
        ImageView iv_commimages_item_pic = helper.getView(R.id.iv_commimages_item_pic);
        Glide.with(mContext).load(item.url).placeholder(R.mipmap.girl).into(iv_commimages_item_pic);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int with = ToolsUtils.getWindowWidth(mContext);
        // The height is a quarter of the window width, so 1080 px gives 270 px, compared with 202
        // px at 3/16 in CommImagesAdapter.
        lp.height = with / 4;
        iv_commimages_item_pic.setLayoutParams(lp);
    }

}
