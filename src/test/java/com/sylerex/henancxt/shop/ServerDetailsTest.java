/*
 * Drives the service detail screen against the test server. A level-2 member sees the member price
 * and raises the quantity up to the service's limit. The member then tries a share, opens the
 * reviews and places the order, and the order that reaches the server is checked for its owner and
 * amount. The second test starts as a guest who is sent to login, and after logging in and
 * resuming sees the member price on the same screen.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.login.LoginActivity;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.app.shop.OrderOkActivity;
import com.sylerex.henancxt.app.shop.ServerDetailsActivity;
import com.sylerex.henancxt.app.shop.ServerEvalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.State;

/** SH4: one service, its prices, quantity and share; order it. */
public class ServerDetailsTest extends ShopBase {
    @Test
    public void orderTwoOfOneService() throws Exception {
        // Level 2 gets the member price of ¥239.00 instead of the normal ¥269.00, and u is kept so
        // the order's owner can be checked at the end.
        State.User u = member(2);
        ServerDetailsActivity a = open(ServerDetailsActivity.class, "shopID", "s1002", "shopName", "车管家保养", "serverID", "m3");
        // The evaluations and the service's details come in separate replies.
        waitForTexts(a, "1人评价", "郑州中原车管家维修保养店", "机油机滤小保养", "¥239.00", "¥269.00", "门市价¥299.00", "保养价格透明，师傅专业。");
        assertTrue(visibleTexts(a).contains("（限购：2）")); // the service's own limit
        // The quantity widget's third child is taken as its plus button, and the count starts at
        // 1.
        View plus = ((ViewGroup) a.findViewById(R.id.nb_serverdetails_numb)).getChildAt(2);
        plus.performClick();
        // One click raises the count to 2, so the total is 2 × ¥239.00 = ¥478.00.
        assertTrue(visibleTexts(a).contains("¥478.00"));
        plus.performClick();
        // A third item would pass the limit of 2, so the click only shows a toast and the total
        // stays ¥478.00.
        waitForToast("当前限购:2件");
        assertTrue(visibleTexts(a).contains("¥478.00"));

        a.findViewById(R.id.iv_serverdetails_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 微信朋友圈: no share service here
        waitForToast("分享失败啦");

        a.findViewById(R.id.rb_serverdetails_evalall).performClick();
        assertEquals("m3", nextStartedIntent(ServerEvalActivity.class).getStringExtra("serverID"));

        a.findViewById(R.id.rb_serverdetails_ok).performClick();
        OrderOkActivity ok = follow(OrderOkActivity.class);
        assertTrue(visibleTexts(ok).contains("¥478.00"));
        ok.findViewById(R.id.rb_orderok_ok).performClick();
        Intent pay = nextStartedIntent(PayTypeActivity.class);
        assertEquals(478.0, pay.getDoubleExtra("orderMoney", 0), 0.001);
        // The order is looked up on the server by the code in the pay intent, which shows the
        // order reached the server with the chosen quantity.
        State.Order o = server.state().orders.get(pay.getStringExtra("orderCode"));
        assertEquals(u.id, o.userId);
        assertEquals(2, o.data.getAsJsonArray("items").get(0).getAsJsonObject().get("amount").getAsInt());
    }

    @Test
    public void guestLogsInAsMemberThenOrders() throws Exception {
        // The activity is built through a controller instead of open(), so the same screen can be
        // paused and resumed after the login.
        ActivityController<ServerDetailsActivity> c = Robolectric.buildActivity(ServerDetailsActivity.class, new Intent(app(), ServerDetailsActivity.class)
                .putExtra("shopID", "s1002").putExtra("shopName", "车管家保养").putExtra("serverID", "m3")).setup();
        ServerDetailsActivity a = c.get();
        waitFor(() -> "¥269.00".equals(textOf(a, R.id.tv_serverdetails_total))); // a guest sees the normal price
        a.findViewById(R.id.rb_serverdetails_ok).performClick();
        nextStartedIntent(LoginActivity.class);
        member(2); // logs in as a VIP member and comes back
        // Resuming makes the screen load its prices again, this time for the logged-in member.
        c.pause().resume();
        waitFor(() -> "¥239.00".equals(textOf(a, R.id.tv_serverdetails_total)));
        a.findViewById(R.id.rb_serverdetails_ok).performClick();
        assertTrue(visibleTexts(follow(OrderOkActivity.class)).contains("¥239.00"));
    }
}
