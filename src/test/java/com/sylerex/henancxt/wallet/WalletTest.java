/*
 * Covers the wallet jobs against the test server: VIP upgrade by recharge card, online and offline
 * payment, and the payment records. Service orders are paid by balance, coins, WeChat or Alipay,
 * alongside coin exchange and purchase, balance withdrawal and top-up, and bank cards. Each test
 * first calls member(), which logs in a new member, waits for the start configuration and keeps
 * the member in m. The helpers that make orders or read accounts use m, so member() must run
 * before them. Orders are made through the app's protocol calls or directly in server state, and
 * payments the app cannot finish here are completed with payOutside.
 */
package com.sylerex.henancxt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.AxbActivity;
import com.sylerex.henancxt.app.my.AxbChangeActivity;
import com.sylerex.henancxt.app.my.AxbPayActivity;
import com.sylerex.henancxt.app.my.AxbRecordActivity;
import com.sylerex.henancxt.app.my.BankActivity;
import com.sylerex.henancxt.app.my.BankAddActivity;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.app.my.PayCardActivity;
import com.sylerex.henancxt.app.my.PayCardSuccessActivity;
import com.sylerex.henancxt.app.my.PayRecordActivity;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.app.my.VIPActivity;
import com.sylerex.henancxt.app.my.YueActivity;
import com.sylerex.henancxt.app.my.YuePayActivity;
import com.sylerex.henancxt.app.my.YuePayRecordActivity;
import com.sylerex.henancxt.app.my.YuePostBankActivity;
import com.sylerex.henancxt.app.my.YuePostBankRecordActivity;
import com.sylerex.henancxt.app.my.YuePostBankRecordDetailsActivity;
import com.sylerex.henancxt.app.my.YueRecordActivity;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.BaseNetUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.State;
import server.WalletApi;

/** Jobs W1-W6: VIP, payment records, paying an order, coins, balance, bank cards. */
public class WalletTest extends AppTest {
    /**
     * Holds the member created by member(). It is null until member() runs, and refreshAccounts,
     * recharge and unpaidOrder all read it.
     */
    private State.User m;

    //---------------------------------------------- helpers ----------------------------------------------

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean shows(Activity a, String text) {
        return visibleTexts(a).stream().anyMatch(t -> t.contains(text));
    }

    /**
     * A new verified member, logged in as LoginActivity leaves him, with the start's configuration
     * loaded as MainActivity loads it (BaseNetUtils) and his coins and balance read as the My tab reads them.
     */
    private State.User member() throws Exception {
        // The member starts at level 1, and w1 shows a recharge card raising it to 2.
        m = loggedInMember(PSWD, 1, 1);
        // Loads the start's configuration into prefs the same way MainActivity does, because the
        // wallet screens read their ratios and steps from these prefs.
        new BaseNetUtils(blankScreen()).cancelBaseDatas2();
        // Waits until each value is stored, meaning positive numbers and non-empty strings, so the
        // screens opened afterwards find them.
        waitFor(() -> (int) readPref("ratioAxbToYue", 0) > 0 && (int) readPref("toCashStep", 0) > 0
                && (float) readPref("withdrawStep", 0f) > 0 && !"".equals(readPref("withdrawCycle", "")) && !"".equals(readPref("payCardType_3", "")));
        // Reads the member's coins and balance through the same app calls the My tab uses.
        refreshAccounts();
        return m;
    }

    /** The server's bank cards, read under its lock, as its handlers change them from another thread. */
    private static List<WalletApi.Bank> banks() {
        synchronized (server.state()) {
            // The list is copied while holding the lock, so the callers' stream filters run on a
            // snapshot.
            return new ArrayList<>(server.state().wallet.banks);
        }
    }

    private void refreshAccounts() {
        new MyProtocol(app()).getAxbNumbNet(m.id, m.sign);
        new MyProtocol(app()).getYueNumbNet(m.id, m.sign);
    }

