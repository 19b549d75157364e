/*
 * Checks how the service city is chosen on the home screen. A last-visited city that differs from
 * the device's location brings up a switch prompt, and accepting it stores Zhengzhou's region code
 * and name. Picking Kaifeng from the city popup then stores its code, empties the activity list
 * while Kaifeng's load, and drops Zhengzhou's own activity.
 */
package com.sylerex.henancxt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;

import org.junit.Test;

/** H1: the service city: accepting a switch to the located city, and picking one from the list. */
public class CityTest extends HomeBase {

    @Test
    public void chooseCity() throws Exception {
        // The stored region and city differ from the located one, and that difference is what
        // makes the app ask whether to switch.
        writePref("SelectRegion", "410300"); // last visited Luoyang; the device is in Zhengzhou
        writePref("SelectCity", "洛阳");
        MainActivity main = startActivity(MainActivity.class);
        TextView city = main.findViewById(R.id.tv_headerhome_location);
        waitFor(() -> dialogTexts().contains("您目前在郑州，上次访问的是洛阳，要切换至郑州吗？"));
        dialog(R.id.tv_mydialog_confirm).findViewById(R.id.tv_mydialog_confirm).performClick();
        // Confirming switches both the stored region code and the header text to Zhengzhou.
        assertEquals("410100", readPref("SelectRegion", ""));
        assertEquals("郑州", city.getText().toString());
        waitFor(() -> visibleTexts(main).contains("免费车辆安全检测")); // Zhengzhou's own activity

        city.performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(visibleTexts(pop.getContentView()).contains("当前城市：郑州"));
        RecyclerView cities = pop.getContentView().findViewById(R.id.rv_popstation);
        // The popup's city list has five entries; the third, at index 2, is Kaifeng.
        waitFor(() -> cities.getAdapter().getItemCount() == 5);
        // Holding the server state's monitor keeps Kaifeng's activities from arriving, so the
        // assert sees the list already emptied of Zhengzhou's rows.
        synchronized (server.state()) { // while Kaifeng's activities load, Zhengzhou's are not offered
            tapRow(cities, 2); // 开封
            run(300);
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_home_action)).getChildCount());
        }
        assertEquals("410200", readPref("SelectRegion", ""));
        // A city picked from the list shows its full name, ending in 市, unlike the short name
        // shown after the prompt.
        waitFor(() -> "开封市".equals(city.getText().toString()));
        waitFor(() -> !visibleTexts(main).contains("免费车辆安全检测"));
    }
}
