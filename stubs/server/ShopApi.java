/*
 * Answers the app's shop and shop-order requests from in-memory State, through handlers that the
 * constructor registers on StubServer after it loads the seeded "shopEvals" evaluations. Order
 * handlers go through withOrder, which finds the member's undeleted shop order and first ages it:
 * an unpaid order is cancelled once the pay time has passed, and a paid one expires once the
 * consumption time has passed. orderOk prices the items itself and rejects a sent amount more than
 * 0.011 away from its total. A zero total is marked paid at once; otherwise the order's onPaid
 * hook calls paid later. Each new evaluation is one JsonObject held both in the order's data
 * "eval" and in State.shop.evals, so replies added through either show in both.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylerex.henancxt.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.i;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.StubServer.round2;
import static server.StubServer.s;
import static server.UserApi.member;

/**
 * Shops and service orders of the stand-in server: shop details and services, favourites,
 * evaluations, service orders and pay-bill orders (State.Order of orderType 1, their details in
 * data: merchant, kind "service"/"bill", items, payTime, code...), cancel, delete, consumption code.
 * Order status as the app's lists read it: 0 unpaid, 2 paid (to consume), 3 used (to evaluate),
 * 4 evaluated, -1 cancelled, -2 expired unused. Using the code at the shop (2 to 3) is the
 * merchant's, outside the app. Seed: "payBills" (bill items per shop, discounts by member level)
 * and "shopEvals" (earlier members' evaluations, "days" ago). The shop list, categories and share
 * callback are HomeApi's.
 */
public class ShopApi {
    private static final long MINUTE = 60 * 1000;
    private final State st;

    /** The group's data in State.shop: favourites and evaluations. */
    public static class Data {
        /** Favourites {id (int), userId, type, objectId, created}, oldest first. */
        public final List<JsonObject> collects = new ArrayList<>();
        /** Evaluations as EvalBean/MyEvaluateBean, oldest first; an order's is also its data "eval". */
        public final List<JsonObject> evals = new ArrayList<>();
        int nextCollect = 1;
    }

    ShopApi(StubServer s) {
        st = s.state();
        for (JsonObject e : st.list("shopEvals")) {
            JsonObject shop = shop(s(e, "shop")), sv = service(shop, s(e, "service"));
            JsonObject ev = eval(e.get("id").getAsString(), "", s(e, "shop"), "", s(e, "nickName"), e.get("level").getAsInt(),
                    e.get("value").getAsInt(), s(e, "content"), i(e, "isAnonymous"),
                    HomeApi.day(-e.get("days").getAsInt()) + 10 * 3600 * 1000);
            ev.getAsJsonArray("orderList").add(line(s(sv, "id"), s(sv, "id"), s(sv, "title"), sv.get("price").getAsDouble(), 1));
            if (e.has("reply")) {
                ev.getAsJsonArray("orderEvaluateList").add(reply(st, ev.get("id").getAsString(), s(e, "reply"), 2));
            }
            st.shop.evals.add(ev);
        }
        s.on("SHOP_DETAILS", this::details);
        s.on("SHOP_SERVICELIST", this::serviceList);
        s.on("SHOP_EVALLIST", r -> evalList(r, "merchant_id", r.p("merchantId")));
        s.on("SHOP_SERVEREVALLIST", r -> evalList(r, "mechService_id", r.p("mechServiceId")));
        s.on("SHOP_ISCOLLECT", member(st, this::isCollect));
        s.on("SHOP_ADDCOLLECT", member(st, this::addCollect));
        s.on("SHOP_CANCELCOLLECT", member(st, this::cancelCollect));
        s.on("MY_COLLETLIST", member(st, this::collectList));
        s.on("SHOP_PAYBILL", this::payBill);
        s.on("SHOP_SERVERORDEROK", member(st, this::orderOk));
        s.on("SHOP_ORDERLIST", member(st, this::orderList));
        s.on("SHOP_ORDERDETAILS", withOrder((u, o, r) -> ok("orderInfo", orderView(o))));
        s.on("SHOP_ORDERCANCEL", withOrder((u, o, r) -> cancel(u, o)));
        s.on("SHOP_ORDERDELETE", withOrder((u, o, r) -> delete(u, o)));
        s.on("SHOP_RESETCODE", withOrder((u, o, r) -> resetCode(r, o)));
        s.on("SHOP_ORDEREVAL", withOrder((u, o, r) -> evaluate(r, u, o)));
        s.on("SHOP_ORDEREVALLIST", withOrder((u, o, r) -> ok("pageInfo", StubServer.page(
                o.data.has("eval") ? Arrays.asList(o.data.get("eval")) : new ArrayList<>(), r))));
        s.on("MY_EVALLIST", member(st, this::myEvalList));
    }