    /** A recharge order made by the app's own call and paid outside, as WeChat Pay's notice would. */
    private void recharge(String remark, String yuan) {
        // The remark decides what the payment credits: 账户充值 adds to the balance and 购币 buys coins.
        // In w3, 50 gives a balance of 50 and 100 gives 10 coins, which is 10 yuan a coin.
        String code = new MyProtocol(app()).postVipOrderNet(m.id, m.sign, "", "", remark, "1", yuan, "");
        // Marks the order paid on the server, as the outside payment notice would, and then reads
        // the accounts again.
        payOutside(code, 1);
        refreshAccounts();
    }

    /** An unpaid order of another group (a service order), paid through PayTypeActivity. */
    private static State.Order order(State.User owner, double money) {
        synchronized (server.state()) {
            // Creates a type-1 order for the given money. Its onPaid hook marks it served, and w3
            // checks that flag after paying.
            State.Order o = server.state().newOrder(owner, 1, money);
            o.onPaid = () -> o.data.addProperty("served", true);
            return o;
        }
    }

    private static Intent payIntent(int orderType, String code, double money) {
        Intent i = new Intent(app(), PayTypeActivity.class);
        i.putExtra("orderType", orderType);
        i.putExtra("orderCode", code);
        i.putExtra("orderMoney", money);
        return i;
    }

    //---------------------------------------------- jobs ----------------------------------------------

    /** The member's unpaid order of that kind ("coin" or "balance"). */
    private State.Order unpaidOrder(String kind) {
        // Takes the first match in the map's iteration order. If no such order exists, get()
        // throws NoSuchElementException.
        return server.state().orders.values().stream()
                .filter(x -> x.userId.equals(m.id) && x.status == 0 && x.data.get("kind").getAsString().equals(kind)).findFirst().get();
    }

    @Test
    public void w1_upgradeVipOnlineOfflineAndByRechargeCard() throws Exception {
        member();
        Intent upgrade = new Intent(app(), VIPActivity.class).putExtra("VipOrderType", 1);
        VIPActivity vip = startActivity(VIPActivity.class, upgrade);
        row(vip.findViewById(R.id.rv_vip), 0).performClick();
        // Row 0 is the yearly package, which comes with 1000 points.
        assertTrue(shows(vip, "VIP年卡") && shows(vip, "送1000积分"));
        click(vip, R.id.rb_vip_pay520);
        // Until the notice is acknowledged through iv_vip_notice, the card button only shows this
        // toast.
        assertEquals(Constant.MESSAGE_VIPNOTICE, latestToast());
        click(vip, R.id.iv_vip_notice);

        // A 520 recharge card: a wrong check code is refused, the card works once.
        click(vip, R.id.rb_vip_pay520);
        PayCardActivity card = follow(PayCardActivity.class);
        typeInto(card, R.id.et_paycard_numb, "5200100000000003");
        typeInto(card, R.id.et_paycard_pswd, "772450");
        typeInto(card, R.id.et_paycard_check, "XXXX");
        click(card, R.id.rb_paycard_ok);
        // The wrong check code is refused, and the same card still works afterwards with the right
        // one.
        waitForToast("校验码错误");
        typeInto(card, R.id.et_paycard_check, "H5T1");
        click(card, R.id.rb_paycard_ok);
        PayCardSuccessActivity ok = follow(PayCardSuccessActivity.class);
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.MONTH, 3);
        // The card is a quarterly one, valid until three months from today, with the date
        // formatted the way the app formats it.
        String until = "有效期至：" + ToolsUtils.getStrTime2Date(String.valueOf(in3.getTimeInMillis()));
        waitFor(() -> shows(ok, until));
        assertTrue(shows(ok, "(季卡)"));
        // Using the card raises the member from level 1 to 2 on the server.
        assertEquals(2, m.level);
        PayCardActivity again = startActivity(PayCardActivity.class);
        typeInto(again, R.id.et_paycard_numb, "5200100000000003");
        typeInto(again, R.id.et_paycard_pswd, "772450");
        typeInto(again, R.id.et_paycard_check, "H5T1");
        click(again, R.id.rb_paycard_ok);
        // Entering the same number and codes a second time is refused because the card is already
        // used.
        waitForToast("该充值卡已使用");

