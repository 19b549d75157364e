/*
 * Writes an evaluation for a paid order on the evaluate screen. It checks that empty content is
 * refused, the star label, anonymity, and that the send button locks while sending. It then reads
 * the stored evaluation from the order on the server.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.app.my.OrderEvaluateActivity;

import org.junit.Test;

import server.State;

/** SH9: write an order evaluation. */
public class OrderEvaluateTest extends ShopBase {
    @Test
    public void evaluateAUsedOrder() throws Exception {
        State.User u = member(1);
        State.Order o = paid(order("s1002", "1", "", "269.0", "m3,1,269.0"), true);
        OrderEvaluateActivity a = open(OrderEvaluateActivity.class, "orderCode", o.orderCode, "shopLogo", "");
        a.findViewById(R.id.tv_app_right).performClick(); // 发布
        // Publishing with no text is refused with a toast.
        assertEquals("评价内容不能为空", latestToast());
        ((RatingBar) a.findViewById(R.id.rb_orderevaluate_star)).setRating(3.5f); // a half star is kept as such
        assertTrue(visibleTexts(a).contains("比较好"));
        ((EditText) a.findViewById(R.id.et_orderevaluate_content)).setText("师傅很专业");
        a.findViewById(R.id.cb_orderevaluate_isnm).performClick();
        a.findViewById(R.id.tv_app_right).performClick();
        assertFalse(a.findViewById(R.id.tv_app_right).isEnabled()); // no second evaluation while this one is sent
        waitForToast("发布成功");
        waitFor(a::isFinishing);

        JsonObject eval = o.data.getAsJsonObject("eval");
        // Evaluating moves the order to status 4.
        assertEquals(4, o.status);
        // The 3.5-star rating is stored as 7, twice the stars, which keeps the half star in an
        // integer.
        assertEquals(7, eval.get("value").getAsInt());
        assertEquals(1, eval.get("isAnonymous").getAsInt());
        assertEquals(u.id, eval.get("member_id").getAsString());
        // The evaluation is also added to the shop's list of evaluations.
        assertTrue(server.state().shop.evals.contains(eval));
        // Evaluated from the order list: the next order details opened stays open.
        assertFalse(open(OrderDetailsActivity.class, "orderType", 4, "orderCode", o.orderCode).isFinishing());
    }
}
