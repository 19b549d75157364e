/*
 * Drives daily sign-in, the VIP trial and the message centre through the app's screens, then
 * checks the server's State as well as what the dialogs and activities show. Each test logs in a
 * new member with loggedInMember, and most then open home with main() from HomeBase. Every read or
 * write of server state holds the lock on server.state(). read() is package-visible because
 * SearchPushTest also waits on it.
 */
package com.sylerex.henancxt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.home.ExperActivity;
import com.sylerex.henancxt.app.home.NewsActivity;
import com.sylerex.henancxt.app.home.SignRecordActivity;
import com.sylerex.henancxt.protocol.HomeProtocol;

import org.junit.Test;

import java.util.List;

import server.State;

/** Member jobs on home: daily sign-in (H8), the VIP trial (H10), the message centre (H13). */
public class MemberTest extends HomeBase {

    /** H8: signing in adds today's points once; a second sign-in the same day opens the record instead. */
    @Test
    public void signIn() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 1);
        MainActivity main = main();
        main.findViewById(R.id.rl_home_serve1).performClick();
        // The sign dialog's "+5积分" shows that a first sign-in earns 5 points, which the server
        // score below must match.
        waitFor(() -> dialogTexts().contains("+5积分"));
        assertTrue(dialogTexts().contains("恭喜您已经连续签到1天"));
        synchronized (server.state()) {
            // The delta of 0 compares the score as a double, so it must be exactly 5.
            assertEquals(5, u.score, 0);
            // The newest entry in the change log is this sign-in: the member's id, type "1" and
            // remark "签到第1天".
            State.Change c = server.state().changes.get(server.state().changes.size() - 1);
            assertTrue(c.userId.equals(u.id) && "1".equals(c.type) && "签到第1天".equals(c.remark));
        }
        // dialog() returns the newest showing dialog that holds the cancel button, so the tap
        // closes the sign dialog and not some older one.
        dialog(R.id.iv_dialogsign_cancel).findViewById(R.id.iv_dialogsign_cancel).performClick();

        // A second tap on the same day starts SignRecordActivity instead of adding points.
        main.findViewById(R.id.rl_home_serve1).performClick();
        Intent toRecord = nextStartedIntent(SignRecordActivity.class);
        SignRecordActivity record;
        // Starting the activity while holding the state's lock checks what it shows before the
        // record has arrived.
        synchronized (server.state()) { // the record still loading
            record = startActivity(SignRecordActivity.class, toRecord);
            assertFalse(visibleTexts(record).contains("近十天签到"));
        }
        // Once the lock is released, the record fills in with the 5 points from the first sign-in.
        waitFor(() -> visibleTexts(record).contains("连续签到积分:5"));
        assertTrue(visibleTexts(record.findViewById(R.id.rv_signrecord)).contains("签到第1天"));
        // The score is still 5, so opening the record added no points.
        synchronized (server.state()) {
            assertEquals(5, u.score, 0);
        }
    }

    /**
     * True once the server has set this message's status to 1. The check holds the state's lock so
     * that waitFor can poll it while the app marks the message.
     */
    static boolean read(State.Message m) {
        synchronized (server.state()) {
            return m.status == 1;
        }
    }

    /**
     * Waits until the note view is shown, so the text returned comes after the activity has shown
     * it.
     */
    private static String note(ExperActivity exper) throws InterruptedException {
        TextView note = exper.findViewById(R.id.tv_exper_note);
        waitFor(note::isShown);
        return note.getText().toString();
    }

    /** H10: a verified member applies for the VIP trial: under review until approved, then in trial; a new application is answered as tried. */
    @Test
    public void vipTrial() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 1);
        MainActivity main = main();
        main.findViewById(R.id.rl_home_serve6).performClick();
        ExperActivity exper = follow(ExperActivity.class);
        View apply = exper.findViewById(R.id.rb_exper_apply);
        waitFor(apply::isShown);
        apply.performClick();
        // The first dialog asks for confirmation; the result dialog appears later and must be
        // closed before the note is read.
        dialog(R.id.tv_mydialog_confirm).findViewById(R.id.tv_mydialog_confirm).performClick();
        waitFor(() -> dialog(R.id.tv_experdialog_close) != null);
        dialog(R.id.tv_experdialog_close).findViewById(R.id.tv_experdialog_close).performClick();
        assertEquals("您的申请正在审核中", note(exper));
        // A new ExperActivity shows the status it reads again, and the apply button is hidden
        // while the application is under review.
        ExperActivity waiting = startActivity(ExperActivity.class);
        assertEquals("您的申请正在审核中", note(waiting)); // the server's AUDIT
        assertEquals(View.GONE, waiting.findViewById(R.id.rb_exper_apply).getVisibility());

        synchronized (server.state()) {
            u.isTrial = 1; // the staff approve it
        }
        // The member logs in again after the server change, before a new ExperActivity shows the
        // trial.
        logIn(u, PSWD);
        assertEquals("您当前正在体验中", note(startActivity(ExperActivity.class)));
        // Asks the server directly through HomeProtocol, without going through any screen.
        assertEquals(3, new HomeProtocol(app()).getCheckTrialVIPNet(u.id, u.sign)); // TRIED
    }

    /** H13: the must-read notice shows first; reading marks read; select all and delete removes them. */
    @Test
    public void messages() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 1);
        NewsActivity news = startActivity(NewsActivity.class);
        waitFor(() -> dialogTexts().stream().anyMatch(t -> t.startsWith("重要通知")));
        List<State.Message> mine;
        synchronized (server.state()) {
            // Index 0 is the must-read notice and index 1 the welcome message; read() polls these
            // objects for their status.
            mine = server.state().messages(u.id);
        }
        // Showing the must-read dialog is enough to mark it read, with no further tap.
        waitFor(() -> read(mine.get(0))); // the must-read one, newest
        dialog(R.id.tv_dialognewsmust_content).dismiss();

        RecyclerView list = news.findViewById(R.id.rv_news);
        // Row 1 opens the second message in its dialog, which marks it read.
        tapRow(list, 1);
        waitFor(() -> dialogTexts().stream().anyMatch(t -> t.startsWith("欢迎加入")));
        waitFor(() -> read(mine.get(1)));
        dialog(R.id.tv_dialognews_content).dismiss();

        // tv_app_right enters edit mode, which the select-all and delete controls need. The
        // confirmation counts both messages.
        news.findViewById(R.id.tv_app_right).performClick();
        news.findViewById(R.id.tv_news_choseall).performClick();
        news.findViewById(R.id.tv_news_delete).performClick();
        assertTrue(dialogTexts().contains("您确定要删除这（2）条消息么？"));
        dialog(R.id.tv_mydialog_confirm).findViewById(R.id.tv_mydialog_confirm).performClick();
        waitForToast("删除成功");
        synchronized (server.state()) {
            assertTrue(server.state().messages(u.id).isEmpty());
        }
    }
}
