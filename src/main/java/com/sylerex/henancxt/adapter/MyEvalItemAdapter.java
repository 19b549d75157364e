/*
 * Binds follow-up review rows with their creation date and text content.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.MyEvaluateBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:追评list
 */
public class MyEvalItemAdapter extends BaseQuickAdapter<MyEvaluateBean.AddEvalBean> {
    public MyEvalItemAdapter(int layoutResId, List<MyEvaluateBean.AddEvalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyEvaluateBean.AddEvalBean item) {
        // The creation time is passed through ToolsUtils.getStrTime2Date, the same date formatting
        // the other list adapters here use.
        helper.setText(R.id.tv_myevaluate_itemitem_date,ToolsUtils.getStrTime2Date(item.created));
        helper.setText(R.id.tv_myevaluate_itemitem_content,item.content);
    }
}
