package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sylerex.henancxt.protocol.OrderProtocol;

import org.junit.Test;

import server.State;

/** The rules the order jobs rest on, kept by the server whatever the app sends. */
public class OrderRulesTest extends ShopBase {
    @Test
    public void orderRules() throws Exception {
        member(2);
        // Priced by the server: the member's own price, and each bill item at most the maximum.
        assertNull(order("s1002", "1", "", "1.0", "m3,1,1.0"));
        assertEquals("订单金额有误，请重新下单", latestToast());
        assertNull(order("s1001", "2", "6000.00", "5100.00", "b1,1,5100.00,6000.00,洗车美容"));
        assertEquals("买单服务支持最大金额：5000", latestToast());
        // A VIP's free service needs no payment.
        assertEquals(2, server.state().orders.get(order("s1002", "1", "", "0.0", "m4,1,0.0")).status);

        member(1);
        OrderProtocol p = new OrderProtocol(blankScreen());
        String id = (String) readPref("UserID", ""), sign = (String) readPref("UserSign", "");
        State.Order o = paid(order("s1001", "1", "", "35.0", "m1,1,35.0"), false);
        assertFalse(p.postShopCancelOrderNet(id, sign, o.orderCode));
        assertFalse(p.postShopDeleteOrderNet(id, sign, o.orderCode));
        assertNull(p.postOrderResetCodeNet(id, sign, o.orderCode, "1", "34.7466", "113.6253"));
        assertEquals("支付20分钟后才能生成消费码", latestToast());
        assertNull(p.postShopEvalOrderNet(id, sign, o.orderCode, "", "1", "0", "10", "还没去"));
        assertEquals(2, o.status);

        // Unpaid past the pay time (1440 minutes): cancelled.
        String late = order("s1002", "1", "", "269.0", "m3,1,269.0");
        synchronized (server.state()) {
            server.state().orders.get(late).created = String.valueOf(System.currentTimeMillis() - 1441 * 60000L);
        }
        assertEquals(-1, p.getShopOrderDetailsNet(id, sign, late).status);

        member(1); // another member cannot reach it
        assertNull(p.getShopOrderDetailsNet((String) readPref("UserID", ""), (String) readPref("UserSign", ""), late));
    }
}
