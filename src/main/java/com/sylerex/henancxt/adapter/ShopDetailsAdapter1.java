/*
 * Binds each ServiceBean row of a shop's service list and manages which services the user has
 * picked. convert shows the title, rating, popularity and the price for the member level, and
 * fills the item's derived fields from its key/value parameter list or, when those are missing,
 * from the config. It then decides whether the row can be picked from the shop status and opening
 * time. Click handlers and confirm dialogs change isSelect on the shared mData beans, keeping
 * exclusive (isNoMulti) services alone and asking about arrival for isLbs ones.
 * countTotalNumbMoney then writes the totals into three host TextViews. setViewData and
 * setBaseInfo must be called before rows are bound or clicked.
 */
package com.sylerex.henancxt.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ServiceBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.NumberButton;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bind writes derived values (currPrice, serverIsLbs, serverIsNoMulti, serverNumbLimits,
 * serverOpenTime, serverIsOpen, numb) back into the bean, so mData acts as the state shared by the
 * click handlers, dialogs and total calculation.
 */
public class ShopDetailsAdapter1 extends BaseQuickAdapter<ServiceBean> {

    /**
     * Per the branch comments below, 1 means open normally and 2, 3 and 4 show a closed message in
     * textView1. Only value 1 makes the per-service opening time matter.
     */
    private int shopOpenStatue;//是否营业
    /**
     * 1 and 2 pick which member price is the main price. Any other value, including the default 0
     * before setBaseInfo, uses the level-1 layout.
     */
    private int userLevel; //头部设置会员等级
    /**
     * textView1 to textView3 belong to the host screen and are null until setViewData. Click
     * handlers, dialogs and countTotalNumbMoney use them directly. textView1 is the notice banner,
     * textView2 the total money and textView3 the selected count.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;

    public ShopDetailsAdapter1(int layoutResId, List<ServiceBean> list) {
        super(layoutResId, list);
    }

    /**
     * Only stores the values and does not refresh. Call it before the list is bound, or refresh
     * afterwards, or rows keep the old level's prices.
     */
    public void setBaseInfo(int userLevel, int shopOpenStatue) {
        this.userLevel = userLevel;
        this.shopOpenStatue = shopOpenStatue;
        Logger.i("会员等级------%s", userLevel);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceBean item) {
        // Removes header rows so the index points into mData. The listeners created below capture
        // it, so they always act on this row's bean.
        int currPosition = helper.getLayoutPosition() - getHeaderViewsCount();

        TextView tv_shopdetails_serveritem_title = helper.getView(R.id.tv_shopdetails_serveritem_title);
        RatingBar rb_shopdetails_serveritem_star = helper.getView(R.id.rb_shopdetails_serveritem_star);
        TextView tv_shopdetails_serveritem_starcode = helper.getView(R.id.tv_shopdetails_serveritem_starcode);
        TextView tv_shopdetails_serveritem_hot = helper.getView(R.id.tv_shopdetails_serveritem_hot);
        TextView tv_shopdetails_serveritem_price1 = helper.getView(R.id.tv_shopdetails_serveritem_price1);
        TextView tv_shopdetails_serveritem_price2 = helper.getView(R.id.tv_shopdetails_serveritem_price2);
        TextView tv_shopdetails_serveritem_price3 = helper.getView(R.id.tv_shopdetails_serveritem_price3);
        TextView tv_shopdetails_serveritem_label1 = helper.getView(R.id.tv_shopdetails_serveritem_label1);
        TextView tv_shopdetails_serveritem_label2 = helper.getView(R.id.tv_shopdetails_serveritem_label2);
        TextView tv_shopdetails_serveritem_limits = helper.getView(R.id.tv_shopdetails_serveritem_limits);
        TextView tv_shopdetails_serveritem_des = helper.getView(R.id.tv_shopdetails_serveritem_desc);
        NumberButton nb_shopdetails_serveritem_numb = helper.getView(R.id.nb_shopdetails_serveritem_numb);
        ImageView iv_shopdetails_serveritem_chose = helper.getView(R.id.iv_shopdetails_serveritem_chose);

        // Halves the score for the star bar. For example, a score of 9 shows 4.5 stars, and the
        // text beside it shows the score to one decimal.
        rb_shopdetails_serveritem_star.setRating(item.score / 2.0f);
        tv_shopdetails_serveritem_starcode.setText(ToolsUtils.save1Decimal(item.score) + "分");
        String hotText = item.salesAmount + "人气";
        Spannable span = new SpannableString(hotText);
        // Colors everything except the two-character suffix, so only the count is red. For
        // example, "128人气" has length 5, and the span 0..3 covers "128".
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, hotText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_shopdetails_serveritem_hot.setText(span);

        if (item.isSelect) {
            iv_shopdetails_serveritem_chose.setImageResource(R.mipmap.shop_service_select);
        } else {
            iv_shopdetails_serveritem_chose.setImageResource(R.mipmap.shop_service_nomal);
        }

        // Title fallback order: the item's own title, then the config name if it is not empty,
        // then the raw service field.
        if (TextUtils.isEmpty(item.title)) {
            if (item.serviceConfig != null && !TextUtils.isEmpty(item.serviceConfig.name)) {
                tv_shopdetails_serveritem_title.setText(item.serviceConfig.name); //服务名称放这里面
            } else {
                tv_shopdetails_serveritem_title.setText(item.service); //服务名称放这里面
            }
        } else {
            tv_shopdetails_serveritem_title.setText(item.title); //服务名称放这里面
        }

        if (TextUtils.isEmpty(item.abstraction)) {
            tv_shopdetails_serveritem_des.setVisibility(View.GONE);
        } else {
            tv_shopdetails_serveritem_des.setVisibility(View.VISIBLE);
            tv_shopdetails_serveritem_des.setText(item.abstraction);
        }


        // -99 marks "no price for this level". Each loop below takes the first priceList entry
        // whose member_level matches. isMoneySuccess becomes true when the shown level has no
        // price, and it later keeps the chooser hidden.
        double specialVipOneMoney = -99;
        double specialVipTwoMoney = -99;
        boolean isMoneySuccess = false;
        if (item.priceList != null && item.priceList.size() > 0) {
            for (int i = 0; i < item.priceList.size(); i++) {
                if (item.priceList.get(i).member_level == 1) {
                    specialVipOneMoney = item.priceList.get(i).price;
                    break;
                }
            }
        }

        if (item.priceList != null && item.priceList.size() > 0) {
            for (int i = 0; i < item.priceList.size(); i++) {
                if (item.priceList.get(i).member_level == 2) {
                    specialVipTwoMoney = item.priceList.get(i).price;
                    break;
                }
            }
        }

        // The 0.8 size span covers the first five characters, "门市价：¥", so only the label and
        // currency sign shrink. The amount keeps full size, and the whole price is struck through.
        String priceText = "门市价：¥" + ToolsUtils.save2Decimal(item.price);
        Spannable span1 = new SpannableString(priceText);
        span1.setSpan(new RelativeSizeSpan(0.8f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_shopdetails_serveritem_price3.setText(span1);
        tv_shopdetails_serveritem_price3.getPaint().setFlags(tv_shopdetails_serveritem_price3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Holders are recycled, so price1's strike-through is cleared first. Otherwise a row that
        // once lacked a member price would keep the line after rebinding.
        tv_shopdetails_serveritem_price1.getPaint().setFlags(tv_shopdetails_serveritem_price1.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // For level 1, the level-1 price is main and currPrice. For example, with level-1 price 30
        // and level-2 price 25, price1 shows 30 with the vip_nomal icon and price2 shows 25. A
        // missing level-1 price strikes price1, hides the chooser and uses 0 as currPrice.
        if (userLevel == 1) {
            if (specialVipOneMoney == -99) {
                tv_shopdetails_serveritem_price1.getPaint().setFlags(tv_shopdetails_serveritem_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                iv_shopdetails_serveritem_chose.setVisibility(View.INVISIBLE);
                specialVipOneMoney = 0;
                isMoneySuccess = true;
            } else {
                iv_shopdetails_serveritem_chose.setVisibility(View.VISIBLE);
            }

            //单价
            item.currPrice = specialVipOneMoney;

            if (specialVipTwoMoney == -99) {
                specialVipTwoMoney = 0;
            }


            tv_shopdetails_serveritem_price1.setText("¥" + ToolsUtils.save2Decimal(specialVipOneMoney));
            ToolsUtils.setTextImage(mContext, tv_shopdetails_serveritem_price1, R.mipmap.vip_nomal, 1);
            tv_shopdetails_serveritem_price2.setText("¥" + ToolsUtils.save2Decimal(specialVipTwoMoney));
            ToolsUtils.setTextImage(mContext, tv_shopdetails_serveritem_price2, R.mipmap.vip_select, 1);

        } else if (userLevel == 2) {
            if (specialVipTwoMoney == -99) {
                tv_shopdetails_serveritem_price1.getPaint().setFlags(tv_shopdetails_serveritem_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                iv_shopdetails_serveritem_chose.setVisibility(View.INVISIBLE);
                specialVipTwoMoney = 0;
                isMoneySuccess = true;
            } else {
                iv_shopdetails_serveritem_chose.setVisibility(View.VISIBLE);
            }

            //单价
            item.currPrice = specialVipTwoMoney;

            if (specialVipOneMoney == -99) {
                specialVipOneMoney = 0;
            }

            tv_shopdetails_serveritem_price1.setText("¥" + ToolsUtils.save2Decimal(specialVipTwoMoney));
            ToolsUtils.setTextImage(mContext, tv_shopdetails_serveritem_price1, R.mipmap.vip_select, 1);
            tv_shopdetails_serveritem_price2.setText("¥" + ToolsUtils.save2Decimal(specialVipOneMoney));
            ToolsUtils.setTextImage(mContext, tv_shopdetails_serveritem_price2, R.mipmap.vip_nomal, 1);
        } else {
            if (specialVipOneMoney == -99) {
                tv_shopdetails_serveritem_price1.getPaint().setFlags(tv_shopdetails_serveritem_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                iv_shopdetails_serveritem_chose.setVisibility(View.INVISIBLE);
                specialVipOneMoney = 0;
                isMoneySuccess = true;
            } else {
                iv_shopdetails_serveritem_chose.setVisibility(View.VISIBLE);
            }

            //单价
            item.currPrice = specialVipOneMoney;

            if (specialVipTwoMoney == -99) {
                specialVipTwoMoney = 0;
            }

            tv_shopdetails_serveritem_price1.setText("¥" + ToolsUtils.save2Decimal(specialVipOneMoney));
            tv_shopdetails_serveritem_price2.setText("¥" + ToolsUtils.save2Decimal(specialVipTwoMoney));
            ToolsUtils.setTextImage(mContext, tv_shopdetails_serveritem_price1, R.mipmap.vip_nomal, 1);
            ToolsUtils.setTextImage(mContext, tv_shopdetails_serveritem_price2, R.mipmap.vip_select, 1);
        }

        // price2, the other level's price, is always shown struck through, whatever the branch.
        tv_shopdetails_serveritem_price2.getPaint().setFlags(tv_shopdetails_serveritem_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //更新服务项目的服务属性
        if (item.merchantServiceParaList != null && item.merchantServiceParaList.size() > 0) {

            // Reads the parameters each bind. isLbs, isNoMulti and limits go through
            // Integer.parseInt, so a non-numeric value throws and stops this bind. Empty values
            // are skipped, and a repeated keyword overwrites the earlier one.
            for (int i = 0; i < item.merchantServiceParaList.size(); i++) {
                String keyValue = item.merchantServiceParaList.get(i).keyValue;
                String keyword = item.merchantServiceParaList.get(i).keyword;

                if ("isLbs".equals(keyword) && !TextUtils.isEmpty(keyValue)) {
                    item.serverIsLbs = Integer.parseInt(keyValue);
                    Logger.i("新增属性----isLbs-----%s", item.serverIsLbs);
                } else if ("isNoMulti".equals(keyword) && !TextUtils.isEmpty(keyValue)) {
                    item.serverIsNoMulti = Integer.parseInt(keyValue);
                    Logger.i("新增属性----isNoMulti-----%s", item.serverIsNoMulti);
                } else if ("limits".equals(keyword) && !TextUtils.isEmpty(keyValue)) {
                    item.serverNumbLimits = Integer.parseInt(keyValue);
                    Logger.i("新增属性----limits-----%s", item.serverNumbLimits);
                } else if ("openTime".equals(keyword) && !TextUtils.isEmpty(keyValue)) {
                    item.serverOpenTime = keyValue;
                    Logger.i("新增属性----OpenTime-----%s", item.serverOpenTime);
                }
            }
        }

        //修复服务属性
        if (item.serverIsLbs == -1) {
            // A value still -1 was not supplied by the parameter list. It is taken from
            // serviceConfig when present, otherwise from the item's own field. Each of the three
            // attributes follows this order.
            if (item.serviceConfig != null) {
                item.serverIsLbs = item.serviceConfig.isLbs;
            } else {
                item.serverIsLbs = item.isLbs;
            }
        }

        //修复服务属性
        if (item.serverIsNoMulti == -1) {
            if (item.serviceConfig != null) {
                item.serverIsNoMulti = item.serviceConfig.isNoMulti;
            } else {
                item.serverIsNoMulti = item.isNoMulti;
            }
        }

        //修复服务属性
        if (item.serverNumbLimits == -1) {
            if (item.serviceConfig != null) {
                item.serverNumbLimits = item.serviceConfig.limits;
            } else {
                item.serverNumbLimits = item.limits;
            }
        }

        // With no opening time, or when the shop status is not 1, the service counts as open.
        // Otherwise it is open if the time contains "-" and ToolsUtils.isIncludeTime accepts it,
        // or if it is exactly "00:00-00:00" or "24".
        if (!TextUtils.isEmpty(item.serverOpenTime)) {
            if (shopOpenStatue == 1) {
                boolean isInTime = false;
                boolean is24Hours = false;

                if (item.serverOpenTime.contains("-") && ToolsUtils.isIncludeTime(item.serverOpenTime)) {
                    isInTime = true;
                }

                if ("00:00-00:00".equals(item.serverOpenTime)) {
                    isInTime = true;
                }

                if ("24".equals(item.serverOpenTime)) {
                    is24Hours = true;
                }

                if (isInTime || is24Hours) {
                    item.serverIsOpen = true;
                } else {
                    item.serverIsOpen = false;
                }
            } else {
                item.serverIsOpen = true;
            }
        } else {
            item.serverIsOpen = true;
        }

        //选择按钮是否可用
        if (shopOpenStatue != 1 || item.serverIsOpen) {

            // This overrides the visibility set by the price branches. The chooser shows only when
            // the service can be picked (shop not in status 1, or the service is open) and the
            // shown member price exists.
            if (isMoneySuccess) {
                iv_shopdetails_serveritem_chose.setVisibility(View.INVISIBLE);
            } else {
                iv_shopdetails_serveritem_chose.setVisibility(View.VISIBLE);
            }

        } else {
            iv_shopdetails_serveritem_chose.setVisibility(View.INVISIBLE);
        }

        //标签设置
        if (item.serverIsLbs == 1) {
            // The first label marks services that need arrival at the shop (isLbs 1), and the
            // second marks exclusive ones (isNoMulti 1). Both are hidden for any other value.
            tv_shopdetails_serveritem_label1.setVisibility(View.VISIBLE);
        } else {
            tv_shopdetails_serveritem_label1.setVisibility(View.GONE);
        }

        //标签设置
        if (item.serverIsNoMulti == 1) {
            tv_shopdetails_serveritem_label2.setVisibility(View.VISIBLE);
        } else {
            tv_shopdetails_serveritem_label2.setVisibility(View.GONE);
        }

        //根据服务项目限购属性设置Numberbutton的最大值
        int limitNumb = 0;
        // 0 means no limit. It hides the limit text and allows Integer.MAX_VALUE. Any other value,
        // for example 3, shows "限购：3" and caps the button at 3. The branch for 1 differs only in
        // text color.
        if (item.serverNumbLimits == 0) {
            nb_shopdetails_serveritem_numb.setTextColor(R.color.black2);
            tv_shopdetails_serveritem_limits.setVisibility(View.GONE);
            limitNumb = Integer.MAX_VALUE;
        } else if (item.serverNumbLimits == 1) {
            nb_shopdetails_serveritem_numb.setTextColor(R.color.black3);
            tv_shopdetails_serveritem_limits.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_shopdetails_serveritem_limits, "限购：" + item.serverNumbLimits);  //限购
            limitNumb = item.serverNumbLimits;
        } else {
            nb_shopdetails_serveritem_numb.setTextColor(R.color.black2);
            tv_shopdetails_serveritem_limits.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_shopdetails_serveritem_limits, "限购：" + item.serverNumbLimits);  //限购
            limitNumb = item.serverNumbLimits;
        }

        // Quantity 0 is raised to 1 and stored on the bean, so a newly picked service adds at
        // least one unit to the total.
        if (item.numb == 0) {
            item.numb = 1; //默认设置购买一个
        }

        //numberbutton设置参数
        nb_shopdetails_serveritem_numb.setInventory(limitNumb).setCurrentNumber(item.numb).setOnWarnListener(new NumberButton.OnWarnListener() {
            // Only shows a toast with the cap. The button itself enforces the limit through
            // setInventory.
            @Override
            public void onWarningForInventory(int inventory) {
                Toast.makeText(mContext, "当前限购:" + inventory + "件", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWarningForBuyMax(int buyMax) {
                Toast.makeText(mContext, "超过最大购买数:" + buyMax, Toast.LENGTH_SHORT).show();
            }

            // Copies the button's current count into this row's bean and recalculates the totals,
            // so the total follows quantity changes without a rebind.
            @Override
            public void onWarningForNumb() {
                //更新numb
                mData.get(currPosition).numb = nb_shopdetails_serveritem_numb.getNumber();
                countTotalNumbMoney(); //计算 总钱
            }
        });

        //配置事件
        iv_shopdetails_serveritem_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picking an unselected row may open a conflict or arrival dialog. In that case
                // the selection changes only when the user confirms. Tapping a selected row just
                // clears it.
                if (!item.isSelect) {

                    //若干服务互斥, 判断新增属性
                    if (item.serverIsNoMulti == 1) {

                        // An exclusive service conflicts with any selected item. If nothing is
                        // selected, it is picked at once, or after the arrival dialog when it has
                        // isLbs 1.
                        boolean hasSame = false;
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).isSelect) {
                                hasSame = true;
                                break;
                            }
                        }

                        if (hasSame) {
                            showServerDialog1(currPosition);
                        } else {
                            //是否到货下单
                            if (mData.get(currPosition).serverIsLbs == 1) {
                                showServerDialogLab1(2, currPosition);
                            } else {
                                mData.get(currPosition).isSelect = true;
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A normal service conflicts only with a selected exclusive one. The first
                        // one found is passed on, so the dialog can clear just that item.
                        boolean hasSame = false;
                        int position = -1;
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).serverIsNoMulti == 1 && mData.get(i).isSelect) { //找到互斥的Item
                                position = i;
                                hasSame = true;
                                break;
                            }
                        }

                        if (hasSame) { //取到互斥的item
                            showServerDialog2(position, currPosition);
                        } else {
                            //是否到货下单
                            if (mData.get(currPosition).serverIsLbs == 1) {
                                showServerDialogLab2(2, -1, currPosition);
                            } else {
                                mData.get(currPosition).isSelect = true;
                                notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // Deselecting never needs confirmation, and the totals are recalculated after
                    // the banner update below.
                    item.isSelect = false; //不选
                    notifyDataSetChanged();
                }

                //控制按钮状态
                for (int i = 0; i < mData.size(); i++) {
                    // Updates the banner. The first selected isLbs item shows the arrival message
                    // and stops the loop. Otherwise each pass sets the banner from the shop
                    // status, and an empty list leaves it as is. Because dialogs only take effect
                    // later, this reflects the state before confirmation, so the confirm handlers
                    // set the banner again.
                    if (mData.get(i).isSelect && mData.get(i).serverIsLbs == 1) {
                        textView1.setText(Constant.MESSAGE_SHOPARRIVE);
                        textView1.setVisibility(View.VISIBLE);
                        break;
                    }
                    if (shopOpenStatue == 1) { //正常营业
                        textView1.setVisibility(View.GONE);
                    } else if (shopOpenStatue == 2) { //停业,店铺关闭歇业中
                        textView1.setVisibility(View.VISIBLE);
                        textView1.setText(Constant.MESSAGE_SHOPOPENSTATUE2);
                    } else if (shopOpenStatue == 3) { //歇业（商家已关闭店铺）
                        textView1.setVisibility(View.VISIBLE);
                        textView1.setText(Constant.MESSAGE_SHOPOPENSTATUE3);
                    } else if (shopOpenStatue == 4) { //未营业（店铺开张时间未到）
                        textView1.setVisibility(View.VISIBLE);
                        textView1.setText(Constant.MESSAGE_SHOPOPENSTATUE4);
                    } else if (shopOpenStatue == 5) { //暂停营业
                        textView1.setVisibility(View.GONE);
                    } else {
                        textView1.setVisibility(View.GONE);
                    }
                }

                //更新金额业务
                countTotalNumbMoney();
            }
        });

    }

    //若干服务冲突,弹出框
    private void showServerDialog1(int currPosition) {

        // Used when an exclusive service would join other selections. Continue clears every
        // selection and picks this row. An isLbs row first goes through the arrival dialog with
        // type 1, which clears selections there instead. Giving up changes nothing.
        final MyDialog myDialog = new MyDialog(mContext, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "您选中的服务项目不能与其它服务项目一起下单，继续将会取消已选中的服务项目，确认继续吗？", "放弃", "继续");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {

                myDialog.dismiss();
                // 到货业务
                if (mData.get(currPosition).serverIsLbs == 1) {
                    showServerDialogLab1(1, currPosition);
                } else {
                    //清空已选, 标记当前选中item
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSelect = false;
                    }
                    mData.get(currPosition).isSelect = true;

                    notifyDataSetChanged();
                    countTotalNumbMoney();
                }
            }
        });
    }

    //服务项目到货下单业务
    private void showServerDialogLab1(int type, int currPosition) {
        // Asks whether the user is at the shop. On continue, type 1 (after a conflict) clears all
        // selections first, and type 2 adds to them. Then it picks this row, recalculates the
        // totals and shows the arrival message.
        final MyDialog myDialog = new MyDialog(mContext, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "您选中的服务项目需要到店下单，请确认您是否已到达商家？", "放弃", "继续");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();

                if (type == 1) {
                    myDialog.dismiss();
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSelect = false;
                    }
                }

                mData.get(currPosition).isSelect = true;
                notifyDataSetChanged();
                countTotalNumbMoney();
                textView1.setText(Constant.MESSAGE_SHOPARRIVE);
                textView1.setVisibility(View.VISIBLE);
            }
        });
    }


    //若干服务冲突,弹出框
    private void showServerDialog2(int selectSinglePosition, final int currPosition) {

        // Used when a normal service meets a selected exclusive one. Continue clears only the item
        // at selectSinglePosition and keeps other selections. An isLbs row goes through the
        // arrival dialog with type 1.
        final MyDialog myDialog = new MyDialog(mContext, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "您选中的服务项目不能与其它服务项目一起下单，继续将会取消已选中的服务项目，确认继续吗？", "取消", "继续");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                // 到货业务
                if (mData.get(currPosition).serverIsLbs == 1) {
                    showServerDialogLab2(1, selectSinglePosition, currPosition);
                } else {
                    //清空已选, 标记当前选中item
                    mData.get(selectSinglePosition).isSelect = false;
                    mData.get(currPosition).isSelect = true;
                    notifyDataSetChanged();
                    countTotalNumbMoney();
                }
            }
        });
    }

    //服务项目到货下单业务
    private void showServerDialogLab2(int type, int selectSinglePosition, int currPosition) {
        // Like showServerDialogLab1, except type 1 clears only the exclusive item at
        // selectSinglePosition. With type 2 the caller passes -1, and the index is never read.
        final MyDialog myDialog = new MyDialog(mContext, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "您选中的服务项目需要到店下单，请确认您是否已到达商家？", "取消", "继续");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();

                if (type == 1) {
                    mData.get(selectSinglePosition).isSelect = false; //清空之前已选的服务
                }

                mData.get(currPosition).isSelect = true;
                notifyDataSetChanged();
                countTotalNumbMoney();
                textView1.setText(Constant.MESSAGE_SHOPARRIVE);
                textView1.setVisibility(View.VISIBLE);
            }
        });
    }

    //计算总价钱和选择数量
    private void countTotalNumbMoney() {
        // Adds numb × currPrice over the selected beans. For example, 2 × 30 plus 1 × 25 gives 85
        // with "已选2项目服务". currPrice comes from convert, so it matches the member level used at the
        // last bind.
        double totalMoney = 0;
        int selectNumbs = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect) {
                selectNumbs++;
                double cuPrice = mData.get(i).numb * mData.get(i).currPrice;
                totalMoney += cuPrice;
            }
        }

        textView2.setText("¥" + ToolsUtils.save2Decimal(totalMoney));
        textView3.setText("已选" + selectNumbs + "项目服务");
    }

    /**
     * Replaces the list the adapter reads. Selection and quantities live on the beans, so they
     * come with the new list. The totals are not recalculated here.
     */
    public void refreshData(ArrayList<ServiceBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the host's banner, total and count views. This must happen before any click, dialog
     * or quantity change uses them.
     */
    public void setViewData(TextView textView1, TextView textView2, TextView textView3) {
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    private ArrayList<ServiceBean> selectList = new ArrayList<>();
}
