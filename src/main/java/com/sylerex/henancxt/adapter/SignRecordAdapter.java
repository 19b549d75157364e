/*
 * Draws a vertical sign-in timeline. Rows alternate between a left card (datas1) and a right card
 * (datas2) by position parity, and each shows the day number and points highlighted in yellow. The
 * row at position 10 - signData.size() is treated as today and is highlighted in red. Rows below
 * it count as earlier days and rows above it as later days, with a shorter line and card.
 * setSignData must be called before binding because convert reads signData.size(). A bonus label
 * read from shared preferences appears only on the first row.
 */
package com.sylerex.henancxt.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.SignRecordBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录
 */

public class SignRecordAdapter extends BaseQuickAdapter<SignRecordBean> {
    /**
     * Only the size is used: it fixes today's position at 10 - size, so 3 records put today at
     * position 7.
     */
    private ArrayList<SignRecordBean> signData;

    public SignRecordAdapter(int layoutResId, List<SignRecordBean> data) {
        super(layoutResId, data);
    }

    /**
     * Must be set before the first bind, or the size lookups in convert fail.
     */
    public void setSignData(ArrayList<SignRecordBean> signData){
        this.signData = signData;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignRecordBean item) {
        // Read on every bind with a default of 0. It feeds the "加送N" label that only position 0
        // shows.
        int signLoop = (int)SharedPreferencesUtils.getParam(mContext,Constant.BASE_SIGN_FULL,0);

        // Header views are subtracted so parity and the today index count data rows only, starting
        // at 0.
        int postiont = helper.getLayoutPosition() - getHeaderViewsCount();

        ImageView iv_signrecord_item_line = helper.getView(R.id.iv_signrecord_item_line);
        LinearLayout ll_signrecord_item_datas1 = helper.getView(R.id.ll_signrecord_item_datas1);
        TextView tv_signrecord_item_daynumb1 = helper.getView(R.id.tv_signrecord_item_daynumb1);
        TextView tv_signrecord_item_date1 = helper.getView(R.id.tv_signrecord_item_date1);
        TextView tv_signrecord_item_codenumb1 = helper.getView(R.id.tv_signrecord_item_codenumb1);
        LinearLayout ll_signrecord_item_datas2 = helper.getView(R.id.ll_signrecord_item_datas2);
        TextView tv_signrecord_item_daynumb2 = helper.getView(R.id.tv_signrecord_item_daynumb2);
        TextView tv_signrecord_item_date2 = helper.getView(R.id.tv_signrecord_item_date2);
        TextView tv_signrecord_item_codenumb2 = helper.getView(R.id.tv_signrecord_item_codenumb2);
        TextView tv_signrecord_item_endcod = helper.getView(R.id.tv_signrecord_item_endcod);

        tv_signrecord_item_endcod.setText("加送"+signLoop);
        // For remark 5 the text is "签到第5天". Spans from index 3 to length-1 cover just the number,
        // because "签到第" is three characters and "天" is one; "12" covers indexes 3 to 5.
        String signDay = "签到第"+item.remark+"天";
        // For addScore 10 the text is "+10积分". Spans from 0 to length-2 cover "+10" and leave out
        // the two-character "积分".
        String signScore = "+"+item.addScore+"积分";
        // Day text in yellow at 1.4 times size, for ordinary rows.
        Spannable WordtoSpan1= new SpannableString(signDay);//黄色
        WordtoSpan1.setSpan(new RelativeSizeSpan(1.4f), 3, signDay.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.yellow_sign)), 3, signDay.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Day text in red, used only on today's row.
        Spannable WordtoSpan3= new SpannableString(signDay);//红色
        WordtoSpan3.setSpan(new RelativeSizeSpan(1.4f), 3, signDay.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 3, signDay.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Score text in yellow at 1.4 times size, for rows not yet signed.
        Spannable WordtoSpan2= new SpannableString(signScore);//黄色
        WordtoSpan2.setSpan(new RelativeSizeSpan(1.4f), 0, signScore.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.yellow_sign)), 0, signScore.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Score text in red at 1.6 times size, for today's row.
        Spannable WordtoSpan4= new SpannableString(signScore);//红色
        WordtoSpan4.setSpan(new RelativeSizeSpan(1.6f), 0, signScore.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan4.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 0, signScore.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Score text in yellow at 1.6 times size, for signed rows.
        Spannable WordtoSpan5= new SpannableString(signScore);//黄色
        WordtoSpan5.setSpan(new RelativeSizeSpan(1.6f), 0, signScore.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan5.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.yellow_sign)), 0, signScore.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Odd positions use the left card with the "left" backgrounds and even positions use the
        // right card; the unused card is hidden because rows are recycled.
        if(postiont%2==1){
            ll_signrecord_item_datas1.setVisibility(View.VISIBLE);
            ll_signrecord_item_datas2.setVisibility(View.GONE);

            tv_signrecord_item_daynumb1.setText(WordtoSpan1);
            // created is turned into a string with +"" so it can be passed to getStrTime2Date2.
            tv_signrecord_item_date1.setText(ToolsUtils.getStrTime2Date2(item.created+""));//字串型时间
            // Signed days show the date and the larger yellow score. Unsigned days hide the date
            // and use the smaller score.
            if(item.isSign){
                tv_signrecord_item_codenumb1.setText(WordtoSpan5);
                ll_signrecord_item_datas1.setBackground(mContext.getResources().getDrawable(R.mipmap.sign_hasleft_bg));
                tv_signrecord_item_date1.setVisibility(View.VISIBLE);
            }else{
                tv_signrecord_item_codenumb1.setText(WordtoSpan2);
                ll_signrecord_item_datas1.setBackground(mContext.getResources().getDrawable(R.mipmap.sign_noleft_bg));
                tv_signrecord_item_date1.setVisibility(View.GONE);
            }
            // Today's row overrides both texts in red, whether or not it is signed. This runs
            // after the isSign branch so the override wins.
            if(postiont == 10-signData.size()){
                tv_signrecord_item_daynumb1.setText(WordtoSpan3);
                tv_signrecord_item_codenumb1.setText(WordtoSpan4);
            }
        }else{
            ll_signrecord_item_datas1.setVisibility(View.GONE);
            ll_signrecord_item_datas2.setVisibility(View.VISIBLE);

            // Mirrors the odd-position branch on the right card, with the "right" backgrounds.
            tv_signrecord_item_daynumb2.setText(WordtoSpan1);
            tv_signrecord_item_date2.setText(ToolsUtils.getStrTime2Date2(item.created+""));//字串型时间
            if(item.isSign){
                tv_signrecord_item_codenumb2.setText(WordtoSpan5);
                ll_signrecord_item_datas2.setBackground(mContext.getResources().getDrawable(R.mipmap.sign_hasright_bg));
                tv_signrecord_item_date2.setVisibility(View.VISIBLE);
            }else{
                tv_signrecord_item_codenumb2.setText(WordtoSpan2);
                ll_signrecord_item_datas2.setBackground(mContext.getResources().getDrawable(R.mipmap.sign_noright_bg));
                tv_signrecord_item_date2.setVisibility(View.GONE);
            }
            if(postiont == 10-signData.size()){
                tv_signrecord_item_daynumb2.setText(WordtoSpan3);
                tv_signrecord_item_codenumb2.setText(WordtoSpan4);
            }

        }

