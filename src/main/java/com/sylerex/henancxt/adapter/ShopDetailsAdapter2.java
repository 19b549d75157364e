/*
 * Binds one review into a shop-detail list row: a masked reviewer name with a VIP icon, a star
 * rating, the review text, its formatted time, the service names of the linked orders and a
 * circular avatar. BaseQuickAdapter calls convert once per visible row, and convert reads
 * everything it shows from the EvalBean passed in.
 */
package com.sylerex.henancxt.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店详情评论
 */
public class ShopDetailsAdapter2 extends BaseQuickAdapter<EvalBean> {

    public ShopDetailsAdapter2(int layoutResId, List<EvalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, EvalBean item) {
        TextView tv_shopdetaileeval_item_name = helper.getView(R.id.tv_shopdetaileeval_item_name);
        TextView tv_shopdetaileeval_item_note = helper.getView(R.id.tv_shopdetaileeval_item_note);
        RatingBar rb_shopdetaileeval_item_star = helper.getView(R.id.rb_shopdetaileeval_item_star);

        // A name stays "匿名" unless isAnonymous is 0 and nickName is non-empty. In that case the
        // first and last characters are kept with "**" between them, so "张三丰" becomes "张**丰". A
        // one-character name is repeated on both sides, so "李" becomes "李**李".
        String userName = "匿名";
        if(item.isAnonymous == 0){
            if (!TextUtils.isEmpty(item.nickName)) {
                if(item.nickName.length() > 1){
                    userName = item.nickName.substring(0,1)+"**"+item.nickName.substring(item.nickName.length()-1,item.nickName.length());
                }else{
                    userName = item.nickName +"**"+item.nickName;
                }
            }
        }
        tv_shopdetaileeval_item_name.setText(userName);
        // The stored value is halved before it is shown as stars; a value of 8 shows 4 stars.
        rb_shopdetaileeval_item_star.setRating(item.value/2);//设置默认评分
        helper.setText(R.id.tv_shopdetaileeval_item_content, item.content);
        helper.setText(R.id.tv_shopdetaileeval_item_time, ToolsUtils.getStrTime2Date(item.created));
        if (item.level == 2) {
            // Level 2 gets the vip_select icon and every other level gets vip_nomal. The icon is
            // attached to the name TextView, so setText must run first, as it does above.
            ToolsUtils.setTextImage(mContext, tv_shopdetaileeval_item_name, R.mipmap.vip_select, 3);
        } else {
            ToolsUtils.setTextImage(mContext, tv_shopdetaileeval_item_name, R.mipmap.vip_nomal, 3);
        }
        String fwname = "";
        // tempArr keeps each service name only once. Each new name is prepended to fwname, so the
        // names come out in reverse order of first appearance: orders [A, B, A] give "B  A  ".
        ArrayList<String> tempArr = new ArrayList<String>();
        for (int i = 0; i < item.orderList.size(); i++) {
            String serName = item.orderList.get(i).mechServiceName;
            if (!tempArr.contains(serName)) {
                tempArr.add(serName);
                fwname = serName + "  " + fwname;
            }
        }
        tv_shopdetaileeval_item_note.setText(fwname);

        //头像
        Glide.with(mContext).load(item.logoUrl).placeholder(R.mipmap.touxaing_default)
                .transform(new GlideCircleTransform())
                .into((ImageView) helper.getView(R.id.iv_shopdetaileeval_item_pic));
    }


}
