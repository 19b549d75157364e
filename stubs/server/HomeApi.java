/*
 * Each handler registered here answers an app request from the seed JSON in the shared State, and
 * the results are wrapped by ok, fail or page. Item times come from day(offset), so seeded
 * content, activities and sign-ins stay relative to today's midnight whenever the server runs.
 * Sign-ins are kept only in this object's list, while the points they earn go through
 * State.change. The HTML handlers return null when an id matches no seed item.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * Home page lists of the stand-in server: CMS columns (banner, headlines, agreements...),
 * activities and shops; daily sign-in, the VIP trial, share callbacks, shop categories, and the
 * web pages the app opens (content, activity, traffic query, car quotation).
 */
class HomeApi {
    private static final long DAY = 24L * 3600 * 1000;
    private final State st;

    HomeApi(StubServer s) {
        st = s.state();
        s.on("CMS_CONTENTSLISTS", this::cmsList);
        s.on("CMS_CONTENTSDETAILS", this::cmsDetails);
        s.on("ACTION_LISTS", this::actionList);
        s.on("ACTION_DETAILS", this::actionDetails);
        s.on("SHOP_LISTS", this::shopList);
        s.on("SHOP_SORT", r -> ok("serviceConfigList", st.seed.get("serviceConfigs")));
        s.on("USER_SIGN", member(st, this::sign));
        s.on("USER_SIGNRECORD", member(st, this::signRecord));
        s.on("USER_CHECKTRIALVIP", member(st, this::checkTrial));
        s.on("USER_APPLYVIP", member(st, this::applyTrial));
        s.on("SHOP_SHARESHOPCALLBACK", member(st, this::shareCallback));
        // 应用打开的网页：资讯和活动详情（也是分享链接）、违章查询、汽车报价
        s.onPrefix("/web/cmsdetails.html", this::cmsPage);
        s.onPrefix("/web/actiondetails.html", this::actionPage);
        s.onPrefix("/web/traffic.html", this::trafficPage);
        s.onPrefix("/web/carquotation.html", this::carQuotationPage);
    }

    /** Midnight today minus the given days, in ms. */
    static long day(int offset) {
        long now = System.currentTimeMillis();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + offset * DAY;
    }

    /** A seed CMS item as CmsBean. */
    private Map<String, Object> cms(JsonObject o, boolean images) {
        Map<String, Object> m = new LinkedHashMap<>();
        String id = s(o, "id"), time = String.valueOf(day(-o.get("days").getAsInt()) + 9 * 3600 * 1000);
        m.put("id", id);
        m.put("station_id", s(o, "region"));
        m.put("title", s(o, "title"));
        m.put("shortTitle", s(o, "shortTitle"));
        m.put("abstraction", s(o, "abstraction"));
        m.put("author", "520编辑部");
        m.put("url", s(o, "url"));
        m.put("showContent", s(o, "showContent"));
        m.put("isNotShare", i(o, "isNotShare"));
        m.put("releaseTime", time);
        m.put("updateTime", time);
        m.put("amount", String.valueOf(st.cmsViews.getOrDefault(id, 0)));
        m.put("status", "1");
        m.put("isDel", "0");
        List<Map<String, Object>> list = new ArrayList<>();
        if (images && o.has("images")) {
            int n = 0;
            for (JsonElement e : o.getAsJsonArray("images")) {
                JsonArray a = e.getAsJsonArray();
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("id", id + "_" + n);
                img.put("content_id", id);
                img.put("type", a.get(0).getAsInt());
                img.put("url", a.get(1).getAsString());
                img.put("isDefault", n++ == 0 ? "1" : "0");
                img.put("isDel", "0");
                list.add(img);
            }
        }
        m.put("imageList", list);
        return m;
    }

