/*
 * Shows follow-up evaluations, each with its date, its text and a nested list of replies drawn by
 * OrderEvalItemAdapter. Every bind builds a new nested adapter and hands it the user name and this
 * entry's id. Clicks on a reply are forwarded to OnAddReplayClickListener with the outer row, the
 * reply row and the entry id. addAddEvalData appends fetched replies to one entry and redraws the
 * list.
 */
package com.sylerex.henancxt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.bean.ReplayBean;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderEvalAdapter2 extends BaseQuickAdapter<EvalBean.AddEvalBean> {

    /**
     * Set through setUserName before rows are bound, then passed to each nested adapter.
     */
    private String userName;
    /**
     * Reassigned on every convert, so it refers to the nested adapter of whichever row was bound
     * last.
     */
    public OrderEvalItemAdapter mQuickAdapter3;

    public OrderEvalAdapter2(int layoutResId, List<EvalBean.AddEvalBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EvalBean.AddEvalBean item) {

        // Data index of this row with header rows subtracted, captured here for the click
        // callback.
        final int parentPosition = helper.getLayoutPosition() - getHeaderViewsCount();

        helper.setText(R.id.tv_ordereval_item_date, ToolsUtils.getStrTime2Date(item.created) + "追评：");
        helper.setText(R.id.tv_ordereval_item_content, item.content);

        RecyclerView rv_ordereval_item = helper.getView(R.id.rv_ordereval_item);

        ScrollLinearLayoutManager layoutManager3 = new ScrollLinearLayoutManager(mContext);
        rv_ordereval_item.setLayoutManager(layoutManager3);
        rv_ordereval_item.setHasFixedSize(true);
        // Starts with no data; data is set only when the entry has replies.
        mQuickAdapter3 = new OrderEvalItemAdapter(R.layout.ordereval_item_item, null);
        rv_ordereval_item.setAdapter(mQuickAdapter3);

        if (item.orderEvaluateList != null && item.orderEvaluateList.size() > 0) {
            rv_ordereval_item.setVisibility(View.VISIBLE);
            mQuickAdapter3.setUserNameID(userName, item.id);
            mQuickAdapter3.setNewData(item.orderEvaluateList);
        } else {
            rv_ordereval_item.setVisibility(View.GONE);
        }

        // Here, position is the reply's index within the nested list, and parentPosition is the
        // index of the outer entry.
        mQuickAdapter3.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onAddReplayClickListener != null) {
                    onAddReplayClickListener.onAddReplayClick(parentPosition, position, item.id);
                }
            }
        });
    }

    public void setOnAddReplayClickListener(OnAddReplayClickListener onAddReplayClickListener){
        this.onAddReplayClickListener = onAddReplayClickListener;
    }
    private OnAddReplayClickListener onAddReplayClickListener;
    public interface OnAddReplayClickListener{
        void onAddReplayClick(int parentPosition,int position,String Id);
    }

    public void setUserName(String name) {
        this.userName = name;
    }
    public void addAddEvalData(ArrayList<ReplayBean> orderEvaluateList,int parentPosition) {
        // parentPosition is a data index such as the one passed to onAddReplayClick, and that
        // entry's orderEvaluateList must already be non-null. notifyDataSetChanged rebinds every
        // row, which rebuilds each nested adapter with the longer list.
        mData.get(parentPosition).orderEvaluateList.addAll(orderEvaluateList);
        notifyDataSetChanged();
    }
}
