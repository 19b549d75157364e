/*
 * Picks two services on a shop page and checks the running total and the confirm page. Then it
 * confirms and checks both the payment intent and the order the server created.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.app.shop.OrderOkActivity;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;

import org.junit.Test;

import server.State;

/** SH3: pick services in a shop, place the order, go to payment. */
public class OrderOkTest extends ShopBase {
    @Test
    public void pickTwoServicesAndOrder() throws Exception {
        State.User u = member(1);
        ShopDetailsActivity shop = open(ShopDetailsActivity.class, "shopID", "s1002");
        RecyclerView services = shop.findViewById(R.id.rv_shopdetails_server);
        row(services, 0).findViewById(R.id.iv_shopdetails_serveritem_chose).performClick();
        row(services, 1).findViewById(R.id.iv_shopdetails_serveritem_chose).performClick();
        // The total, 449.00, covers both picked rows.
        waitFor(() -> ((TextView) shop.findViewById(R.id.tv_shopdetails_total)).getText().toString().contains("449.00"));
        shop.findViewById(R.id.rb_shopdetails_ok).performClick();

        OrderOkActivity ok = follow(OrderOkActivity.class);
        assertTrue(visibleTexts(ok).contains("共2项服务"));
        assertTrue(visibleTexts(ok).contains("¥449.00"));
        ok.findViewById(R.id.rb_orderok_ok).performClick();

        // Confirming starts the payment page, and its orderCode finds the order on the server.
        Intent pay = nextStartedIntent(PayTypeActivity.class);
        State.Order o = server.state().orders.get(pay.getStringExtra("orderCode"));
        // From this page the payment intent carries orderType 1, whereas the order details send 2.
        assertEquals(1, pay.getIntExtra("orderType", 0));
        assertEquals(449.0, pay.getDoubleExtra("orderMoney", 0), 0.001);
        assertEquals(u.id, o.userId);
        assertEquals(449.0, o.money, 0.001);
        // The new order is unpaid at status 0, holds the two picked services as items, and is
        // priced at 449.0 by the server too.
        assertEquals(0, o.status);
        assertEquals(2, o.data.getAsJsonArray("items").size());
    }
}
