package server;

import com.google.gson.JsonObject;
import com.sylerex.henancxt.utils.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.StubServer.round2;
import static server.StubServer.s;
import static server.UserApi.member;

/**
 * Wallet, VIP and payment of the stand-in server.
 * <ul>
 * <li>VIP: packages (seed vipCards); MY_VIPORDER makes a VIP order (State.Order of orderType 5,
 * data kind "vip") priced from the package: payType 1/2 online (paid by WeChat/Alipay, which
 * never answer here), 99 offline (one pending at a time, the customer manager settles it), 98 a
 * 520 recharge card (seed payCards, checked by password and check code, used once; it grants
 * its months at once). Paying a VIP order makes the member VIP (level 2) for the package's
 * months from his expiry or today and gives the package's points. MY_PAYRECORD lists them.</li>
 * <li>MY_VIPORDER without packageId and card is a recharge order (orderType 5 too): remark
 * "购币" buys coins (ratio BASE_COINTOCASHRATIO: coins per 100 yuan), any other remark tops up
 * the balance (YuePayActivity sends "账户充值"). Paying it credits the account.</li>
 * <li>PAY_CXTMENT pays any unpaid order of the member with coins (tradeType 60) or balance (50):
 * debits through State.change, sets status 1, runs the order's onPaid.</li>
 * <li>Coins and balance records are the State.Change lists; this group's changes carry the
 * source codes of SOURCES (others' show their remark). Coins to balance, withdrawal to a bank
 * card (State.wallet.withdrawals, status 0 待审核) and bank cards (State.wallet.banks, at most
 * one default per member) follow the BASE_ACCOUNTRULES / BASE_COINRULES configuration.</li>
 * </ul>
 */
public class WalletApi {
    static final int VIP_ORDER = 5;
    static final String PAY = "11", BUY_COIN = "12", TOP_UP = "13", TO_CASH_COIN = "14", TO_CASH = "15", WITHDRAW = "16";
    /** Record sources of this group's account changes, shown as showSource. */
    static final Map<String, String> SOURCES = new HashMap<>();

    static {
        SOURCES.put(PAY, "订单支付");
        SOURCES.put(BUY_COIN, "购币");
        SOURCES.put(TOP_UP, "账户充值");
        SOURCES.put(TO_CASH_COIN, "兑换余额");
        SOURCES.put(TO_CASH, "爱心币兑换");
        SOURCES.put(WITHDRAW, "余额提现");
    }

    /** This group's data in State.wallet. */
    public static class Data {
        public final List<Bank> banks = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        /** Used recharge cards: card number to member id. */
        public final Map<String, String> usedCards = new HashMap<>();
    }

    /** A bank card (BankBean); bankId is the BASE_BANKTYPELIST code. */
    public static class Bank {
        public String id, member_id, bankId, name, showBankName, cardNo;
        public int isDefault;
    }

    /** A withdrawal (YuePostRecordBean); cardNo holds the card's last four digits. */
    public static class Withdrawal {
        public String id, member_id, accountId, showType, bankName, cardNo, created;
        public double amount;
        public int status;
    }

    private final State st;

    WalletApi(StubServer s) {
        st = s.state();
        s.on("MY_VIPLIST2", member(st, this::vipList));
        s.on("MY_VIPORDER", member(st, this::vipOrder));
        s.on("MY_PAYRECORD", member(st, this::payRecord));
        s.on("MY_CANCELPAYRECORD", member(st, this::cancelPayRecord));
        s.on("PAY_CXTMENT", member(st, this::pay));
        s.on("MY_AXBRECORD", member(st, (u, r) -> records(u, r, "coin")));
        s.on("MY_YUERECORD", member(st, (u, r) -> records(u, r, "balance")));
        s.on("MY_AXBCHANGE", member(st, this::coinToCash));
        s.on("MY_YUEPOSTBANK", member(st, this::withdraw));
        s.on("MY_YUEPOSTBANK_RECORD", member(st, this::withdrawals));
        s.on("MY_BANKS_ADD", member(st, this::bankAdd));
        s.on("MY_BANKS_DELETE", member(st, this::bankDelete));
        s.on("MY_BANKS_UPDATE", member(st, this::bankUpdate));
    }

    /** An integer configuration value (0 when missing). */
    private int config(String keywords, String code) {
        return (int) num(st.value(keywords, code, ""), Double.NaN);
    }

