/*
 * Binds a full row of the shop review list: avatar, masked name, stars, date, service names and
 * content, plus two nested lists. The first nested list holds replies to the review
 * (ShopEvalAdapter1) and the second holds follow-up reviews (ShopEvalAdapter2). convert computes
 * the masked userName once and hands it to both nested adapters, so their rows can label the
 * reviewer the same way this row does. Each nested adapter must receive its name or id before its
 * data, because its convert reads those fields.
 */
package com.sylerex.henancxt.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * 商店详情评论
 */
public class ShopEvalAdapter extends BaseQuickAdapter<EvalBean> {

    public ShopEvalAdapter(int layoutResId, List<EvalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, EvalBean item) {
        ImageView iv_shopeval_item_tx = helper.getView(R.id.iv_shopeval_item_tx);
        TextView tv_shopeval_item_name = helper.getView(R.id.tv_shopeval_item_name);
        RatingBar rb_shopeval_item_star = helper.getView(R.id.rb_shopeval_item_star);
        TextView tv_shopeval_item_date = helper.getView(R.id.tv_shopeval_item_date);
        TextView tv_shopeval_item_note = helper.getView(R.id.tv_shopeval_item_note);
        TextView tv_shopeval_item_content = helper.getView(R.id.tv_shopeval_item_content);
        RecyclerView rv_shopeval_item1 = helper.getView(R.id.rv_shopeval_item1);
        RecyclerView rv_shopeval_item2 = helper.getView(R.id.rv_shopeval_item2);

        //头像
        Glide.with(mContext).load(item.logoUrl).placeholder(R.mipmap.touxaing_default)
                .transform(new GlideCircleTransform())
                .into(iv_shopeval_item_tx);

        // Masking matches the shop-detail adapter. Anonymous reviews and empty names show "匿名".
        // Longer names keep their first and last characters around "**", for example "王小明" becomes
        // "王**明", and a single character is doubled.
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
        tv_shopeval_item_name.setText(userName);
        // Halves the stored value, so 10 becomes 5 stars.
        rb_shopeval_item_star.setRating(item.value/2);//设置默认评分
        tv_shopeval_item_date.setText(ToolsUtils.getStrTime2Date(item.created));

        //服务名称
        String fwname = "";
        // Unlike the shop-detail row, duplicates are not removed here. Each name is prepended, so
        // orders [A, B, A] give "A  B  A  ".
        for(int i=0;i<item.orderList.size(); i++){
            String serName = item.orderList.get(i).mechServiceName;
            fwname = serName + "  "+fwname;
        }
        tv_shopeval_item_note.setText(fwname);
        tv_shopeval_item_content.setText(item.content);

        //评论回复列表
        rv_shopeval_item1.setLayoutManager(new ScrollLinearLayoutManager(mContext));
        rv_shopeval_item1.setHasFixedSize(true);
        // A fresh adapter is built on every bind, so a recycled row never shows the replies of the
        // review it displayed before. It starts with null data and only gets rows from setNewData
        // below.
        final ShopEvalAdapter1 mMainAdapter = new ShopEvalAdapter1(R.layout.ordereval_item_item, null);
        rv_shopeval_item1.setAdapter(mMainAdapter);
        //追加评论回复列表
        rv_shopeval_item2.setLayoutManager(new ScrollLinearLayoutManager(mContext));
        rv_shopeval_item2.setHasFixedSize(true);
        final ShopEvalAdapter2 mMainAdapter2 = new ShopEvalAdapter2(R.layout.ordereval_item, null);
        rv_shopeval_item2.setAdapter(mMainAdapter2);

        // Visibility is set in both branches because rows are recycled: the GONE branch hides a
        // list that an earlier review left visible.
        if(item.orderEvaluateList != null && item.orderEvaluateList.size()>0){
            rv_shopeval_item1.setVisibility(View.VISIBLE);
            // Name and review id go in before the data, because ShopEvalAdapter1.convert calls
            // equals on the stored id and uses the name as soon as rows exist.
            mMainAdapter.setUserNameID(userName,item.id);
            mMainAdapter.setNewData(item.orderEvaluateList);
        }else{
            rv_shopeval_item1.setVisibility(View.GONE);
        }
        if(item.orderEvaluateAfterList != null && item.orderEvaluateAfterList.size()>0){
            rv_shopeval_item2.setVisibility(View.VISIBLE);
            // The follow-up adapter needs the masked name before its rows bind, because it passes
            // that name on to its own reply list.
            mMainAdapter2.setUserName(userName);
            mMainAdapter2.setNewData(item.orderEvaluateAfterList);
        }else{
            rv_shopeval_item2.setVisibility(View.GONE);
        }
    }


}
