/*
 * Opens a shop's review list and one service's review list. The shop shows every review with a
 * masked reviewer name, and the service shows only its own review.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylerex.henancxt.app.shop.ServerEvalActivity;
import com.sylerex.henancxt.app.shop.ShopEvalActivity;

import org.junit.Test;

/** SH5: all reviews of a shop, or of one of its services. */
public class EvalListTest extends ShopBase {
    @Test
    public void reviewsOfShopAndService() throws Exception {
        ShopEvalActivity shop = open(ShopEvalActivity.class, "shopID", "s1001");
        waitFor(() -> visibleTexts(shop).contains("洗得很干净，服务热情。"));
        assertTrue(visibleTexts(shop).contains("镀晶效果不错，就是等的时间有点长。"));
        assertTrue(visibleTexts(shop).contains("张**生"));

        ServerEvalActivity service = open(ServerEvalActivity.class, "serverID", "m2");
        waitFor(() -> visibleTexts(service).contains("镀晶效果不错，就是等的时间有点长。"));
        // The wash review belongs to s1001 but not to service m2, so the service list is filtered.
        assertFalse(visibleTexts(service).contains("洗得很干净，服务热情。"));
    }
}
