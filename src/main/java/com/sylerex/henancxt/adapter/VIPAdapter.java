/*
 * Binds each VIP plan to a list row: the duration, a bonus-score line with the score coloured, the
 * current price with its last two characters shrunk, and the struck-through sales price. It also
 * works out an expiry date by adding the plan's duration in months to a base date. The base date
 * is the stored "UserExpired" value, or today if that value is empty. The row whose data index
 * equals selectItem gets the selected background and a visible bottom logo. Selection is set from
 * outside through setSelectItem, which redraws the list.
 */
package com.sylerex.henancxt.adapter;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.VIPBean;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

/**
 * Description:
 *  VIP适配器
 */

public class VIPAdapter extends BaseQuickAdapter<VIPBean> {

    /**
     * Index among data rows, with headers excluded, that gets the selected look. It starts at 0,
     * so the first plan is highlighted before setSelectItem is ever called.
     */
    private int selectItem = 0;

    public VIPAdapter(int layoutResId, List<VIPBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPBean item) {
        // Subtracting the header count turns the layout position into a data index, so it can be
        // compared with selectItem.
        int position = helper.getLayoutPosition() - getHeaderViewsCount();
        helper.setText(R.id.tv_vip_item_monthnumb, item.duration);

        SpannableString spannableString = new SpannableString("送" + item.score + "积分");
        // The span covers indices 1 to score length + 1, just after the one leading character, so
        // only the score is coloured. For example, score "100" colours indices 1 to 3.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.yellow_vip)), 1, item.score.length() +1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_vip_item_pointnumb, spannableString);
        //现价
        String oldPrice = "¥" + ToolsUtils.save2Decimal(item.currentPrice);
        SpannableString spannableString2 = new SpannableString(oldPrice);
        // The last two characters are drawn at half size. For example, "¥12.50" shrinks "50".
        spannableString2.setSpan(new RelativeSizeSpan(0.5f), oldPrice.length() - 2, oldPrice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_vip_item_money, spannableString2);
        //原价
        TextView tv_money = helper.getView(R.id.tv_vip_item_moneyold);
        tv_money.setText("¥" + ToolsUtils.save2Decimal(item.salesPrice));
        // The strike-through flag is ORed into the existing flags, so the paint's other flags stay
        // set.
        tv_money.getPaint().setFlags(tv_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        /*有效期*/
        String nowtime = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserExpired", "");
        int year = 0;
        int month = 0 ;
        int day = 0;
        // When no expiry is stored, today is the base date. Calendar.MONTH is zero-based, so 1 is
        // added to match the 1 to 12 range of the parsed branch.
        if (TextUtils.isEmpty(nowtime)){
            Calendar ca = Calendar.getInstance();//获取当前日期
            year = ca.get(Calendar.YEAR);//获取年份
            month = ca.get(Calendar.MONTH)+1;//获取月份
            day = ca.get(Calendar.DAY_OF_MONTH);//获取日
        } else {
            String newtime = ToolsUtils.getStrTime2Date(nowtime);
            // The formatted string is split on "-" and read as year, month and day; fewer than
            // three parts would throw.
            String[] nowArr = newtime.split("-");
            year = Integer.parseInt(nowArr[0]);
            month = Integer.parseInt(nowArr[1]);
            day = Integer.parseInt(nowArr[2]);
        }

        // Month overflow rolls into years. For example, month 11 plus duration 3 gives monthA 14,
        // monthInt 2 and one extra year. For 12 plus 12 = 24, the modulo is 0, so the month
        // becomes 12 and the year gains 24/12 - 1 = 1. The day is kept unchanged.
        if (Integer.parseInt(item.duration) + month > 12) {
            int monthA = Integer.parseInt(item.duration) + month;
            int monthInt = monthA % 12;
            int yearInt = year;
            if(monthInt == 0){
                yearInt += ((monthA/12) - 1);
                monthInt = 12;
            }else{
                yearInt += (monthA/12);
            }
            helper.setText(R.id.tv_vip_item_date, "有效期至：" + yearInt + "-" + monthInt + "-" + day);
        } else {
            // Here the sum is at most 12, so the year stays the same. For example, month 3 plus
            // duration 6 shows month 9.
            helper.setText(R.id.tv_vip_item_date, "有效期至：" + year + "-" + (month + Integer.parseInt(item.duration)) + "-" + day);
        }


        ImageView imageView = helper.getView(R.id.iv_vip_item_bottomlogo);
        // Rows are recycled, so both branches set the background and the logo visibility.
        if (selectItem == position){
            helper.convertView.setBackground(mContext.getResources().getDrawable(R.drawable.vip_item_select_bg));
            imageView.setVisibility(View.VISIBLE);
        } else {
            helper.convertView.setBackground(mContext.getResources().getDrawable(R.drawable.vip_item_nomal_bg));
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previously selected row and the new one both
     * update.
     */
    public void setSelectItem(int selectItem){
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }
}