    /** Coins worth that many yuan (coins per 100 yuan = BASE_COINTOCASHRATIO), rounded up. */
    private int coins(double yuan) {
        return (int) Math.ceil(config(Constant.BASE_ACCOUNTRULES, Constant.BASE_COINTOCASHRATIO) * yuan / 100 - 1e-9);
    }

    //---------------------------------------------- VIP ----------------------------------------------

    /** packagesList: the published packages of a level (0 all). */
    private Object vipList(State.User u, StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.list("vipCards")) {
            if (published(p) && (r.i("level", 0) == 0 || r.i("level", 0) == p.get("level").getAsInt())) {
                list.add(p);
            }
        }
        return ok("packagesList", list);
    }

    /** A package on sale: not deleted, published. */
    private static boolean published(JsonObject p) {
        return p.get("isDel").getAsInt() == 0 && p.get("status").getAsInt() == 1;
    }

    private boolean isVip(State.Order o) {
        return o.orderType == VIP_ORDER && "vip".equals(s(o.data, "kind"));
    }

    private Object vipOrder(State.User u, StubServer.Req r) {
        String payType = r.p("payType");
        if ("98".equals(payType)) {
            return card(u, r);
        }
        if (!"1".equals(payType) && !"2".equals(payType) && !"99".equals(payType)) {
            return fail("PAYTYPE_ERROR", "请选择支付方式");
        }
        double amount = num(r.p("totalAmount"), Double.NaN);
        if (r.p("packageId").isEmpty()) {
            return recharge(u, r, amount);
        }
        JsonObject p = st.find("vipCards", "id", r.p("packageId"));
        if (p == null || !published(p)) {
            return fail("PACKAGE_NOT_EXIST", "套餐不存在");
        }
        double price = p.get("price").getAsDouble();
        if (!(Math.abs(amount - price) < 0.005)) {
            return fail("AMOUNT_ERROR", "订单金额有误");
        }
        if ("99".equals(payType)) {
            for (State.Order o : st.orders(u)) {
                if (isVip(o) && o.status == 0 && "99".equals(s(o.data, "tradeType"))) {
                    return fail("ORDER_EXIST", "您已有一笔线下付款正在办理");
                }
            }
        }
        State.Order o = st.newOrder(u, VIP_ORDER, price);
        o.data.addProperty("kind", "vip");
        o.data.addProperty("tradeType", payType);
        o.data.addProperty("packageId", s(p, "id"));
        o.data.addProperty("packageTitle", s(p, "title"));
        o.data.addProperty("duration", p.get("duration").getAsInt());
        o.data.addProperty("level", p.get("level").getAsInt());
        o.data.addProperty("remark", r.p("remark"));
        o.onPaid = () -> {
            grantVip(u, o);
            int give = (int) num(s(p, "giveAmount"), Double.NaN);
            if (p.get("giveType").getAsInt() == 1 && give > 0) {
                st.change(u, "score", give, "2", "开通" + s(p, "title") + "赠送");
            }
        };
        return ok("orderNo", o.orderCode);
    }

    /** Makes the member VIP for the order's months, from his expiry when still valid, else now. */
    private void grantVip(State.User u, State.Order o) {
        long now = System.currentTimeMillis(), from = u.level >= 2 && !u.expired.isEmpty() ? Math.max(now, Long.parseLong(u.expired)) : now;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.MONTH, o.data.get("duration").getAsInt());
        u.level = Math.max(u.level, 2);
        u.expired = String.valueOf(c.getTimeInMillis());
        o.status = 1;
        o.data.addProperty("startDate", String.valueOf(from));
        o.data.addProperty("expired", u.expired);
    }

    /** A 520 recharge card: cardType (the BASE_VIPCARDTYPE value) on success. */
    private Object card(State.User u, StubServer.Req r) {
        JsonObject c = st.find("payCards", "cardNo", r.p("cardNo"));
        if (c == null || !s(c, "password").equals(r.p("password"))) {
            return fail("CARD_ERROR", "卡号或密码错误");
        }
        if (!s(c, "checkCode").equalsIgnoreCase(r.p("checkCode"))) {
            return fail("CHECKCODE_ERROR", "校验码错误");
        }
        if (st.wallet.usedCards.containsKey(s(c, "cardNo"))) {
            return fail("CARD_USED", "该充值卡已使用");
        }
        st.wallet.usedCards.put(s(c, "cardNo"), u.id);
        JsonObject type = null;
        for (JsonObject t : st.config) {
            if (s(t, "parent_code").equals(Constant.BASE_VIPCARDTYPE) && s(t, "value").equals(s(c, "type"))) {
                type = t;
            }
        }
        State.Order o = st.newOrder(u, VIP_ORDER, c.get("price").getAsDouble());
        o.data.addProperty("kind", "vip");
        o.data.addProperty("tradeType", "98");
        o.data.addProperty("packageTitle", "VIP" + (type == null ? "" : s(type, "title")));
        o.data.addProperty("duration", c.get("duration").getAsInt());
        o.data.addProperty("level", 2);
        o.data.addProperty("remark", "520充值卡" + s(c, "cardNo"));
        grantVip(u, o);
        return ok("cardType", c.get("type").getAsInt());
    }

    /** A coin purchase ("购币") or balance top-up, paid online. */
    private Object recharge(State.User u, StubServer.Req r, double amount) {
        if ("99".equals(r.p("payType"))) {
            return fail("PAYTYPE_ERROR", "请选择支付方式");
        }
        if (!(amount > 0) || Math.abs(amount - round2(amount)) > 1e-9) {
            return fail("AMOUNT_ERROR", "请输入正确的充值金额");
        }
        boolean coin = "购币".equals(r.p("remark"));
        int ratio = config(Constant.BASE_ACCOUNTRULES, Constant.BASE_COINTOCASHRATIO);
        int coins = coins(amount);
        if (coin && (coins < 1 || Math.abs(coins * 100.0 / ratio - amount) > 1e-9)) {
            return fail("AMOUNT_ERROR", "购币金额须为" + 100 / ratio + "元的整数倍");
        }
        State.Order o = st.newOrder(u, VIP_ORDER, amount);
        o.data.addProperty("kind", coin ? "coin" : "balance");
        o.data.addProperty("tradeType", r.p("payType"));
        o.onPaid = () -> {
            o.status = 1;
            if (coin) {
                st.change(u, "coin", coins, BUY_COIN, "购买" + coins + "爱心币");
            } else {
                st.change(u, "balance", amount, TOP_UP, r.p("payType").equals("1") ? "微信充值" : "支付宝充值");
            }
        };
        return ok("orderNo", o.orderCode);
    }

    /** VIP orders (PayRecordBean), newest first; type filters tradeType, status the state. */
    private Object payRecord(State.User u, StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Order o : st.orders(u)) {
            if (!isVip(o) || !r.p("type").isEmpty() && !r.p("type").equals(s(o.data, "tradeType"))
                    || !r.p("status").isEmpty() && !r.p("status").equals(String.valueOf(o.status))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.orderCode);
            m.put("packageTitle", s(o.data, "packageTitle"));
            m.put("level", s(o.data, "level"));
            m.put("amount", o.money);
            m.put("duration", o.data.get("duration").getAsInt());
            m.put("status", o.status);
            m.put("tradeType", Integer.parseInt(s(o.data, "tradeType")));
            m.put("startDate", s(o.data, "startDate"));
            m.put("expired", s(o.data, "expired"));
            m.put("created", o.created);
            m.put("remark", s(o.data, "remark"));
            list.add(0, m);
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    private Object cancelPayRecord(State.User u, StubServer.Req r) {
        State.Order o = st.order(u, r.p("orderId"));
        if (o == null || !isVip(o)) {
            return fail("ORDER_NOT_EXIST", "缴费记录不存在");
        }
        if (o.status != 0) {
            return fail("ORDER_STATUS_ERROR", "该记录不能撤销");
        }
        o.status = -1;
        return ok();
    }

    //---------------------------------------------- payment ----------------------------------------------

    /** orderId (the order code), tradeType 60 coins / 50 balance, orderAmount, payAmount (coins). */
    private Object pay(State.User u, StubServer.Req r) {
        State.Order o = st.order(u, r.p("orderId"));
        if (o == null) {
            return fail("ORDER_NOT_EXIST", "订单不存在");
        }
        if (o.status != 0) {
            return fail("ORDER_STATUS_ERROR", "订单已支付或已失效");
        }
        if (!(Math.abs(num(r.p("orderAmount"), Double.NaN) - o.money) < 0.005)) {
            return fail("AMOUNT_ERROR", "支付金额有误");
        }
        String tradeType = r.p("tradeType");
        if ("60".equals(tradeType)) {
            int coins = coins(o.money);
            if (num(r.p("payAmount"), Double.NaN) != coins) {
                return fail("AMOUNT_ERROR", "支付金额有误");
            }
            if (u.coin < coins) {
                return fail("COIN_NOT_ENOUGH", "爱心币不足");
            }
            st.change(u, "coin", -coins, PAY, "订单" + o.orderCode);
        } else if ("50".equals(tradeType)) {
            if (u.balance < o.money - 1e-9) {
                return fail("BALANCE_NOT_ENOUGH", "余额不足");
            }
            st.change(u, "balance", -o.money, PAY, "订单" + o.orderCode);
        } else {
            return fail("PAYTYPE_ERROR", "请选择支付方式");
        }
        o.status = 1;
        o.data.addProperty("tradeType", Integer.parseInt(tradeType));
        if (o.onPaid != null) {
            o.onPaid.run();
        }
        return ok();
    }

    //---------------------------------------------- coins and balance ----------------------------------------------

    /** An amount of the account: whole coins, or yuan to the fen. */
    private static Object amount(String kind, double v) {
        return "coin".equals(kind) ? (Object) Math.round(v) : (Object) round2(v);
    }

    /** AxbRecordBean / YueRecordBean of one account, newest first; source and id filter. */
    private Object records(State.User u, StubServer.Req r, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Change c : st.changes(u, kind)) {
            if (!r.p("source").isEmpty() && !r.p("source").equals(c.type)
                    || !r.p("id").isEmpty() && !r.p("id").equals(c.id)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            if (c.type != null && c.type.matches("\\d+")) {
                m.put("source", Integer.parseInt(c.type));
            }
            m.put("showSource", SOURCES.getOrDefault(c.type, c.remark));
            m.put("remark", c.remark);
            m.put("addAmount", amount(kind, c.amount));
            m.put("balance", amount(kind, c.after));
            m.put("created", c.created);
            list.add(0, m);
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    /** Coins to balance: cashAmount yuan (from the start amount in steps) for coinAmount coins. */
    private Object coinToCash(State.User u, StubServer.Req r) {
        if (config(Constant.BASE_COINRULES, Constant.BASE_AXB_EXCHANGEDISABLE) == 1) {
            return fail("EXCHANGE_DISABLE", "爱心币暂停兑换余额");
        }
        double cash = num(r.p("cashAmount"), Double.NaN);
        int start = config(Constant.BASE_COINRULES, Constant.BASE_TOCASHSTARTAMOUNT), step = config(Constant.BASE_COINRULES, Constant.BASE_TOCASHSTEP);
        if (!(cash > 0) || cash != Math.floor(cash)) {
            return fail("AMOUNT_ERROR", "请输入要兑换的金额");
        }
        if (cash < start || step > 0 && (cash - start) % step != 0) {
            return fail("AMOUNT_ERROR", "兑换金额须不低于" + start + "元且递增为" + step + "的倍数");
        }
        int coins = coins(cash);
        if (num(r.p("coinAmount"), Double.NaN) != coins) {
            return fail("AMOUNT_ERROR", "兑换数量有误");
        }
        if (u.coin < coins) {
            return fail("COIN_NOT_ENOUGH", "爱心币不足");
        }
        st.change(u, "coin", -coins, TO_CASH_COIN, "兑换" + (int) cash + "元余额");
        st.change(u, "balance", cash, TO_CASH, coins + "爱心币兑换");
        JsonObject data = new JsonObject();
        data.addProperty("coinAmount", coins);
        data.addProperty("coinBalance", (int) u.coin);
        data.addProperty("cashBalance", round2(u.balance));
        data.addProperty("exchangeCash", cash);
        return ok("data", data);
    }

    /** Withdrawal of amount to the member's card accountId: debited now, 待审核 (0) until transferred. */
    private Object withdraw(State.User u, StubServer.Req r) {
        if (config(Constant.BASE_ACCOUNTRULES, Constant.BASE_POST_EXCHANGEDISABLE) == 1) {
            return fail("WITHDRAW_DISABLE", "暂停提现");
        }
        Bank b = bank(u, r.p("accountId"));
        if (b == null) {
            return fail("BANK_NOT_EXIST", "请选择要提现的银行卡");
        }
        double amount = num(r.p("amount"), Double.NaN);
        int start = config(Constant.BASE_ACCOUNTRULES, Constant.BASE_CASHSTARTPRICE), step = config(Constant.BASE_ACCOUNTRULES, Constant.BASE_CASHSTEP);
        if (!(amount > 0) || amount < start || step > 0 && Math.abs((amount - start) % step) > 1e-9) {
            return fail("AMOUNT_ERROR", "提现金额须不低于" + start + "元且递增为" + step + "的倍数");
        }
        if (u.balance < amount - 1e-9) {
            return fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        String last4 = b.cardNo.substring(b.cardNo.length() - 4);
        st.change(u, "balance", -amount, WITHDRAW, "提现到" + b.showBankName + "(尾号" + last4 + ")");
        Withdrawal w = new Withdrawal();
        w.id = st.newId();
        w.member_id = u.id;
        w.accountId = b.id;
        w.showType = w.bankName = b.showBankName;
        w.cardNo = last4;
        w.amount = round2(amount);
        w.created = String.valueOf(System.currentTimeMillis());
        st.wallet.withdrawals.add(w);
        return ok();
    }

    private Object withdrawals(State.User u, StubServer.Req r) {
        List<Withdrawal> list = new ArrayList<>();
        for (Withdrawal w : st.wallet.withdrawals) {
            if (w.member_id.equals(u.id) && (r.p("status").isEmpty() || r.p("status").equals(String.valueOf(w.status)))
                    && (r.p("id").isEmpty() || r.p("id").equals(w.id))) {
                list.add(0, w);
            }
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    //---------------------------------------------- bank cards ----------------------------------------------

    private Bank bank(State.User u, String id) {
        for (Bank b : st.wallet.banks) {
            if (b.member_id.equals(u.id) && b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** MY_BANKS_LIST (registered by AccountApi): the member's cards, or the one of id. */
    static Object bankList(State st, State.User u, StubServer.Req r) {
        List<Bank> list = new ArrayList<>();
        for (Bank b : st.wallet.banks) {
            if (b.member_id.equals(u.id) && (r.p("id").isEmpty() || r.p("id").equals(b.id))) {
                list.add(b);
            }
        }
        return ok("list", list);
    }

    private void setDefault(State.User u, Bank def) {
        for (Bank b : st.wallet.banks) {
            if (b.member_id.equals(u.id)) {
                b.isDefault = b == def ? 1 : 0;
            }
        }
    }

    /** Only a verified member's own cards: bankId from BASE_BANKTYPELIST, cardNo 16-19 digits. */
    private Object bankAdd(State.User u, StubServer.Req r) {
        if (u.identStatus != 1) {
            return fail("IDENT_ERROR", "请先完成会员认证");
        }
        AgentApi.Real real = st.reals.get(u.id);
        if (real != null && !real.name.equals(r.p("name"))) {
            return fail("NAME_ERROR", "只能添加认证会员本人的银行卡");
        }
        JsonObject type = st.config(Constant.BASE_BANKTYPELIST, r.p("bankId"));
        if (type == null) {
            return fail("BANK_ERROR", "请选择开户银行");
        }
        String no = r.p("cardNo").replace(" ", "");
        if (!no.matches("\\d{16,19}")) {
            return fail("CARDNO_ERROR", "请输入正确的银行卡号");
        }
        for (Bank b : st.wallet.banks) {
            if (b.member_id.equals(u.id) && b.cardNo.equals(no)) {
                return fail("CARD_EXIST", "该银行卡已添加");
            }
        }
        Bank b = new Bank();
        b.id = st.newId();
        b.member_id = u.id;
        b.bankId = r.p("bankId");
        b.showBankName = s(type, "title");
        b.name = r.p("name");
        b.cardNo = no;
        st.wallet.banks.add(b);
        if ("1".equals(r.p("isDefault"))) {
            setDefault(u, b);
        }
        return ok("info", b);
    }

    private Object bankDelete(State.User u, StubServer.Req r) {
        Bank b = bank(u, r.p("id"));
        if (b == null) {
            return fail("BANK_NOT_EXIST", "银行卡不存在");
        }
        st.wallet.banks.remove(b);
        return ok();
    }

    private Object bankUpdate(State.User u, StubServer.Req r) {
        Bank b = bank(u, r.p("id"));
        if (b == null) {
            return fail("BANK_NOT_EXIST", "银行卡不存在");
        }
        if ("1".equals(r.p("isDefault"))) {
            setDefault(u, b);
        } else {
            b.isDefault = 0;
        }
        return ok();
    }
}
