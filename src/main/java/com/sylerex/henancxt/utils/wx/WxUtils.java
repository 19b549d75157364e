package com.sylerex.henancxt.utils.wx;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.sylerex.henancxt.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：组装 PayReq 交给微信客户端。支付结果回到 wxapi/WXPayEntryActivity，
 * 由它按 MyApplication.wxOrderType / wxOrderCode 跳转。
 */
public class WxUtils {

    /**
     * Must be the same app id as WXPayEntryActivity registers, or WeChat will not return the
     * result to it.
     */
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * 微信支付商户号
     */
    private static final String PARTNER_ID = "YOUR_WEIXIN_PARTNER_ID";

    private Activity activity;
    private String orderCode;
    private String orderMoney;
    private IWXAPI api;

    public WxUtils(Activity activity, String orderCode, String orderMoney) {
        this.activity = activity;
        this.orderCode = orderCode;
        this.orderMoney = orderMoney;
        api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
    }

    /**
     * 发起支付
     */
    public void payOrder() {
        Logger.i("微信支付--orderCode------%s", orderCode);
        Logger.i("微信支付--orderMoney------%s", orderMoney);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "您尚未安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        // The order code is the prepay id, and the amount travels back in extData.
        req.prepayId = orderCode;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = orderMoney;
        api.sendReq(req);
    }
}
