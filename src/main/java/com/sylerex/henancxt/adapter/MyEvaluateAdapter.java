/*
 * Binds one evaluation the current user wrote into a list row. The avatar, nickname and membership
 * icon come from fields set through setUserInfo. The rating, date, ordered services, text, shop
 * card and follow-up evaluations come from the bound MyEvaluateBean. The shop's status decides
 * whether the shop card is greyed out, whether its address and reply rows are hidden, and whether
 * tapping it opens the shop page. Each row builds its own nested adapter for follow-up
 * evaluations. It also adds the direct and nested reply counts into a tappable line that opens the
 * order details.
 */
package com.sylerex.henancxt.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.bean.MyEvaluateBean;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class MyEvaluateAdapter extends BaseQuickAdapter<MyEvaluateBean> {

    /**
     * These three fields are shared by every row, and convert reads them on each bind, so
     * setUserInfo must run before rows are bound. setUserInfo does not refresh rows that are
     * already shown.
     */
    private String userLogoUrl;
    private String userNickName;
    private int userLevel;

    public MyEvaluateAdapter(int layoutResId, List<MyEvaluateBean> data) {
        super(layoutResId, data);
    }

    public void setUserInfo(String userLogoUrl,String userNickName,int userLevel){
        this.userLogoUrl=userLogoUrl;
        this.userNickName=userNickName;
        this.userLevel=userLevel;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyEvaluateBean item) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(userLogoUrl)
                .placeholder(R.mipmap.touxaing_default))
                .transform(new GlideCircleTransform()))
                .into((ImageView) helper.getView(R.id.iv_evaluate_item_touxiang));
        helper.setText(R.id.tv_evaluate_item_name, userNickName);
        // Level 2 gets the selected VIP icon beside the nickname. Every other level gets the
        // normal icon, including the default 0 when setUserInfo was never called.
        if(userLevel==2){
            ToolsUtils.setTextImage(mContext, (TextView) helper.getView(R.id.tv_evaluate_item_name), R.mipmap.vip_select, 3);
        }else{
            ToolsUtils.setTextImage(mContext, (TextView) helper.getView(R.id.tv_evaluate_item_name), R.mipmap.vip_nomal, 3);
        }
        RatingBar rb_evaluate_item_star = (RatingBar) helper.getView(R.id.rb_evaluate_item_star);
        // The stored value is halved for the bar, so a value of 8 shows as 4 stars.
        rb_evaluate_item_star.setRating(item.value / 2 );
        helper.setText(R.id.tv_evaluate_item_date, ToolsUtils.getStrTime2Date(item.created));
        String services = "";
        // orderList must be non-null. Each service is appended as name*amount plus two spaces, so
        // "wash" with amount 2 and "wax" with amount 1 give "wash*2  wax*1  ", trailing spaces
        // included.
        for (int i = 0; i < item.orderList.size(); i++) {
            MyEvaluateBean.ServerInfoBean serviceInfo = item.orderList.get(i);
            services += (serviceInfo.mechServiceName + "*" + serviceInfo.amount + "  ");
        }
        helper.setText(R.id.tv_evaluate_item_services, services);
        helper.setText(R.id.tv_evaluate_item_desc, item.content);
        ((RequestBuilder) Glide.with(mContext).load(item.merchant.logo).placeholder(R.mipmap.girl)).into((ImageView) helper.getView(R.id.iv_evaluate_item_shoppic));
        // item.merchant is read here and below without a null check, so every bean must carry a
        // merchant.
        TextView tv_evaluate_item_shopname = (TextView) helper.getView(R.id.tv_evaluate_item_shopname);
        tv_evaluate_item_shopname.setText(item.merchant.name);
        RecyclerView rv_evaluate_item_addeval = (RecyclerView) helper.getView(R.id.rv_evaluate_item_addeval);
        RelativeLayout rl_evaluate_item_allreplay = (RelativeLayout) helper.getView(R.id.rl_evaluate_item_allreplay);
        TextView tv_evaluate_item_allreplay = (TextView) helper.getView(R.id.tv_evaluate_item_allreplay);
        TextView tv_evaluate_item_shopaddress = (TextView) helper.getView(R.id.tv_evaluate_item_shopaddress);
        tv_evaluate_item_shopaddress.setText(item.merchant.address);

        // status 2: frozen shop, -1: stopped shop
        ImageView iv_evaluate_item_shopstatuslogo= (ImageView) helper.getView(R.id.iv_evaluate_item_shopstatuslogo);
        // Frozen (2) and stopped (-1) shops share the same greyed look and differ only in the
        // badge image. Each branch sets every one of these views again, because a recycled row may
        // still show another shop's state.
        if(item.merchant.status==2){
            iv_evaluate_item_shopstatuslogo.setVisibility(View.VISIBLE);
            iv_evaluate_item_shopstatuslogo.setImageResource(R.mipmap.shop_freeze_logo);
            tv_evaluate_item_shopaddress.setVisibility(View.GONE);
            tv_evaluate_item_shopname.setTextColor(mContext.getResources().getColor(R.color.black3));
            rv_evaluate_item_addeval.setVisibility(View.GONE);
            rl_evaluate_item_allreplay.setVisibility(View.GONE);
        }
        else if(item.merchant.status==-1){
            iv_evaluate_item_shopstatuslogo.setVisibility(View.VISIBLE);
            iv_evaluate_item_shopstatuslogo.setImageResource(R.mipmap.shop_stop_logo);
            tv_evaluate_item_shopaddress.setVisibility(View.GONE);
            tv_evaluate_item_shopname.setTextColor(mContext.getResources().getColor(R.color.black3));
            rv_evaluate_item_addeval.setVisibility(View.GONE);
            rl_evaluate_item_allreplay.setVisibility(View.GONE);
        }else{
            iv_evaluate_item_shopstatuslogo.setVisibility(View.GONE);
            tv_evaluate_item_shopaddress.setVisibility(View.VISIBLE);
            tv_evaluate_item_shopname.setTextColor(mContext.getResources().getColor(R.color.black2));
            rv_evaluate_item_addeval.setVisibility(View.VISIBLE);
            rl_evaluate_item_allreplay.setVisibility(View.VISIBLE);
        }

        RelativeLayout rl_evaluate_item_shop = (RelativeLayout) helper.getView(R.id.rl_evaluate_item_shop);
        // Only open shops get a click that passes the merchant id as "shopID" to the shop page.
        if(item.merchant.status!=2 && item.merchant.status!=-1) {
            rl_evaluate_item_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                    String shopid = item.merchant.id;
                    intent.putExtra("shopID", shopid);
                    Logger.i("传递的商铺ID------%s", shopid);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Clearing the listener matters because a recycled row may still hold the listener
            // bound for an open shop.
            rl_evaluate_item_shop.setOnClickListener(null);
        }

        // A new layout manager and adapter are created on every bind, so the nested list never
        // keeps data from the row this view showed before.
        rv_evaluate_item_addeval.setLayoutManager(new ScrollLinearLayoutManager(mContext));
        rv_evaluate_item_addeval.setHasFixedSize(true);
        MyEvalItemAdapter adapter = new MyEvalItemAdapter(R.layout.myevaluate_item_item, null);
        rv_evaluate_item_addeval.setAdapter(adapter);
        // This runs after the shop-status branch, so the nested list's final visibility depends
        // only on whether follow-up evaluations exist.
        if (item.orderEvaluateAfterList != null&&item.orderEvaluateAfterList.size()>0) {
            rv_evaluate_item_addeval.setVisibility(View.VISIBLE);
            adapter.setNewData(item.orderEvaluateAfterList);
        } else {
            rv_evaluate_item_addeval.setVisibility(View.GONE);
        }
        // orderEvaluateList is read without a null check, unlike orderEvaluateAfterList. The total
        // adds the direct replies to the replies under each follow-up evaluation.
        int totleReplySize = item.orderEvaluateList.size();
        int totleSpSize = 0;
        if (item.orderEvaluateAfterList != null) {
            for (int i = 0; i < item.orderEvaluateAfterList.size(); i++) {
                totleSpSize += item.orderEvaluateAfterList.get(i).orderEvaluateList.size();
            }
        }
        // Example: 2 direct replies plus follow-ups holding 1 and 3 replies give "6条回复".
        String readAllTiao = ((totleReplySize + totleSpSize) + "条回复");
        SpannableString ss = new SpannableString(readAllTiao);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_font));
        // The span stops two characters before the end. For "6条回复" (length 4), only "6条" is
        // coloured and the last two characters keep the default colour.
        ss.setSpan(blueSpan, 0, (readAllTiao.length() - 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_evaluate_item_allreplay.setText(ss);
        tv_evaluate_item_allreplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                // The order details screen receives orderType 4 and the order id as orderCode.
                // Unlike the shop click, this listener is set whatever the shop status.
                intent.putExtra("orderType", 4);
                intent.putExtra("orderCode", item.order_id);
                mContext.startActivity(intent);
            }
        });
    }
}
