/*
 * Places and pays an order, evaluates it, and adds a merchant reply on the server. Then it checks
 * that the my-evaluations screen shows the text, the shop and the reply count, and that it opens
 * the order and the shop.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.EvaluateActivity;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.protocol.OrderProtocol;

import org.junit.Test;

import server.ShopApi;
import server.State;

/** SH10: my evaluations. */
public class MyEvalTest extends ShopBase {
    @Test
    public void myEvaluationsWithReplies() throws Exception {
        State.User u = member(1);
        State.Order o = paid(order("s1002", "1", "", "180.0", "m4,1,180.0"), true);
        // Rates 9 with a text. The eval object this stores on the order is the one merchantReply
        // answers below.
        new OrderProtocol(blankScreen()).postShopEvalOrderNet(u.id, (String) readPref("UserSign", ""), o.orderCode, "", "1", "0", "9", "拖车很及时");
        synchronized (server.state()) {
            ShopApi.merchantReply(server.state(), o.data.getAsJsonObject("eval"), "祝您一路平安");
        }
        EvaluateActivity a = open(EvaluateActivity.class);
        waitFor(() -> visibleTexts(a).contains("拖车很及时"));
        assertTrue(visibleTexts(a).contains("郑州中原车管家维修保养店"));
        // The one reply is the merchant's, added above.
        assertTrue(visibleTexts(a).contains("1条回复"));

        a.findViewById(R.id.tv_evaluate_item_allreplay).performClick();
        Intent details = nextStartedIntent(OrderDetailsActivity.class);
        // The all-replies link opens the order details as an evaluated order, orderType 4.
        assertEquals(4, details.getIntExtra("orderType", 0));
        assertEquals(o.orderCode, details.getStringExtra("orderCode"));
        a.findViewById(R.id.rl_evaluate_item_shop).performClick();
        assertEquals("s1002", nextStartedIntent(ShopDetailsActivity.class).getStringExtra("shopID"));
    }
}
