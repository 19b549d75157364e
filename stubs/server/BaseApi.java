package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.StubServer.fail;
import static server.StubServer.ok;

/**
 * Start-up data of the stand-in server: stations, provinces, car brands, configuration, oil
 * prices, weather, driving restrictions, and the guide, placeholder and weather images and the
 * APK download.
 */
class BaseApi {
    private static final int[] GUIDE_COLOURS = {0x2E86DE, 0x10AC84, 0xF39C12, 0xEE5253};
    private final State st;

    BaseApi(StubServer s) {
        st = s.state();
        s.on("USER_REGIONCITY", this::regionCity);
        s.on("ADDRESS_CITYS", r -> ok("provinceList", st.seed.get("provinces")));
        s.on("MYREAL_CARBRAND", this::carBrand);
        s.on("BASE_CONFIGRATION", this::configration);
        s.on("OIL_INFO2", this::oil);
        s.on("WEATHER_INFO2", this::weather);
        s.on("CARLIMIT_INFO", this::carlimit);
        for (int i = 0; i < 4; i++) {
            int colour = GUIDE_COLOURS[i];
            s.on("GUIDE_IMAGE" + (i + 1), r -> new StubServer.Raw("image/png", StubServer.png(360, 640, colour)));
        }
        // 天气图标：WEATHER_INFOPIC + 天气代码 + ".png"
        s.onPrefix(StubServer.path("WEATHER_INFOPIC"), r -> new StubServer.Raw("image/png",
                StubServer.png(64, 64, colour(r.path))));
        // 占位图片：/img/<名称>?w=&h=，颜色由名称决定
        s.onPrefix("/img/", r -> new StubServer.Raw("image/png",
                StubServer.png(Math.min(r.i("w", 300), 2000), Math.min(r.i("h", 300), 2000), colour(r.path))));
        s.onPrefix("/download/", r -> r.path.endsWith(".apk")
                ? new StubServer.Raw("application/vnd.android.package-archive", apk()) : null);
    }

    private static int colour(String name) {
        return (name.hashCode() & 0x7F7F7F) + 0x303030;
    }

    private Object regionCity(StubServer.Req r) {
        return ok("pageInfo", StubServer.page(st.stations(), r));
    }

