/*
 * Pays a bill at shop s1001 for a member who is shown an 85% discount. The amount fields reject
 * letters, accept a leading point and clamp anything over 5000. Both totals update as amounts are
 * typed, and the charged total reaches the payment intent and the server's bill order.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.app.shop.PayBillActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/** SH6: pay a bill at a shop with the member discount. */
public class PayBillTest extends ShopBase {
    @Test
    public void payABillWithTheVipDiscount() throws Exception {
        State.User u = member(2);
        PayBillActivity a = open(PayBillActivity.class, "shopID", "s1001", "shopName", "好车汇美容");
        RecyclerView items = a.findViewById(R.id.rv_paybill);
        EditText wash = row(items, 0).findViewById(R.id.et_paybill_item_price2);
        assertTrue(visibleTexts(a).contains("85%"));
        a.findViewById(R.id.rb_paybill_ok).performClick();
        // Confirming with no amounts is refused with a toast.
        assertEquals("请输入您要付款项目的金额", latestToast());

        wash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)); // a letter is not taken
        assertEquals("", wash.getText().toString());
        wash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD)); // an amount begun with the point
        // A lone point is kept so that an amount such as .5 can be typed, and meanwhile it counts
        // as ¥0.00.
        assertEquals(".", wash.getText().toString());
        assertEquals("¥0.00", ((TextView) a.findViewById(R.id.tv_paybill_money1)).getText().toString());
        wash.setText("6000"); // over the maximum: held at 5000
        // Above 5000 the field is rewritten to 5000.00 and a dialog is shown.
        assertEquals("5000.00", wash.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        wash.setText("100");
        ((EditText) row(items, 1).findViewById(R.id.et_paybill_item_price2)).setText("50");
        assertEquals("¥150.00", ((TextView) a.findViewById(R.id.tv_paybill_money1)).getText().toString());
        // money1 is the plain sum, 100 + 50 = 150, and money2, 130.00, is the amount that is
        // charged.
        assertEquals("¥130.00", ((TextView) a.findViewById(R.id.tv_paybill_money2)).getText().toString());
        a.findViewById(R.id.rb_paybill_ok).performClick();

        Intent pay = nextStartedIntent(PayTypeActivity.class);
        assertEquals(130.0, pay.getDoubleExtra("orderMoney", 0), 0.001);
        State.Order o = server.state().orders.get(pay.getStringExtra("orderCode"));
        assertEquals(u.id, o.userId);
        assertEquals(130.0, o.money, 0.001);
        // The server keeps the plain sum as normalAmount and marks the order as a bill.
        assertEquals(150.0, o.data.get("normalAmount").getAsDouble(), 0.001);
        assertEquals("bill", o.data.get("kind").getAsString());
        paid(o.orderCode, false);
        // A paid bill ends at status 3, while a paid service order elsewhere in these tests sits
        // at 2.
        assertEquals(3, o.status);
    }
}
