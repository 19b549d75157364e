/*
 * Binds each points-order record to a row: a status label, the creation time, the total price, the
 * freight and the first ordered item's name, quantity and picture. Only the first entry of
 * orderList is shown, even if the order holds several items.
 */
package com.sylerex.henancxt.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.PointsOrderBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class PointRecordAdapter extends BaseQuickAdapter<PointsOrderBean> {

    public PointRecordAdapter(int layoutResId, List<PointsOrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsOrderBean item) {
        PointsOrderBean orderBean = item;

        //设置状态
        if (orderBean.status == 0) {
            helper.setText(R.id.tv_pointrecord_type, "待支付");
        } else if (orderBean.status == 2) {
            helper.setText(R.id.tv_pointrecord_type, "已支付");
        } else if (orderBean.status == 3) {
            helper.setText(R.id.tv_pointrecord_type, "已发货");
        } else if (orderBean.status == 1) {
            helper.setText(R.id.tv_pointrecord_type, "已完成");
        } else if (orderBean.status == -1) {
            helper.setText(R.id.tv_pointrecord_type, "已取消");
        }
        // The name, quantity and image all come from this first ordered item.
        PointsOrderBean.OrderGoodBean mGood = orderBean.orderList.get(0);
        helper.setText(R.id.tv_pointrecord_time, ToolsUtils.getStrTime2Time(orderBean.created));
        helper.setText(R.id.tv_pointrecord_name, mGood.goods_title);
        helper.setText(R.id.tv_pointrecord_code, orderBean.totalPrice);
        // The quantity is shown with an "x " prefix, for example an amount of 2 shows "x 2".
        helper.setText(R.id.tv_pointrecord_numb, "x "+mGood.amount);//设置数量
        helper.setText(R.id.tv_pointrecord_freight, "运费¥:"+ToolsUtils.save2Decimal(orderBean.postage));

        Glide.with(mContext)
                .load(mGood.imageUrl)
                .placeholder(R.mipmap.girl)
                .into((ImageView) helper.getView(R.id.iv_pointrecord_pic));
    }
}
