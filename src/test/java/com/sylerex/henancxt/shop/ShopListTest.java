/*
 * Checks the shop tab of the main screen for the Zhengzhou region. Shops are listed nearest first,
 * and shops from other cities are left out. The score sort and the filter reorder the list, and
 * the service picker narrows it to one service. A pull-down gets a new location fix before the
 * list loads again. Order on screen is checked by before() over the visible texts.
 */
package com.sylerex.henancxt.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;

import org.junit.Test;

import java.util.List;

/** SH1: the city's shops by service and sort, pull to refresh. */
public class ShopListTest extends ShopBase {
    /**
     * Returns true when every name is shown and each appears no later than the next one. A missing
     * later name has index -1 and fails the check. For example, texts [A, B] with names (A, B)
     * give 0 ≤ 1, so true, while names (B, A) give 1 > 0, so false. With fewer than two names the
     * loop never runs and the result is true.
     */
    private static boolean before(List<String> texts, String... names) {
        for (int i = 1; i < names.length; i++) {
            if (texts.indexOf(names[i - 1]) < 0 || texts.indexOf(names[i - 1]) > texts.indexOf(names[i])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void browseSortFilterAndRefresh() throws Exception {
        // No member is logged in. Only the region and the position are set, and the distance order
        // is measured from that position.
        writePref("SelectRegion", "410100");
        writePref("MapLatitude", "34.7466");
        writePref("MapLongitude", "113.6253");
        MainActivity main = startActivity(MainActivity.class);
        main.findViewById(R.id.rb_shop).performClick();
        // Nearest first, then on down the list; Luoyang's shop is not listed.
        waitFor(() -> before(visibleTexts(main), "车管家保养", "好车汇美容"));
        ((RecyclerView) main.findViewById(R.id.rv_shop)).scrollToPosition(2);
        // Only visible texts are checked, so the later rows are first scrolled into view.
        waitFor(() -> visibleTexts(main).contains("碧水游泳"));
        assertFalse(visibleTexts(main).contains("车之美"));

        main.findViewById(R.id.tv_shop_score).performClick();
        waitFor(() -> before(visibleTexts(main), "好车汇美容", "车管家保养"));
        // 筛选 loads the list again, in the order chosen.
        main.findViewById(R.id.tv_shop_bolt).performClick();
        waitFor(() -> before(visibleTexts(main), "好车汇美容", "车管家保养"));

        main.findViewById(R.id.tv_shop_all).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        // Row 1 of the first column picks a category, and the second column then lists that
        // category's services.
        row(pop.getContentView().findViewById(R.id.rv_popshop1), 1).performClick(); // 美容美护
        View wash = row(pop.getContentView().findViewById(R.id.rv_popshop2), 0);
        assertEquals("洗车", ((TextView) wash.findViewById(R.id.tv_popitem_title)).getText().toString());
        wash.performClick();
        waitFor(() -> visibleTexts(main).contains("好车汇美容") && !visibleTexts(main).contains("车管家保养"));
        assertEquals("洗车", ((TextView) main.findViewById(R.id.tv_shop_all)).getText().toString());

        // Pull down: a new fix, then the list again.
        writePref("MapCity", "");
        View spring = main.findViewById(R.id.sv_shop);
        // A down event, two moves and an up make a drag far enough down to start the refresh.
        float[] ys = {10, 80, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
        }
        waitFor(() -> "郑州".equals(readPref("MapCity", "")));
        waitFor(() -> visibleTexts(main).contains("好车汇美容") && !visibleTexts(main).contains("车管家保养"));
    }
}
