/*
 * Shows first-level shop categories as one flat list divided into three titled sections. Each
 * item's title is highlighted when its adapter position equals selectPosition, and a title
 * containing the "规划中" marker is drawn smaller and in a lighter color. setSortDatas must be called
 * before binding, because the section headings are placed using the sizes of the first two lists.
 */
package com.sylerex.henancxt.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.test.ShopSortFirstBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopShopAdapter1 extends BaseQuickAdapter<ShopSortFirstBean> {
    private int selectPosition = 0;
    private ArrayList<ShopSortFirstBean> datas1, datas2, datas3;

    public void setSortDatas(ArrayList<ShopSortFirstBean> datas1,
                             ArrayList<ShopSortFirstBean> datas2,
                             ArrayList<ShopSortFirstBean> datas3) {
        this.datas1 = datas1;
        this.datas2 = datas2;
        this.datas3 = datas3;
    }

    public PopShopAdapter1(int layoutResId, List<ShopSortFirstBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopSortFirstBean item) {
        // This index excludes headers and is used for the section headings. The highlight check
        // below uses getAdapterPosition, which includes headers.
        int position = helper.getLayoutPosition() - getHeaderViewsCount();

        ShopSortFirstBean popBean = item;
        TextView tv_popitem_typename = (TextView) helper.getView(R.id.tv_popitem_typename);
        TextView tv_popitem_title = (TextView) helper.getView(R.id.tv_popitem_title);
        //资源进行颜色的处理
        String poptitle = popBean.title;
        if (poptitle.contains("规划中")) {
            Spannable span = new SpannableString(poptitle);
            // The last five characters of the title are shrunk to 60% of the normal size.
            span.setSpan(new RelativeSizeSpan(0.6f), poptitle.length() - 5, poptitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_popitem_title.setText(span);
            tv_popitem_title.setTextColor(mContext.getResources().getColor(R.color.black2));
        } else {
            tv_popitem_title.setText(poptitle);
            tv_popitem_title.setTextColor(mContext.getResources().getColor(R.color.black2));
        }

        // Color is set again here because the selection state overrides the colors chosen above.
        // Titles with the marker text use a lighter color only while they are not selected.
        if (selectPosition == helper.getAdapterPosition()) {//设置特殊的颜色
            tv_popitem_title.setTextColor(mContext.getResources().getColor(R.color.blue_font2));
            tv_popitem_title.setBackgroundColor(mContext.getResources().getColor(R.color.blue_font3));
        } else {
            if (poptitle.contains("规划中")) {
                tv_popitem_title.setTextColor(mContext.getResources().getColor(R.color.black4));
            } else {
                tv_popitem_title.setTextColor(mContext.getResources().getColor(R.color.black2));
            }
            tv_popitem_title.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // The first heading is placed at index 1, and each later heading comes right after the
        // previous group. For example, with datas1 of size 4 and datas2 of size 3, the headings
        // fall at indices 1, 5 and 8.
        if (position == 1) {
            tv_popitem_typename.setVisibility(View.VISIBLE);
            tv_popitem_typename.setText("爱车服务");
        } else if (position == datas1.size() + 1) {
            tv_popitem_typename.setVisibility(View.VISIBLE);
            tv_popitem_typename.setText("车主生活");
        } else if (position == datas1.size() + datas2.size() + 1) {
            tv_popitem_typename.setVisibility(View.VISIBLE);
            tv_popitem_typename.setText("其它");
        } else {
            tv_popitem_typename.setVisibility(View.GONE);
        }
        datas3.size();
    }

    //独立的独立的功能，设置颜色
    public void setSelectItenColor(int selectPosition) {
        // Stores the index and redraws every row so only that item is highlighted.
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
