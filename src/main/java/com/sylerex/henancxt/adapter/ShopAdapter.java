/*
 * Binds each shop record to a list row: logo, hot badge, name, distance, opening-time status icon,
 * score, popularity, address, coloured service labels, and the call, order and pay buttons. The
 * display depends on values saved in SharedPreferences (stored map coordinates, whether to hide
 * opening times, login, identity status and member level) and on the service ID selected in the
 * application object. Binding also writes back into the bean: isShopOpen is set from the time and
 * status checks, and the selected service is moved to the front of the shop's service list. The
 * order click stores currPrice and serverIsOpen on that service, then uses them to choose between
 * the service detail screen and the shop detail screen.
 */
package com.sylerex.henancxt.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.shop.PayBillActivity;
import com.sylerex.henancxt.app.shop.ServerDetailsActivity;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.bean.ServiceBean;
import com.sylerex.henancxt.bean.ShopBean;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.nex3z.flowlayout.FlowLayout;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for ShopBean lists; the row layout comes from the caller's layout resource and must
 * contain every view ID looked up in convert.
 */
public class ShopAdapter extends BaseQuickAdapter<ShopBean> {

    /**
     * Passes the row layout ID and the shop list straight to BaseQuickAdapter, which holds the
     * data.
     */
    public ShopAdapter(int layoutResId, List<ShopBean> data) {
        super(layoutResId, data);
    }

