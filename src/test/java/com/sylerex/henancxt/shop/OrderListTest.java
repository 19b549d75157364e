/*
 * Shows two service orders, one unpaid and one paid, on the all-orders tab. From their rows it
 * cancels the unpaid one and makes a consumption code for the paid one, then checks the details
 * intent. Last, it opens the to-evaluate and completed tabs only to leave them before their
 * replies arrive.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.OrderActivity;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.fragment.order.OrderFragment0;

import org.junit.Test;

import android.content.Intent;

import server.State;

/** SH7: service orders by state, acting from the list. */
public class OrderListTest extends ShopBase {
    @Test
    public void cancelOneGetACodeForAnother() throws Exception {
        member(1);
        String unpaid = order("s1002", "1", "", "269.0", "m3,1,269.0");
        State.Order paid = paid(order("s1002", "1", "", "180.0", "m4,1,180.0"), false);
        OrderActivity a = open(OrderActivity.class, "orderType", 0);
        // The list lives in the OrderFragment0 among the activity's fragments, so its view is read
        // from that fragment.
        Fragment all = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrderFragment0).findFirst().get();
        RecyclerView list = all.getView().findViewById(R.id.rv_order);
        // A holder at position 1 means both rows are bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(visibleTexts(a).contains("待消费"));
        assertTrue(visibleTexts(a).contains("订单号：" + unpaid));

        // Row 1 holds the unpaid order, whose first button cancels it.
        row(list, 1).findViewById(R.id.tv_order_item_bottom1).performClick(); // 取消订单
        confirmDialog();
        waitForToast("取消成功");
        assertEquals(-1, server.state().orders.get(unpaid).status);
        waitFor(() -> !visibleTexts(a).contains("订单号：" + unpaid));

        // Row 0 holds the paid order. Its second button makes a consumption code, which the row
        // then shows.
        row(list, 0).findViewById(R.id.tv_order_item_bottom2).performClick(); // 生成消费码
        waitFor(() -> paid.data.has("code") && visibleTexts(a).contains("消费码：" + paid.data.get("code").getAsString()));

        row(list, 0).performClick();
        Intent details = nextStartedIntent(OrderDetailsActivity.class);
        // A paid service order opens its details as orderType 2.
        assertEquals(2, details.getIntExtra("orderType", 0));
        assertEquals(paid.orderCode, details.getStringExtra("orderCode"));
        // Nothing to evaluate, nothing done: no crash when those tabs' empty lists come late.
        leaveBeforeReply(OrderActivity.class, new Intent(app(), OrderActivity.class).putExtra("orderType", 3));
        leaveBeforeReply(OrderActivity.class, new Intent(app(), OrderActivity.class).putExtra("orderType", 4));
    }
}
