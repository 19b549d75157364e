/*
 * Goods are deep copies of the seed, so stock changes made by exchanges and cancellations stay in
 * this object and leave the seed untouched. Each exchange stores its details under "points" in a
 * State order. The order's onPaid callback moves an order with unpaid postage to paid, and receipt
 * then completes it. Addresses live in one in-memory list shared by all members and are filtered
 * by member_id on each lookup.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylerex.henancxt.utils.Constant;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.i;
import static server.StubServer.ok;
import static server.StubServer.s;
import static server.UserApi.member;

/**
 * Points mall, delivery addresses and points accounts of the stand-in server.
 * Goods (seed pointsGoods, stock kept here) are listed by sort and VIP level (limitArea 1 all
 * members, 2 VIP only). An exchange debits points and stock and creates a points order, which is a
 * State.Order of orderType 3 (the type PayTypeActivity pays postage under) with its details in data:
 * self-pick at a station, or posted to an address with postage from the goods' first-weight price
 * plus the configured step weight price. Points order status: 0 postage unpaid, 2 paid (to pick up
 * or being sent), 1 done, -1 cancelled. Points changes go through State.change with kind "score"
 * and type = the ScoreType config value (5 积分兑换, 6 兑换爱心币), which MY_INTEGRALSUBS shows as source.
 */
class PointsApi {
    static final int ORDER_TYPE = 3;
    static final String EXCHANGE = "5", COIN = "6";

    /** A delivery address (AddressBean); address is "{province city county}detail". */
    static class Address {
        String id, member_id, name, phone, region, address, remark, created;
        int isDefault;
    }

    private final State st;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final List<Address> addresses = new ArrayList<>();

    PointsApi(StubServer s) {
        st = s.state();
        for (JsonObject g : st.list("pointsGoods")) {
            goods.put(g.get("id").getAsString(), g.deepCopy());
        }
        s.on("POINTS_SORTLIST", this::sortList);
        s.on("POINTS_GOODSLIST", this::goodsList);
        s.on("POINTS_GOODDETAILS", this::goodDetails);
        s.on("POINTS_SELFPICK", this::selfPick);
        s.on("POINTS_POSTORDEROK", member(st, this::postOrder));
        s.on("POINTS_ORDERLIST", member(st, this::orderList));
        s.on("POINTS_ORDERDETAILS", member(st, (u, r) -> {
            State.Order o = order(u, r);
            return o == null ? noOrder() : ok("mallOrderInfo", bean(o, true));
        }));
        s.on("POINTS_ORDERCANCEL", member(st, this::cancel));
        s.on("POINTS_ORDERDELETE", member(st, this::delete));
        s.on("POINTS_ORDERGETGOOD", member(st, this::receipt));
        s.on("ADDRESS_ADDRESSLIST", member(st, this::addressList));
        s.on("ADDRESS_NEWADDRESS", member(st, (u, r) -> saveAddress(u, r, null)));
        s.on("ADDRESS_EDITADDRESS", member(st, (u, r) -> {
            Address a = address(u, r.p("id"));
            return a == null ? noAddress() : saveAddress(u, r, a);
        }));
        s.on("ADDRESS_ADDRESSDELETE", member(st, this::deleteAddress));
        // AddressProtocol.setAddressDefaultNet sends the address id under "name".
        s.on("ADDRESS_ADDRESSDEFAULT", member(st, (u, r) -> {
            Address a = address(u, r.p("id").isEmpty() ? r.p("name") : r.p("id"));
            if (a == null) {
                return noAddress();
            }
            setDefault(u, a);
            return ok();
        }));
        s.on("MY_INTEGRALSUBS", member(st, this::integralSubs));
        s.on("MY_EXCHANGECOIN", member(st, this::exchangeCoin));
    }

    private double rule(String code) {
        return Double.parseDouble(st.value(Constant.BASE_PINTS_WEIGHTPRICE, code, "0"));
    }

    private static boolean virtual(JsonObject g) {
        List<String> a = java.util.Arrays.asList(s(g, "attributes").split(","));
        return a.contains("3") || a.contains("5");
    }

