package com.sylerex.henancxt.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.InviteActivity;
import com.sylerex.henancxt.app.my.RecommRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.State;

/** Jobs R5 (invite friends, share the referral link) and R6 (referral records). */
public class InviteTest extends AgentBase {

    @Test
    public void inviteFriends() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 2);
        newMember(newPhone(), PSWD, 1, 1, u);
        newMember(newPhone(), PSWD, 99, 1, u);
        ListView rows = myTab().get().findViewById(R.id.lv_my_sort);
        rows.performItemClick(null, 0, 0);
        InviteActivity a = follow(InviteActivity.class);
        WebView web = a.findViewById(R.id.web_invite);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("?m=" + u.mobilePhone));
        String page = readPage(url);
        assertTrue(page, page.contains("您已邀请 2 人，其中 1 人已完成实名认证"));

        // The share board lists the platforms; no share service can be reached here.
        a.findViewById(R.id.rb_invite_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("分享失败啦");
        a.findViewById(R.id.tv_app_right).performClick();
        follow(RecommRecordActivity.class);
    }

    @Test
    public void referralRecords() throws Exception {
        State.User u = newMember(newPhone(), PSWD, 1, 2, null);
        becomeAgent(u);
        logIn(u, PSWD);
        // No one referred yet: no crash when the empty records come after the screen was left.
        leaveBeforeReply(RecommRecordActivity.class, new Intent(app(), RecommRecordActivity.class));
        State.User friend = newMember(newPhone(), PSWD, 1, 2, u);
        paidOrder(friend, 300);
        State.User second = newMember(newPhone(), PSWD, 99, 1, friend);
        newMember(newPhone(), PSWD, 99, 1, second);
        logIn(u, PSWD);
        RecommRecordActivity a = startActivity(RecommRecordActivity.class);
        waitFor(() -> visibleTexts(a).contains(friend.nickName) && visibleTexts(a).contains("推荐 1 人")
                && visibleTexts(a).contains("+30 积分"));
        RecyclerView friends = a.findViewById(R.id.rv_recommrecord1), theirs = a.findViewById(R.id.rv_recommrecord2);
        waitFor(() -> theirs.getChildCount() > 0);
        synchronized (server.state()) { // sorted anew, shown again: the old rows go while the lists load
            a.findViewById(R.id.tv_app_right).performClick();
            shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_poprecomm_numb).performClick(); // 按数量排序
            viewAt(a, 1);
            run(300);
            assertEquals(0, friends.getChildCount());
            assertEquals(0, theirs.getChildCount());
        }

        // Friends' referrals: the second level (L1, under his friend) and the third (L2).
        waitFor(() -> visibleTexts(a).contains("推荐人：" + friend.nickName) && visibleTexts(a).contains("L2")
                && visibleTexts(a).contains("推荐人：车**"));

        // Tapping his friend shows that friend's summary and whom he referred.
        viewAt(a, 0);
        RecyclerView rv = a.findViewById(R.id.rv_recommrecord1);
        waitFor(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        waitFor(() -> a.findViewById(R.id.rl_recommrecord_referinfo).isShown() && !visibleTexts(a).contains("L2")
                && visibleTexts(a).contains("L1"));
    }

    private static void viewAt(RecommRecordActivity a, int page) {
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager_recommrecord)).setCurrentItem(page);
    }
}
