/*
 * Stars two shops from their detail pages. Then it checks that the favourites screen lists both,
 * opens a shop from it, deletes all of them in edit mode, and finally checks the server's collects
 * for the member.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.CollectActivity;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;

import org.junit.Test;

import server.State;

/** SH11: favourite shops: open one, delete several. */
public class CollectTest extends ShopBase {
    @Test
    public void openAndDeleteFavourites() throws Exception {
        State.User u = member(1);
        // Each page must finish loading, shown by its order button, before its star is tapped.
        for (String shop : new String[]{"s1001", "s1002"}) { // the star on two shops' pages
            ShopDetailsActivity d = open(ShopDetailsActivity.class, "shopID", shop);
            waitFor(() -> visibleTexts(d).contains("立即下单"));
            d.findViewById(R.id.iv_shopdetails_midd).performClick();
            waitForToast("收藏成功");
        }
        CollectActivity a = open(CollectActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_collect);
        waitFor(() -> visibleTexts(a).contains("郑州金水好车汇汽车美容中心"));
        assertTrue(visibleTexts(a).contains("郑州中原车管家维修保养店"));
        // Row 0 opens s1002, the second shop starred.
        row(list, 0).performClick();
        assertEquals("s1002", nextStartedIntent(ShopDetailsActivity.class).getStringExtra("shopID"));

        assertFalse(a.findViewById(R.id.ll_collect_bottom).isShown()); // 全选/删除 only in edit mode
        a.findViewById(R.id.tv_app_right).performClick(); // 编辑
        a.findViewById(R.id.tv_collect_choseall).performClick();
        assertTrue(visibleTexts(a).contains("已选择2项内容"));
        a.findViewById(R.id.tv_collect_delete).performClick();
        waitForToast("删除成功");
        // Deletion is checked on the server: no collect entry is left whose userId is this
        // member's.
        assertEquals(0, server.state().shop.collects.stream().filter(c -> c.get("userId").getAsString().equals(u.id)).count());
        waitFor(() -> !visibleTexts(a).contains("郑州金水好车汇汽车美容中心"));
    }
}
