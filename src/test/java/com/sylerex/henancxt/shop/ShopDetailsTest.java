/*
 * Checks the shop detail screen against the test server. The shop's details and reviews load, and
 * choosing a service asks whether it is done at the shop before the total and count change. The
 * favourite button adds an entry on the server and removes it again. Calling, map navigation,
 * sharing and the review list are checked through the intents, toasts and dialogs they leave. A
 * second test shows that a service ordered alone replaces the earlier selection, and that choosing
 * a shop service again drops it.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.app.shop.ShopEvalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.State;

/** SH2: a shop's hours, call, navigation, favourite, share and reviews. */
public class ShopDetailsTest extends ShopBase {
    /**
     * Counts this member's favourite entries for shop s1001 on the server, read under the server's
     * lock. Each toggle should move the count between 0 and 1.
     */
    private static int favourites(State.User u) {
        synchronized (server.state()) {
            return (int) server.state().shop.collects.stream().filter(c -> c.get("userId").getAsString().equals(u.id)
                    && c.get("objectId").getAsString().equals("s1001")).count();
        }
    }

    @Test
    public void shopDetails() throws Exception {
        State.User u = member(1);
        ShopDetailsActivity a = open(ShopDetailsActivity.class, "shopID", "s1001");
        // The review heading is waited for first, and the remaining texts are then checked without
        // waiting.
        waitFor(() -> visibleTexts(a).contains("客户评价（2）"));
        for (String s : new String[]{"郑州金水好车汇汽车美容中心", "08:00-20:00", "9.2分", "1268人气", "郑州市金水区文化路56号", "标准洗车", "镀晶套餐"}) {
            assertTrue(s, visibleTexts(a).contains(s));
        }
        assertTrue(visibleTexts(a).contains("到店下单")); // 标准洗车 is bound to the shop
        assertFalse(visibleTexts(a).contains("单独下单"));
        RecyclerView services = a.findViewById(R.id.rv_shopdetails_server);
        row(services, 0).findViewById(R.id.iv_shopdetails_serveritem_chose).performClick(); // 标准洗车: at the shop?
        confirmDialog();
        // With one service selected, the total is that service's price alone.
        assertEquals("¥35.00", textOf(a, R.id.tv_shopdetails_total));
        assertEquals("已选1项目服务", textOf(a, R.id.tv_shopdetails_selectnumb));

        a.findViewById(R.id.iv_shopdetails_midd).performClick();
        waitForToast("收藏成功");
        // The favourite is stored on the server, not only shown on screen.
        assertEquals(1, favourites(u));
        a.findViewById(R.id.iv_shopdetails_midd).performClick();
        waitForToast("取消成功");
        assertEquals(0, favourites(u));

        a.findViewById(R.id.iv_shopdetails_call).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // The call button starts an intent whose data is the shop's number as a tel: URI.
        assertEquals("tel:037165550101", dial.getDataString());

        a.findViewById(R.id.rl_shopdetails_map).performClick();
        PopupWindow maps = shadowOf(app()).getLatestPopupWindow();
        row((RecyclerView) maps.getContentView().findViewById(R.id.rv_list), 0).performClick(); // 高德地图, not installed
        assertEquals("您尚未安装高德地图", latestToast());
        // The map app is not installed, so after the toast the app opens that app's store page.
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(app()).getNextStartedActivity().getDataString());

        a.findViewById(R.id.iv_shopdetails_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 微信: no share service here
        waitForToast("分享失败啦");

        a.findViewById(R.id.rb_shopdetails_evalall).performClick();
        assertEquals("s1001", nextStartedIntent(ShopEvalActivity.class).getStringExtra("shopID"));
    }

    @Test
    public void singleOrderServiceReplacesTheSelection() throws Exception {
        member(1);
        ShopDetailsActivity a = open(ShopDetailsActivity.class, "shopID", "s1004");
        waitFor(() -> visibleTexts(a).contains("全包围脚垫"));
        RecyclerView services = a.findViewById(R.id.rv_shopdetails_server);
        row(services, 0).findViewById(R.id.iv_shopdetails_serveritem_chose).performClick(); // 精致洗车: at the shop
        confirmDialog();
        row(services, 1).findViewById(R.id.iv_shopdetails_serveritem_chose).performClick(); // 全包围脚垫 is ordered alone
        confirmDialog();
        // The mat is ordered alone and replaces the car wash, so the total is the mat's price
        // alone and the count stays 1.
        assertEquals("¥358.00", textOf(a, R.id.tv_shopdetails_total));
        assertEquals("已选1项目服务", textOf(a, R.id.tv_shopdetails_selectnumb));
        row(services, 0).findViewById(R.id.iv_shopdetails_serveritem_chose).performClick(); // 精致洗车 again: drop the mat, at the shop
        confirmDialog();
        // Two dialogs follow: one to drop the mat and one for the at-shop choice. The total then
        // falls back to the wash's ¥30.00.
        confirmDialog();
        assertEquals("¥30.00", textOf(a, R.id.tv_shopdetails_total));
    }
}
