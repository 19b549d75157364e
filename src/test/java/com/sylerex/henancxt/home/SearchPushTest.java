package com.sylerex.henancxt.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.home.ActionDetailsActivity;
import com.sylerex.henancxt.app.home.NewsActivity;
import com.sylerex.henancxt.app.home.SearchActivity;
import com.sylerex.henancxt.app.home.SearchListActivity;

import org.junit.Test;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.State;

/** Search (H14) and push (H16). */
public class SearchPushTest extends HomeBase {

    private static void listShows(RecyclerView list, String shop) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() == 1 && visibleTexts(list).contains(shop));
    }

    /** H14: a keyword finds only the shops that offer it and is kept in the history; a category lists its shops. */
    @Test
    public void searchShops() throws Exception {
        SearchActivity search = startActivity(SearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_searchtop_search);
        keyword.requestFocus(); // the user taps the field
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("洗车");
        search.findViewById(R.id.tv_searchtop_start).performClick();
        assertEquals("洗车", readPref("SearchHistory", ""));
        SearchListActivity results = follow(SearchListActivity.class);
        RecyclerView list = results.findViewById(R.id.rv_searchlist);
        listShows(list, "好车汇美容");

        results.findViewById(R.id.tv_searchshop_all).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView groups = pop.getContentView().findViewById(R.id.rv_popshop1);
        RecyclerView items = pop.getContentView().findViewById(R.id.rv_popshop2);
        waitFor(() -> groups.getAdapter().getItemCount() == 7);
        tapRow(groups, 5); // 运动保健
        waitFor(() -> visibleTexts(items).contains("游泳"));
        tapRow(items, 1);
        listShows(list, "碧水游泳");
    }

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
        app().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您有一条新消息", "{\"cxt520type\":\"notice\",\"id\":\"n1\"}"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有一条新消息", shadowOf(n).getContentText().toString());
        n.contentIntent.send();
        follow(NewsActivity.class);
        waitFor(() -> dialogTexts().stream().anyMatch(t -> t.startsWith("欢迎加入")));
        List<State.Message> mine;
        synchronized (server.state()) {
            mine = server.state().messages(u.id);
        }
        waitFor(() -> MemberTest.read(mine.get(1)));

        app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "春季自驾游报名开始", "{\"cxt520type\":\"activity\",\"id\":\"a1\"}"));
        ActionDetailsActivity action = follow(ActionDetailsActivity.class);
        assertEquals("a1", action.getIntent().getStringExtra("actionID"));
        waitFor(() -> visibleTexts(action).contains("春季自驾游·嵩山一日行"));
    }
}