    private JsonObject shop(String id) {
        return st.find("shops", "id", id);
    }

    private static JsonObject service(JsonObject shop, String id) {
        for (JsonElement e : shop == null ? new JsonArray() : shop.getAsJsonArray("services")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A configuration value in minutes (BusinessRules). */
    private long minutes(String code) {
        return (long) num(st.value("BusinessRules", code, "0"), -1);
    }

    /** The shop's logo (HomeApi's shop list shows it too). */
    static String logo(JsonObject shop) {
        return "{base}img/shop_" + s(shop, "id") + ".png?w=200&h=200";
    }

    /** The shop as the orders, favourites and evaluations carry it. */
    private static Map<String, Object> merchant(JsonObject shop) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s(shop, "id"));
        m.put("name", s(shop, "name"));
        m.put("address", s(shop, "address"));
        m.put("logo", logo(shop));
        m.put("status", shop.get("status").getAsInt());
        return m;
    }

    //---------------------------------------------- 商家 ----------------------------------------------

    private Object details(StubServer.Req r) {
        JsonObject o = shop(r.p("merchantId"));
        if (o == null) {
            return fail("MERCHANT_NOT_EXIST", "商家不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "shortName", "description", "officePhone", "region", "address",
                "openDate", "openTime", "x", "y", "salesAmount"}) {
            m.put(k, s(o, k));
        }
        m.put("isPay", o.get("isPay").getAsInt());
        m.put("openStatus", o.get("openStatus").getAsInt());
        m.put("score", o.get("score").getAsDouble());
        m.put("lbs", HomeApi.distance(r.p("x"), r.p("y"), o));
        List<Map<String, Object>> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("id", s(o, "id") + "_img" + i);
            img.put("url", i == 0 ? logo(o)
                    : "{base}img/shop_" + s(o, "id") + "_" + i + ".png?w=750&h=400");
            img.put("type", i == 0 ? 0 : 3);
            images.add(img);
        }
        m.put("imageList", images);
        List<Map<String, Object>> services = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("services")) {
            services.add(HomeApi.service(st, e.getAsJsonObject()));
        }
        m.put("serviceList", services);
        return ok("merchantInfo", m);
    }

    /** merchantServiceId: one service of the shop; empty: all of them. */
    private Object serviceList(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject shop = shop(r.p("merchantId"));
        for (JsonElement e : shop == null ? new JsonArray() : shop.getAsJsonArray("services")) {
            if (r.p("merchantServiceId").isEmpty() || s(e.getAsJsonObject(), "id").equals(r.p("merchantServiceId"))) {
                list.add(HomeApi.service(st, e.getAsJsonObject()));
            }
        }
        return list.isEmpty() ? fail("SERVICE_NOT_EXIST", "服务不存在") : ok("merchantServiceList", list);
    }

    /** The shop's pay-bill items with the discount of each member level. */
    private Object payBill(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject shop = shop(r.p("merchantId"));
        for (JsonObject b : st.list("payBills")) {
            if (shop != null && shop.get("isPay").getAsInt() == 1 && s(b, "shop").equals(s(shop, "id"))
                    && (r.p("merchantServiceId").isEmpty() || s(b, "id").equals(r.p("merchantServiceId")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s(b, "id"));
                m.put("merchant_id", s(b, "shop"));
                m.put("title", s(b, "title"));
                m.put("abstraction", s(b, "abstraction"));
                m.put("status", "1");
                List<Map<String, Object>> pays = new ArrayList<>();
                JsonArray d = b.getAsJsonArray("discounts");
                for (int level = 1; level <= d.size(); level++) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("id", s(b, "id") + "_" + level);
                    p.put("mechPayService_id", s(b, "id"));
                    p.put("member_level", level);
                    p.put("discount", d.get(level - 1).getAsDouble());
                    pays.add(p);
                }
                m.put("payList", pays);
                list.add(m);
            }
        }
        return list.isEmpty() ? fail("SERVICE_NOT_EXIST", "该商家暂不支持买单") : ok("merchantPayList", list);
    }

    /** A pay-bill item of the shop, or null. */
    private JsonObject billItem(String shopId, String id) {
        for (JsonObject b : st.list("payBills")) {
            if (s(b, "shop").equals(shopId) && s(b, "id").equals(id)) {
                return b;
            }
        }
        return null;
    }

    //---------------------------------------------- 收藏 ----------------------------------------------

    private JsonObject collect(State.User u, String type, String objectId) {
        for (JsonObject c : st.shop.collects) {
            if (s(c, "userId").equals(u.id) && s(c, "type").equals(type) && s(c, "objectId").equals(objectId)) {
                return c;
            }
        }
        return null;
    }

    private Object isCollect(State.User u, StubServer.Req r) {
        JsonObject c = collect(u, r.p("type"), r.p("objectId"));
        return c == null ? fail("COLLECT_NOT_EXIST", "未收藏") : ok("id", c.get("id").getAsInt());
    }

    private Object addCollect(State.User u, StubServer.Req r) {
        if (shop(r.p("objectId")) == null) {
            return fail("MERCHANT_NOT_EXIST", "商家不存在");
        }
        JsonObject c = collect(u, r.p("type"), r.p("objectId"));
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", st.shop.nextCollect++);
            c.addProperty("userId", u.id);
            c.addProperty("type", r.p("type"));
            c.addProperty("objectId", r.p("objectId"));
            c.addProperty("created", String.valueOf(System.currentTimeMillis()));
            st.shop.collects.add(c);
        }
        return ok("id", c.get("id").getAsInt());
    }

    /** id: one favourite id or several, comma-separated. */
    private Object cancelCollect(State.User u, StubServer.Req r) {
        List<String> ids = Arrays.asList(r.p("id").split(","));
        boolean removed = st.shop.collects.removeIf(c -> s(c, "userId").equals(u.id) && ids.contains(s(c, "id")));
        return removed ? ok() : fail("COLLECT_NOT_EXIST", "收藏不存在");
    }

    /** The member's favourite shops, newest first, as CollectBean. */
    private Object collectList(State.User u, StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : st.shop.collects) {
            JsonObject shop = shop(s(c, "objectId"));
            if (s(c, "userId").equals(u.id) && (r.p("type").isEmpty() || s(c, "type").equals(r.p("type"))) && shop != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s(c, "id"));
                m.put("objectId", s(shop, "id"));
                m.put("objectTitle", s(shop, "name"));
                Map<String, Object> mer = merchant(shop);
                for (String k : new String[]{"openTime", "openStatus", "score", "isHot", "salesAmount"}) {
                    mer.put(k, shop.get(k));
                }
                mer.put("lbs", HomeApi.distance(r.p("x"), r.p("y"), shop));
                m.put("merchant", mer);
                list.add(0, m);
            }
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    //---------------------------------------------- 订单 ----------------------------------------------

    private interface OrderOp {
        Object handle(State.User u, State.Order o, StubServer.Req r);
    }

    /** Runs op on the member's shop order named by orderId (its orderCode); ages it first. */
    private StubServer.Api withOrder(OrderOp op) {
        return member(st, (u, r) -> {
            State.Order o = st.order(u, r.p("orderId"));
            if (o == null || !isShop(o)) {
                return fail("ORDER_NOT_EXIST", "订单不存在");
            }
            age(o);
            return op.handle(u, o, r);
        });
    }

    /** A shop order (service or bill) that the member has not deleted. */
    private static boolean isShop(State.Order o) {
        return o.data.has("merchant") && !o.data.has("deleted");
    }

    /** Unpaid past the pay time: cancelled; paid and unused past the consumption time: expired. */
    private void age(State.Order o) {
        long now = System.currentTimeMillis();
        if (o.status == 0 && now - Long.parseLong(o.created) > minutes(Constant.BASE_CONFIGRATION_OTHER_PAYNOTE) * MINUTE) {
            o.status = -1;
        } else if (o.status == 2 && now - time(o, "payTime") > minutes(Constant.BASE_CONFIGRATION_OTHER_COSTNOTE) * MINUTE) {
            o.status = -2;
        }
    }

    /** A time (ms) in the order's data, 0 when not yet. */
    private static long time(State.Order o, String key) {
        return o.data.has(key) ? o.data.get(key).getAsLong() : 0;
    }

    private static JsonObject line(String id, String serviceId, String name, double price, int amount) {
        JsonObject l = new JsonObject();
        l.addProperty("id", id);
        l.addProperty("mechService_id", serviceId);
        l.addProperty("serviceId", serviceId);
        l.addProperty("mechServiceName", name);
        l.addProperty("price", price);
        l.addProperty("amount", amount);
        return l;
    }

    /**
     * orderType 1: serviceArray "id,numb,price;..." priced with the member's level price; 2 (pay
     * bill): "id,1,paid,entered,title;..." paid = entered x the level's discount, each entered at
     * most the pay-bill maximum. The amount sent must be the server's total.
     */
    private Object orderOk(State.User u, StubServer.Req r) {
        JsonObject shop = shop(r.p("merchantId"));
        if (shop == null) {
            return fail("MERCHANT_NOT_EXIST", "商家不存在");
        }
        if (shop.get("openStatus").getAsInt() != 1) {
            return fail("MERCHANT_CLOSED", "商家暂停营业，暂不能下单");
        }
        boolean bill = "2".equals(r.p("orderType"));
        if (bill && shop.get("isPay").getAsInt() != 1) {
            return fail("SERVICE_NOT_EXIST", "该商家暂不支持买单");
        }
        JsonObject max = null;
        for (JsonObject c : st.config) {
            max = s(c, "parent_code").equals(Constant.BASE_PAYBILL_MONEYMAX) ? c : max;
        }
        JsonArray items = new JsonArray();
        double total = 0, normal = 0;
        for (String item : r.p("serviceArray").split(";")) {
            String[] f = item.split(",");
            if (bill) {
                JsonObject b = f.length < 4 ? null : billItem(s(shop, "id"), f[0]);
                double entered = f.length < 4 ? -1 : num(f[3], -1), moneyMax = num(s(max, "code"), -1);
                if (b == null || entered <= 0) {
                    return fail("SERVICE_NOT_EXIST", "请输入您要付款项目的金额");
                }
                if (entered > moneyMax) {
                    return fail("AMOUNT_OVERFLOW", "买单服务支持最大金额：" + s(max, "code"));
                }
                JsonArray d = b.getAsJsonArray("discounts");
                double paid = entered * d.get(Math.max(1, Math.min(u.level, d.size())) - 1).getAsDouble();
                items.add(line(st.newId(), s(b, "id"), s(b, "title"), round2(paid), 1));
                total += paid;
                normal += entered;
            } else {
                JsonObject sv = f.length < 2 ? null : service(shop, f[0]);
                int n = f.length < 2 ? 0 : (int) num(f[1], -1);
                if (sv == null || n < 1) {
                    return fail("SERVICE_NOT_EXIST", "请选择服务项目");
                }
                JsonArray p = sv.getAsJsonArray("prices");
                double price = u.level >= 1 && u.level <= p.size() ? p.get(u.level - 1).getAsDouble() : sv.get("price").getAsDouble();
                items.add(line(st.newId(), s(sv, "id"), s(sv, "title"), price, n));
                total += price * n;
                normal += sv.get("price").getAsDouble() * n;
            }
        }
        total = round2(total);
        if (Math.abs(total - num(r.p("amount"), -1)) > 0.011) {
            return fail("AMOUNT_ERROR", "订单金额有误，请重新下单");
        }
        State.Order o = st.newOrder(u, 1, total);
        o.data.addProperty("merchant", s(shop, "id"));
        o.data.addProperty("kind", bill ? "bill" : "service");
        o.data.addProperty("normalAmount", round2(normal));
        o.data.addProperty("remark", r.p("remark"));
        o.data.addProperty("x", r.p("x"));
        o.data.addProperty("y", r.p("y"));
        o.data.add("items", items);
        o.onPaid = () -> paid(o);
        if (total == 0) {
            paid(o);
        }
        return ok("orderId", o.orderCode);
    }

    /**
     * Paid: a service order awaits consumption (2), a bill is done (3). The way it was paid is the
     * order's own account change (PAY_CXTMENT debits "订单" + its code, then calls onPaid), else
     * the outside payment's trade type, as its notice set it.
     */
    private void paid(State.Order o) {
        long now = System.currentTimeMillis();
        boolean bill = "bill".equals(s(o.data, "kind"));
        o.status = bill ? 3 : 2;
        o.data.addProperty("payTime", now);
        if (bill) {
            o.data.addProperty("completTime", now);
        }
        State.Change c = null;
        for (State.Change own : st.changes) {
            c = own.userId.equals(o.userId) && ("订单" + o.orderCode).equals(own.remark) ? own : c;
        }
        if (o.money > 0 && c != null) {
            o.data.addProperty("tradeType", "coin".equals(c.kind) ? 60 : 50);
            o.data.addProperty("remark", "coin".equals(c.kind) ? String.valueOf(Math.round(-c.amount)) : "");
        }
    }

    /** An order as ShopOrderBean / ShopOrderDetailsBean: id is the order's code, orderCode its consumption code. */
    private Map<String, Object> orderView(State.Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject shop = shop(s(o.data, "merchant"));
        m.put("id", o.orderCode);
        m.put("orderCode", s(o.data, "code"));
        m.put("consumeCode", s(o.data, "code"));
        m.put("amount", o.money);
        m.put("status", o.status);
        m.put("tradeType", i(o.data, "tradeType"));
        m.put("remark", s(o.data, "remark"));
        m.put("orderTime", Long.parseLong(o.created));
        for (String k : new String[]{"payTime", "codeCreated", "completTime"}) {
            m.put(k, time(o, k));
        }
        m.put("merchant_id", s(shop, "id"));
        m.put("merchant", merchant(shop));
        m.put("orderList", o.data.get("items"));
        return m;
    }

    /** status: "" every state, else that state; merchantId: that shop only. Newest first. */
    private Object orderList(State.User u, StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Order o : st.orders(u)) {
            if (isShop(o) && (r.p("merchantId").isEmpty() || r.p("merchantId").equals(s(o.data, "merchant")))) {
                age(o);
                if (r.p("status").isEmpty() || r.p("status").equals(String.valueOf(o.status))) {
                    list.add(0, orderView(o));
                }
            }
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    private Object cancel(State.User u, State.Order o) {
        if (o.status != 0) {
            return fail("ORDER_STATUS_ERROR", "该订单已不能取消");
        }
        o.status = -1;
        return ok();
    }

    /** Only orders that are done with (used, evaluated, cancelled, expired) may be deleted. */
    private Object delete(State.User u, State.Order o) {
        if (o.status == 0 || o.status == 2) {
            return fail("ORDER_STATUS_ERROR", "该订单尚未完成，不能删除");
        }
        o.data.addProperty("deleted", true);
        return ok();
    }

    /** A new consumption code for a paid order, once the wait after payment is over (or at once for the undelayed shops). */
    private Object resetCode(StubServer.Req r, State.Order o) {
        if (o.status != 2) {
            return fail("ORDER_STATUS_ERROR", "该订单不能生成消费码");
        }
        JsonObject rule = st.config(Constant.BASE_RULES, Constant.BASE_UNDELAYEDMERCHANT);
        boolean undelayed = Arrays.asList(s(rule, "remark").split(",")).contains(s(o.data, "merchant"));
        long wait = minutes(Constant.BASE_CONFIGRATION_OTHER_CODETIME);
        if (!undelayed && System.currentTimeMillis() - time(o, "payTime") < wait * MINUTE) {
            return fail("CODE_NOT_TIME", "支付" + wait + "分钟后才能生成消费码");
        }
        String code = StubServer.code6();
        o.data.addProperty("code", code);
        o.data.addProperty("codeCreated", System.currentTimeMillis());
        o.data.addProperty("codeX", r.p("x"));
        o.data.addProperty("codeY", r.p("y"));
        return ok("code", code);
    }

    //---------------------------------------------- 评价 ----------------------------------------------

    private static JsonObject eval(String id, String orderId, String shopId, String memberId, String nickName, int level,
                                   int value, String content, int isAnonymous, long created) {
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("order_id", orderId);
        e.addProperty("merchant_id", shopId);
        e.addProperty("member_id", memberId);
        e.addProperty("nickName", nickName);
        e.addProperty("logoUrl", "");
        e.addProperty("level", level);
        e.addProperty("value", value);
        e.addProperty("content", content);
        e.addProperty("isAnonymous", isAnonymous);
        e.addProperty("created", String.valueOf(created));
        e.add("orderList", new JsonArray());
        e.add("orderEvaluateList", new JsonArray());
        e.add("orderEvaluateAfterList", new JsonArray());
        return e;
    }

    /** A reply (ReplayBean) to replyId; creatorType 1 the member, 2 the merchant. */
    private static JsonObject reply(State st, String replyId, String content, int creatorType) {
        JsonObject p = new JsonObject();
        p.addProperty("id", st.newId());
        p.addProperty("replyId", replyId);
        p.addProperty("content", content);
        p.addProperty("created", String.valueOf(System.currentTimeMillis()));
        p.addProperty("creatorType", creatorType);
        return p;
    }

    /** The merchant answers an evaluation or a follow-up (done at the shop, outside the app; tests use it). */
    public static JsonObject merchantReply(State st, JsonObject evalOrFollowUp, String content) {
        JsonObject p = reply(st, evalOrFollowUp.get("id").getAsString(), content, 2);
        evalOrFollowUp.getAsJsonArray("orderEvaluateList").add(p);
        return p;
    }

    /** A page of evaluations, ORDEREVALUATE_NULL when there are none. */
    private static Object evals(List<JsonObject> list, StubServer.Req r) {
        return list.isEmpty() ? fail("ORDEREVALUATE_NULL", "暂无评价") : ok("pageInfo", StubServer.page(list, r));
    }

    /** Evaluations whose key (merchant_id, or a line's mechService_id) is value, newest first. */
    private Object evalList(StubServer.Req r, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : st.shop.evals) {
            boolean match = s(e, key).equals(value);
            for (JsonElement l : e.getAsJsonArray("orderList")) {
                match |= s(l.getAsJsonObject(), key).equals(value);
            }
            if (match) {
                list.add(0, e);
            }
        }
        return evals(list, r);
    }

    private Object myEvalList(State.User u, StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : st.shop.evals) {
            if (s(e, "member_id").equals(u.id)) {
                JsonObject m = e.deepCopy();
                m.add("merchant", StubServer.GSON.toJsonTree(merchant(shop(s(e, "merchant_id")))));
                list.add(0, m);
            }
        }
        return evals(list, r);
    }

    /**
     * replyId set: the member answers that reply (in the evaluation or a follow-up); else the first
     * evaluation of a used order (status 3, then 4, value 1-10), or a follow-up of an evaluated one.
     */
    private Object evaluate(StubServer.Req r, State.User u, State.Order o) {
        String content = r.p("content");
        if (content.isEmpty()) {
            return fail("CONTENT_NULL", "评价内容不能为空");
        }
        JsonObject ev = o.data.has("eval") ? o.data.getAsJsonObject("eval") : null;
        if (!r.p("replyId").isEmpty()) {
            List<JsonArray> lists = new ArrayList<>();
            if (ev != null) {
                lists.add(ev.getAsJsonArray("orderEvaluateList"));
                for (JsonElement a : ev.getAsJsonArray("orderEvaluateAfterList")) {
                    lists.add(a.getAsJsonObject().getAsJsonArray("orderEvaluateList"));
                }
            }
            for (JsonArray replies : lists) {
                for (JsonElement p : replies) {
                    if (s(p.getAsJsonObject(), "id").equals(r.p("replyId"))) {
                        JsonObject reply = reply(st, r.p("replyId"), content, 1);
                        replies.add(reply);
                        return ok("orderEvaluate", reply);
                    }
                }
            }
            return fail("REPLY_NOT_EXIST", "回复的内容不存在");
        }
        if (ev == null) {
            if (o.status != 3) {
                return fail("ORDER_STATUS_ERROR", "该订单暂不能评价");
            }
            ev = eval(st.newId(), o.orderCode, s(o.data, "merchant"), u.id, u.nickName, u.level,
                    Math.max(1, Math.min(10, r.i("value", 10))), content, r.i("isAnonymous", 0), System.currentTimeMillis());
            ev.add("orderList", o.data.get("items"));
            o.data.add("eval", ev);
            st.shop.evals.add(ev);
            o.status = 4;
            return ok("orderEvaluate", ev);
        }
        if (o.status != 4) {
            return fail("ORDER_STATUS_ERROR", "该订单暂不能追加评价");
        }
        JsonObject after = reply(st, "", content, 1);
        after.add("orderEvaluateList", new JsonArray());
        ev.getAsJsonArray("orderEvaluateAfterList").add(after);
        return ok("orderEvaluate", after);
    }
}
