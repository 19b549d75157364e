package com.sylerex.henancxt.utils.zfb;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;

/**
 * 支付宝支付 —— 替身（stand-in）。
 * Alipay is a billing service that cannot be had here: there is no Alipay SDK (PayTask) and no
 * Alipay account. The payment step below stands in for PayTask.payV2 and always answers "not
 * paid" (resultStatus 4000), so the order stays unpaid and the user sees "支付失败".
 */
public class ZfbUtils {

    private Activity activity;
    private String orderCode;
    private String orderMoney;

    public ZfbUtils(Activity activity, String orderCode, String orderMoney) {
        this.activity = activity;
        this.orderCode = orderCode;
        this.orderMoney = orderMoney;
    }

    /**
     * 发起支付：支付在子线程进行，结果在主线程处理
     */
    public void payV2() {
        Logger.i("支付宝支付--orderCode------%s", orderCode);
        Logger.i("支付宝支付--orderMoney------%s", orderMoney);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Stand-in for PayTask.payV2(orderInfo, true): Alipay cannot be reached.
                final String resultStatus = "4000";
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("支付宝支付结果-----%s", resultStatus);
                        // 9000 would be success; every other status is a failed payment.
                        ToastUtils.showToast(activity, "支付失败");
                    }
                });
            }
        });
    }
}
