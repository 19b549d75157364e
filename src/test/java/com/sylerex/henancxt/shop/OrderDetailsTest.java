/*
 * Takes one service order's details screen through its states. An unpaid order is sent to payment
 * and then cancelled. A paid one gets a consumption code, and a new one after the old code
 * expires. It is then marked used, evaluated, answered by the merchant, followed up and deleted.
 * Finally, two orders show how they were paid. Server state is read after each action and is
 * changed directly only inside a synchronized block on server.state().
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.protocol.OrderProtocol;

import org.junit.Test;

import server.ShopApi;
import server.State;

/** SH8: one service order: pay, cancel, consumption code, follow-up evaluation, reply, delete. */
public class OrderDetailsTest extends ShopBase {
    /**
     * Fills the latest popup's input and taps its confirm button. Both the follow-up evaluation
     * and the answer to the merchant go through this same popup.
     */
    private static void send(String text) throws InterruptedException {
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_commreplay_input)).setText(text);
        pop.getContentView().findViewById(R.id.rb_commreplay_ok).performClick();
    }

    @Test
    public void actOnOneOrder() throws Exception {
        State.User u = member(1);
        String unpaid = order("s1002", "1", "", "269.0", "m3,1,269.0");
        OrderDetailsActivity a = open(OrderDetailsActivity.class, "orderType", 1, "orderCode", unpaid);
        waitFor(() -> visibleTexts(a).contains("¥269.00"));
        assertTrue(visibleTexts(a).contains("订单状态：待付款"));
        a.findViewById(R.id.rb_orderdetails_bottom2).performClick(); // 付款
        Intent pay = nextStartedIntent(PayTypeActivity.class);
        // From the details page, a service order goes to payment as orderType 2 with its full
        // 269.0.
        assertEquals(2, pay.getIntExtra("orderType", 0));
        assertEquals(269.0, pay.getDoubleExtra("orderMoney", 0), 0.001);
        a.findViewById(R.id.rb_orderdetails_bottom1).performClick(); // 取消订单
        confirmDialog();
        // Cancelling closes the page and leaves the order at status -1.
        waitFor(a::isFinishing);
        assertEquals(-1, server.state().orders.get(unpaid).status);

        State.Order paid = paid(order("s1002", "1", "", "180.0", "m4,1,180.0"), false);
        OrderDetailsActivity b = open(OrderDetailsActivity.class, "acvivityType", "shopOrder", "orderCode", paid.orderCode);
        TextView code = b.findViewById(R.id.tv_orderdetails_code);
        waitFor(code::isEnabled);
        code.performClick();
        // The code shown must equal the one the server stored in the order's data.
        waitFor(() -> paid.data.has("code") && code.getText().toString().equals(paid.data.get("code").getAsString()));

        // Reopened after the code's 30 minutes: the expired code gives way to a new one.
        synchronized (server.state()) {
            // Backdates codeCreated by 31 minutes, one past the code's 30-minute life, so the next
            // page treats the code as expired.
            paid.data.addProperty("codeCreated", System.currentTimeMillis() - 31 * 60 * 1000L);
        }
        OrderDetailsActivity expired = open(OrderDetailsActivity.class, "acvivityType", "shopOrder", "orderCode", paid.orderCode);
        waitFor(() -> visibleTexts(expired).contains("¥180.00"));
        TextView renew = expired.findViewById(R.id.tv_orderdetails_code);
        assertEquals("生成消费码", renew.getText().toString());
        assertTrue(renew.isEnabled());

        synchronized (server.state()) {
            // Status 3 lets the order be evaluated.
            paid.status = 3; // the code used at the shop
        }
        new OrderProtocol(b).postShopEvalOrderNet(u.id, (String) readPref("UserSign", ""),
                paid.orderCode, "", "1", "0", "10", "很好");
        // Gson hands back the object held in the order's data, so the checks below see the changes
        // made to it later.
        JsonObject eval = paid.data.getAsJsonObject("eval");
        synchronized (server.state()) {
            ShopApi.merchantReply(server.state(), eval, "感谢光临");
        }
        OrderDetailsActivity c = open(OrderDetailsActivity.class, "orderType", 4, "orderCode", paid.orderCode);
        waitFor(() -> visibleTexts(c).contains("感谢光临"));
        c.findViewById(R.id.rb_orderdetails_bottom2).performClick(); // 追加评价
        send("第二次去也不错");
        waitForToast("追评成功");
        // The follow-up is stored as the first entry of the eval's orderEvaluateAfterList.
        assertEquals("第二次去也不错", eval.getAsJsonArray("orderEvaluateAfterList").get(0).getAsJsonObject().get("content").getAsString());
        row(c.findViewById(R.id.rv_orderdetails_eval1), 0).performClick(); // answer the merchant
        send("下次还来");
        // The two entries in orderEvaluateList are the merchant's reply and the member's answer.
        waitFor(() -> eval.getAsJsonArray("orderEvaluateList").size() == 2);
        waitFor(() -> visibleTexts(c).contains("下次还来"));

        c.findViewById(R.id.rb_orderdetails_bottom1).performClick(); // 删除订单
        confirmDialog();
        waitFor(c::isFinishing);
        // Deleting keeps the order and only sets a deleted flag in its data.
        assertTrue(paid.data.has("deleted"));

        // One order paid from the balance, the next one by WeChat: each shows its own way.
        synchronized (server.state()) {
            server.state().change(u, "balance", 300, "1", "充值");
        }
        String byBalance = order("s1002", "1", "", "180.0", "m4,1,180.0");
        // Pays byBalance from the 300 just added; the call must return true.
        assertTrue(new OrderProtocol(blankScreen()).postOrderCxtMentNet(u.id, (String) readPref("UserSign", ""), byBalance, "50", "180.0", ""));
        String byWeChat = order("s1002", "1", "", "180.0", "m4,1,180.0");
        // byWeChat is paid another way, passed as 1, which the details show as WeChat.
        payOutside(byWeChat, 1);
        OrderDetailsActivity d = open(OrderDetailsActivity.class, "acvivityType", "shopOrder", "orderCode", byWeChat);
        waitFor(() -> visibleTexts(d).contains("支付方式：微信"));
        OrderDetailsActivity e = open(OrderDetailsActivity.class, "acvivityType", "shopOrder", "orderCode", byBalance);
        waitFor(() -> visibleTexts(e).contains("支付方式：余额"));
    }
}