    private Object carBrand(StubServer.Req r) {
        String brand = r.p("brandName"), model = r.p("modelName");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : st.list("carBrands")) {
            if (!o.get("name").getAsString().contains(brand)) {
                continue;
            }
            if (!model.isEmpty()) {
                JsonArray models = new JsonArray();
                for (JsonElement m : o.getAsJsonArray("carModel")) {
                    if (m.getAsJsonObject().get("name").getAsString().contains(model)) {
                        models.add(m);
                    }
                }
                if (models.size() == 0) {
                    continue;
                }
                o = o.deepCopy();
                o.add("carModel", models);
            }
            list.add(o);
        }
        return ok("carBrandList", StubServer.page(list, r).get("list"));
    }

    /** keywords 必填；code、value 有值时再按其筛选。 */
    private Object configration(StubServer.Req r) {
        String keywords = r.p("keywords"), code = r.p("code"), value = r.p("value");
        if (keywords.isEmpty()) {
            return fail("PARAM_ERROR", "关键词不能为空");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.config) {
            if (keywords.equals(c.get("parent_code").getAsString())
                    && (code.isEmpty() || code.equals(c.get("code").getAsString()))
                    && (value.isEmpty() || value.equals(c.get("value").getAsString()))) {
                list.add(c);
            }
        }
        return ok("codeItemList", list);
    }

    /** 天气、油价、限行失败时协议读取 msg。 */
    private static Map<String, Object> failMsg(String code, String msg) {
        Map<String, Object> m = fail(code, msg);
        m.put("msg", msg);
        return m;
    }

    /** The city name (without 市) of a region code, matched on its first four digits. */
    private String cityName(String region) {
        if (region.length() < 4) {
            return null;
        }
        for (JsonObject p : st.list("provinces")) {
            for (JsonElement c : p.getAsJsonArray("regionList")) {
                JsonObject city = c.getAsJsonObject();
                if (city.get("code").getAsString().startsWith(region.substring(0, 4))) {
                    return city.get("name").getAsString().replace("市", "");
                }
            }
        }
        return null;
    }

    private Object oil(StubServer.Req r) {
        if (!"oil".equals(r.p("keyword"))) {
            return failMsg("KEYWORD_ERROR", "查询类型错误");
        }
        String region = r.p("region");
        JsonObject prices = st.seed.getAsJsonObject("oil");
        if (region.length() < 2 || !prices.has(region.substring(0, 2))) {
            return failMsg("NO_DATA", "暂无该地区的油价信息");
        }
        JsonObject o = prices.getAsJsonObject(region.substring(0, 2)).deepCopy();
        o.addProperty("updatetime", StubServer.date(System.currentTimeMillis()) + " 00:00:00");
        return ok("result", Collections.singletonList(o));
    }

    private Object carlimit(StubServer.Req r) {
        if (!"vehiclelimit".equals(r.p("keyword"))) {
            return failMsg("KEYWORD_ERROR", "查询类型错误");
        }
        String region = r.p("region"), city = cityName(region);
        if (city == null) {
            return failMsg("NO_DATA", "暂无该地区的限行信息");
        }
        List<Map<String, Object>> result = new ArrayList<>();
        JsonObject rules = st.seed.getAsJsonObject("carlimit");
        String key = region.substring(0, 4) + "00";
        if (rules.has(key)) {
            JsonObject rule = rules.getAsJsonObject(key);
            Calendar now = Calendar.getInstance();
            int dow = now.get(Calendar.DAY_OF_WEEK) - 1;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("city", key);
            m.put("cityname", city);
            m.put("date", StubServer.date(now.getTimeInMillis()));
            m.put("week", "星期" + "日一二三四五六".charAt(dow));
            m.put("time", rule.get("time"));
            m.put("area", rule.get("area"));
            m.put("summary", rule.get("summary"));
            m.put("numberrule", rule.get("numberrule"));
            m.put("number", rule.getAsJsonArray("week").get(dow).getAsString());
            result.add(m);
        }
        // 不限行的城市：result 为空
        return ok("result", result);
    }

    /**
     * 天气：由地区和日期算出（同一地区同一天结果相同），形如和风天气 HeWeather5。
     */
    private Object weather(StubServer.Req r) {
        if (!"weather".equals(r.p("keyword"))) {
            return failMsg("KEYWORD_ERROR", "查询类型错误");
        }
        String region = r.p("region"), city = cityName(region);
        if (city == null) {
            return failMsg("NO_DATA", "暂无该地区的天气信息");
        }
        JsonObject w = st.seed.getAsJsonObject("weather");
        JsonArray conds = w.getAsJsonArray("conds");
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH:00");
        Calendar c = Calendar.getInstance();
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        String update = hour.format(c.getTime());

        List<Map<String, Object>> daily = new ArrayList<>();
        JsonObject todayCond = null;
        int todayMax = 0, todayMin = 0;
        Random todayRnd = null;
        for (int d = 0; d < 7; d++) {
            String date = StubServer.date(c.getTimeInMillis());
            Random rnd = new Random((region + date).hashCode());
            JsonObject cond = conds.get(rnd.nextInt(conds.size())).getAsJsonObject();
            int max = w.getAsJsonArray("monthMax").get(c.get(Calendar.MONTH)).getAsInt() + rnd.nextInt(5) - 2;
            int min = max - 7 - rnd.nextInt(5);
            boolean wet = cond.get("wet").getAsInt() == 1;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("date", date);
            f.put("cond", map("code_d", cond.get("code"), "txt_d", cond.get("txt"), "code_n", cond.get("code"), "txt_n", cond.get("txt")));
            f.put("tmp", map("max", "" + max, "min", "" + min));
            f.put("pcpn", wet ? String.format(Locale.ROOT, "%.1f", 1 + rnd.nextInt(200) / 10.0) : "0.0");
            daily.add(f);
            if (d == 0) {
                todayCond = cond;
                todayMax = max;
                todayMin = min;
                todayRnd = rnd;
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        boolean wet = todayCond.get("wet").getAsInt() == 1;
        int span = todayMax - todayMin;

        List<Map<String, Object>> hourly = new ArrayList<>();
        Calendar h = Calendar.getInstance();
        for (int i = 0; i < 8; i++) {
            h.add(Calendar.HOUR_OF_DAY, i == 0 ? 1 : 3);
            hourly.add(map("date", hour.format(h.getTime()), "cond", map("code", todayCond.get("code"), "txt", todayCond.get("txt")),
                    "tmp", "" + (todayMin + span * (14 - Math.abs(h.get(Calendar.HOUR_OF_DAY) - 14)) / 14)));
        }

        JsonArray winds = w.getAsJsonArray("winds");
        int wind = todayRnd.nextInt(winds.size()), sc = 1 + todayRnd.nextInt(4);
        Map<String, Object> now = map("cond", map("code", todayCond.get("code"), "txt", todayCond.get("txt")),
                "tmp", "" + (todayMin + span * (14 - Math.abs(nowHour - 14)) / 14),
                "vis", wet ? "5" : "10",
                "wind", map("deg", "" + wind * 45, "dir", winds.get(wind), "sc", sc + "-" + (sc + 1), "spd", "" + (sc * 4 + todayRnd.nextInt(4))));

        int aqi = wet ? 25 + todayRnd.nextInt(40) : 40 + todayRnd.nextInt(140);
        String qlty = aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : "中度污染";
        Map<String, Object> aqiCity = map("aqi", "" + aqi, "qlty", qlty, "pm25", "" + aqi * 2 / 3, "pm10", "" + aqi,
                "co", String.format(Locale.ROOT, "%.1f", 0.4 + aqi / 150.0), "no2", "" + (15 + aqi / 4), "o3", "" + (30 + aqi / 3), "so2", "" + (5 + aqi / 12));

        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("basic", map("city", city, "cnty", "中国", "id", "CN" + region, "update", map("loc", update)));
        bean.put("now", now);
        bean.put("aqi", map("city", aqiCity));
        bean.put("daily_forecast", daily);
        bean.put("hourly_forecast", hourly);
        JsonObject suggestion = w.getAsJsonObject("suggest").getAsJsonObject(wet ? "wet" : "dry").deepCopy();
        JsonObject air = new JsonObject();
        air.addProperty("brf", qlty);
        air.addProperty("txt", aqi <= 100 ? "空气质量较好，适宜户外活动。" : "空气质量较差，敏感人群应减少户外活动。");
        suggestion.add("air", air);
        bean.put("suggestion", suggestion);
        bean.put("status", "ok");
        return ok("result", Collections.singletonList(map("HeWeather5", Collections.singletonList(bean))));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** 安装包：一个小 zip，写明所下载的版本。 */
    private byte[] apk() throws IOException {
        JsonObject v = st.config("Version", "Android");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("CXT520 " + (v == null ? "" : v.get("title").getAsString().replace("*", "")))
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bos.toByteArray();
    }
}
