/*
 * Renders saved merchants as rows with a logo, a hot marker, score, popularity, opening hours and
 * address, and supports a multi-select edit mode. Selection lives in each CollectBean.isSelect
 * flag. Tapping a row's chooser toggles that flag, redraws the row and recounts the selection to
 * update three outside TextViews. Those views arrive through setAllTextView, so it must run before
 * any chooser is tapped. refreshEditType shows or hides the choosers, refreshNewData replaces the
 * list, and getSelectCollectData gathers the flagged items.
 */
package com.sylerex.henancxt.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CollectBean;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectBean> {

    /**
     * When true, every row shows its chooser; it is set through refreshEditType and starts false.
     */
    private boolean isEdit;
    /**
     * The chooser handler sets this to true when every item is selected and to false otherwise.
     */
    public boolean isChoseAll = false;
    /**
     * These three views belong to the host screen: the select-all label, the selected-count label
     * and the delete button. They stay null until setAllTextView runs.
     */
    private TextView tv_choseall;
    private TextView tv_chosenumb;
    private TextView tv_chosedelete;

    public CollectAdapter(int layoutResId, List<CollectBean> mData) {
        super(layoutResId, mData);
    }

    public void setAllTextView(TextView tv_choseall, TextView tv_chosenumb, TextView tv_chosedelete) {
        this.tv_choseall = tv_choseall;
        this.tv_chosenumb = tv_chosenumb;
        this.tv_chosedelete = tv_chosedelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectBean item) {
        // Read from SharedPreferences on every bind. When true, the hours text is blanked and
        // setTextImage2 receives 3 instead of 1 as its last argument.
        boolean IsCloseOpenTime = (boolean) SharedPreferencesUtils.getParam(mContext, "IsCloseOpenTime", false);
        final int pos = helper.getLayoutPosition() - getHeaderViewsCount();
        LinearLayout ll_collect_item_chose = helper.getView(R.id.ll_collect_item_chose);
        TextView tv_collect_item_chose = helper.getView(R.id.tv_collect_item_chose);
        if (isEdit) {
            ll_collect_item_chose.setVisibility(View.VISIBLE);
        } else {
            ll_collect_item_chose.setVisibility(View.GONE);
        }
        // The chooser icon follows item.isSelect even while the chooser is hidden, so it is
        // already correct when edit mode turns on.
        if (item.isSelect) {
            ToolsUtils.setTextImage(mContext, tv_collect_item_chose, R.mipmap.red_select, 1);
        } else {
            ToolsUtils.setTextImage(mContext, tv_collect_item_chose, R.mipmap.red_nomal, 1);
        }

        ImageView iv_collect_item_pic = helper.getView(R.id.iv_collect_item_pic);
        ImageView iv_collect_item_hotlogo = helper.getView(R.id.iv_collect_item_hotlogo);
        TextView tv_collect_item_title = helper.getView(R.id.tv_collect_item_title);
        TextView tv_collect_item_score = helper.getView(R.id.tv_collect_item_score);
        TextView tv_collect_item_hot = helper.getView(R.id.tv_collect_item_hot);
        TextView tv_collect_item_time = helper.getView(R.id.tv_collect_item_time);
        TextView tv_collect_item_address = helper.getView(R.id.tv_collect_item_address);
        // item.merchant must be non-null here and in every line below; the placeholder shows while
        // the logo loads.
        Glide.with(mContext).load(item.merchant.logo).placeholder(R.mipmap.girl).into(iv_collect_item_pic);
        if (item.merchant.isHot == 1) {
            iv_collect_item_hotlogo.setVisibility(View.VISIBLE);
        } else {
            iv_collect_item_hotlogo.setVisibility(View.GONE);
        }
        tv_collect_item_title.setText(item.merchant.name);
        String score = item.merchant.score + "分";
        SpannableString spannableString = new SpannableString(score);
        // Enlarges everything except the trailing one-character unit; a score of 4.5 gives a
        // four-character string whose first three characters are enlarged.
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, score.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_collect_item_score.setText(spannableString);

        String salesAmount = item.merchant.salesAmount + "人气";
        SpannableString spannableString2 = new SpannableString(salesAmount);
        // The suffix here is two characters, so the end index is length - 2. For a salesAmount of
        // 120 the string has five characters, and indexes 0 to 2 ("120") are enlarged and red.
        spannableString2.setSpan(new RelativeSizeSpan(1.5f), 0, salesAmount.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(Color.RED), 0, salesAmount.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_collect_item_hot.setText(spannableString2);

        String OpenTime = "";
        // left is the final argument to setTextImage2: 1 normally, and 3 when the hours are
        // hidden.
        int left = 1;
        if (IsCloseOpenTime) {
            left = 3;
        }
        // openStatus: 1 open, 2 closed, 0 stopped
        if (item.merchant.openTime.contains("-") && ToolsUtils.isIncludeTime(item.merchant.openTime) || "00:00-00:00".equals(item.merchant.openTime)) {
            OpenTime = "00:00-00:00".equals(item.merchant.openTime) ? "24H" : item.merchant.openTime;
            if (item.merchant.openStatus == 1) {
                ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_open1, left);
            } else if (item.merchant.openStatus == 2) {
                ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_colse1, left);
            } else if (item.merchant.openStatus == 0) {
                ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_stop1, left);
            } else {
                ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_colse1, left);
            }
        } else if ("24".equals(item.merchant.openTime)) {
            OpenTime = "24H";
            if (item.merchant.openStatus == 1) {
                ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_open1, left);
            } else if (item.merchant.openStatus == 2) {
                ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_colse1, left);
            } else if (item.merchant.openStatus == 0) {
                ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_stop2, left);
            } else {
                ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_colse1, left);
            }
        } else if (item.merchant.openTime.contains("-") && !ToolsUtils.isIncludeTime(item.merchant.openTime)) {
            ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_colse1, left);
            OpenTime = "00:00-00:00".equals(item.merchant.openTime) ? "24H" : item.merchant.openTime;
        } else {
            ToolsUtils.setTextImage2(mContext, tv_collect_item_time, R.mipmap.shop_colse1, left);
        }
        if (IsCloseOpenTime) {
            tv_collect_item_time.setText("");
        } else {
            tv_collect_item_time.setText(OpenTime);
        }

        tv_collect_item_address.setText(item.merchant.address);

        // The listener captures this bind's item and pos, and each rebind installs a new listener
        // on the row.
        ll_collect_item_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelect = !item.isSelect;
                // pos excludes headers, so the header count is added back to give
                // notifyItemChanged an adapter position.
                notifyItemChanged(pos + getHeaderViewsCount());
                // Recounts the whole list on every tap instead of keeping a counter. With 3 of 5
                // selected, the select-all icon shows unselected and delete is enabled.
                ArrayList<CollectBean> data = getSelectCollectData();
                tv_chosenumb.setText("已选择" + data.size() + "项内容");
                // Equal sizes mean every item is selected, which switches the select-all icon to
                // its selected state.
                if (data.size() == mData.size()) {
                    ToolsUtils.setTextImage(mContext, tv_choseall, R.mipmap.red_select, 1);
                    isChoseAll = true;
                } else {
                    ToolsUtils.setTextImage(mContext, tv_choseall, R.mipmap.red_nomal, 1);
                    isChoseAll = false;
                }

                // With nothing selected the delete button is disabled and greyed; any selection
                // enables it in red.
                if (data.size() == 0) {
                    tv_chosedelete.setEnabled(false);
                    tv_chosedelete.setBackgroundColor(mContext.getResources().getColor(R.color.black3));
                } else {
                    tv_chosedelete.setEnabled(true);
                    tv_chosedelete.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                }
            }
        });

        final ImageView iv_collect_item_statuslogo = helper.getView(R.id.iv_collect_item_statuslogo);
        // status: 2 frozen, -1 taken off
        if (item.merchant.status == 2) {
            iv_collect_item_statuslogo.setVisibility(View.VISIBLE);
            iv_collect_item_statuslogo.setImageResource(R.mipmap.shop_freeze_logo);
            tv_collect_item_score.setVisibility(View.GONE);
            tv_collect_item_hot.setVisibility(View.GONE);
            tv_collect_item_time.setVisibility(View.GONE);
            tv_collect_item_address.setVisibility(View.GONE);
            tv_collect_item_title.setTextColor(mContext.getResources().getColor(R.color.black3));
        } else if (item.merchant.status == -1) {
            iv_collect_item_statuslogo.setVisibility(View.VISIBLE);
            iv_collect_item_statuslogo.setImageResource(R.mipmap.shop_stop_logo);
            tv_collect_item_score.setVisibility(View.GONE);
            tv_collect_item_hot.setVisibility(View.GONE);
            tv_collect_item_time.setVisibility(View.GONE);
            tv_collect_item_address.setVisibility(View.GONE);
            tv_collect_item_title.setTextColor(mContext.getResources().getColor(R.color.black3));
        } else {
            iv_collect_item_statuslogo.setVisibility(View.GONE);
            tv_collect_item_score.setVisibility(View.VISIBLE);
            tv_collect_item_hot.setVisibility(View.VISIBLE);
            tv_collect_item_time.setVisibility(View.VISIBLE);
            tv_collect_item_address.setVisibility(View.VISIBLE);
            tv_collect_item_title.setTextColor(mContext.getResources().getColor(R.color.black2));
        }
    }

    /**
     * Redraws all rows so every chooser appears or disappears at once; the selection flags are
     * kept.
     */
    public void refreshEditType(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list; the isSelect flags in the new beans decide which rows show as
     * selected.
     */
    public void refreshNewData(ArrayList<CollectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list in data order; it is empty when nothing is flagged.
     */
    public ArrayList<CollectBean> getSelectCollectData() {
        ArrayList<CollectBean> selectData = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect) {
                selectData.add(mData.get(i));
            }
        }
        return selectData;
    }

}