    /** columnCode 栏目；region 城市（栏目内不分城市的内容各城市都有）；isGetImage=1 带图片。 */
    private Object cmsList(StubServer.Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : st.list("cms")) {
            if (s(o, "column").equals(r.p("columnCode")) && (s(o, "region").isEmpty() || s(o, "region").equals(r.p("region")))) {
                items.add(o);
            }
        }
        items.sort(Comparator.comparingInt(o -> o.get("days").getAsInt()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject o : items) {
            list.add(cms(o, "1".equals(r.p("isGetImage"))));
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    private Object cmsDetails(StubServer.Req r) {
        JsonObject o = st.find("cms", "id", r.p("contentId"));
        if (o == null) {
            return fail("CONTENT_NOT_EXIST", "内容不存在");
        }
        st.cmsViews.merge(s(o, "id"), 1, Integer::sum);
        return ok("appContentInfo", cms(o, true));
    }

    private String cityName(String region) {
        return s(st.find("stations", "region", region), "name");
    }

    /** A seed activity as ActionBean. */
    private Map<String, Object> action(JsonObject o, String region) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s(o, "id"));
        m.put("title", s(o, "title"));
        m.put("address", s(o, "address"));
        m.put("required", s(o, "required"));
        m.put("abstraction", s(o, "abstraction"));
        m.put("showDetail", s(o, "showDetail"));
        m.put("startDate", String.valueOf(day(o.get("start").getAsInt())));
        m.put("endDate", String.valueOf(day(o.get("end").getAsInt())));
        m.put("created", String.valueOf(day(o.get("start").getAsInt() - 3)));
        m.put("city", cityName(s(o, "region").isEmpty() ? region : s(o, "region")));
        m.put("imageUrl", s(o, "image"));
        List<Map<String, Object>> images = new ArrayList<>();
        Map<String, Object> img = new LinkedHashMap<>();
        img.put("url", s(o, "image"));
        images.add(img);
        m.put("imageList", images);
        return m;
    }

