/*
 * List adapter for saved addresses. Each row shows name, phone and a reformatted address, a
 * default checkbox icon, and edit and delete buttons. Default and delete taps go to listeners set
 * by the hosting screen, together with the row's data position. Edit opens AddressMakeActivity in
 * modify mode with the item attached. freshData replaces the backing list and redraws every row.
 */
package com.sylerex.henancxt.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.AddressMakeActivity;
import com.sylerex.henancxt.bean.AddressBean;
import com.sylerex.henancxt.protocol.AddressProtocol;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean> {
    private AddressProtocol protocol;
    private OnDeleteClickListener onDeleteClickListener;
    private OnDefaultClickListener onDefaultClickListener;

    public interface OnDefaultClickListener {
        public void onDefaultClick(int position, AddressBean item);

    }

    public interface OnDeleteClickListener {
        public void onDeleteClick(int position, AddressBean item);

    }

    public AddressAdapter(int layoutResId, List<AddressBean> data) {
        super(layoutResId, data);
        protocol = new AddressProtocol(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressBean item) {
        // Layout position counts header views, so subtracting them gives the data index; for
        // example, with one header the row at layout position 2 is data index 1. The value is
        // captured when the row is bound.
        final int position = helper.getLayoutPosition() - getHeaderViewsCount(); //在数据集中的位置
        // Example: "{Henan Zhengzhou}Road 8" loses its first character and splits at the first "}"
        // into ["Henan Zhengzhou", "Road 8"]. Without a "}" the detail is empty, and any later "}"
        // stays in the detail.
        String str = item.address.substring(1, item.address.length());
        String[] addressS2 = str.split("\\}", 2);

        helper.setText(R.id.tv_address_item_name, item.name);
        helper.setText(R.id.tv_address_item_phone, item.phone);
        helper.setText(R.id.tv_address_item_address, addressS2[0] + " " + (addressS2.length > 1 ? addressS2[1] : ""));
        Logger.i(position + "--------" + item.name);
        final TextView defaultBtn = helper.getView(R.id.tv_address_item_defalut); //默认
        TextView editBtn = helper.getView(R.id.tv_address_item_edit); //编辑
        TextView deleteBtn = helper.getView(R.id.tv_address_item_delete); //删除

        // isDefault 1 shows the selected square icon and any other value shows the normal one;
        // both branches set it because row views are reused.
        if (item.isDefault == 1) {
            ToolsUtils.setTextImage(mContext, defaultBtn, R.mipmap.square_select, 1);
        } else {
            ToolsUtils.setTextImage(mContext, defaultBtn, R.mipmap.square_nomal, 1);
        }

        // The tap only notifies the listener; the adapter never changes isDefault itself, so the
        // icon changes only when the row is bound again.
        defaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onDefaultClickListener) {
                    onDefaultClickListener.onDefaultClick(position, item);
                }
            }
        });

        // The bean travels as a Serializable extra under the key addressBean, so AddressBean must
        // stay Serializable for this to compile.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressMakeActivity.class);
                intent.putExtra("addressType", 2); //2 修改。
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressBean", item);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Deletion is left entirely to the listener; with no listener set, the tap does nothing.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onDeleteClickListener) {
                    onDeleteClickListener.onDeleteClick(position,item);
                }
            }
        });

    }

    //刷新整个list
    public void freshData(ArrayList<AddressBean> mData) {
        // Stores the passed list itself rather than a copy, so later changes to that list appear
        // after the next notify.
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Click handlers read the listener field at tap time, so setting a listener after rows are
     * bound still takes effect for them.
     */
    public void setOnDefaultClickListener(OnDefaultClickListener onDefaultClickListener) {
        this.onDefaultClickListener = onDefaultClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
