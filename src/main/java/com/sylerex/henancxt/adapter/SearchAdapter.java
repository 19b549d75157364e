/*
 * Binds search result rows: the item's aaaaDesc goes into the distance text, and a flow layout is
 * refilled with the same eight fixed labels for every row, each built as a new TextView.
 */
package com.sylerex.henancxt.adapter;

import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.test.AaaaDemo;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.nex3z.flowlayout.FlowLayout;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<AaaaDemo> {

    public SearchAdapter(int layoutResId, List<AaaaDemo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AaaaDemo item) {
        helper.setText(R.id.tv_shop_item_distance, item.aaaaDesc);

        String[] labelStrings = {"标签1", "标签2", "标签3", "标签4", "标签5", "标签6", "标签7", "标签8"};
        FlowLayout fl_shop_item_label = helper.getView(R.id.fl_shop_item_label);
        // Old labels are removed first because a reused row still holds the previous item's
        // labels; without this each bind would add eight more.
        fl_shop_item_label.removeAllViews();
        for (int q = 0; q < labelStrings.length; q++) {
            TextView textView = new TextView(mContext);
            textView.setText(labelStrings[q]);
            textView.setPadding(3, 2, 3, 2);
            textView.setTextSize(ToolsUtils.dip2px(mContext, 4));
            textView.setTextColor(mContext.getResources().getColor(R.color.black2));
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shop_label_nomal_bg1));
            fl_shop_item_label.addView(textView);
        }
    }
}
