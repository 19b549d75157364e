package com.sylerex.henancxt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.home.ActionActivity;
import com.sylerex.henancxt.app.home.ActionDetailsActivity;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.app.home.CmsDetailsActivity;
import com.sylerex.henancxt.app.home.ToutiaoActivity;
import com.sylerex.henancxt.app.home.WebActivity;
import com.sylerex.henancxt.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.util.List;

import server.State;

/** Content jobs: headlines (H5), a column (H6), a content page (H7), activities (H9), web tools (H11). */
public class ContentTest extends HomeBase {

    private static String title(Activity a) {
        return textOf(a, R.id.tv_app_midd);
    }

    private static String page(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Shares through the board to WeChat: no share service can be reached, so it fails and nothing is reported. */
    private static void shareFails(Activity a, State.User u) throws InterruptedException {
        a.findViewById(R.id.iv_app_right).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", shadowOf(board).getItems()[0].toString());
        shadowOf(board).clickOnItem(0);
        waitForToast("分享失败啦");
        synchronized (server.state()) {
            assertTrue(server.state().shares.stream().noneMatch(m -> m.get("userId").equals(u.id)));
        }
    }

    /** H5: the headlines list loads page after page; a headline of the second page opens in detail. */
    @Test
    public void headlines() throws Exception {
        writePref("SelectRegion", "419901"); // a city of this test's own, with 12 headlines besides the 2 for every city
        synchronized (server.state()) {
            JsonArray cms = server.state().seed.getAsJsonArray("cms");
            for (int i = 1; i <= 12; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", "h5n" + i);
                o.addProperty("column", Constant.CMS_HOME_NEWS);
                o.addProperty("region", "419901");
                o.addProperty("title", "本地头条" + i);
                o.addProperty("days", 2 + i);
                o.addProperty("showContent", "<p>本地头条第" + i + "条</p>");
                cms.add(o);
            }
        }
        ToutiaoActivity toutiao = startActivity(ToutiaoActivity.class);
        RecyclerView list = toutiao.findViewById(R.id.rv_toutiao);
        waitFor(() -> list.getAdapter().getItemCount() == 11); // a page of 10 and the load-more row
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        tapRow(list, 13);
        Intent intent = nextStartedIntent(CmsDetailsActivity.class);
        assertEquals("h5n12", intent.getStringExtra("CmsID"));
        CmsDetailsActivity details = startActivity(CmsDetailsActivity.class, intent);
        WebView web = details.findViewById(R.id.web_cmsdetails);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(web).contains("本地头条第12条"));
        assertEquals("本地头条12", title(details));
    }

    /** H6: the home "车务代理" tile opens its column page; sharing it fails without a share service. */
    @Test
    public void column() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 1);
        MainActivity main = main();
        GridView vip = main.findViewById(R.id.gv_home_vipsort);
        waitFor(() -> vip.getOnItemClickListener() != null);
        vip.performItemClick(vip.getChildAt(4), 4, 4);
        CmsActivity cms = follow(CmsActivity.class);
        assertEquals("车务代理", title(cms));
        WebView web = cms.findViewById(R.id.web_cms);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(web).contains("年检代办"));
        assertEquals(View.VISIBLE, cms.findViewById(R.id.iv_app_right).getVisibility());
        shareFails(cms, u);
    }

    /** H7: a content page (as a banner or a push opens it) shows and counts a view; its share link is a web page. */
    @Test
    public void contentPage() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 1);
        int views;
        synchronized (server.state()) {
            views = server.state().cmsViews.getOrDefault("c5", 0);
        }
        Intent intent = new Intent().putExtra("CmsType", 2).putExtra("CmsID", "c5").putExtra("CmsTitle", "雨天行车");
        CmsDetailsActivity details = startActivity(CmsDetailsActivity.class, intent);
        WebView web = details.findViewById(R.id.web_cmsdetails);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(web).contains("开启近光灯"));
        assertEquals("雨天行车安全小贴士", title(details));
        synchronized (server.state()) {
            assertEquals(views + 1, (int) server.state().cmsViews.get("c5"));
        }
        shareFails(details, u);
        assertTrue(readPage(Constant.BASEURL_WEB + "cmsdetails.html?id=c5").contains("开启近光灯"));
    }

    /** H9: "更多" lists the city's activities; one opens in detail; sharing fails; its share link is a web page. */
    @Test
    public void activities() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 1);
        MainActivity main = main();
        main.findViewById(R.id.tv_home_actionmore).performClick();
        ActionActivity actions = follow(ActionActivity.class);
        RecyclerView list = actions.findViewById(R.id.rv_action);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tapRow(list, 1);
        ActionDetailsActivity details = follow(ActionDetailsActivity.class);
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_actiondetails_title)).getText().length() > 0);
        List<String> texts = visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("春季自驾游·嵩山一日行") && texts.contains("郑州市登封市嵩山景区"));
        shareFails(details, u);
        assertTrue(readPage(Constant.BASEURL_WEB + "actiondetails.html?id=a1").contains("嵩山一日行"));
    }

    /** H11: the 违章查询 tile and the 汽车报价 tile open their web tools, served as web pages. */
    @Test
    public void webTools() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.rl_home_serve3).performClick();
        WebActivity traffic = follow(WebActivity.class);
        assertEquals("违章查询", title(traffic));
        String url = shadowOf((WebView) traffic.findViewById(R.id.web_cmsdetails)).getLastLoadedUrl();
        assertTrue(readPage(url + "?plate=" + URLEncoder.encode("豫A12345", "UTF-8")).contains("豫A12345：暂无违章记录"));

        GridView services = main.findViewById(R.id.gv_home_fragment_carsort);
        services.performItemClick(services.getChildAt(6), 6, 6);
        WebActivity quotation = follow(WebActivity.class);
        assertEquals("汽车报价", title(quotation));
        url = shadowOf((WebView) quotation.findViewById(R.id.web_cmsdetails)).getLastLoadedUrl();
        assertTrue(readPage(url).contains("帕萨特"));
    }
}