    /** Postage of qty items: the first-weight price, plus stepPrice per stepWeight above startingWeight. */
    double postage(JsonObject g, int qty) {
        double base = g.get("postage").getAsDouble(), kg = i(g, "weight") * qty / 1000.0;
        double start = rule("startingWeight"), step = rule("stepWeight");
        if (virtual(g) || kg <= start || step <= 0) {
            return base;
        }
        return base + Math.ceil((kg - start) / step - 1e-9) * rule("stepPrice");
    }

    //---------------------------------------------- goods ----------------------------------------------

    private boolean listed(JsonObject g, String categoryId, String limitArea) {
        return (categoryId.isEmpty() || "0".equals(categoryId) || categoryId.equals(s(g, "categoryId")))
                && (!"1".equals(limitArea) && !"2".equals(limitArea) || limitArea.equals(s(g, "limitArea")));
    }

    /** categoryList: the sorts that hold goods of that limitArea. */
    private Object sortList(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sort : st.list("pointsSorts")) {
            boolean used = false;
            for (JsonObject g : goods.values()) {
                used |= listed(g, s(sort, "id"), r.p("limitArea"));
            }
            if (used && !"1".equals(s(sort, "isDel"))) {
                list.add(sort);
            }
        }
        return ok("categoryList", list);
    }

    private JsonObject item(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("created", String.valueOf(HomeApi.day(-i(g, "days"))));
        return o;
    }

    /** categoryId (0 all), limitArea, title; orderBy SCORE with orderType ASC/DESC, else newest first. */
    private Object goodsList(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (listed(g, r.p("categoryId"), r.p("limitArea")) && s(g, "title").contains(r.p("title"))
                    && (r.p("attributes").isEmpty() || r.p("attributes").equals(s(g, "attributes")))) {
                list.add(item(g));
            }
        }
        Comparator<JsonObject> by = "SCORE".equals(r.p("orderBy"))
                ? Comparator.comparingInt(g -> i(g, "exchangePrice")) : Comparator.comparingInt(g -> i(g, "days"));
        list.sort("DESC".equals(r.p("orderType")) ? by.reversed() : by);
        return ok("pageInfo", StubServer.page(list, r));
    }

    /** The stations that serve the region (a city or county code; all when empty). */
    private List<JsonObject> sites(String region) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : st.stations()) {
            String code = s(o, "region");
            if (region.isEmpty() || region.startsWith(code.substring(0, 4))) {
                list.add(o);
            }
        }
        return list;
    }

    private Object goodDetails(StubServer.Req r) {
        JsonObject g = goods.get(r.p("id"));
        if (g == null) {
            return fail("GOODS_NOT_EXIST", "商品不存在或已下架");
        }
        JsonObject o = item(g);
        o.addProperty("postage", postage(g, 1));
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("id", g.get("id").getAsString() + "-1");
        image.addProperty("goods_id", g.get("id").getAsString());
        image.addProperty("type", 3);
        image.addProperty("url", s(g, "imageUrl"));
        image.addProperty("isDefault", "1");
        image.addProperty("isDel", "0");
        images.add(image);
        o.add("imageList", images);
        StringBuilder self = new StringBuilder();
        for (JsonObject site : sites(r.p("region"))) {
            self.append(self.length() > 0 ? ";" : "").append(siteName(site)).append(' ').append(s(site, "address"));
        }
        o.addProperty("selfAddress", self.toString());
        return ok("goodsInfo", o);
    }

    private static String siteName(JsonObject station) {
        return "520" + s(station, "name") + "服务站";
    }

    private String regionName(String code) {
        for (JsonObject p : st.list("provinces")) {
            for (JsonElement c : p.getAsJsonArray("regionList")) {
                JsonObject city = c.getAsJsonObject();
                if (code.equals(s(city, "code"))) {
                    return s(p, "name") + " " + s(city, "name");
                }
                for (JsonElement d : city.getAsJsonArray("regionList")) {
                    if (code.equals(s(d.getAsJsonObject(), "code"))) {
                        return s(p, "name") + " " + s(city, "name") + " " + s(d.getAsJsonObject(), "name");
                    }
                }
            }
        }
        return null;
    }

    /** SelfPickBean list: the stations serving the region, for the good. */
    private Object selfPick(StubServer.Req r) {
        JsonObject g = goods.get(r.p("id"));
        if (g == null) {
            return fail("GOODS_NOT_EXIST", "商品不存在或已下架");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject site : sites(r.p("region"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s(site, "id"));
            m.put("goods_id", s(g, "id"));
            m.put("takeSiteId", s(site, "id"));
            m.put("takeSiteName", siteName(site));
            m.put("address", s(site, "address"));
            m.put("region", s(site, "region"));
            m.put("regionName", regionName(s(site, "region")));
            m.put("status", "1");
            m.put("showStatus", "营业中");
            m.put("type", "1");
            m.put("showType", "服务站");
            m.put("remark", "");
            list.add(m);
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    //---------------------------------------------- orders ----------------------------------------------

    /**
     * postMethod 1 self-pick (takeSiteId) / 2 post (postAddress = address id), goodsArray "id,qty".
     * Points and postage are computed here; virtual goods are always self-pick without a site.
     */
    private Object postOrder(State.User u, StubServer.Req r) {
        String[] item = r.p("goodsArray").split(",");
        JsonObject g = goods.get(item[0]);
        int qty = item.length > 1 && item[1].trim().matches("\\d{1,6}") ? Integer.parseInt(item[1].trim()) : 0;
        if (g == null) {
            return fail("GOODS_NOT_EXIST", "商品不存在或已下架");
        }
        if (u.identStatus != 1) {
            return fail("IDENT_ERROR", "请先完成会员认证");
        }
        if (i(g, "limitArea") == 2 && u.level != 2) {
            return fail("VIP_ONLY", "该商品仅限VIP会员兑换");
        }
        if (qty < 1 || qty > i(g, "amount")) {
            return fail("STOCK_ERROR", "商品库存不足");
        }
        int points = i(g, "exchangePrice") * qty;
        if (u.score < points) {
            return fail("SCORE_ERROR", "您的积分不足");
        }
        int method = virtual(g) ? 1 : r.i("postMethod", 0);
        JsonObject data = new JsonObject();
        double postage = 0;
        if (method == 1 && !virtual(g)) {
            JsonObject site = st.find("stations", "id", r.p("takeSiteId"));
            if (site == null) {
                return fail("SITE_ERROR", "请选择自提点");
            }
            data.addProperty("takeSiteId", s(site, "id"));
            data.addProperty("selfAddress", siteName(site) + " " + s(site, "address"));
        } else if (method == 1) {
            data.addProperty("selfAddress", "兑换后凭订单到合作门店使用");
        } else if (method == 2) {
            Address a = address(u, r.p("postAddress"));
            if (a == null) {
                return fail("ADDRESS_ERROR", "请选择收货地址");
            }
            data.add("memberAddress", StubServer.GSON.toJsonTree(a));
            postage = postage(g, qty);
        } else {
            return fail("PARAM_ERROR", "请选择配送方式");
        }
        State.Order o = st.newOrder(u, ORDER_TYPE, postage);
        data.addProperty("postMethod", method);
        data.addProperty("status", postage > 0 ? 0 : 2);
        data.addProperty("totalPrice", points);
        data.addProperty("postage", postage);
        data.addProperty("remark", r.p("remark"));
        data.addProperty("goods_id", s(g, "id"));
        data.addProperty("amount", qty);
        o.data.add("points", data);
        o.status = postage > 0 ? 0 : 1;
        o.onPaid = () -> {
            if (i(data, "status") == 0) {
                data.addProperty("status", 2);
                o.status = 1;
            }
        };
        g.addProperty("amount", i(g, "amount") - qty);
        st.change(u, "score", -points, EXCHANGE, "兑换" + s(g, "title") + " x" + qty);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("orderNo", o.orderCode);
        res.put("postage", postage);
        return ok("data", res);
    }

    private State.Order order(State.User u, StubServer.Req r) {
        State.Order o = st.order(u, r.p("orderId"));
        return o != null && isPoints(o) ? o : null;
    }

    private static boolean isPoints(State.Order o) {
        return o.orderType == ORDER_TYPE && o.data.has("points");
    }

    private static Map<String, Object> noOrder() {
        return fail("ORDER_NOT_EXIST", "订单不存在");
    }

    /** PointsOrderBean / PointsOrderDetails. */
    private Map<String, Object> bean(State.Order o, boolean details) {
        JsonObject d = o.data.getAsJsonObject("points"), g = goods.get(s(d, "goods_id"));
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("id", o.id);
        line.put("order_id", o.orderCode);
        line.put("goods_id", s(g, "id"));
        line.put("amount", s(d, "amount"));
        line.put("price", s(g, "exchangePrice"));
        line.put("imageUrl", s(g, "imageUrl"));
        line.put("goods_title", s(g, "title"));
        line.put("goods_del", "0");
        line.put("attributes", s(g, "attributes"));
        line.put("spec", s(g, "spec"));
        line.put("postage", d.get("postage").getAsDouble());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.orderCode);
        m.put("member_id", o.userId);
        m.put("status", i(d, "status"));
        m.put("postMethod", i(d, "postMethod"));
        m.put("totalPrice", s(d, "totalPrice"));
        m.put("postage", d.get("postage").getAsDouble());
        m.put("remark", s(d, "remark"));
        m.put("selfAddress", s(d, "selfAddress"));
        m.put("address", d.has("memberAddress") ? s(d.getAsJsonObject("memberAddress"), "address") : "");
        m.put("tradeType", "");
        m.put("created", o.created);
        m.put("completTime", s(d, "completTime"));
        List<Object> lines = new ArrayList<>();
        lines.add(line);
        m.put("orderList", lines);
        if (details && d.has("memberAddress")) {
            m.put("memberAddress", d.get("memberAddress"));
        }
        return m;
    }

    /** The member's points orders, newest first; status filters when given. */
    private Object orderList(State.User u, StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Order o : st.orders(u)) {
            if (isPoints(o) && (r.p("status").isEmpty() || r.p("status").equals(s(o.data.getAsJsonObject("points"), "status")))) {
                list.add(0, bean(o, false));
            }
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    /** An order whose postage is unpaid is cancelled: its points and stock return. */
    private Object cancel(State.User u, StubServer.Req r) {
        State.Order o = order(u, r);
        if (o == null) {
            return noOrder();
        }
        JsonObject d = o.data.getAsJsonObject("points"), g = goods.get(s(d, "goods_id"));
        if (i(d, "status") != 0) {
            return fail("ORDER_STATUS_ERROR", "该订单当前不能取消");
        }
        d.addProperty("status", -1);
        o.status = -1;
        g.addProperty("amount", i(g, "amount") + i(d, "amount"));
        st.change(u, "score", i(d, "totalPrice"), EXCHANGE, "取消兑换" + s(g, "title") + "，积分退回");
        return ok();
    }

    private Object delete(State.User u, StubServer.Req r) {
        State.Order o = order(u, r);
        if (o == null) {
            return noOrder();
        }
        int status = i(o.data.getAsJsonObject("points"), "status");
        if (status != 1 && status != -1) {
            return fail("ORDER_STATUS_ERROR", "订单未完成，不能删除");
        }
        st.orders.remove(o.orderCode);
        return ok();
    }

    private Object receipt(State.User u, StubServer.Req r) {
        State.Order o = order(u, r);
        if (o == null) {
            return noOrder();
        }
        JsonObject d = o.data.getAsJsonObject("points");
        if (i(d, "status") != 2 && i(d, "status") != 3) {
            return fail("ORDER_STATUS_ERROR", i(d, "status") == 0 ? "请先支付运费" : "该订单当前不能确认收货");
        }
        d.addProperty("status", 1);
        d.addProperty("completTime", String.valueOf(System.currentTimeMillis()));
        return ok();
    }

    //---------------------------------------------- addresses ----------------------------------------------

    private Address address(State.User u, String id) {
        for (Address a : addresses) {
            if (a.member_id.equals(u.id) && a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> noAddress() {
        return fail("ADDRESS_NOT_EXIST", "地址不存在");
    }

    private List<Address> addresses(State.User u) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.member_id.equals(u.id)) {
                list.add(0, a);
            }
        }
        return list;
    }

    /** The one default address of the member. */
    private void setDefault(State.User u, Address def) {
        for (Address a : addresses(u)) {
            a.isDefault = a == def ? 1 : 0;
        }
    }

    /** addressId (one address, when given), pageSize 0 = all; newest first. */
    private Object addressList(State.User u, StubServer.Req r) {
        List<Address> list = addresses(u);
        list.removeIf(a -> !r.p("addressId").isEmpty() && !a.id.equals(r.p("addressId")));
        return ok("pageInfo", StubServer.page(list, r));
    }

    private Object saveAddress(State.User u, StubServer.Req r, Address a) {
        if (r.p("name").isEmpty()) {
            return fail("PARAM_ERROR", "请输入收件人姓名");
        }
        if (!r.p("phone").matches("[0-9-]{7,20}")) {
            return fail("PARAM_ERROR", "请输入正确的联系电话");
        }
        if (regionName(r.p("region")) == null) {
            return fail("PARAM_ERROR", "请选择所在地区");
        }
        if (!r.p("address").matches("\\{.+}.+")) {
            return fail("PARAM_ERROR", "请输入收件人详细地址");
        }
        if (a == null) {
            a = new Address();
            a.id = st.newId();
            a.member_id = u.id;
            a.created = String.valueOf(System.currentTimeMillis());
            addresses.add(a);
        }
        a.name = r.p("name");
        a.phone = r.p("phone");
        a.region = r.p("region");
        a.address = r.p("address");
        a.remark = r.p("remark");
        if ("1".equals(r.p("isDefault")) || addresses(u).size() == 1) {
            setDefault(u, a);
        } else {
            a.isDefault = 0;
        }
        return ok();
    }

    /** Deleting the default address makes the newest remaining one the default. */
    private Object deleteAddress(State.User u, StubServer.Req r) {
        Address a = address(u, r.p("id"));
        if (a == null) {
            return noAddress();
        }
        addresses.remove(a);
        List<Address> left = addresses(u);
        if (a.isDefault == 1 && !left.isEmpty()) {
            setDefault(u, left.get(0));
        }
        return ok();
    }

    //---------------------------------------------- points ----------------------------------------------

    /** IntegralSubsBean list, newest first; source "" all, 998 earned, 997 spent, else a ScoreType. */
    private Object integralSubs(State.User u, StubServer.Req r) {
        AgentApi.settle(st);
        String source = r.p("source");
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Change c : st.changes(u, "score")) {
            if ("998".equals(source) && c.amount <= 0 || "997".equals(source) && c.amount >= 0
                    || !source.isEmpty() && !"998".equals(source) && !"997".equals(source) && !source.equals(c.type)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("addScore", (int) c.amount);
            m.put("source", c.type != null && c.type.matches("\\d+") ? Integer.parseInt(c.type) : 0);
            m.put("sourceObject", c.remark);
            m.put("balance", String.valueOf((int) c.after));
            m.put("remark", c.remark);
            m.put("created", c.created);
            list.add(0, m);
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    /** coinAmount coins for scoreAmount = ceil(coins * ratio / 100) points (ratio: points per 100 coins). */
    private Object exchangeCoin(State.User u, StubServer.Req r) {
        if ("1".equals(st.value(Constant.BASE_SIGN_RULE, Constant.BASE_SIGN_EXCHANGEDISABLE, ""))) {
            return fail("EXCHANGE_DISABLE", "积分兑换爱心币暂未开放");
        }
        int ratio = Integer.parseInt(st.config(Constant.BASE_COINRULES, Constant.BASE_SCORETOCOINRATIO).get("value").getAsString());
        int coins = r.i("coinAmount", 0), points = (int) Math.ceil(coins * ratio / 100.0);
        if (coins <= 0) {
            return fail("PARAM_ERROR", "请输入要兑换的爱心币数量");
        }
        if (r.i("scoreAmount", -1) != points) {
            return fail("PARAM_ERROR", "兑换比例已变更，请重新兑换");
        }
        if (u.score < points) {
            return fail("SCORE_ERROR", "积分不足");
        }
        st.change(u, "score", -points, COIN, "兑换" + coins + "爱心币");
        st.change(u, "coin", coins, COIN, "积分兑换");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("scoreBalance", (int) u.score);
        data.put("scoreAmount", points);
        data.put("coinBalance", (int) u.coin);
        data.put("exchangeCoin", coins);
        return ok("data", data);
    }
}
