/*
 * Renders follow-up review rows: the date with "追评：" appended, the follow-up text, and a nested
 * OrderEvalItemAdapter list of replies to that follow-up. The name set through setUserName is
 * passed down with each follow-up's own id, so the nested list can tell which replies answer that
 * follow-up.
 */
package com.sylerex.henancxt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * 追加评论回复
 */
public class ShopEvalAdapter2 extends BaseQuickAdapter<EvalBean.AddEvalBean> {
    /**
     * Holds only the nested adapter created by the latest convert; each bind replaces it.
     */
    private OrderEvalItemAdapter orderEvalAdapter;
    private String userName;

    public ShopEvalAdapter2(int layoutResId, List<EvalBean.AddEvalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EvalBean.AddEvalBean item) {
        helper.setText(R.id.tv_ordereval_item_date, ToolsUtils.getStrTime2Date(item.created)+"追评：");
        helper.setText(R.id.tv_ordereval_item_content, item.content);

        RecyclerView myRecyclerView = helper.getView(R.id.rv_ordereval_item);
        myRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(mContext));
        myRecyclerView.setHasFixedSize(true);
        // A new nested adapter on every bind keeps a recycled row from showing another follow-up's
        // replies.
        orderEvalAdapter = new OrderEvalItemAdapter(R.layout.ordereval_item_item, null);
        myRecyclerView.setAdapter(orderEvalAdapter);

        // Both branches set visibility so a recycled row cannot keep a list made visible for an
        // earlier item.
        if(item.orderEvaluateList != null && item.orderEvaluateList.size()>0){
            myRecyclerView.setVisibility(View.VISIBLE);
            orderEvalAdapter.setUserNameID(userName,item.id);
            orderEvalAdapter.setNewData(item.orderEvaluateList);
        }else{
            myRecyclerView.setVisibility(View.GONE);
        }

    }

    public void setUserName(String userName){
        this.userName = userName;
    }

}