    /**
     * Called for each row being shown, including recycled rows, so visibility, text, labels and
     * listeners are set on every path rather than left from an earlier bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ShopBean item) {
        // Coordinates are read as strings with "0" defaults; they only decide whether the distance
        // is shown, not its value, which comes from item.lbs.
        String latitude = (String) SharedPreferencesUtils.getParam(mContext, "MapLatitude", "0");
        String longitude = (String) SharedPreferencesUtils.getParam(mContext, "MapLongitude", "0");
        boolean IsCloseOpenTime = (boolean) SharedPreferencesUtils.getParam(mContext, "IsCloseOpenTime", false);

        // Shows the placeholder image while the logo loads.
        Glide.with(mContext).load(item.logo).placeholder(R.mipmap.girl).into(((ImageView) helper.getView(R.id.iv_shop_item_pic)));

        if (item.isHot == 1) {
            ((ImageView) helper.getView(R.id.iv_shop_item_hotlogo)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) helper.getView(R.id.iv_shop_item_hotlogo)).setVisibility(View.GONE);
        }

        TextView tv_shop_item_time = (TextView) helper.getView(R.id.tv_shop_item_time);
        helper.setText(R.id.tv_shop_item_title, item.shortName);
        TextView tv_shop_item_distance = (TextView) helper.getView(R.id.tv_shop_item_distance);

        // lbs is treated as metres. For example 640 shows "640m", 2345 passes 2.345 to
        // save2Decimal and appends "km", and 12,000,000 passes 1.2 and appends "万km", one 万km
        // being 10,000 km.
        if (item.lbs < 1000f) {
            tv_shop_item_distance.setText(Math.round(item.lbs) + "m");
        } else if (item.lbs >= 1000f && item.lbs < 10000000f) {
            tv_shop_item_distance.setText(ToolsUtils.save2Decimal(item.lbs / 1000f) + "km");
        } else {
            tv_shop_item_distance.setText(ToolsUtils.save2Decimal(item.lbs / 10000000f) + "万km");
        }

        // Distance is hidden when either saved coordinate is empty or still the "0" default, since
        // then no location is stored.
        if ("0".equals(latitude) || "0".equals(longitude) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            tv_shop_item_distance.setVisibility(View.GONE);
        } else {
            tv_shop_item_distance.setVisibility(View.VISIBLE);
        }

        // Icon position argument for setTextImage2: 1 normally, 3 when opening times are hidden;
        // the last branch below always passes 1.
        int indexPosition = 1;
        if (IsCloseOpenTime) {
            indexPosition = 3;
        }

        String openTime = item.openTime;

        // Needs openTime to be non-null. A range like "09:00-21:00" counts only when
        // ToolsUtils.isIncludeTime accepts it; "00:00-00:00" is accepted on its own and displayed
        // as 24H.
        if ((item.openTime.contains("-") && ToolsUtils.isIncludeTime(item.openTime)) || "00:00-00:00".equals(item.openTime)) {
            if ("00:00-00:00".equals(item.openTime)) {
                // The trailing spaces are part of the displayed text.
                openTime = "24H             ";
            } else {
                openTime = item.openTime;
            }
            // openStatus picks the icon: 1 is the open icon and the only value that marks the shop
            // open, 2 the closed icon, 0 the stop icon, and any other value falls back to the
            // closed icon.
            if (item.openStatus == 1) {
                item.isShopOpen = true;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_open1, indexPosition);
            } else if (item.openStatus == 2) {
                item.isShopOpen = false;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_colse1, indexPosition);
            } else if (item.openStatus == 0) {
                item.isShopOpen = false;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_stop1, indexPosition);
            } else {
                item.isShopOpen = false;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_colse1, indexPosition);
            }
        } else if ("24".equals(item.openTime)) {
            openTime = "24H             ";
            item.isShopOpen = true;
            if (item.openStatus == 1) {
                item.isShopOpen = true;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_open1, indexPosition);
            } else if (item.openStatus == 2) {
                item.isShopOpen = false;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_colse1, indexPosition);
            } else if (item.openStatus == 0) {
                item.isShopOpen = false;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_stop1, indexPosition);
            } else {
                item.isShopOpen = false;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_colse1, indexPosition);
            }
        } else {
            // Remaining cases: a range that isIncludeTime rejects, or any other text. Either way
            // the shop is marked closed with the closed icon regardless of openStatus, and the raw
            // text is shown.
            if(item.openTime.contains("-") && !ToolsUtils.isIncludeTime(item.openTime)){
                if ("00:00-00:00".equals(item.openTime)) {
                    openTime = "24H             ";
                } else {
                    openTime = item.openTime;
                }
                item.isShopOpen = false;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_colse1, 1);
            }else{
                openTime = item.openTime;
                item.isShopOpen = false;
                ToolsUtils.setTextImage2(mContext, tv_shop_item_time, R.mipmap.shop_colse1, 1);
            }
        }
        // When opening times are hidden the text is cleared, but the status icon set above stays.
        if (IsCloseOpenTime) {
            tv_shop_item_time.setText("");
        } else {
            tv_shop_item_time.setText(openTime);
        }

        // Example: score 4.5 gives "4.5分"; the 1.5x size span covers everything except the last
        // character, so only the number is enlarged.
        String Score = ToolsUtils.save1Decimal(item.score) + "分";
        Spannable span = new SpannableString(Score);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        span.setSpan(sizeSpan, 0, Score.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_shop_item_score, span);

        // Example: 120 gives "120人气"; the spans end two characters before the end, so only the
        // digits are enlarged and red.
        String SalesAmount = item.salesAmount + "人气";
        Spannable spanSalesAmount = new SpannableString(SalesAmount);
        RelativeSizeSpan sizeSpanSales = new RelativeSizeSpan(1.5f);
        spanSalesAmount.setSpan(sizeSpanSales, 0, SalesAmount.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        spanSalesAmount.setSpan(foregroundColorSpan, 0, SalesAmount.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_shop_item_hot, spanSalesAmount);

        helper.setText(R.id.tv_shop_item_address, item.address);
        // Service ID chosen elsewhere in the app and shared through the application object; "0"
        // blocks the price lookup in the order click.
        final String SelectServiceID = MyApplication.getInstance().shopSelectServiceId;
        // Alias, not a copy: the reordering below changes item.serviceList itself, and the change
        // stays in the bean across rebinds.
        ArrayList<ServiceBean> mServiceList = item.serviceList;
        final ArrayList<ServiceBean> SelectServiceList = new ArrayList<>();// 标签对应的服务，选中的排在最前
        final ArrayList<String> serviceNames = new ArrayList<>();// 标签名称
        ServiceBean selectServiceBean = null;
        // Finds the first service whose ID equals the selected one; only that one is treated as
        // selected.
        for (int i = 0; i < mServiceList.size(); i++) {
            if (mServiceList.get(i).service_id.equals(SelectServiceID)) {
                selectServiceBean = mServiceList.get(i);
                SelectServiceList.add(selectServiceBean);
                serviceNames.add(selectServiceBean.service);
                break;
            }
        }
        final ServiceBean finalSelectServiceBean = selectServiceBean;
        if (finalSelectServiceBean != null) {
            // Moves the selected service to index 0 of the shop's list so it also comes first on
            // later binds.
            mServiceList.remove(finalSelectServiceBean);
            mServiceList.add(0, finalSelectServiceBean);
        }
        // Adds the remaining services in list order, skipping any whose name is already present,
        // so two services with the same name yield one label; the selected service stays first.
        for (int i = 0; i < item.serviceList.size(); i++) {
            String Servicename = item.serviceList.get(i).service;
            if (!serviceNames.contains(Servicename)) {
                SelectServiceList.add(item.serviceList.get(i));
                serviceNames.add(Servicename);
            }
        }
        FlowLayout flowLayout = (FlowLayout) helper.getView(R.id.fl_shop_item_label);
        int[] labelSelectBG = {R.drawable.shop_label_select_bg1, R.drawable.shop_label_select_bg2, R.drawable.shop_label_select_bg3, R.drawable.shop_label_select_bg4, R.drawable.shop_label_select_bg5};
        int[] labelNormalBG = {R.drawable.shop_label_nomal_bg1, R.drawable.shop_label_nomal_bg2, R.drawable.shop_label_nomal_bg3, R.drawable.shop_label_nomal_bg4, R.drawable.shop_label_nomal_bg5};
        // Clears labels left from a previous bind of this recycled row before adding new ones.
        flowLayout.removeAllViews();
        for (int i = 0; i < SelectServiceList.size(); i++) {
            // Yields 0 to 4, matching the five backgrounds in each array; the colour is picked
            // again on every bind, so a row's label colours can change when it scrolls back into
            // view.
            int randomBG = (int) (Math.random() * 5);
            TextView labelTV = (TextView) View.inflate(mContext, R.layout.server_label_textview, null);
            labelTV.setText(SelectServiceList.get(i).service);
            // The selected label gets white text on a selected background; the others get black2
            // text on the normal background of the same index.
            if (SelectServiceList.get(i).service_id.equals(SelectServiceID)) {
                labelTV.setTextColor(mContext.getResources().getColor(R.color.white));
                labelTV.setBackground(mContext.getResources().getDrawable(labelSelectBG[randomBG]));
            } else {
                labelTV.setTextColor(mContext.getResources().getColor(R.color.black2));
                labelTV.setBackground(mContext.getResources().getDrawable(labelNormalBG[randomBG]));
            }
            flowLayout.addView(labelTV);
        }
        // A View holds one click listener, so the order listener set further down on this same
        // view replaces this one.
        helper.getView(R.id.ll_shop_item_xiadan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("shopID", item.id);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.ll_shop_item_callphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前的sim卡状态
                if (!ToolsUtils.isCanUseSim(mContext)) {
                    // Dialing stops here when isCanUseSim reports the SIM unusable.
                    ToastUtils.showToast(mContext, "请确认sim卡是否插入或者sim卡暂时不可用！");
                    return;
                }
                // 创建拨打地址
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.officePhone));
                // NEW_TASK lets the dial intent start even when mContext is not an Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        //=========  set  XIaoDan   项目 ===========
        final String finalSelectServiceID = SelectServiceID;
        // Row index without header rows; used only in the log message below.
        final int position = helper.getLayoutPosition() - getHeaderViewsCount();
        helper.getView(R.id.ll_shop_item_xiadan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected service in this shop, the order button falls back to the shop
                // detail screen.
                if (finalSelectServiceBean == null) {
                    Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                    intent.putExtra("shopID", item.id);
                    mContext.startActivity(intent);
                    return;
                }
                // -99 marks "no price found". It is replaced only when all of these hold: the
                // selected ID is not "0", the price list is non-empty, the user is logged in with
                // UserIdentStatus 1, and a price entry matches UserLevel.
                double currPrice = -99;
                if (!finalSelectServiceID.equals("0") && finalSelectServiceBean != null && finalSelectServiceBean.priceList != null && finalSelectServiceBean.priceList.size() > 0) {//（1）根据选中的标签标记，确定当前使用的服务对象,从当前的数据源中取对应的数据。
                    //（2）登录者： 判断登录用户是否在线并且证件照状态是审核通过？【不支持下单: 跳商家详情;支持下单:根据用户对应的会员级别，从当前服务的价格list中，获取当前用户对应的价格。】
                    boolean IsLogin = (boolean) SharedPreferencesUtils.getParam(mContext, "IsLogin", false);
                    int userIdentStatus = (int) SharedPreferencesUtils.getParam(mContext, "UserIdentStatus", -1);
                    if (IsLogin && userIdentStatus == 1) {//在线并且证件照验证通过
                        int userLevel = (int) SharedPreferencesUtils.getParam(mContext, "UserLevel", 0);
                        if (finalSelectServiceBean.priceList != null && finalSelectServiceBean.priceList.size() > 0) {
                            for (int i = 0; i < finalSelectServiceBean.priceList.size(); i++) {
                                // Takes the first entry whose member_level equals the user's level
                                // and also stores it in the bean's currPrice. Example: level 2
                                // with entries for levels 1 and 2 uses the level 2 price.
                                if (finalSelectServiceBean.priceList.get(i).member_level == userLevel) {
                                    currPrice = finalSelectServiceBean.priceList.get(i).price;
                                    finalSelectServiceBean.currPrice = currPrice;
                                    break;
                                }
                            }
                        }
                    }
                }
                Logger.i("位置：%s=======4.当前用户对应的服务的价格----%s", position, currPrice);
                //============处理新增属性==============
                if (finalSelectServiceBean != null && finalSelectServiceBean.merchantServiceParaList != null && finalSelectServiceBean.merchantServiceParaList.size() > 0) {
                    // Extra service parameters: each "openTime" entry with a non-empty value
                    // overwrites serverOpenTime, so the last such entry wins.
                    String keyWord = "";
                    String keyValue = "";
                    for (int j = 0; j < finalSelectServiceBean.merchantServiceParaList.size(); j++) {
                        keyValue = finalSelectServiceBean.merchantServiceParaList.get(j).keyValue;
                        keyWord = finalSelectServiceBean.merchantServiceParaList.get(j).keyword;
                        if ("openTime".equals(keyWord) && !TextUtils.isEmpty(keyValue)) {
                            finalSelectServiceBean.serverOpenTime = keyValue;
                            Logger.i("新增属性----OpenTime-----%s", finalSelectServiceBean.serverOpenTime);
                        }
                    }
                }

                /////============重点代码	处理营业时间============
                if (!TextUtils.isEmpty(finalSelectServiceBean.serverOpenTime)) {
                    // If the shop is closed, or the service has no opening time of its own, the
                    // service follows isShopOpen from the binding. Otherwise the service is open
                    // only if its time text passes the same checks used for the shop: an accepted
                    // range, "00:00-00:00" or "24".
                    if (item.isShopOpen) {
                        boolean isIncludeTime = false;
                        boolean is24H = false;
                        if ((finalSelectServiceBean.serverOpenTime.contains("-") && ToolsUtils.isIncludeTime(finalSelectServiceBean.serverOpenTime)) || "00:00-00:00".equals(finalSelectServiceBean.serverOpenTime)) {
                            isIncludeTime = true;
                        }
                        if ("24".equals(finalSelectServiceBean.serverOpenTime)) {
                            is24H = true;
                        }
                        finalSelectServiceBean.serverIsOpen = isIncludeTime || is24H;
                    } else {
                        finalSelectServiceBean.serverIsOpen = item.isShopOpen;
                    }
                } else {
                    finalSelectServiceBean.serverIsOpen = item.isShopOpen;
                }
                // A found price and an open service together send the user to the service detail
                // screen with a one-element serializable list of the service, the shop ID, the
                // full shop name and the service ID; any other case opens the shop detail screen.
                // Example: a price found while the shop is closed leads to shop details.
                if (currPrice != -99 && finalSelectServiceBean.serverIsOpen) {
                    ArrayList<ServiceBean> selectServerList = new ArrayList<>();
                    selectServerList.add(finalSelectServiceBean);
                    Logger.i("已经选中的服务ID-----%s======价格--%s", finalSelectServiceID, "" + selectServerList.get(0).currPrice);
                    Intent intent = new Intent(mContext, ServerDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SelectServerList", selectServerList);
                    intent.putExtras(bundle);
                    intent.putExtra("shopID", item.id);
                    intent.putExtra("shopName", item.name);
                    intent.putExtra("serverID", finalSelectServiceBean.id);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                    intent.putExtra("shopID", item.id);
                    mContext.startActivity(intent);
                }
            }
        });

        // The pay button is shown only when isPay equals 1.
        LinearLayout ll_shop_item_ispay = (LinearLayout) helper.getView(R.id.ll_shop_item_ispay);
        if (item.isPay == 1) {
            ll_shop_item_ispay.setVisibility(View.VISIBLE);
        } else {
            ll_shop_item_ispay.setVisibility(View.GONE);
        }
        ll_shop_item_ispay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early if judgeUser or judgeUserIdent returns false; the pay screen gets
                // the short name, unlike the service screen, which gets the full name.
                if (!ToolsUtils.judgeUser(mContext)) return;
                if (!ToolsUtils.judgeUserIdent(mContext)) return;
                Intent intent = new Intent(mContext, PayBillActivity.class);
                intent.putExtra("shopID", item.id);
                intent.putExtra("shopName", item.shortName);
                mContext.startActivity(intent);
            }
        });

    }
}
