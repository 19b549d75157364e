/*
 * Renders recommended-shop rows on the home page. Each ShopBean gives a name, an address and a
 * logo loaded by Glide, plus a score and a popularity figure. In those two figures the number is
 * enlarged by spans while the trailing unit text keeps normal size.
 */
package com.sylerex.henancxt.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ShopBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:首页推荐商户适配器
 */
public class HomeRecommAdapter extends BaseQuickAdapter<ShopBean> {
    public HomeRecommAdapter(int layoutResId, List<ShopBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        helper.setText(R.id.tv_homerecomm_item_shopname,item.shortName);
        //显示评分
        String scoreStr = item.score+"分";
        // Example: a score of 4.5 gives "4.5分", which has length 4, so the span covers indexes 0
        // to 3, enlarging "4.5" by 1.5 times and leaving the single-character unit alone.
        SpannableString spannableString = new SpannableString(scoreStr);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        spannableString.setSpan(sizeSpan,0,scoreStr.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_homerecomm_item_shopscore,spannableString);
        //显示人气
        String hotStr = item.salesAmount+"人气";
        SpannableString hotSpannable= new SpannableString(hotStr);
        RelativeSizeSpan hotsizeSpan = new RelativeSizeSpan(1.5f);
        // Example: 120 gives "120人气", which has length 5; ending the span at length minus 2 covers
        // just "120", so the two-character suffix stays plain.
        hotSpannable.setSpan(hotsizeSpan,0,hotStr.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same number range is also painted opaque red through an ARGB color value.
        hotSpannable.setSpan(new ForegroundColorSpan(0xFFFF0000),0,hotStr.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_homerecomm_item_shophot,hotSpannable);
        helper.setText(R.id.tv_homerecomm_item_shopaddress,item.address);
        //展示店铺图片
        Glide.with(mContext).load(item.logo).placeholder(R.mipmap.girl).into((ImageView) helper.getView(R.id.iv_homerecomm_item_shoppic));
    }
}
