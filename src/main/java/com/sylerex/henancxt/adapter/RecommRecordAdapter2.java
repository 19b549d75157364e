/*
 * Fills one row of a recommendation record list where names are masked to their first character
 * plus "**", and a rank badge with a referee line shows how the record is linked. recommendLevel 2
 * shows an L1 badge and the referee name in full, recommendLevel 3 shows an L2 badge and a masked
 * referee name, and any other value hides the badge and leaves the referee line blank. The level
 * icon and the score follow the same rules as RecommRecordAdapter1.
 */
package com.sylerex.henancxt.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.RecommRecordBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class RecommRecordAdapter2 extends BaseQuickAdapter<RecommRecordBean> {
    public RecommRecordAdapter2(int layoutResId, List<RecommRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommRecordBean item) {
        TextView tv_recommrecord_item_name2 = helper.getView(R.id.tv_recommrecord_item_name2);
        if (TextUtils.isEmpty(item.nickName)) {
            tv_recommrecord_item_name2.setVisibility(View.GONE);
        } else {
            // The isEmpty check above guarantees at least one character, so substring(0, 1) cannot
            // go out of range; "abc" becomes "a**".
            tv_recommrecord_item_name2.setText(item.nickName.substring(0, 1) + "**");
            tv_recommrecord_item_name2.setVisibility(View.VISIBLE);
        }

        if (item.level == 2) {
            ToolsUtils.setTextImage(mContext, tv_recommrecord_item_name2, R.mipmap.vip_select, 3);
        } else {
            ToolsUtils.setTextImage(mContext, tv_recommrecord_item_name2, R.mipmap.vip_nomal, 3);
        }

        TextView tv_recommrecord_item_rank2 = helper.getView(R.id.tv_recommrecord_item_rank2);
        // The referee line is cleared first because rows are reused; without this, a row with no
        // referee could keep the text from a previous item.
        helper.setText(R.id.tv_recommrecord_item_recommer2, "");
        if (item.recommendLevel == 2) {
            tv_recommrecord_item_rank2.setVisibility(View.VISIBLE);
            tv_recommrecord_item_rank2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommrecord_rank_bg1));
            tv_recommrecord_item_rank2.setTextColor(mContext.getResources().getColor(R.color.yellow_code));
            tv_recommrecord_item_rank2.setText("L1");
            if (!TextUtils.isEmpty(item.refereeName)) {
                String refereeName = "推荐人：" + item.refereeName;
                helper.setText(R.id.tv_recommrecord_item_recommer2, refereeName);
            }
        } else if (item.recommendLevel == 3) {
            tv_recommrecord_item_rank2.setVisibility(View.VISIBLE);
            tv_recommrecord_item_rank2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommrecord_rank_bg2));
            tv_recommrecord_item_rank2.setTextColor(mContext.getResources().getColor(R.color.blue_font));
            tv_recommrecord_item_rank2.setText("L2");
            if (!TextUtils.isEmpty(item.refereeName)) {
                // The isEmpty check above makes this substring safe as well; only this level masks
                // the referee, while level 2 shows the full name.
                String refereeName = "推荐人：" + item.refereeName.substring(0, 1) + "**";
                helper.setText(R.id.tv_recommrecord_item_recommer2, refereeName);
            }
        } else {
            tv_recommrecord_item_rank2.setVisibility(View.GONE);
        }

        // An empty identCreated hides the date view; otherwise the view is made visible again,
        // which matters for a reused row that was hidden before.
        if (TextUtils.isEmpty(item.identCreated)) {
            helper.getView(R.id.tv_recommrecord_item_date2).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_recommrecord_item_date2).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_recommrecord_item_date2, ToolsUtils.getStrTime2Date(item.identCreated));
        }

        if (item.score > 0) {
            helper.setText(R.id.tv_recommrecord_item_point2, "+" + item.score + " 积分");
        } else {
            helper.setText(R.id.tv_recommrecord_item_point2, item.score + " 积分");
        }
    }
}
