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
import com.sylerex.henancxt.app.my.YuePostBankActivity;
import com.sylerex.henancxt.app.my.YuePostBankRecordActivity;
import com.sylerex.henancxt.app.my.YuePostBankRecordDetailsActivity;
import com.sylerex.henancxt.app.my.YueRecordActivity;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.BaseNetUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.State;

/** Jobs W1-W6: VIP, payment records, paying an order, coins, balance, bank cards. */
public class WalletTest extends AppTest {
    private State.User m;

    //---------------------------------------------- helpers ----------------------------------------------

    private static Object pref(String key, Object def) {
        return SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, def);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toastIs(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types into a field as a keyboard does: the field's own text changes in place. */
    private static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.getText().clear();
        field.getText().append(text);
    }

    /** The row view of a list once it is there. */
    private static View row(View root, int list, int position) throws InterruptedException {
        RecyclerView rv = root.findViewById(list);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(Activity a, String text) {
        return visibleTexts(a).stream().anyMatch(t -> t.contains(text));
    }

    /**
     * A new verified member, logged in through LoginProtocol and stored as LoginActivity stores
     * him, with the start's configuration loaded as MainActivity loads it (BaseNetUtils) and his
     * coins and balance read as the My tab reads them.
     */
    private State.User member() throws Exception {
        State st = server.state();
        String phone;
        synchronized (st) {
            int n = 0;
            while (st.userByPhone(phone = String.format("1381206%04d", n)) != null) {
                n++;
            }
            m = new State.User();
            m.mobilePhone = phone;
            m.region = "410100";
            m.identStatus = 1;
            m.password = MD5Utils.md5Slat("123456", "");
            st.addUser(m);
        }
        UserBean b = new LoginProtocol(RuntimeEnvironment.getApplication()).postLoginNet2(phone, "123456");
        Object[] kv = {"IsLogin", true, "UserID", b.id, "UserSign", b.sign, "UserPhone", b.mobilePhone, "UserPswd", "123456",
                "UserIdentStatus", b.identStatus, "UserLevel", b.level, "UserExpired", b.expired,
                "UserServiceManagerName", b.serviceManagerName, "UserServiceManagerPhone", b.serviceManagerPhone};
        for (int i = 0; i < kv.length; i += 2) {
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), (String) kv[i], kv[i + 1]);
        }
        new BaseNetUtils(Robolectric.setupActivity(Activity.class)).cancelBaseDatas2();
        waitFor(() -> (int) pref("ratioAxbToYue", 0) > 0 && (int) pref("toCashStep", 0) > 0
                && (float) pref("withdrawStep", 0f) > 0 && !"".equals(pref("withdrawCycle", "")) && !"".equals(pref("payCardType_3", "")));
        refreshAccounts();
        return m;
    }

    private void refreshAccounts() {
        new MyProtocol(RuntimeEnvironment.getApplication()).getAxbNumbNet(m.id, m.sign);
        new MyProtocol(RuntimeEnvironment.getApplication()).getYueNumbNet(m.id, m.sign);
    }

    /** A recharge order made by the app's own call and paid outside, as WeChat Pay's notice would. */
    private void recharge(String remark, String yuan) {
        String code = new MyProtocol(RuntimeEnvironment.getApplication()).postVipOrderNet(m.id, m.sign, "", "", remark, "1", yuan, "");
        paidOutside(code);
        refreshAccounts();
    }

    private static void paidOutside(String orderCode) {
        synchronized (server.state()) {
            State.Order o = server.state().orders.get(orderCode);
            o.status = 1;
            o.onPaid.run();
        }
    }

    /** An unpaid order of another group (a service order), paid through PayTypeActivity. */
    private static State.Order order(State.User owner, double money) {
        synchronized (server.state()) {
            State.Order o = server.state().newOrder(owner, 1, money);
            o.onPaid = () -> o.data.addProperty("served", true);
            return o;
        }
    }

    private static Intent payIntent(int orderType, String code, double money) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class);
        i.putExtra("orderType", orderType);
        i.putExtra("orderCode", code);
        i.putExtra("orderMoney", money);
        return i;
    }

    //---------------------------------------------- jobs ----------------------------------------------

    @Test
    public void w1_upgradeVipOnlineOfflineAndByRechargeCard() throws Exception {
        member();
        Intent upgrade = new Intent(RuntimeEnvironment.getApplication(), VIPActivity.class).putExtra("VipOrderType", 1);
        VIPActivity vip = start(VIPActivity.class, upgrade);
        row(vip.getWindow().getDecorView(), R.id.rv_vip, 0).performClick();
        assertTrue(shows(vip, "VIP年卡") && shows(vip, "送1000积分"));
        click(vip, R.id.rb_vip_pay520);
        assertEquals(Constant.MESSAGE_VIPNOTICE, toast());
        click(vip, R.id.iv_vip_notice);

        // A 520 recharge card: a wrong check code is refused, the card works once.
        click(vip, R.id.rb_vip_pay520);
        PayCardActivity card = follow(PayCardActivity.class);
        type(card, R.id.et_paycard_numb, "5200100000000003");
        type(card, R.id.et_paycard_pswd, "772450");
        type(card, R.id.et_paycard_check, "XXXX");
        click(card, R.id.rb_paycard_ok);
        toastIs("校验码错误");
        type(card, R.id.et_paycard_check, "H5T1");
        click(card, R.id.rb_paycard_ok);
        PayCardSuccessActivity ok = follow(PayCardSuccessActivity.class);
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.MONTH, 3);
        String until = "有效期至：" + ToolsUtils.getStrTime2Date(String.valueOf(in3.getTimeInMillis()));
        waitFor(() -> shows(ok, until));
        assertTrue(shows(ok, "(季卡)"));
        assertEquals(2, m.level);
        PayCardActivity again = start(PayCardActivity.class);
        type(again, R.id.et_paycard_numb, "5200100000000003");
        type(again, R.id.et_paycard_pswd, "772450");
        type(again, R.id.et_paycard_check, "H5T1");
        click(again, R.id.rb_paycard_ok);
        toastIs("该充值卡已使用");

        // Online: a VIP order priced from the package, which Alipay leaves unpaid.
        click(vip, R.id.rb_vip_payup);
        PayTypeActivity pay = follow(PayTypeActivity.class);
        assertTrue(shows(pay, "VIP年卡") && shows(pay, "¥399.00"));
        click(pay, R.id.ll_paytype_zfb);
        click(pay, R.id.rb_paytype_ok);
        toastIs("支付失败");
        State.Order online = server.state().orders.values().stream()
                .filter(o -> o.userId.equals(m.id) && o.data.get("tradeType").getAsString().equals("2")).findFirst().get();
        assertEquals(399, online.money, 0);
        assertEquals(0, online.status);

        // Offline: the customer manager is asked to call; the pay buttons give way to the note.
        click(vip, R.id.rb_vip_paydown);
        waitFor(() -> toast().startsWith("您的申请我们已经收到"));
        assertTrue(shows(vip, "正在为您办理您的线下付款业务"));
        assertTrue(server.state().orders.values().stream().anyMatch(o -> o.userId.equals(m.id)
                && o.data.get("tradeType").getAsString().equals("99") && o.status == 0));
    }

    @Test
    public void w2_payRecordsRevokeOneAndPayAnotherAgain() throws Exception {
        member();
        MyProtocol p = new MyProtocol(RuntimeEnvironment.getApplication());
        String online = p.postVipOrderNet(m.id, m.sign, "2", "VIP年卡", "VIP年卡", "1", "399.00", "v1");
        String offline = p.postVipOrderNet(m.id, m.sign, "2", "12", "VIP年卡", "99", "399.0", "v1");
        PayRecordActivity records = start(PayRecordActivity.class);
        View first = row(records.getWindow().getDecorView(), R.id.rv_payrecord, 0);
        View second = row(records.getWindow().getDecorView(), R.id.rv_payrecord, 1);
        assertEquals("处理中", ((TextView) first.findViewById(R.id.tv_payrecord_deal)).getText().toString());
        assertEquals("未支付", ((TextView) second.findViewById(R.id.tv_payrecord_deal)).getText().toString());
        assertTrue(shows(records, "线下付款"));

        first.findViewById(R.id.tv_payrecord_state).performClick();
        waitFor(() -> server.state().orders.get(offline).status == -1);
        second.findViewById(R.id.tv_payrecord_topay).performClick();
        PayTypeActivity pay = follow(PayTypeActivity.class);
        click(pay, R.id.ll_paytype_zfb);
        click(pay, R.id.rb_paytype_ok);
        toastIs("支付失败");
        assertEquals(0, server.state().orders.get(online).status);
        assertEquals(1, m.level);
    }

    @Test
    public void w3_payOrdersByBalanceAndCoinsAndAShortBalanceIsRefused() throws Exception {
        member();
        recharge("账户充值", "50");
        recharge("购币", "100");
        State.Order first = order(m, 40), second = order(m, 40), third = order(m, 40);
        State.Order foreign = order(server.state().userByPhone("13800138000"), 12.5);

        PayTypeActivity pay = start(PayTypeActivity.class, payIntent(1, first.orderCode, 40));
        assertTrue(shows(pay, "（余:10）需付4"));
        click(pay, R.id.rb_paytype_ok);
        toastIs("支付成功");
        assertEquals(5, follow(OrderDetailsActivity.class).getIntent().getIntExtra("payType", 0));
        assertEquals(10, m.balance, 0.001);
        assertEquals(1, first.status);
        assertTrue(first.data.has("served"));

        // The screen still believes the balance it read: the server refuses.
        pay = start(PayTypeActivity.class, payIntent(2, second.orderCode, 40));
        click(pay, R.id.rb_paytype_ok);
        toastIs("余额不足");
        assertEquals(0, second.status);
        assertEquals(10, m.balance, 0.001);

        click(pay, R.id.ll_paytype_axb);
        click(pay, R.id.rb_paytype_ok);
        toastIs("支付成功");
        assertEquals(6, m.coin, 0);
        assertEquals(1, second.status);

        // WeChat is not installed and Alipay answers unpaid: the order stays unpaid.
        pay = start(PayTypeActivity.class, payIntent(1, third.orderCode, 40));
        click(pay, R.id.ll_paytype_weixin);
        click(pay, R.id.rb_paytype_ok);
        toastIs("您尚未安装微信");
        click(pay, R.id.ll_paytype_zfb);
        click(pay, R.id.rb_paytype_ok);
        toastIs("支付失败");
        assertEquals(0, third.status);

        // Only the order's own member pays it.
        pay = start(PayTypeActivity.class, payIntent(1, foreign.orderCode, 12.5));
        click(pay, R.id.ll_paytype_axb);
        click(pay, R.id.rb_paytype_ok);
        toastIs("订单不存在");
        assertEquals(0, foreign.status);
    }

    /** WeChat returns its answer to WXPayEntryActivity, as WeChat sends it. */
    private WXPayEntryActivity fromWeChat(int errCode) throws InterruptedException {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return follow(WXPayEntryActivity.class);
    }

    @Test
    public void w3_returnFromWeChatPay() throws Exception {
        member();
        State.Order o = order(m, 40);
        MyApplication.getInstance().wxOrderType = 1;
        MyApplication.getInstance().wxOrderCode = o.orderCode;
        assertTrue(fromWeChat(-2).isFinishing());
        assertEquals("取消支付", toast());
        fromWeChat(-1);
        assertEquals("支付失败", toast());
        assertEquals(0, o.status);

        paidOutside(o.orderCode);
        assertTrue(fromWeChat(0).isFinishing());
        Intent details = follow(OrderDetailsActivity.class).getIntent();
        assertEquals(o.orderCode, details.getStringExtra("orderCode"));
        assertEquals(1, details.getIntExtra("payType", 0));
    }

    @Test
    public void w4_coinsRecordsExchangeToBalanceAndBuy() throws Exception {
        member();
        recharge("购币", "300");
        ActivityController<AxbActivity> screen = Robolectric.buildActivity(AxbActivity.class).setup();
        AxbActivity axb = screen.get();
        waitFor(() -> shows(axb, "爱心币:30"));
        assertEquals("30", ((TextView) axb.findViewById(R.id.tv_axb_numb)).getText().toString());
        assertTrue(shows(axb, "购币") && shows(axb, "+30"));

        click(axb, R.id.tv_axb_change);
        AxbChangeActivity change = follow(AxbChangeActivity.class);
        assertTrue(shows(change, "当前可兑换300元"));
        type(change, R.id.et_axbchange_changeyue, "200");
        assertTrue(shows(change, "需要20个爱心币"));
        click(change, R.id.rb_axbchange_ok);
        toastIs("兑换成功");
        assertEquals(10, m.coin, 0);
        assertEquals(200, m.balance, 0.001);
        screen.pause().resume();
        assertEquals("10", ((TextView) axb.findViewById(R.id.tv_axb_numb)).getText().toString());

        click(axb, R.id.tv_axb_buy);
        AxbPayActivity buy = follow(AxbPayActivity.class);
        type(buy, R.id.et_axbpay_money, "100");
        click(buy, R.id.ll_axbpay_zfb);
        click(buy, R.id.rb_axbpay_ok);
        toastIs("支付失败");
        State.Order o = server.state().orders.values().stream()
                .filter(x -> x.userId.equals(m.id) && x.status == 0 && x.data.get("kind").getAsString().equals("coin")).findFirst().get();
        assertEquals(100, o.money, 0);
        assertEquals(10, m.coin, 0);
        paidOutside(o.orderCode);
        AxbRecordActivity records = start(AxbRecordActivity.class);
        waitFor(() -> shows(records, "爱心币:20"));
        assertTrue(shows(records, "兑换余额"));
    }

    @Test
    public void w5_balanceWithdrawToACardAndTopUp() throws Exception {
        member();
        recharge("账户充值", "300");
        new MyProtocol(RuntimeEnvironment.getApplication()).getBankAddNet(m.id, m.sign, "CCB", "6217000010001234567", "", "1");
        YueActivity yue = start(YueActivity.class);
        waitFor(() -> shows(yue, "余额:300.00"));
        assertEquals("300.00", ((TextView) yue.findViewById(R.id.tv_yue_numb)).getText().toString());

        click(yue, R.id.tv_yue_post);
        YuePostBankActivity post = follow(YuePostBankActivity.class);
        waitFor(() -> shows(post, "中国建设银行(***4567)"));
        assertTrue(shows(post, "可提现金额300.00元"));
        type(post, R.id.et_yuepostbank_moneyinput, "500");
        click(post, R.id.rb_yuepostbank_ok);
        toastIs("余额不足");
        type(post, R.id.et_yuepostbank_moneyinput, "120");
        click(post, R.id.rb_yuepostbank_ok);
        toastIs("提交成功");
        assertEquals(180, m.balance, 0.001);

        click(post, R.id.tv_app_right);
        YuePostBankRecordActivity records = follow(YuePostBankRecordActivity.class);
        row(records.getWindow().getDecorView(), R.id.rv_yuepostbankrecord, 0).performClick();
        YuePostBankRecordDetailsActivity detail = follow(YuePostBankRecordDetailsActivity.class);
        assertTrue(shows(detail, "待审核"));
        assertTrue(shows(detail, "+120.00"));
        assertTrue(shows(detail, "中国建设银行(***4567)"));

        click(yue, R.id.tv_yue_paid);
        YuePayActivity top = follow(YuePayActivity.class);
        type(top, R.id.et_yuepay_money, "50");
        click(top, R.id.ll_yuepay_zfb);
        click(top, R.id.rb_yuepay_ok);
        toastIs("支付失败");
        State.Order o = server.state().orders.values().stream()
                .filter(x -> x.userId.equals(m.id) && x.status == 0 && x.data.get("kind").getAsString().equals("balance")).findFirst().get();
        paidOutside(o.orderCode);
        YueRecordActivity history = start(YueRecordActivity.class);
        waitFor(() -> shows(history, "余额:230.00"));
        assertTrue(shows(history, "余额提现"));
    }

    @Test
    public void w6_bankCardsAddSetDefaultAndDelete() throws Exception {
        member();
        BankActivity bank = start(BankActivity.class);
        click(bank, R.id.ll_bank_addcard);
        BankAddActivity add = follow(BankAddActivity.class);
        run(500);
        click(add, R.id.tv_bankadd_name);
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.rv_list, 0).performClick();
        type(add, R.id.et_bankadd_numb, "622202");
        click(add, R.id.rb_bankadd_ok);
        assertEquals("请输入正确的银行卡位数", toast());
        type(add, R.id.et_bankadd_numb, "6222020200112233");
        click(add, R.id.rb_bankadd_ok);
        waitFor(add::isFinishing);
        shadowOf(bank).receiveResult(new Intent(bank, BankAddActivity.class), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        new MyProtocol(RuntimeEnvironment.getApplication()).getBankAddNet(m.id, m.sign, "CMB", "6225880011223344", "", "0");
        waitFor(() -> shows(bank, "中国工商银行") && shows(bank, "2233"));
        assertEquals(1, server.state().wallet.banks.stream().filter(b -> b.member_id.equals(m.id) && b.isDefault == 1).count());

        // Reload to see both, then make the second the default and delete the first.
        BankActivity list = start(BankActivity.class);
        waitFor(() -> shows(list, "招商银行"));
        row(list.getWindow().getDecorView(), R.id.rv_bank, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_mybankdialog_bankdefault).performClick();
        waitFor(() -> server.state().wallet.banks.stream().anyMatch(b -> b.cardNo.equals("6225880011223344") && b.isDefault == 1));
        assertEquals(1, server.state().wallet.banks.stream().filter(b -> b.member_id.equals(m.id) && b.isDefault == 1).count());
        row(list.getWindow().getDecorView(), R.id.rv_bank, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_mybankdialog_bankdelete).performClick();
        waitFor(() -> server.state().wallet.banks.stream().filter(b -> b.member_id.equals(m.id)).count() == 1);
    }
}
