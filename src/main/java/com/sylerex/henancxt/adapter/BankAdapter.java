/*
 * Shows bank cards as list rows, each with a masked number, a default-card marker and one of four
 * backgrounds chosen by row position. The default flag lives in each BankBean. updateData edits
 * that flag in the backing list, and when it sets a new default it clears the flag on every other
 * card first. setFreshData swaps in a whole new list. Both methods redraw every row.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.BankBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseQuickAdapter<BankBean> {

    public BankAdapter(int layoutResId, List<BankBean> mData) {
        super(layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        // Position within the data list with header rows excluded, so the background cycle starts
        // at the first card.
        int pos = helper.getLayoutPosition() - getHeaderViewsCount();
        helper.setText(R.id.tv_bankitem_name, item.showBankName);
        // Only the last four characters of cardNo are shown, so cardNo needs at least four
        // characters for this substring.
        helper.setText(R.id.tv_bankitem_numb, "****    ****    ****    " + item.cardNo.substring(item.cardNo.length() - 4));
        ImageView iv_bankitem_default = helper.getView(R.id.iv_bankitem_default);
        if (item.isDefault == 1) {
            iv_bankitem_default.setVisibility(View.VISIBLE);
        } else {
            iv_bankitem_default.setVisibility(View.GONE);
        }
        RelativeLayout bg = helper.getView(R.id.rl_bankitem_all);
        // cycle through four card backgrounds
        if (pos % 4 == 0) {
            // The fifth card (pos 4) gets bg1 again, since 4 % 4 == 0.
            bg.setBackground(mContext.getResources().getDrawable(R.drawable.mybank_label_bg1));
        } else if (pos % 4 == 1) {
            bg.setBackground(mContext.getResources().getDrawable(R.drawable.mybank_label_bg2));
        } else if (pos % 4 == 2) {
            bg.setBackground(mContext.getResources().getDrawable(R.drawable.mybank_label_bg3));
        } else if (pos % 4 == 3) {
            bg.setBackground(mContext.getResources().getDrawable(R.drawable.mybank_label_bg4));
        }
    }

    public void updateData(int pos, int IsDefault) {
        // Setting a new default (1) first clears every card's flag, so exactly that card stays
        // marked; passing 0 touches only the given row.
        if (IsDefault == 1) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isDefault = 0;
            }
        }
        mData.get(pos).isDefault = IsDefault;
        notifyDataSetChanged();
    }

    public void setFreshData(ArrayList<BankBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

}
