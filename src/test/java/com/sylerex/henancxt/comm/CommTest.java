/*
 * Exercises the community tab against the stub server with the city set to Zhengzhou before each
 * test. The first test checks the banner, the featured and all-post lists, the paging of the
 * featured list, and that the list clears while a city change reloads it. The second opens a post,
 * likes it twice, comments, opens a photo, and checks that the forum row picks up the new counts.
 * The third publishes a topic with two picked photos, checks what the server stored, and finds the
 * topic first in a fresh forum. Each assertion compares screen text with posts read from
 * server.state().
 */
package com.sylerex.henancxt.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.comm.CommDetailsActivity;
import com.sylerex.henancxt.app.comm.CommStpActivity;
import com.sylerex.henancxt.app.comm.PostedActivity;
import com.sylerex.henancxt.bean.CommBean;
import com.luoshihai.xxphotoview.ViewPagerActivity;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.CommApi;
import server.State;
import server.StubServer;

/** Jobs C1-C3: the forum, a post with its likes and comments, publishing a topic. */
public class CommTest extends AppTest {
    @Before
    public void inZhengzhou() {
        // Every test here expects the Zhengzhou data, so the city is selected before each one.
        selectZhengzhou();
    }

    /** A fresh verified member of Zhengzhou, logged in, with the province and city LoginActivity stores for his region. */
    private State.User login() {
        // The same preferences that login would write are written by hand, so the screens can
        // resolve the member's province and city.
        State.User u = loggedInMember(PSWD, 1, 1);
        writePref("UserProvince", "河南省");
        writePref("UserCity", "郑州市");
        return u;
    }