    /** station 城市；进行中的活动，开始晚的在前。 */
    private Object actionList(StubServer.Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : st.list("actions")) {
            if ((s(o, "region").isEmpty() || s(o, "region").equals(r.p("station")))
                    && day(o.get("end").getAsInt()) >= day(0)) {
                items.add(o);
            }
        }
        items.sort(Comparator.comparingInt((JsonObject o) -> o.get("start").getAsInt()).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject o : items) {
            list.add(action(o, r.p("station")));
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    private Object actionDetails(StubServer.Req r) {
        JsonObject o = st.find("actions", "id", r.p("activityId"));
        return o == null ? fail("ACTIVITY_NOT_EXIST", "活动不存在") : ok("data", action(o, s(o, "region")));
    }

    //---------------------------------------------- 签到、体验VIP、分享 ----------------------------------------------

    /** One day's sign-in of a member: day = its midnight (ms); n = its day (1-10) in the ten-day cycle. */
    private static class Sign {
        String id, userId;
        long day, created;
        int n, score, bonus;
    }

    private final List<Sign> signs = new ArrayList<>();

    /** A sign-in rule (BASE_SIGN_RULE) as a number. */
    private int signRule(String code, int def) {
        try {
            return Integer.parseInt(st.value(StubServer.constant("BASE_SIGN_RULE"), StubServer.constant(code), String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The points record type of sign-ins (BASE_CONFIGRATION_SCORETYPE SIGN). */
    private String signType() {
        return st.value(StubServer.constant("BASE_CONFIGRATION_SCORETYPE"), "SIGN", "1");
    }

    /** The member's sign-ins, newest first. */
    private List<Sign> signs(String userId) {
        List<Sign> list = new ArrayList<>();
        for (Sign sg : signs) {
            if (sg.userId.equals(userId)) {
                list.add(0, sg);
            }
        }
        return list;
    }

    /**
     * 每天一次：连续签到第 n 天得 首次积分 + 递增积分 × (n-1)，满十天加送，之后重新从第 1 天算；
     * 断签也从第 1 天算。积分记入会员积分账户。
     */
    private Object sign(State.User u, StubServer.Req r) {
        if (u.identStatus != 1) {
            return fail("IDENT_ERROR", "请先完成实名认证");
        }
        List<Sign> mine = signs(u.id);
        Sign last = mine.isEmpty() ? null : mine.get(0);
        if (last != null && last.day == day(0)) {
            return fail("SIGNED", "您今天已经签到过了");
        }
        Sign sg = new Sign();
        sg.id = st.newId();
        sg.userId = u.id;
        sg.day = day(0);
        sg.created = System.currentTimeMillis();
        sg.n = last != null && last.day == day(-1) ? last.n % 10 + 1 : 1;
        sg.score = signRule("BASE_SIGN_FIRST", 5) + signRule("BASE_SIGN_STEP", 5) * (sg.n - 1);
        st.change(u, "score", sg.score, signType(), "签到第" + sg.n + "天");
        if (sg.n == 10) {
            sg.bonus = signRule("BASE_SIGN_FULL", 0);
            if (sg.bonus > 0) {
                st.change(u, "score", sg.bonus, signType(), "连续签到满十天加送");
            }
        }
        signs.add(sg);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("socre", String.valueOf(sg.score + sg.bonus));
        data.put("days", String.valueOf(sg.n));
        return ok("data", data);
    }

    private static Map<String, Object> signEntry(Sign sg, int score, String remark) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", sg.id + (remark.equals("0") ? "_full" : ""));
        m.put("addScore", score);
        m.put("remark", remark);
        m.put("created", sg.created);
        return m;
    }

    /** 本轮连续签到的记录，新的在前：remark 为第几天，满十天的加送记录 remark 为 "0"。 */
    private Object signRecord(State.User u, StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Sign> mine = signs(u.id);
        // 断签（最近一次早于昨天）时本轮为空
        long expect = mine.isEmpty() ? 0 : mine.get(0).day;
        if (expect >= day(-1)) {
            for (Sign sg : mine) {
                if (sg.day != expect) {
                    break;
                }
                if (sg.bonus > 0) {
                    list.add(signEntry(sg, sg.bonus, "0"));
                }
                list.add(signEntry(sg, sg.score, String.valueOf(sg.n)));
                if (sg.n == 1) {
                    break;
                }
                expect -= DAY;
            }
        }
        return ok("data", list);
    }

    /** 已实名、非VIP的会员可申请一次免费体验VIP：审核中 AUDIT，获准（isTrial 1）之后 TRIED。 */
    private Object checkTrial(State.User u, StubServer.Req r) {
        if (u.isTrial == 1) {
            return fail("TRIED", "您已经体验过了");
        }
        if (u.trialApplied) {
            return fail("AUDIT", "您的申请正在审核中");
        }
        if (u.level >= 2) {
            return fail("VIP", "您已是VIP会员");
        }
        return ok();
    }

    /** 申请体验VIP：每位会员只能体验一次；申请待审核（AUDIT），由工作人员批准（isTrial 1）。 */
    private Object applyTrial(State.User u, StubServer.Req r) {
        Object check = checkTrial(u, r);
        if (!"SUCCESS".equals(((Map<?, ?>) check).get("return_code"))) {
            return check;
        }
        if (u.identStatus != 1) {
            return fail("IDENT_ERROR", "请先完成实名认证");
        }
        u.trialApplied = true;
        return ok();
    }

    /**
     * 分享成功后的回调：type 1 商家 2 邀请 3 活动 4 资讯；platform 1 微信 2 朋友圈 3 QQ 4 QQ空间 5 新浪；
     * 记下会员分享了什么。
     */
    private Object shareCallback(State.User u, StubServer.Req r) {
        if (r.p("shareUrl").isEmpty() || !r.p("platform").matches("[1-5]") || !r.p("type").matches("[1-4]")) {
            return fail("PARAM_ERROR", "分享参数错误");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", st.newId());
        m.put("userId", u.id);
        for (String k : new String[]{"type", "platform", "shareType", "shareUrl", "clientType"}) {
            m.put(k, r.p(k));
        }
        m.put("created", String.valueOf(System.currentTimeMillis()));
        st.shares.add(m);
        return ok();
    }

    //---------------------------------------------- 网页 ----------------------------------------------

    /** A page headed by its title; "{base}" in the body becomes the server's address. */
    private static StubServer.Raw html(StubServer.Req r, String title, String body) {
        return StubServer.html(title, "<h3>" + title + "</h3>" + body.replace("{base}", r.base));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 资讯详情页（分享链接 WEBURL_CMSDETAILS?id=）。 */
    private Object cmsPage(StubServer.Req r) {
        JsonObject o = st.find("cms", "id", r.p("id"));
        if (o == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        if (o.has("images")) {
            b.append("<img src=\"").append(o.getAsJsonArray("images").get(0).getAsJsonArray().get(1).getAsString()).append("\" width=\"100%\">");
        }
        b.append(s(o, "showContent").isEmpty() ? "<p>" + esc(s(o, "abstraction")) + "</p>" : s(o, "showContent"));
        if (s(o, "url").startsWith("http")) {
            b.append("<p><a href=\"").append(esc(s(o, "url"))).append("\">查看详情</a></p>");
        }
        return html(r, esc(s(o, "title")), b.toString());
    }

    /** 活动详情页（分享链接 WEBURL_ACTIONDETAILS?id=）。 */
    private Object actionPage(StubServer.Req r) {
        JsonObject o = st.find("actions", "id", r.p("id"));
        return o == null ? null : html(r, esc(s(o, "title")), "<img src=\"" + s(o, "image") + "\" width=\"100%\">"
                + "<p>活动时间：" + StubServer.date(day(o.get("start").getAsInt())) + "至"
                + StubServer.date(day(o.get("end").getAsInt())) + "</p>"
                + "<p>活动地点：" + esc(s(o, "address")) + "</p><p>参与要求：" + esc(s(o, "required")) + "</p>"
                + "<p>" + esc(s(o, "abstraction")) + "</p>" + s(o, "showDetail"));
    }

    /** 违章查询（第三方工具）：按车牌查询；这里没有交管数据，查到的总是无违章记录。 */
    private Object trafficPage(StubServer.Req r) {
        String plate = r.p("plate").toUpperCase();
        String form = "<form method=\"get\"><p>车牌号码 <input name=\"plate\" value=\"" + esc(plate) + "\"></p>"
                + "<p>发动机号后六位 <input name=\"engine\" value=\"" + esc(r.p("engine")) + "\"></p>"
                + "<p><button type=\"submit\">查询</button></p></form>";
        if (plate.isEmpty()) {
            return html(r, "违章查询", form);
        }
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            return html(r, "违章查询", form + "<p>请输入正确的车牌号码</p>");
        }
        return html(r, "违章查询", form + "<p>" + esc(plate) + "：暂无违章记录</p>");
    }

    /** 汽车报价（第三方工具）：品牌与车型目录，brand 选定品牌。 */
    private Object carQuotationPage(StubServer.Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonObject o : st.list("carBrands")) {
            if (!r.p("brand").isEmpty() && !s(o, "id").equals(r.p("brand"))) {
                continue;
            }
            b.append("<li><a href=\"?brand=").append(s(o, "id")).append("\">").append(esc(s(o, "name"))).append("</a>：");
            for (JsonElement m : o.getAsJsonArray("carModel")) {
                b.append(esc(s(m.getAsJsonObject(), "name"))).append(" ");
            }
            b.append("</li>");
        }
        return html(r, "汽车报价", b.append("</ul>").toString());
    }

    //---------------------------------------------- 商家 ----------------------------------------------

    /** The service config (second level) of an id with its group: [group, config], or null. */
    static JsonObject[] serviceType(State st, String id) {
        for (JsonObject g : st.list("serviceConfigs")) {
            for (JsonElement e : g.getAsJsonArray("serviceConfig")) {
                if (s(e.getAsJsonObject(), "id").equals(id)) {
                    return new JsonObject[]{g, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The service config (second level) of an id: [group id, name], or null. */
    static String[] serviceConfig(State st, String id) {
        JsonObject[] t = serviceType(st, id);
        return t == null ? null : new String[]{s(t[0], "id"), s(t[1], "name")};
    }

    /** A seed shop service as ServiceBean (ShopApi uses it too). */
    static Map<String, Object> service(State st, JsonObject o) {
        JsonObject[] t = serviceType(st, s(o, "service_id"));
        JsonObject type = t == null ? null : t[1];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s(o, "id"));
        m.put("service_id", s(o, "service_id"));
        m.put("service", s(type, "name"));
        m.put("title", s(o, "title"));
        m.put("abstraction", s(o, "abstraction"));
        m.put("showDetail", "<p>" + s(o, "abstraction") + "</p>");
        m.put("price", o.get("price").getAsDouble());
        m.put("score", o.get("score").getAsDouble());
        m.put("salesAmount", o.get("salesAmount").getAsInt());
        m.put("status", "1");
        List<Map<String, Object>> prices = new ArrayList<>();
        JsonArray p = o.getAsJsonArray("prices");
        for (int level = 1; level <= p.size(); level++) {
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("id", s(o, "id") + "_" + level);
            price.put("member_level", level);
            price.put("price", p.get(level - 1).getAsDouble());
            prices.add(price);
        }
        m.put("priceList", prices);
        // The service type's settings (seed serviceConfigs, 0 when absent), then the shop service's
        // own (seed "paras"), which the app reads first.
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("name", s(type, "name"));
        for (String k : new String[]{"isLbs", "isNoMulti", "limitTimes", "limitCycle", "limits"}) {
            config.put(k, type != null && type.has(k) ? type.get(k).getAsInt() : 0);
        }
        m.put("serviceConfig", config);
        List<Map<String, Object>> paras = new ArrayList<>();
        if (o.has("paras")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("paras").entrySet()) {
                Map<String, Object> para = new LinkedHashMap<>();
                para.put("service_id", s(o, "id"));
                para.put("keyword", e.getKey());
                para.put("keyValue", e.getValue().getAsString());
                paras.add(para);
            }
        }
        m.put("merchantServiceParaList", paras);
        m.put("imageList", new ArrayList<>());
        return m;
    }

    /** Distance in metres from (x = latitude, y = longitude); 0 when the position is unknown. */
    static float distance(String x, String y, JsonObject shop) {
        try {
            double lat = Double.parseDouble(x), lon = Double.parseDouble(y);
            if (lat == 0 && lon == 0) {
                return 0;
            }
            double la1 = Math.toRadians(lat), la2 = Math.toRadians(shop.get("x").getAsDouble());
            double dla = la2 - la1, dlo = Math.toRadians(shop.get("y").getAsDouble() - lon);
            double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
            return (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * region 城市；searchKeywords 名称/地址/服务；service 服务ID（"0" 全部）；serviceType 服务大类；
     * openStatus；isHot=1 推荐；orderBy LBS / score / sales。
     */
    private Object shopList(StubServer.Req r) {
        String region = r.p("region"), key = r.p("searchKeywords"), service = r.p("service"), type = r.p("serviceType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject o : st.list("shops")) {
            boolean hasService = service.isEmpty() || "0".equals(service), hasType = type.isEmpty(), hasKey = key.isEmpty()
                    || s(o, "name").contains(key) || s(o, "shortName").contains(key) || s(o, "address").contains(key);
            List<Map<String, Object>> services = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("services")) {
                Map<String, Object> sv = service(st, e.getAsJsonObject());
                String[] conf = serviceConfig(st, (String) sv.get("service_id"));
                hasService |= sv.get("service_id").equals(service);
                hasType |= conf != null && conf[0].equals(type);
                hasKey |= ((String) sv.get("title")).contains(key) || ((String) sv.get("service")).contains(key);
                services.add(sv);
            }
            if (!hasService || !hasType || !hasKey
                    || (!region.isEmpty() && !s(o, "region").startsWith(region.substring(0, Math.min(4, region.length()))))
                    || (!r.p("openStatus").isEmpty() && !r.p("openStatus").equals(s(o, "openStatus")))
                    || ("1".equals(r.p("isHot")) && o.get("isHot").getAsInt() != 1)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "name", "shortName", "region", "address", "openTime", "officePhone", "openDate", "salesAmount"}) {
                m.put(k, s(o, k));
            }
            m.put("logo", ShopApi.logo(o));
            m.put("openStatus", o.get("openStatus").getAsInt());
            m.put("status", o.get("status").getAsInt());
            m.put("score", o.get("score").getAsDouble());
            m.put("isHot", o.get("isHot").getAsInt());
            m.put("isPay", o.get("isPay").getAsInt());
            m.put("lbs", distance(r.p("x"), r.p("y"), o));
            m.put("serviceList", services);
            list.add(m);
        }
        String orderBy = r.p("orderBy");
        if ("LBS".equalsIgnoreCase(orderBy)) {
            list.sort(Comparator.comparingDouble(m -> (Float) m.get("lbs")));
        } else if ("score".equalsIgnoreCase(orderBy)) {
            list.sort(Comparator.comparingDouble(m -> -(Double) m.get("score")));
        } else if ("sales".equalsIgnoreCase(orderBy)) {
            list.sort(Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("salesAmount"))));
        }
        if (list.isEmpty()) {
            return fail("MERCHANT_NULL", "暂无商家");
        }
        return ok("pageInfo", StubServer.page(list, r), "serviceIdSelect", service.isEmpty() ? "0" : service);
    }
}
