/*
 * Binds each points-shop item to a grid or list row: its title, the points price as text, an image
 * loaded by Glide with a placeholder, and a VIP badge shown only when limitArea is 2.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.PointsGoodBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class PointAdapter extends BaseQuickAdapter<PointsGoodBean> {

    public PointAdapter(int layoutResId, List<PointsGoodBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsGoodBean item) {
        PointsGoodBean pointBean = item;
        helper.setText(R.id.tv_pointitem_title, pointBean.title)
                .setText(R.id.tv_pointitem_numb, pointBean.exchangePrice + "");
        // Glide shows the placeholder until the image arrives and reuses the same ImageView when
        // the row is recycled.
        Glide.with(mContext)
                .load(pointBean.imageUrl)
                .placeholder(R.mipmap.girl)
                .into((ImageView) helper.getView(R.id.iv_pointitem_pic));
        if (pointBean.limitArea == 2) {//显示限制VIP会员兑换
            helper.getView(R.id.iv_pointitem_viplogo).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_pointitem_viplogo).setVisibility(View.GONE);
        }
    }
}
