/*
 * Tests applying to be an agent, paying the deposit, and the agent center with its sub-screens.
 * Helpers wait for the My tab's agent label and for a showing dialog with a given text. They also
 * collect a member's deposit orders from the server state. The agency test first builds a small
 * referral tree of members and agents through newMember's referrer argument and becomeAgent. It
 * then checks the counts, masked phones and earnings each screen shows.
 */
package com.sylerex.henancxt.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.my.AgentActivity;
import com.sylerex.henancxt.app.my.AgentCenterActivity;
import com.sylerex.henancxt.app.my.AgentMemberActivity;
import com.sylerex.henancxt.app.my.AgentPeopleActivity;
import com.sylerex.henancxt.app.my.AgentRecordActivity;
import com.sylerex.henancxt.app.my.AgentTotalActivity;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.utils.ToolsUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.AgentApi;
import server.State;

/** Jobs R3 (apply to become an agent, pay the deposit) and R4 (my agency). */
public class AgentTest extends AgentBase {

    /** The My tab of the main screen, once its agent label reads label. */
    private static ActivityController<MainActivity> myTab(String label) throws InterruptedException {
        // The base myTab waits for the start data; this one also waits for the label, because its
        // text arrives later.
        ActivityController<MainActivity> c = myTab();
        TextView tv = c.get().findViewById(R.id.tv_my_isagent);
        waitFor(() -> tv.isShown() && label.contentEquals(tv.getText()));
        return c;
    }

