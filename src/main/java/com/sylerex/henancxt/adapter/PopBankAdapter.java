/*
 * Lists bank cards for selection, showing each card's display name with its last four digits, and
 * a check image on the selected row only. selectPosition starts at 0, so the first card is marked
 * until setSelectPosition changes it.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.BankBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class PopBankAdapter extends BaseQuickAdapter<BankBean> {

    private int selectPosition;

    public PopBankAdapter(int layoutResId, List<BankBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        final int position = helper.getLayoutPosition() - getHeaderViewsCount();

        final BankBean bankBean = item;
        // Only the last four characters of the card number are shown. For example,
        // "6222020012345678" displays as "(***5678)" after the bank name.
        helper.setText(R.id.tv_popbank_item_name, bankBean.showBankName + "(***" + bankBean.cardNo.substring(bankBean.cardNo.length()-4)+")");
        ImageView iv_popbank_item_pic = (ImageView) helper.getView(R.id.iv_popbank_item_pic);

        if (selectPosition == position) {
            iv_popbank_item_pic.setVisibility(View.VISIBLE);
        } else {
            iv_popbank_item_pic.setVisibility(View.GONE);
        }

    }

    /**
     * Only stores the index; the caller must refresh the adapter before the check mark moves.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
