/*
 * Lists the services in an order with title, description, quantity, a price chosen by the member
 * level stored in SharedPreferences, and a line total. The chosen price is written back into each
 * bean's currPrice, so the line total and anything reading the beans later use the level-specific
 * price. A delete icon reports the row's data position and its bean through OnDeleteClickListener.
 * That icon is hidden while only one service remains.
 */
package com.sylerex.henancxt.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ServiceBean;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class OrderOKAdapter extends BaseQuickAdapter<ServiceBean> {

    /**
     * Optional; with no listener set, taps on the delete icon do nothing.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    private OnDeleteClickListener onDeleteClickListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(int position,ServiceBean item);
    }


    public OrderOKAdapter(int layoutResId, List<ServiceBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServiceBean item) {

        // Data index with header rows subtracted, captured at bind time for the delete callback.
        final int position = helper.getLayoutPosition() - getHeaderViewsCount();
        // Level stored under "UserLevel", defaulting to 0 when absent. Values other than 0, 1 and
        // 2 skip every branch below and leave currPrice as it was.
        int userLevel = (int) SharedPreferencesUtils.getParam(mContext, "UserLevel", 0);

        final TextView tv_orderok_serveritem_price1 = helper.getView(R.id.tv_orderok_serveritem_price1);
        TextView tv_orderok_serveritem_price2 = helper.getView(R.id.tv_orderok_serveritem_price2);
        ImageView iv_orderok_serveritem_delete = helper.getView(R.id.iv_orderok_serveritem_delete);
        TextView tv_orderok_serveritem_oneTotalMoney = helper.getView(R.id.tv_orderok_serveritem_oneTotalMoney);

        helper.setText(R.id.tv_orderok_serveritem_title, item.service);
        helper.setText(R.id.tv_orderok_serveritem_desc, item.abstraction);
        helper.setText(R.id.tv_orderok_serveritem_numb, "x " + item.numb);

        // A lone row has no delete option, so the list cannot be emptied from here.
        if (mData.size() == 1) {
            iv_orderok_serveritem_delete.setVisibility(View.GONE);
        } else {
            iv_orderok_serveritem_delete.setVisibility(View.VISIBLE);
        }

        // Level 0 sees only the regular price, and that price is also the one charged.
        if (userLevel == 0) {
            tv_orderok_serveritem_price1.setVisibility(View.GONE);
            tv_orderok_serveritem_price2.setText("¥" + ToolsUtils.save2Decimal(item.price));
            item.currPrice = item.price;
        } else if (userLevel == 1) {
            tv_orderok_serveritem_price1.setVisibility(View.VISIBLE);
            double price = 0;
            // No break: if several entries have member_level 1, the last one wins. With a null
            // list or no matching entry, the member price stays 0.
            for (int i = 0; item.priceList != null && i < item.priceList.size(); i++) {
                if (item.priceList.get(i).member_level == 1) {
                    price = item.priceList.get(i).price;
                }
            }
            tv_orderok_serveritem_price1.setText("¥" + ToolsUtils.save2Decimal(price));
            // Marks the member price with the level 1 icon; level 2 uses vip_select instead.
            ToolsUtils.setTextImage(mContext, tv_orderok_serveritem_price1, R.mipmap.vip_nomal, 1);
            item.currPrice = price;

            // The regular price stays visible but struck through, next to the member price.
            tv_orderok_serveritem_price2.setText("¥" + ToolsUtils.save2Decimal(item.price));
            // The strike-through flag is added to the paint's existing flags so the
            // other defaults are kept.
            tv_orderok_serveritem_price2.getPaint().setFlags(tv_orderok_serveritem_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (userLevel == 2) {
            tv_orderok_serveritem_price1.setVisibility(View.VISIBLE);
            double price = 0;
            // Same lookup as for level 1, matching entries with member_level 2; the last match
            // wins, and the price is 0 when none match.
            for (int i = 0; item.priceList != null && i < item.priceList.size(); i++) {
                if (item.priceList.get(i).member_level == 2) {
                    price = item.priceList.get(i).price;
                }
            }
            tv_orderok_serveritem_price1.setText("¥" + ToolsUtils.save2Decimal(price));
            ToolsUtils.setTextImage(mContext, tv_orderok_serveritem_price1, R.mipmap.vip_select, 1);
            item.currPrice = price;

            tv_orderok_serveritem_price2.setText("¥" + ToolsUtils.save2Decimal(item.price));
            tv_orderok_serveritem_price2.getPaint().setFlags(tv_orderok_serveritem_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Quantity times the price chosen above; for example, numb 3 at currPrice 12.5 gives 37.5,
        // which is then formatted by save2Decimal.
        tv_orderok_serveritem_oneTotalMoney.setText("¥:" + ToolsUtils.save2Decimal(item.numb * item.currPrice));

        iv_orderok_serveritem_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, which no longer matches the data if
                // rows shift without this row being rebound.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(position, item);
                }
            }
        });
    }
}
