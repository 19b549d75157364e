/*
 * Covers keyword and category search from SearchActivity to SearchListActivity, and JPush
 * broadcasts that end in a notification or an opened screen. push() builds each broadcast from an
 * action, a text and a JSON extra, and the app reads the target from that extra. onTab checks,
 * after a short run, which bottom tab is checked and that only its fragment is visible. The push
 * tests first log in a member, whose messages are then checked through MemberTest.read.
 */
package com.sylerex.henancxt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.home.ActionDetailsActivity;
import com.sylerex.henancxt.app.home.NewsActivity;
import com.sylerex.henancxt.app.home.SearchActivity;
import com.sylerex.henancxt.app.home.SearchListActivity;
import com.sylerex.henancxt.fragment.CommFragment;
import com.sylerex.henancxt.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.State;

/** Search (H14) and push (H16). */
public class SearchPushTest extends HomeBase {

    /**
     * The list must settle to exactly one row showing the shop, so every other shop has to be
     * filtered out.
     */
    private static void listShows(RecyclerView list, String shop) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() == 1 && visibleTexts(list).contains(shop));
    }

    /** H14: a keyword finds only the shops that offer it and is kept in the history; a category lists its shops. */
    @Test
    public void searchShops() throws Exception {
        SearchActivity search = startActivity(SearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_searchtop_search);
        // Focus is set on the view and in the activity's shadow, so the activity reports the field
        // as its current focus, as it would after a real tap.
        keyword.requestFocus(); // the user taps the field
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("洗车");
        search.findViewById(R.id.tv_searchtop_start).performClick();
        // After one search, the history preference holds just the keyword.
        assertEquals("洗车", readPref("SearchHistory", ""));
        SearchListActivity results = follow(SearchListActivity.class);
        RecyclerView list = results.findViewById(R.id.rv_searchlist);
        listShows(list, "好车汇美容");

        results.findViewById(R.id.tv_searchshop_all).performClick();
        // The category popup is the latest PopupWindow that the shadow application recorded. Its
        // group and item lists are separate RecyclerViews.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView groups = pop.getContentView().findViewById(R.id.rv_popshop1);
        RecyclerView items = pop.getContentView().findViewById(R.id.rv_popshop2);
        // Group 5 is tapped only after all 7 groups have loaded; row 1 of its items is tapped once
        // "游泳" is listed, and the results narrow to the one swimming shop.
        waitFor(() -> groups.getAdapter().getItemCount() == 7);
        tapRow(groups, 5); // 运动保健
        waitFor(() -> visibleTexts(items).contains("游泳"));
        tapRow(items, 1);
        listShows(list, "碧水游泳");
    }

    /**
     * Sets the category and package to the app's own package. A received message carries its text
     * in EXTRA_MESSAGE and any other action in EXTRA_ALERT. The JSON in EXTRA_EXTRA names the
     * target by cxt520type and id.
     */
    private static Intent push(String action, String text, String extra) {
        return new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra(action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED) ? JPushInterface.EXTRA_MESSAGE : JPushInterface.EXTRA_ALERT, text)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    /**
     * H16: a pushed message shows a notification that opens the notice it names, marked read; an
     * opened push notification opens the activity it names.
     */
    @Test
    public void pushes() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 1);
        // A received custom message makes the app post one notification itself, whose content text
        // is the pushed text.
        app().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您有一条新消息", "{\"cxt520type\":\"notice\",\"id\":\"n1\"}"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有一条新消息", shadowOf(n).getContentText().toString());
        // Sending the content intent acts like tapping the notification. It opens NewsActivity on
        // the notice whose dialog starts with "欢迎加入", and the member's second message becomes
        // read.
        n.contentIntent.send();
        follow(NewsActivity.class);
        waitFor(() -> dialogTexts().stream().anyMatch(t -> t.startsWith("欢迎加入")));
        List<State.Message> mine;
        synchronized (server.state()) {
            mine = server.state().messages(u.id);
        }
        waitFor(() -> MemberTest.read(mine.get(1)));

        // An opened notification skips the notification step and starts the activity named by id
        // a1.
        app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "春季自驾游报名开始", "{\"cxt520type\":\"activity\",\"id\":\"a1\"}"));
        ActionDetailsActivity action = follow(ActionDetailsActivity.class);
        assertEquals("a1", action.getIntent().getStringExtra("actionID"));
        waitFor(() -> visibleTexts(action).contains("春季自驾游·嵩山一日行"));
    }

    /**
     * H16: a push that opens the community tab: started anew, MainActivity shows that tab under 社区;
     * running, it gets the push itself (singleTask) and switches; 首页 then brings home back.
     */
    @Test
    public void pushToTheCommunityTab() throws Exception {
        loggedInMember(PSWD, 1, 1);
        Intent toComm = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新话题", "{\"cxt520type\":\"community\"}");
        app().sendBroadcast(toComm);
        // With no MainActivity running, the broadcast starts one, and that one must open on the
        // community tab.
        MainActivity cold = follow(MainActivity.class);
        onTab(cold, R.id.rb_comm, CommFragment.class);
        cold.findViewById(R.id.rb_home).performClick();
        onTab(cold, R.id.rb_home, HomeFragment.class);

        // A second MainActivity runs through setup. The next broadcast only records a started
        // intent, so the test checks the singleTask launch mode and delivers the intent itself
        // with newIntent.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        app().sendBroadcast(toComm);
        Intent again = nextStartedIntent(MainActivity.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager()
                .getActivityInfo(new ComponentName(app(), MainActivity.class), 0).launchMode);
        c.newIntent(again);
        onTab(c.get(), R.id.rb_comm, CommFragment.class);
        c.get().findViewById(R.id.rb_home).performClick();
        onTab(c.get(), R.id.rb_home, HomeFragment.class);
    }

    /**
     * The 200 ms run lets fragment transactions finish. Then each fragment must be visible only if
     * it is of the expected class, and the fragment's simple name is the assertion message.
     */
    private static void onTab(MainActivity main, int button, Class<?> shown) throws InterruptedException {
        run(200);
        assertTrue(((RadioButton) main.findViewById(button)).isChecked());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, f.isVisible());
        }
    }
}
