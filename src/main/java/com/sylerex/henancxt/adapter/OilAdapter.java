/*
 * Binds each oil's name and price to a row and alternates row backgrounds.
 */
package com.sylerex.henancxt.adapter;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.OilitemBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class OilAdapter extends BaseQuickAdapter<OilitemBean>{

    public OilAdapter( int layoutResId, List<OilitemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OilitemBean item) {
        // Header rows are subtracted so the stripes start from the first data row. With one
        // header, layout position 1 becomes 0 and is white, and position 2 becomes 1 and gets the
        // oil background.
        int position = helper.getLayoutPosition() - getHeaderViewsCount();
        helper.setText(R.id.tv_myoilitem_oilname,item.oiltitle);
        helper.setText(R.id.tv_myoilitem_oilprice,item.oilPrice);
        if(position%2==0) {
            helper.getView(R.id.ll_myoilitem_oil).setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            helper.getView(R.id.ll_myoilitem_oil).setBackgroundColor(mContext.getResources().getColor(R.color.oil_item_bg));
        }
    }
}