    /** The community tab, as MainActivity opens it (mainType 3), once both lists have loaded. */
    private MainActivity forum() throws InterruptedException {
        MainActivity main = startActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("mainType", 3));
        // Callers may read both lists straight away, because this waits until the featured and the
        // all-posts lists each have at least one row.
        waitFor(() -> list(main, R.id.rv_comm1).getChildCount() > 0 && list(main, R.id.rv_comm2).getChildCount() > 0);
        return main;
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Looks a post up by id in the server's list with a linear scan; it returns null when no post
     * has that id.
     */
    private static CommApi.Post post(String id) {
        for (CommApi.Post p : server.state().posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void c1_forumShowsBannerFeaturedAndAllPostsOfTheCityAndPagesTheFeatured() throws Exception {
        MainActivity main = forum();
        // The banner view wraps its pager as its first child; a count of 1 means one banner image
        // was loaded for the city.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_comm)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
        List<String> texts = visibleTexts(main);
        // Five featured posts, newest first; all posts of Zhengzhou, none of Luoyang.
        assertEquals(5, list(main, R.id.rv_comm1).getChildCount());
        assertEquals("冬季爱车保养全攻略", textOf(list(main, R.id.rv_comm1).getChildAt(0), R.id.tv_commstp_item_title));
        assertTrue(texts.contains("【周末东区有一起洗车的吗】约几个车友一起去，人多能打折。"));
        assertTrue(texts.contains("平台发布") && texts.contains("老司机"));
        // No visible text mentions Luoyang, so posts from another city never reach this list.
        assertTrue(texts.stream().noneMatch(t -> t.contains("洛阳")));

        // 更多: every featured post, ten a page; scrolling to the end brings page 2.
        main.findViewById(R.id.tv_comm_stpmore).performClick();
        CommStpActivity stp = follow(CommStpActivity.class);
        RecyclerView rv = list(stp, R.id.rv_commstp);
        // The first page holds ten posts. Scrolling to the last row triggers loading more, and the
        // adapter's data grows to twelve once page 2 arrives.
        waitFor(() -> rv.getAdapter().getItemCount() >= 10);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> ((BaseQuickAdapter<?>) rv.getAdapter()).getData().size() == 12);
        // The last row is scrolled into view and laid out before its view holder is fetched;
        // otherwise findViewHolderForAdapterPosition could return null.
        rv.scrollToPosition(11);
        run(300);
        View last = rv.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("车险续保省钱技巧", textOf(last, R.id.tv_commstp_item_title));
        // The row tapped is the post opened.
        last.performClick();
        CommDetailsActivity details = follow(CommDetailsActivity.class);
        // The opened activity receives the id of the tapped row, so the twelfth featured post is
        // the one opened.
        assertEquals("t12", details.getIntent().getStringExtra("commID"));
        waitFor(() -> visibleTexts(details).contains("车险续保省钱技巧"));

        // Back on the forum after the city changed: the old featured posts go while the new ones load.
        main.findViewById(R.id.rb_home).performClick();
        run(1000);
        // This flag is what makes the community tab reload its data when it is shown again.
        MyApplication.getInstance().isChangeCityStation4 = true;
        // Holding the server state's monitor keeps the stub's reply waiting. The check therefore
        // sees the featured list after it was cleared and before the new posts arrive; after the
        // block the list refills to five.
        synchronized (server.state()) {
            main.findViewById(R.id.rb_comm).performClick();
            run(300);
            assertEquals(0, list(main, R.id.rv_comm1).getChildCount());
        }
        waitFor(() -> list(main, R.id.rv_comm1).getChildCount() == 5);
    }

    @Test
    public void c2_readAPostViewItsPhotosLikeItAndComment() throws Exception {
        State.User me = login();
        MainActivity main = forum();
        View row = list(main, R.id.rv_comm2).getChildAt(0);
        // The row's counts are read before opening, to compare with the server's counts for that
        // post.
        String replies = textOf(row, R.id.tv_commforum_item_replaynumb), likes = textOf(row, R.id.tv_commforum_item_likenumb);
        row.performClick();
        CommDetailsActivity details = follow(CommDetailsActivity.class);
        CommApi.Post post = post(details.getIntent().getStringExtra("commID"));
        // count("2") is the post's number of comments and count("1") its number of likes, matching
        // the reply types stored by the server.
        int comments = post.count("2"), goods = post.count("1");
        waitFor(() -> visibleTexts(details).contains(post.title) && visibleTexts(details).contains("赞" + goods));
        assertEquals("评论" + comments + "/点赞" + goods, replies + "/" + likes);

        TextView like = details.findViewById(R.id.tv_commdetails_likenumb);
        like.performClick();
        waitForToast("点赞成功");
        // A first like shows one more on the button; the second tap is refused with a toast, and
        // the server count stays one above the start.
        assertEquals("赞" + (goods + 1), like.getText().toString());
        like.performClick();
        assertEquals("您已经点过赞了", latestToast());
        assertEquals(goods + 1, post.count("1"));

        details.findViewById(R.id.tv_commdetails_replay).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        View send = pop.getContentView().findViewById(R.id.rb_commreplay_ok);
        send.performClick();
        // An empty comment is refused locally with a toast before any text is set.
        assertEquals("评论内容不能为空", latestToast());
        ((TextView) pop.getContentView().findViewById(R.id.et_commreplay_input)).setText("说得对，学习了");
        send.performClick();
        waitFor(() -> visibleTexts(details).contains("评论" + (comments + 1)));
        assertEquals("评论成功", latestToast());
        assertTrue(visibleTexts(details).contains("说得对，学习了"));
        CommApi.Reply mine = post.replies.get(post.replies.size() - 1);
        // The newest reply on the server belongs to this member, has type "2" (a comment) and
        // holds the typed text.
        assertEquals(me.id + "/2/说得对，学习了", mine.memberId + "/" + mine.type + "/" + mine.content);

        // A photo opens the viewer on it.
        GridView pics = details.findViewById(R.id.gv_commdetails_pics);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        ViewPagerActivity viewer = follow(ViewPagerActivity.class);
        // The photo viewer receives the post's whole image list, not just the tapped photo.
        assertEquals(post.images, viewer.getIntent().getStringArrayListExtra("mDatas"));

        // Back: the list row shows the new counts.
        details.findViewById(R.id.tv_app_left).performClick();
        // Robolectric does not deliver the details screen's result by itself, so handBackResult
        // passes it to the main activity, which then refreshes the tapped row.
        handBackResult(main, details);
        run(300);
        View updated = list(main, R.id.rv_comm2).getChildAt(0);
        assertEquals("评论" + (comments + 1), textOf(updated, R.id.tv_commforum_item_replaynumb));
        assertEquals("点赞" + (goods + 1), textOf(updated, R.id.tv_commforum_item_likenumb));
    }

    @Test
    public void c3_publishATopicWithTwoPhotosAndFindItInTheForum() throws Exception {
        State.User me = login();
        MainActivity main = forum();
        main.findViewById(R.id.bt_comm_post).performClick();
        PostedActivity posted = follow(PostedActivity.class);
        TextView publish = posted.findViewById(R.id.tv_app_right);
        // The post count is taken before publishing, so exactly one new post can be asserted.
        int before = server.state().posts.size();
        publish.performClick();
        // Publishing with an empty title is refused before the title and content are filled in.
        assertEquals("发布的标题不能为空", latestToast());
        ((TextView) posted.findViewById(R.id.tv_posted_inputtitle)).setText("新车磨合期注意事项");
        ((TextView) posted.findViewById(R.id.tv_posted_inputcontent)).setText("前一千公里别急加速。");

        // The add tile, "从相册中选择", and the picker answers with two photos.
        GridView grid = posted.findViewById(R.id.gv_posted);
        // The grid's first tile is the add tile; it opens a popup whose second choice picks from
        // the gallery.
        grid.getChildAt(0).findViewById(R.id.iv_postedphoto_item_pic).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView choices = pop.getContentView().findViewById(R.id.rv_list);
        waitFor(() -> choices.getChildCount() == 3);
        choices.getChildAt(1).performClick();
        Intent picker = shadowOf(posted).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        List<File> photos = new ArrayList<>();
        // Two PNGs in different colours are written to the cache, so the picker can return two
        // file URIs.
        for (int colour : new int[]{0xCC3333, 0x3366CC}) {
            File f = new File(app().getCacheDir(), "photo" + colour + ".png");
            Files.write(f.toPath(), StubServer.png(64, 48, colour));
            photos.add(f);
        }
        // Multiple picked files come back as ClipData items: the first item sets up the clip and
        // the second is added to it.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(photos.get(0)));
        clip.addItem(new ClipData.Item(Uri.fromFile(photos.get(1))));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(posted).receiveResult(picker, Activity.RESULT_OK, result);
        run(200);
        // Three grid tiles means two photo tiles plus the add tile.
        assertEquals(3, grid.getAdapter().getCount());

        publish.performClick();
        // The activity finishes only after a successful publish, so waiting for that also waits
        // for the upload.
        waitFor(posted::isFinishing);
        assertEquals("发布成功，等待后台审核", latestToast());
        CommApi.Post p = server.state().posts.get(server.state().posts.size() - 1);
        assertEquals(before + 1, server.state().posts.size());
        // The post stores the member as creator and the region code of the selected city.
        assertEquals(me.id + "/410100/新车磨合期注意事项/前一千公里别急加速。", p.creator + "/" + p.region + "/" + p.title + "/" + p.content);
        assertEquals(2, p.images.size());
        for (String url : p.images) {
            // Each stored image URL must serve bytes that ImageIO can decode, which proves the
            // photos were uploaded and not just referenced.
            assertNotNull(ImageIO.read(new URL(url)));
        }

        // Back in the forum, the topic is the newest of all posts, with its photos.
        MainActivity again = forum();
        waitFor(() -> ((BaseQuickAdapter<?>) list(again, R.id.rv_comm2).getAdapter()).getData().size() > 0);
        // The adapter's first data item must be the new post, because all posts are listed newest
        // first.
        CommBean first = (CommBean) ((BaseQuickAdapter<?>) list(again, R.id.rv_comm2).getAdapter()).getData().get(0);
        assertEquals(p.id, first.id);
        View row = list(again, R.id.rv_comm2).getChildAt(0);
        assertEquals("【新车磨合期注意事项】前一千公里别急加速。", textOf(row, R.id.tv_commforum_item_content));
        assertEquals(me.nickName, textOf(row, R.id.tv_commforum_item_name));
        assertEquals(2, ((GridView) row.findViewById(R.id.gv_commforum_item_pics)).getAdapter().getCount());
        // The row's image entries carry the URLs the server stored, in upload order.
        assertEquals(p.images.get(1), first.imageList.get(1).url);
    }
}