    private static Dialog dialogShowing(int id, String text) throws InterruptedException {
        // Polls until the newest dialog is showing and has the view id with exactly this text; an
        // older dialog or a blank text keeps it waiting.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null
                && text.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText()));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Scans all server orders for this member's ones of the deposit type.
     */
    private static List<State.Order> deposits(State.User u) {
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : server.state().orders.values()) {
            if (o.userId.equals(u.id) && o.orderType == AgentApi.DEPOSIT) {
                list.add(o);
            }
        }
        return list;
    }

    @Test
    public void applyAndPayDeposit() throws Exception {
        State.User u = loggedInMember(PSWD, 1, 2);
        ActivityController<MainActivity> main = myTab("申请代理");
        main.get().findViewById(R.id.tv_my_isagent).performClick();
        AgentActivity a = follow(AgentActivity.class);
        // Submitting before ticking the agreement is refused with a toast and no deposit order.
        a.findViewById(R.id.rb_agen_ok).performClick();
        waitForToast("请同意520协议");
        a.findViewById(R.id.tv_agent_agree).performClick();
        a.findViewById(R.id.rb_agen_ok).performClick();
        // ok1 on the deposit dialog goes to online payment through PayTypeActivity.
        dialogShowing(R.id.tv_myagentdialog_desc, "您的代理申请已提交，还需要缴纳500.00元的保证金")
                .findViewById(R.id.rb_mybankdialog_ok1).performClick();
        PayTypeActivity pay = follow(PayTypeActivity.class);
        State.Order deposit = deposits(u).get(0);
        assertEquals(deposit.orderCode, pay.getIntent().getStringExtra("orderCode"));
        // The payment screen gets the deposit's order code and order type 6.
        assertEquals(6, pay.getIntent().getIntExtra("orderType", 0));
        assertEquals(500, deposit.money, 0);
        assertTrue(visibleTexts(pay).contains("¥500.00"));

        // WeChat and Alipay answer unpaid here: the member applies again and pays offline.
        pay.finish();
        // Applying again after leaving the payment screen reuses the deposit order: the count
        // below stays 1.
        AgentActivity again = startActivity(AgentActivity.class);
        again.findViewById(R.id.tv_agent_agree).performClick();
        again.findViewById(R.id.rb_agen_ok).performClick();
        dialogShowing(R.id.tv_myagentdialog_desc, "您的代理申请已提交，还需要缴纳500.00元的保证金")
                .findViewById(R.id.rb_mybankdialog_ok2).performClick();
        dialogShowing(R.id.tv_mytextdialog_desc, "已申请线下支付代理保证金，请联系您的客户经理尽快完成支付！");
        assertEquals(1, deposits(u).size());
        assertEquals(99, deposit.data.get("payType").getAsInt());
        // Pausing and resuming the main screen reloads the label, which now reads 审核中.
        main.pause().resume();
        TextView label = main.get().findViewById(R.id.tv_my_isagent);
        waitFor(() -> "审核中".contentEquals(label.getText()));
    }

    @Test
    public void applicationRefused() throws Exception {
        // Not yet verified; then verified but no VIP, which the configured conditions ask.
        State.User[] members = {newMember(newPhone(), PSWD, 0, 2, null), newMember(newPhone(), PSWD, 1, 1, null)};
        // reasons[i] matches members[i]: a third argument of 0 fails real-name verification, and
        // level 1 fails the VIP condition.
        String[] reasons = {"请先完成实名认证", "成为VIP会员后才能申请代理"};
        for (int i = 0; i < 2; i++) {
            logIn(members[i], PSWD);
            AgentActivity a = startActivity(AgentActivity.class);
            a.findViewById(R.id.tv_agent_agree).performClick();
            a.findViewById(R.id.rb_agen_ok).performClick();
            waitForToast(reasons[i]);
            // Neither refusal leaves a deposit order.
            assertTrue(deposits(members[i]).isEmpty());
        }
    }

    @Test
    public void myAgency() throws Exception {
        // The tree: a is an agent; vip (with a paid 200 order) and b are under a; b is an agent
        // with one agent under him.
        State.User a = newMember(newPhone(), PSWD, 1, 2, null);
        becomeAgent(a);
        State.User vip = newMember(newPhone(), PSWD, 1, 2, a);
        paidOrder(vip, 200);
        State.User b = newMember(newPhone(), PSWD, 1, 2, a);
        becomeAgent(b);
        becomeAgent(newMember(newPhone(), PSWD, 1, 2, b));
        // Status 99 is not verified, so this member is not counted among a's.
        newMember(newPhone(), PSWD, 99, 1, a); // not verified: not one of his members
        logIn(a, PSWD);
        ActivityController<MainActivity> main = myTab("代理");
        main.get().findViewById(R.id.tv_my_isagent).performClick();
        AgentCenterActivity center = follow(AgentCenterActivity.class);
        waitFor(() -> visibleTexts(center).contains("2人"));
        List<String> texts = visibleTexts(center);
        // a's score is 20 here; the center, earnings and record screens show the same 20.
        assertEquals(20, (int) a.score);
        assertTrue(texts.toString(), texts.contains("20") && texts.contains("状态：正常")
                && texts.contains(ToolsUtils.getCurrDate() + "加入"));
        // Both the people and the VIP counts read 2, with the unverified member left out.
        assertEquals("2人", ((TextView) center.findViewById(R.id.tv_agentcenter_peoplenumb)).getText().toString());
        assertEquals("2人", ((TextView) center.findViewById(R.id.tv_agentcenter_vipnumb)).getText().toString());

        center.findViewById(R.id.ll_agentcenter_people).performClick();
        AgentPeopleActivity people = follow(AgentPeopleActivity.class);
        waitFor(() -> visibleTexts(people).contains("昵称:" + b.nickName) && visibleTexts(people).contains("一级代理(1)"));
        // Opens the people screen again and leaves it before its requests answer, so late replies
        // must not crash it.
        leaveBeforeReply(AgentPeopleActivity.class, people.getIntent()); // no crash when the lists come late
        center.findViewById(R.id.ll_agentcenter_vip).performClick();
        AgentMemberActivity members = follow(AgentMemberActivity.class);
        // Mask keeps the first 4 and last 4 digits: 13812345678 gives "1381" + "****" + "5678".
        String masked = vip.mobilePhone.substring(0, 4) + "****" + vip.mobilePhone.substring(7);
        waitFor(() -> visibleTexts(members).contains(masked));
        center.findViewById(R.id.ll_agentcenter_earn).performClick();
        AgentTotalActivity total = follow(AgentTotalActivity.class);
        // The earnings screen lists the 20 points under today's date.
        waitFor(() -> visibleTexts(total).contains("20积分") && visibleTexts(total).contains(ToolsUtils.getCurrDate()));
        center.findViewById(R.id.ll_agentcenter_earnrecord).performClick();
        AgentRecordActivity record = follow(AgentRecordActivity.class);
        // The record screen lists the gain as "+20积分" with its reason.
        waitFor(() -> visibleTexts(record).contains("+20积分") && visibleTexts(record).contains("代理收益"));
    }
}
