/*
 * Shows search history entries as rows of plain text, and lets the caller replace the whole list
 * at once.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String> {

    public SearchHistoryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_searchhistory_item_name, item);
    }

    /**
     * 设置刷新的数据
     *
     * @param datas
     */
    public void setFreshData(ArrayList<String> datas) {
        // The given list itself becomes the adapter's data, so the rows drawn after
        // notifyDataSetChanged are the entries of that list.
        mData = datas;
        notifyDataSetChanged();
    }
}
