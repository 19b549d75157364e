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
import static server.StubServer.ok;

/**
 * Home page lists of the stand-in server: CMS columns (banner, headlines, agreements...),
 * activities and shops.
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

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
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
        m.put("isNotShare", o.has("isNotShare") ? o.get("isNotShare").getAsInt() : 0);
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
        for (JsonObject o : st.list("cms")) {
            if (s(o, "id").equals(r.p("contentId"))) {
                st.cmsViews.merge(s(o, "id"), 1, Integer::sum);
                return ok("appContentInfo", cms(o, true));
            }
        }
        return fail("CONTENT_NOT_EXIST", "内容不存在");
    }

    private String cityName(String region) {
        for (JsonObject o : st.list("stations")) {
            if (s(o, "region").equals(region)) {
                return s(o, "name");
            }
        }
        return "";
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
        for (JsonObject o : st.list("actions")) {
            if (s(o, "id").equals(r.p("activityId"))) {
                return ok("data", action(o, s(o, "region")));
            }
        }
        return fail("ACTIVITY_NOT_EXIST", "活动不存在");
    }

    //---------------------------------------------- 商家 ----------------------------------------------

    /** The service config (second level) of an id: [group id, name], or null. */
    String[] serviceConfig(String id) {
        for (JsonObject g : st.list("serviceConfigs")) {
            for (JsonElement e : g.getAsJsonArray("serviceConfig")) {
                if (s(e.getAsJsonObject(), "id").equals(id)) {
                    return new String[]{s(g, "id"), s(e.getAsJsonObject(), "name")};
                }
            }
        }
        return null;
    }

    /** A seed shop service as ServiceBean. */
    Map<String, Object> service(JsonObject o) {
        String[] conf = serviceConfig(s(o, "service_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s(o, "id"));
        m.put("service_id", s(o, "service_id"));
        m.put("service", conf == null ? "" : conf[1]);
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
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("name", conf == null ? "" : conf[1]);
        config.put("isLbs", 0);
        config.put("isNoMulti", 0);
        config.put("limitTimes", 0);
        config.put("limitCycle", 0);
        config.put("limits", 0);
        m.put("serviceConfig", config);
        m.put("merchantServiceParaList", new ArrayList<>());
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
                Map<String, Object> sv = service(e.getAsJsonObject());
                String[] conf = serviceConfig((String) sv.get("service_id"));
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
            m.put("logo", "{base}img/shop_" + s(o, "id") + ".png?w=200&h=200");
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
