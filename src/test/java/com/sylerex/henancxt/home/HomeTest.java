package com.sylerex.henancxt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.stx.xhb.xbanner.XBanner;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.home.ActionDetailsActivity;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Home page jobs: weather (H2), fuel and restriction (H3), banner (H4), tiles (H12), recommended shops (H15). */
public class HomeTest extends HomeBase {

    /** H2: the weather block opens today's weather in detail. */
    @Test
    public void weather() throws Exception {
        MainActivity main = main();
        View weather = main.findViewById(R.id.ll_home_weather);
        waitFor(weather::isEnabled);
        weather.performClick();
        waitFor(() -> dialogTexts().contains("郑州"));
        List<String> texts = dialogTexts();
        assertTrue(texts.toString(), texts.contains("郑州"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("空气质量")));
    }

    /** H3: the fuel line opens the prices of every grade and today's restriction. */
    @Test
    public void fuelAndRestriction() throws Exception {
        MainActivity main = main();
        ViewFlipper oil = main.findViewById(R.id.vf_home_oil);
        waitFor(() -> oil.getChildCount() == 8);
        oil.performClick();
        waitFor(() -> dialogTexts().contains("92#"));
        List<String> texts = dialogTexts();
        assertTrue(texts.toString(), texts.contains("7.25元/L"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("今日限行：")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("限行区域：郑州市四环")));
    }

    /** Taps the banner page a user has swiped to. */
    private static void tapBanner(MainActivity main, int page) throws InterruptedException {
        XBanner banner = main.findViewById(R.id.banner_home);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(page, false);
        run(200);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + page);
    }

    /** The shop tab is shown, listing these shops (short names). */
    private static void shopTabLists(MainActivity main, String... shops) throws InterruptedException {
        waitFor(() -> ((RadioButton) main.findViewById(R.id.rb_shop)).isChecked());
        waitFor(() -> main.findViewById(R.id.rv_shop) != null && main.findViewById(R.id.rv_shop).isShown());
        RecyclerView list = main.findViewById(R.id.rv_shop);
        waitFor(() -> list.getAdapter().getItemCount() == shops.length);
        waitFor(() -> visibleTexts(list).containsAll(Arrays.asList(shops)));
    }

    /** H4: banner pages open the shop, the activity, or the shop tab for a service (the seed's first entry, without a banner picture, is not shown). */
    @Test
    public void banner() throws Exception {
        MainActivity main = main();
        tapBanner(main, 1);
        assertEquals("s1001", nextStartedIntent(ShopDetailsActivity.class).getStringExtra("shopID"));
        tapBanner(main, 2);
        assertEquals("a1", nextStartedIntent(ActionDetailsActivity.class).getStringExtra("actionID"));
        tapBanner(main, 0);
        shopTabLists(main, "好车汇美容");
    }

    /**
     * H12: a service tile opens the shop tab on its service type (setChangeFragment, then
     * rg_buttom.check: ShopFragment is added once); back home, a VIP tile shows it again on its service.
     */
    @Test
    public void tilesOpenShops() throws Exception {
        MainActivity main = main();
        GridView services = main.findViewById(R.id.gv_home_fragment_carsort);
        services.performItemClick(services.getChildAt(0), 0, 0); // 美容美护
        shopTabLists(main, "好车汇美容");

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> ((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        GridView vip = main.findViewById(R.id.gv_home_vipsort);
        waitFor(() -> vip.getOnItemClickListener() != null);
        vip.performItemClick(vip.getChildAt(2), 2, 2); // 免费游泳
        shopTabLists(main, "碧水游泳");
    }

    /** H15: a recommended shop on home opens its details. */
    @Test
    public void recommendedShop() throws Exception {
        MainActivity main = main();
        RecyclerView recomm = main.findViewById(R.id.rv_home_recomm);
        assertEquals(2, recomm.getAdapter().getItemCount());
        tapRow(recomm, 1);
        Intent intent = nextStartedIntent(ShopDetailsActivity.class);
        assertEquals("s1002", intent.getStringExtra("shopID"));
    }
}
