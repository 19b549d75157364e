/*
 * Binds device rows with brand, model and an online-time text, and routes each row's unbind button
 * to a listener that the host registers. The position passed to the listener is computed at bind
 * time, excluding header views.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.DeviceBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Description:设备适配器
 */
public class MyDeviceAdapter extends BaseQuickAdapter<DeviceBean> {
    public MyDeviceAdapter(int layoutResId, List<DeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceBean item) {
        // The layout position counts header views, so subtracting them gives the index into the
        // data list; it is captured as final for the click handler below.
        final int position = helper.getLayoutPosition() - getHeaderViewsCount();
        helper.setText(R.id.tv_mydevice_item_name,item.devBrand);
        helper.setText(R.id.tv_mydevice_item_model,item.devModel);
        String lastTime = ToolsUtils.getStrTime2Time(item.lastTime);
        // The current time in milliseconds is turned into a string and formatted the same way as
        // lastTime, so both arrive at getDifftime in one format.
        String currentTime = ToolsUtils.getStrTime2Time(System.currentTimeMillis()+"");
        helper.setText(R.id.tv_mydevice_item_time,"上线："+ToolsUtils.getDifftime(item.created,lastTime,currentTime));
        RoundButton unbindBtn = helper.getView(R.id.rb_mydevice_item_unbind);
        // A new listener is attached on every bind, replacing the one from the row's previous
        // item, so a click always reports the item currently shown.
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemUnbindListener!=null){
                    onItemUnbindListener.onItemUnbind(position,item);
                }
            }
        });
    }

    /**
     * Stays null until setOnItemUnbindListener is called; clicks before then do nothing.
     */
    private OnItemUnbindListener onItemUnbindListener;

    public void setOnItemUnbindListener(OnItemUnbindListener listener){
        this.onItemUnbindListener = listener;
    }

    public interface OnItemUnbindListener {
        void onItemUnbind(int position, DeviceBean deviceBean);
    }
}