        // Online: a VIP order priced from the package, which Alipay leaves unpaid.
        click(vip, R.id.rb_vip_payup);
        PayTypeActivity pay = follow(PayTypeActivity.class);
        assertTrue(shows(pay, "VIP年卡") && shows(pay, "¥399.00"));
        click(pay, R.id.ll_paytype_zfb);
        click(pay, R.id.rb_paytype_ok);
        waitForToast("支付失败");
        // The order made by the online button has trade type 2, and the offline request below uses
        // 99.
        State.Order online = server.state().orders.values().stream()
                .filter(o -> o.userId.equals(m.id) && o.data.get("tradeType").getAsString().equals("2")).findFirst().get();
        assertEquals(399, online.money, 0);
        assertEquals(0, online.status);

        // Offline: the customer manager is asked to call; the pay buttons give way to the note.
        click(vip, R.id.rb_vip_paydown);
        // The offline request leaves an unpaid order of trade type 99 on the server.
        waitFor(() -> latestToast() != null && latestToast().startsWith("您的申请我们已经收到"));
        assertTrue(shows(vip, "正在为您办理您的线下付款业务"));
        assertTrue(server.state().orders.values().stream().anyMatch(o -> o.userId.equals(m.id)
                && o.data.get("tradeType").getAsString().equals("99") && o.status == 0));
    }

    @Test
    public void w2_payRecordsRevokeOneAndPayAnotherAgain() throws Exception {
        member();
        MyProtocol p = new MyProtocol(app());
        // An online and an offline VIP order for the same package, with the offline one made last.
        String online = p.postVipOrderNet(m.id, m.sign, "2", "VIP年卡", "VIP年卡", "1", "399.00", "v1");
        String offline = p.postVipOrderNet(m.id, m.sign, "2", "12", "VIP年卡", "99", "399.0", "v1");
        PayRecordActivity records = startActivity(PayRecordActivity.class);
        // Row 0 holds the offline order, shown as in progress, and row 1 holds the unpaid online
        // order.
        View first = row(records.findViewById(R.id.rv_payrecord), 0);
        View second = row(records.findViewById(R.id.rv_payrecord), 1);
        assertEquals("处理中", ((TextView) first.findViewById(R.id.tv_payrecord_deal)).getText().toString());
        assertEquals("未支付", ((TextView) second.findViewById(R.id.tv_payrecord_deal)).getText().toString());
        assertTrue(shows(records, "线下付款"));

        // Revoking the offline record sets its server status to -1.
        first.findViewById(R.id.tv_payrecord_state).performClick();
        waitFor(() -> server.state().orders.get(offline).status == -1);
        second.findViewById(R.id.tv_payrecord_topay).performClick();
        PayTypeActivity pay = follow(PayTypeActivity.class);
        assertEquals("VIP年卡", textOf(pay, R.id.tv_paytype_moneytitle)); // the record's title heads the screen
        click(pay, R.id.ll_paytype_zfb);
        click(pay, R.id.rb_paytype_ok);
        waitForToast("支付失败");
        assertEquals(0, server.state().orders.get(online).status);
        // Neither order was paid, so the member's level stays at 1.
        assertEquals(1, m.level);
    }

    @Test
    public void w3_payOrdersByBalanceAndCoinsAndAShortBalanceIsRefused() throws Exception {
        member();
        // After both recharges the member has a balance of 50 and 10 coins.
        recharge("账户充值", "50");
        recharge("购币", "100");
        State.Order first = order(m, 40), second = order(m, 40), third = order(m, 40);
        State.Order foreign = order(server.state().userByPhone("13800138000"), 12.5);

        PayTypeActivity pay = startActivity(PayTypeActivity.class, payIntent(1, first.orderCode, 40));
        // The screen shows the 10 coins held, of which the 40 yuan order needs 4.
        assertTrue(shows(pay, "（余:10）需付4"));
        click(pay, R.id.rb_paytype_ok);
        // The default method here is the balance, so 50 − 40 leaves 10, and the details screen
        // gets pay type 5.
        waitForToast("支付成功");
        assertEquals(5, follow(OrderDetailsActivity.class).getIntent().getIntExtra("payType", 0));
        assertEquals(10, m.balance, 0.001);
        assertEquals(1, first.status);
        assertTrue(first.data.has("served"));

        // The screen still believes the balance it read: the server refuses.
        pay = startActivity(PayTypeActivity.class, payIntent(2, second.orderCode, 40));
        click(pay, R.id.rb_paytype_ok);
        // A balance of 10 is less than 40, so the order stays unpaid and the balance is unchanged.
        waitForToast("余额不足");
        assertEquals(0, second.status);
        assertEquals(10, m.balance, 0.001);

        click(pay, R.id.ll_paytype_axb);
        click(pay, R.id.rb_paytype_ok);
        waitForToast("支付成功");
        // Paying with coins takes 4 of the 10, which leaves 6.
        assertEquals(6, m.coin, 0);
        assertEquals(1, second.status);

        // WeChat is not installed and Alipay answers unpaid: the order stays unpaid.
        pay = startActivity(PayTypeActivity.class, payIntent(1, third.orderCode, 40));
        click(pay, R.id.ll_paytype_weixin);
        click(pay, R.id.rb_paytype_ok);
        waitForToast("您尚未安装微信");
        click(pay, R.id.ll_paytype_zfb);
        click(pay, R.id.rb_paytype_ok);
        waitForToast("支付失败");
        assertEquals(0, third.status);

        // Only the order's own member pays it.
        pay = startActivity(PayTypeActivity.class, payIntent(1, foreign.orderCode, 12.5));
        click(pay, R.id.ll_paytype_axb);
        click(pay, R.id.rb_paytype_ok);
        // The server treats another member's order as not existing, so nothing is paid.
        waitForToast("订单不存在");
        assertEquals(0, foreign.status);
    }

    /** WeChat returns its answer to WXPayEntryActivity, as WeChat sends it. */
    private WXPayEntryActivity fromWeChat(int errCode) throws InterruptedException {
        // Builds WeChat's pay response as its SDK delivers it. The response goes into a bundle
        // with the SDK's token key and is sent to WXPayEntryActivity through MMessageActV2.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        return follow(WXPayEntryActivity.class);
    }

    @Test
    public void w3_returnFromWeChatPay() throws Exception {
        member();
        State.Order o = order(m, 40);
        // WXPayEntryActivity reads which order the answer belongs to from these application
        // fields, so they must be set before any answer arrives.
        MyApplication.getInstance().wxOrderType = 1;
        MyApplication.getInstance().wxOrderCode = o.orderCode;
        // An error code of -2 is a cancel, and the screen closes after showing 取消支付.
        assertTrue(fromWeChat(-2).isFinishing());
        assertEquals("取消支付", latestToast());
        // An error code of -1 is a failure, and the order stays unpaid.
        fromWeChat(-1);
        assertEquals("支付失败", latestToast());
        assertEquals(0, o.status);

        // The order is paid on the server before success is reported. The screen then opens the
        // order details with pay type 1.
        payOutside(o.orderCode, 1);
        assertTrue(fromWeChat(0).isFinishing());
        Intent details = follow(OrderDetailsActivity.class).getIntent();
        assertEquals(o.orderCode, details.getStringExtra("orderCode"));
        assertEquals(1, details.getIntExtra("payType", 0));
    }

    @Test
    public void w4_coinsRecordsExchangeToBalanceAndBuy() throws Exception {
        member();
        // 300 yuan buys 30 coins at 10 yuan a coin.
        recharge("购币", "300");
        ActivityController<AxbActivity> screen = Robolectric.buildActivity(AxbActivity.class).setup();
        AxbActivity axb = screen.get();
        waitFor(() -> shows(axb, "爱心币:30"));
        assertEquals("30", ((TextView) axb.findViewById(R.id.tv_axb_numb)).getText().toString());
        assertTrue(shows(axb, "购币") && shows(axb, "+30"));

        click(axb, R.id.tv_axb_change);
        AxbChangeActivity change = follow(AxbChangeActivity.class);
        // 30 coins at 10 yuan each can be exchanged for 300 yuan.
        assertTrue(shows(change, "当前可兑换300元"));
        typeInto(change, R.id.et_axbchange_changeyue, "10000000000"); // too many digits for an amount: refused
        click(change, R.id.rb_axbchange_ok);
        waitForToast("请输入要兑换的金额");
        typeInto(change, R.id.et_axbchange_changeyue, "200");
        // 200 yuan at 10 yuan a coin needs 20 coins.
        assertTrue(shows(change, "需要20个爱心币"));
        click(change, R.id.rb_axbchange_ok);
        waitForToast("兑换成功");
        // 30 − 20 leaves 10 coins, and the balance goes from 0 to 200.
        assertEquals(10, m.coin, 0);
        assertEquals(200, m.balance, 0.001);
        // Resuming makes the coin screen read the count again.
        screen.pause().resume();
        assertEquals("10", ((TextView) axb.findViewById(R.id.tv_axb_numb)).getText().toString());

        click(axb, R.id.tv_axb_buy);
        AxbPayActivity buy = follow(AxbPayActivity.class);
        typeInto(buy, R.id.et_axbpay_money, "100");
        click(buy, R.id.ll_axbpay_zfb);
        click(buy, R.id.rb_axbpay_ok);
        waitForToast("支付失败");
        State.Order o = unpaidOrder("coin");
        assertEquals(100, o.money, 0);
        assertEquals(10, m.coin, 0);
        // Paying the 100 yuan order outside adds 10 coins, so 10 + 10 = 20.
        payOutside(o.orderCode, 2);
        AxbRecordActivity records = startActivity(AxbRecordActivity.class);
        waitFor(() -> shows(records, "爱心币:20"));
        assertTrue(shows(records, "兑换余额"));
    }

    @Test
    public void w5_balanceWithdrawToACardAndTopUp() throws Exception {
        member();
        // Before any top-up, the record list shows its empty title.
        YuePayRecordActivity none = startActivity(YuePayRecordActivity.class); // no top-up yet
        waitFor(() -> shows(none, Constant.EMPTY_TITLE));
        recharge("账户充值", "300");
        // Adds a card to withdraw to, made through the app's call instead of the screen. The
        // withdraw screen shows it masked to its last four digits.
        new MyProtocol(app()).getBankAddNet(m.id, m.sign, "CCB", "6217000010001234567", "", "1");
        YueActivity yue = startActivity(YueActivity.class);
        waitFor(() -> shows(yue, "余额:300.00"));
        assertEquals("300.00", ((TextView) yue.findViewById(R.id.tv_yue_numb)).getText().toString());

        click(yue, R.id.tv_yue_post);
        YuePostBankActivity post = follow(YuePostBankActivity.class);
        waitFor(() -> shows(post, "中国建设银行(***4567)"));
        assertTrue(shows(post, "可提现金额300.00元"));
        typeInto(post, R.id.et_yuepostbank_moneyinput, "12.34");
        ((EditText) post.findViewById(R.id.et_yuepostbank_moneyinput)).getText().insert(0, "1"); // the whole part stays editable
        assertEquals("112.34", textOf(post, R.id.et_yuepostbank_moneyinput));
        typeInto(post, R.id.et_yuepostbank_moneyinput, "500");
        click(post, R.id.rb_yuepostbank_ok);
        // 500 is more than the balance of 300.
        waitForToast("余额不足");
        typeInto(post, R.id.et_yuepostbank_moneyinput, "120");
        click(post, R.id.rb_yuepostbank_ok);
        waitForToast("提交成功");
        // The submitted withdrawal takes 120 from the balance at once: 300 − 120 = 180.
        assertEquals(180, m.balance, 0.001);

        click(post, R.id.tv_app_right);
        YuePostBankRecordActivity records = follow(YuePostBankRecordActivity.class);
        row(records.findViewById(R.id.rv_yuepostbankrecord), 0).performClick();
        YuePostBankRecordDetailsActivity detail = follow(YuePostBankRecordDetailsActivity.class);
        // The new withdrawal is still waiting for review.
        assertTrue(shows(detail, "待审核"));
        assertTrue(shows(detail, "+120.00"));
        assertTrue(shows(detail, "中国建设银行(***4567)"));

        // yue is still the balance screen opened earlier in this test.
        click(yue, R.id.tv_yue_paid);
        YuePayActivity top = follow(YuePayActivity.class);
        typeInto(top, R.id.et_yuepay_money, "50");
        click(top, R.id.ll_yuepay_zfb);
        click(top, R.id.rb_yuepay_ok);
        waitForToast("支付失败");
        State.Order o = unpaidOrder("balance");
        payOutside(o.orderCode, 2);
        YueRecordActivity history = startActivity(YueRecordActivity.class);
        // Once the top-up is paid outside, the balance is 180 + 50 = 230.
        waitFor(() -> shows(history, "余额:230.00"));
        assertTrue(shows(history, "余额提现") && shows(history, "余额明细"));

        click(top, R.id.tv_app_right); // 充值记录: the two top-ups, newest first
        YuePayRecordActivity topUps = follow(YuePayRecordActivity.class);
        RecyclerView rows = topUps.findViewById(R.id.rv_yuepayrecord);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        String today = ToolsUtils.getStrTime2Date(String.valueOf(System.currentTimeMillis()));
        // Each row shows the date, the balance after the top-up and the amount: the 50 top-up
        // (230) above the 300 one (300).
        waitFor(() -> visibleTexts(rows).equals(Arrays.asList(today, "余额:230.00", "+50.00", today, "余额:300.00", "+300.00")));
    }

    @Test
    public void w5_aBalanceUnderTheMinimumHasNothingToWithdraw() throws Exception {
        member();
        recharge("账户充值", "5"); // the minimum is 10 yuan, in steps of 10
        YuePostBankActivity post = startActivity(YuePostBankActivity.class);
        // A balance of 5 is below the 10 yuan minimum, so nothing can be withdrawn.
        assertEquals("可提现金额0.00元", textOf(post, R.id.tv_yuepostbank_moneytotla));
    }

    @Test
    public void w6_bankCardsAddSetDefaultAndDelete() throws Exception {
        member();
        BankActivity bank = startActivity(BankActivity.class);
        click(bank, R.id.ll_bank_addcard);
        BankAddActivity add = follow(BankAddActivity.class);
        run(500);
        click(add, R.id.tv_bankadd_name);
        row(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list), 0).performClick();
        typeInto(add, R.id.et_bankadd_numb, "622202");
        click(add, R.id.rb_bankadd_ok);
        // Six digits are too few for a card number, and the toast is read without waiting.
        assertEquals("请输入正确的银行卡位数", latestToast());
        typeInto(add, R.id.et_bankadd_numb, "6222020200112233");
        click(add, R.id.rb_bankadd_ok);
        waitFor(add::isFinishing);
        // Hands the add screen's result back to the bank list so that it loads its cards again.
        handBackResult(bank, add);
        // A second card, added through the app's call instead of the screen.
        new MyProtocol(app()).getBankAddNet(m.id, m.sign, "CMB", "6225880011223344", "", "0");
        waitFor(() -> shows(bank, "中国工商银行") && shows(bank, "2233"));
        // Of this member's cards, exactly one is the default.
        assertEquals(1, banks().stream().filter(b -> b.member_id.equals(m.id) && b.isDefault == 1).count());

        // Reload to see both, then make the second the default and delete the first.
        BankActivity list = startActivity(BankActivity.class);
        waitFor(() -> shows(list, "招商银行"));
        // A long press on row 1, the CMB card, opens the card menu.
        row(list.findViewById(R.id.rv_bank), 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_mybankdialog_bankdefault).performClick();
        waitFor(() -> banks().stream().anyMatch(b -> b.cardNo.equals("6225880011223344") && b.isDefault == 1));
        // The new default leaves exactly one default card, so the earlier card is no longer the
        // default.
        assertEquals(1, banks().stream().filter(b -> b.member_id.equals(m.id) && b.isDefault == 1).count());
        row(list.findViewById(R.id.rv_bank), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_mybankdialog_bankdelete).performClick();
        // Deleting row 0 leaves the member with one card.
        waitFor(() -> banks().stream().filter(b -> b.member_id.equals(m.id)).count() == 1);
    }
}
