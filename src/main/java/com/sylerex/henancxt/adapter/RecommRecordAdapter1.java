/*
 * Fills one row of a recommendation record list: nickname with a level icon, an optional date, a
 * count of people recommended with the number in red, and a signed score. Empty nickname or date
 * fields hide their views instead of showing blank text.
 */
package com.sylerex.henancxt.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.RecommRecordBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class RecommRecordAdapter1 extends BaseQuickAdapter<RecommRecordBean> {
    public RecommRecordAdapter1(int layoutResId, List<RecommRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommRecordBean item) {
        TextView tv_recommrecord_item_name1 = helper.getView(R.id.tv_recommrecord_item_name1);
        if (TextUtils.isEmpty(item.nickName)) {
            tv_recommrecord_item_name1.setVisibility(View.GONE);
        } else {
            tv_recommrecord_item_name1.setText(item.nickName);
            tv_recommrecord_item_name1.setVisibility(View.VISIBLE);
        }

        // Level 2 gets the vip_select icon and any other level gets vip_nomal; the icon is set
        // even when the name view is hidden.
        if (item.level == 2) {
            ToolsUtils.setTextImage(mContext, tv_recommrecord_item_name1, R.mipmap.vip_select, 3);
        } else {
            ToolsUtils.setTextImage(mContext, tv_recommrecord_item_name1, R.mipmap.vip_nomal, 3);
        }


        if (TextUtils.isEmpty(item.identCreated)) {
            helper.getView(R.id.tv_recommrecord_item_date1).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_recommrecord_item_date1).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_recommrecord_item_date1, ToolsUtils.getStrTime2Date(item.identCreated));
        }

        String strText = "推荐 " + item.recommendeTotal + " 人";
        SpannableString ss = new SpannableString(strText);
        // The span runs from index 2 to one before the end, so only the closing character stays
        // uncolored; with recommendeTotal 5 the text "推荐 5 人" has length 6 and indices 2 to 4, " 5
        // ", turn red.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 2, strText.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_recommrecord_item_numb1, ss);

        // Only positive scores get a plus sign: 5 shows "+5 积分", while 0 and -3 show "0 积分" and
        // "-3 积分".
        if (item.score > 0) {
            helper.setText(R.id.tv_recommrecord_item_point1, "+" + item.score + " 积分");
        } else {
            helper.setText(R.id.tv_recommrecord_item_point1, item.score + " 积分");
        }
    }
}
