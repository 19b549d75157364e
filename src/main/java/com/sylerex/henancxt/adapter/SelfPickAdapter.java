/*
 * Lists pickup sites with name and address, and shows a select mark on at most one row. No row is
 * marked until setSelectData is first called; after that, the row whose data index equals the
 * stored position is marked and the list is redrawn.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.SelfPickBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class SelfPickAdapter extends BaseQuickAdapter<SelfPickBean> {

    private boolean isFirst = true;
    private int selectPosition;

    public SelfPickAdapter(int layoutResId, List<SelfPickBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfPickBean item) {
        // Header rows are subtracted so the position is an index into the data list; with one
        // header, the row at layout position 3 is data item 2.
        int position = helper.getLayoutPosition() - getHeaderViewsCount();

        helper.setText(R.id.tv_selfpick_item_name, item.takeSiteName);
        helper.setText(R.id.tv_selfpick_item_address, item.address);

        ImageView iv_selfpick_item_select = helper.getView(R.id.iv_selfpick_item_select);
        // isFirst keeps row 0 unmarked before any selection, since selectPosition starts at 0.
        if (isFirst || selectPosition != position) {
            iv_selfpick_item_select.setVisibility(View.GONE);
        } else {
            iv_selfpick_item_select.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 适配器刷新选中数据
     *
     * @param selectPostion
     */
    public void setSelectData(int selectPostion) {
        isFirst = false;
        selectPosition = selectPostion;
        notifyDataSetChanged();
    }
}
