/*
 * Binds rows of an address picker: name, phone, the address text reformatted from the stored
 * string, and a default marker. It has no click handling of its own.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AddressBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class AddressSelectAdapter extends BaseQuickAdapter<AddressBean> {
    public AddressSelectAdapter(int layoutResId, List<AddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressBean item) {
        ImageView defaultPic = (ImageView) helper.getView(R.id.iv_addressselect_item_defaultpic);

        helper.setText(R.id.tv_addressselect_item_name, item.name);
        helper.setText(R.id.tv_addressselect_item_phone, item.phone);
        // Drops the first character and splits at the first "}". Without a "}" the detail is
        // empty, and any later "}" stays in the detail.
        String str = item.address.substring(1, item.address.length());
        String[] addressS2 = str.split("\\}", 2);
        // The two parts are joined with a space, so ["Henan", "Road 8"] becomes "Henan Road 8";
        // with no detail part a trailing space remains.
        helper.setText(R.id.tv_addressselect_item_address, addressS2[0] + " " + (addressS2.length > 1 ? addressS2[1] : ""));
        // GONE rather than INVISIBLE, so the marker takes no space on non-default rows; both
        // branches run because row views are reused.
        if (item.isDefault == 1) {
            defaultPic.setVisibility(View.VISIBLE);
        } else {
            defaultPic.setVisibility(View.GONE);
        }
    }
}
