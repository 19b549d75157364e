/*
 * Receives WeChat Pay results through the SDK. onCreate and onNewIntent pass the launching intent
 * to IWXAPI, which calls onReq or onResp. For a pay response, success reads the order type and
 * code stored on the MyApplication singleton, opens the matching order detail screen, closes
 * temporary activities and finishes. Cancellation and other failures show a toast and finish.
 */
package com.sylerex.henancxt.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.app.point.PointOrderDetailsActivity;
import com.sylerex.henancxt.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * The same object as this, kept for building intents and toasts.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one. The result is then
        // parsed from that intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type do nothing, and the activity is not finished here.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.i("微信支付结果-----%s", String.valueOf(resp.errCode));
            // Comparing the text of errCode with "0" matches only an errCode of 0.
            if ("0".equals(String.valueOf(resp.errCode))) {
                int wxOrderType = MyApplication.getInstance().wxOrderType;
                String wxOrderCode = MyApplication.getInstance().wxOrderCode;
                // Types 1, 2 and 7 open the shop order details, with type 2 adding the order-list
                // flag. Types 3 and 4 open point order details, with type 4 adding the point-list
                // flag. Type 5 only shows a toast. Any other type opens nothing but still reaches
                // the cleanup below.
                if (wxOrderType == 1 || wxOrderType == 2 || wxOrderType == 7) {
                    // 微信支付，成功跳转订单详情
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("acvivityType", "shopOrder");
                    intent.putExtra("orderCode", wxOrderCode);
                    intent.putExtra("payType", 1);
                    if (wxOrderType == 2) {
                        intent.putExtra("isMyOrderList", true);
                    }
                    mContext.startActivity(intent);
                } else if (wxOrderType == 3 || wxOrderType == 4) {
                    // 微信支付，成功跳转积分订单详情
                    Intent intent = new Intent(mContext, PointOrderDetailsActivity.class);
                    intent.putExtra("pointOrderType", 4);
                    intent.putExtra("orderCode", wxOrderCode);
                    intent.putExtra("payType", 1);
                    if (wxOrderType == 4) {
                        intent.putExtra("isMyPointList", true);
                    }
                    mContext.startActivity(intent);
                } else if (wxOrderType == 5) {
                    ToastUtils.showToast(mContext, "充值成功");
                }
                // Runs after every successful payment, whichever branch ran above.
                MyApplication.getInstance().exitTemActivitys();
                finish();
            } else if ("-2".equals(String.valueOf(resp.errCode))) {
                // -2 is WeChat's "user cancelled".
                ToastUtils.showToast(this, "取消支付");
                finish();
            } else {
                // Reached for every pay errCode other than 0 and -2.
                ToastUtils.showToast(this, "支付失败");
                finish();
            }
        }
    }
}