        // Positions above today (earlier days) get the dayhas logo at full height. Today gets
        // daycurr at full height. Positions below (later days) get dayno and half the height. With
        // 3 records, positions 8 and 9 are earlier, 7 is today and 0 to 6 are later.
        if(postiont>10-signData.size()){
            //比今日签到早
            iv_signrecord_item_line.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sign_dayhas_logo));
            // New layout params are built on every bind, so a recycled row never keeps the half
            // height from a later-day row.
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgLp.width = ToolsUtils.dip2px(mContext,10);
            imgLp.height = ToolsUtils.dip2px(mContext,50);
            iv_signrecord_item_line.setLayoutParams(imgLp);

            RelativeLayout.LayoutParams imgLp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgLp2.height = ToolsUtils.dip2px(mContext,50);
            ll_signrecord_item_datas1.setLayoutParams(imgLp2);
            ll_signrecord_item_datas2.setLayoutParams(imgLp2);
        }else if(postiont == 10-signData.size()){
            //今日签到
            iv_signrecord_item_line.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sign_daycurr_logo));
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgLp.width = ToolsUtils.dip2px(mContext,10);
            imgLp.height = ToolsUtils.dip2px(mContext,50);
            iv_signrecord_item_line.setLayoutParams(imgLp);

            RelativeLayout.LayoutParams imgLp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgLp2.height = ToolsUtils.dip2px(mContext,50);
            ll_signrecord_item_datas1.setLayoutParams(imgLp2);
            ll_signrecord_item_datas2.setLayoutParams(imgLp2);
        }else{
            //比今日签到晚
            iv_signrecord_item_line.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sign_dayno_logo));
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgLp.width = ToolsUtils.dip2px(mContext,10);
            // Half height is integer division of the pixel value, so 151px becomes 75px.
            imgLp.height = ToolsUtils.dip2px(mContext,50)/2;
            iv_signrecord_item_line.setLayoutParams(imgLp);

            RelativeLayout.LayoutParams imgLp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgLp2.height = ToolsUtils.dip2px(mContext,50)/2;
            ll_signrecord_item_datas1.setLayoutParams(imgLp2);
            ll_signrecord_item_datas2.setLayoutParams(imgLp2);
        }

        // Only the first data row shows the bonus label. Others hide it explicitly because the
        // view may be recycled.
        if(postiont == 0){
            tv_signrecord_item_endcod.setVisibility(View.VISIBLE);
        }else{
            tv_signrecord_item_endcod.setVisibility(View.GONE);
        }

    }
}
