package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylerex.henancxt.utils.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.StubServer.fail;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.UserApi.member;

/**
 * Verification, agents and referrals of the stand-in server: a member's identity and vehicle
 * record with the licence photos he uploaded (State.reals; its state is State.User.identStatus:
 * 1 verified, 0 under review, -1 rejected, 99 not submitted), service managers (seed
 * "serviceManagers"), agent applications (the deposit is an order of PayTypeActivity's type 6
 * whose payment makes the member an agent), the agency's agents, members and earnings computed
 * from the members' referees and paid orders, referral records and the invite pages.
 * Licence reading: a photo cannot be read here (no recognition service), so MY_REAL_DRIVE1/2 answer
 * that they cannot; MY_REAL_DRIVE3 checks a VIN's form and check digit but knows no car models.
 */
public class AgentApi {
    /** PayTypeActivity's orderType of an agent deposit. */
    public static final int DEPOSIT = 6;
    /** The points source of an agent's earnings (IntegralSubs source, Change.type). */
    public static final String SOURCE = "995";

    /** A member's verification record: identity, vehicle, and the licence photos he uploaded. */
    public static class Real {
        public String id, member_id, name, idCardNo, address, carModel, carNo, purchaseDate, created;
        public String driverLicenseDate = "", isDel = "0";
        public final List<Image> images = new ArrayList<>();
    }

    /** An uploaded licence photo (RealImageBean); type 3 driving licence, 4 vehicle licence. */
    public static class Image {
        public String id, member_id, type, url;
        public transient java.io.File file;
    }

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    private static final String VIN_CHARS = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ";
    private final State st;

    AgentApi(StubServer s) {
        st = s.state();
        s.on("MY_BUSIN", this::busin);
        s.on("MY_SINGLESTATION", this::singleStation);
        s.on("MY_REALIMAGE", member(st, this::realImage));
        s.on("MY_REAL_DELETE", member(st, this::realDelete));
        s.on("MY_REAL_DRIVE1", this::readLicence);
        s.on("MY_REAL_DRIVE2", this::readLicence);
        s.on("MY_REAL_DRIVE3", this::readVin);
        s.on("MY_MYREAL", member(st, this::myReal));
        s.on("MY_MYREALINFO", member(st, this::myRealInfo));
        s.on("MY_AGENT_APPLAY", member(st, this::apply));
        s.on("MY_AGENT_APPLAYDOWN", member(st, this::applyDown));
        s.on("MY_AGENT_CENTER", agent(this::center));
        s.on("MY_AGENT_PEOPLE", agent(this::people));
        s.on("MY_AGENT_MEMBER", agent((u, r) -> ok("pageInfo", StubServer.page(members(u), r))));
        s.on("MY_AGENT_TOTAL", agent(this::total));
        s.on("MY_RECOMMRECORD", member(st, this::recommRecord));
        s.on("MY_INVITE_WEBVIEWURL", r -> invitePage(r, true));
        s.on("MY_INVITE_SHAREURL", r -> invitePage(r, false));
    }

    /** An endpoint of the agency: the member must be an agent; earnings are settled first. */
    private StubServer.Api agent(UserApi.MemberApi api) {
        return member(st, (u, r) -> {
            settle(st);
            return agentTime(st, u).isEmpty() ? fail("AGENT_INVALID", "您还不是代理") : api.handle(u, r);
        });
    }

    //---------------------------------------------- verification ----------------------------------------------

    /** SeanerviceManagerBean by phone. */
    private Object busin(StubServer.Req r) {
        JsonObject m = manager("serviceManagerPhone", r.p("serviceManagerPhone"));
        return m != null ? ok("serviceManager", m) : fail("BUSIN_NOT_EXIST", "未找到该业务经理");
    }

    /** The service manager whose key is value, or null. */
    private JsonObject manager(String key, String value) {
        return st.find("serviceManagers", key, value);
    }

    /** The station (RegionCityBean) of stationId, else of region. */
    private Object singleStation(StubServer.Req r) {
        for (JsonObject o : st.stations()) {
            if (r.p("stationId").isEmpty()
                    ? o.get("region").getAsString().equals(r.p("region")) : o.get("id").getAsString().equals(r.p("stationId"))) {
                return ok("station", o);
            }
        }
        return fail("STATION_NOT_EXIST", "站点不存在");
    }

    private Real real(State.User u) {
        return st.reals.computeIfAbsent(u.id, k -> {
            Real x = new Real();
            x.id = st.newId();
            x.member_id = u.id;
            return x;
        });
    }

    private static boolean isImage(byte[] b) {
        return b.length > 4 && ((b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                || (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8);
    }

    /** multipart: type (3 driving licence, 4 vehicle licence), imageArray (the photos). */
    private Object realImage(State.User u, StubServer.Req r) throws Exception {
        List<StubServer.Upload> files = r.files.get("imageArray");
        if (!"3".equals(r.p("type")) && !"4".equals(r.p("type"))) {
            return fail("PARAM_ERROR", "图片类型错误");
        }
        if (files == null || files.isEmpty()) {
            return fail("PARAM_ERROR", "请选择图片");
        }
        for (StubServer.Upload f : files) {
            if (!isImage(java.nio.file.Files.readAllBytes(f.file.toPath()))) {
                files.forEach(x -> x.file.delete());
                return fail("IMAGE_ERROR", "只能上传JPG或PNG图片");
            }
        }
        List<Image> list = new ArrayList<>();
        for (StubServer.Upload f : files) {
            Image i = new Image();
            i.id = st.newId();
            i.member_id = u.id;
            i.type = r.p("type");
            i.url = f.url;
            i.file = f.file;
            real(u).images.add(i);
            list.add(i);
        }
        return ok("imageList", list);
    }

    /** images: the member's photo ids, comma-separated. */
    private Object realDelete(State.User u, StubServer.Req r) {
        List<String> ids = java.util.Arrays.asList(r.p("images").split(","));
        Real x = st.reals.get(u.id);
        int n = 0;
        for (Image i : x == null ? new ArrayList<Image>() : new ArrayList<>(x.images)) {
            if (ids.contains(i.id)) {
                i.file.delete();
                x.images.remove(i);
                n++;
            }
        }
        return n > 0 ? ok() : fail("IMAGE_NOT_EXIST", "图片不存在");
    }

    /** Licence OCR: the photo is checked to be one, its content cannot be read here. */
    private Object readLicence(StubServer.Req r) {
        byte[] pic;
        try {
            pic = Base64.getDecoder().decode(r.p("pic"));
        } catch (IllegalArgumentException e) {
            pic = new byte[0];
        }
        return isImage(pic) ? ocr("202", "证照识别服务未接入，无法读取图片中的证件信息")
                : ocr("201", "图片为空或格式不正确");
    }

    private static Map<String, Object> ocr(String status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    /** A VIN is checked for its form and check digit (position 9); car models are not known here. */
    private Object readVin(StubServer.Req r) {
        String vin = r.p("vin").toUpperCase();
        int[] weights = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < vin.length() && vin.length() == 17; i++) {
            int k = VIN_CHARS.indexOf(vin.charAt(i));
            if (k < 0) {
                return ocr("201", "VIN码不正确");
            }
            // 字母按 A1..H8, J1..N5, P7, R9, S2..Z9 折算
            int v = k < 10 ? k : "12345678123457923456789".charAt(k - 10) - '0';
            sum += v * weights[i];
        }
        if (vin.length() != 17 || "0123456789X".charAt(sum % 11) != vin.charAt(8)) {
            return ocr("201", "VIN码不正确");
        }
        return ocr("202", "无法识别该VIN对应的车型");
    }

    /** The series of a carModel id with its brand: [brand, series], else null. */
    static JsonObject[] series(State st, String id) {
        for (JsonObject b : st.list("carBrands")) {
            for (JsonElement m : b.getAsJsonArray("carModel")) {
                if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return new JsonObject[]{b, m.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The reason an 18-digit ID number is invalid, or null. */
    static String idCardError(String id, String sex) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return "请输入18位身份证号码";
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return "身份证无效，不是合法的身份证号码";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            if (f.parse(id.substring(6, 14)).getTime() > System.currentTimeMillis()) {
                return "身份证出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        return (id.charAt(16) - '0') % 2 == ("1".equals(sex) ? 1 : 0) ? null : "您选择的性别与身份证号中的性别不一致";
    }

    /**
     * Submits identity and vehicle for review (identStatus 0). refereeCode: the referee's phone,
     * or the name of the referee already bound (the form shows it); serviceManagerId from MY_BUSIN.
     */
    private Object myReal(State.User u, StubServer.Req r) {
        String name = r.p("name"), id = r.p("idCardNo").toUpperCase(), sex = r.p("sex"), code = r.p("refereeCode");
        String carNo = r.p("carNo").toUpperCase();
        if (u.identStatus == 1) {
            return fail("IDENT_EXIST", "您已通过实名认证");
        }
        if (name.isEmpty() || name.length() > 20) {
            return fail("PARAM_ERROR", "请输入真实姓名");
        }
        if (!"1".equals(sex) && !"2".equals(sex)) {
            return fail("PARAM_ERROR", "请选择性别");
        }
        String err = idCardError(id, sex);
        if (err != null) {
            return fail("IDCARD_ERROR", err);
        }
        for (Real x : st.reals.values()) {
            if (id.equals(x.idCardNo) && !x.member_id.equals(u.id) && st.users.get(x.member_id).identStatus == 1) {
                return fail("IDCARD_EXIST", "该身份证号已被其他会员认证");
            }
        }
        boolean station = false;
        for (JsonObject o : st.stations()) {
            station |= o.get("region").getAsString().equals(r.p("region"));
        }
        if (!station) {
            return fail("REGION_ERROR", "请选择所在站点");
        }
        if (series(st, r.p("carModel")) == null) {
            return fail("CAR_ERROR", "请选择车辆品牌和车系");
        }
        if (!carNo.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            return fail("CARNO_ERROR", "请输入有效的车牌号码");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        long bought;
        try {
            bought = f.parse(r.p("carPurchaseDate")).getTime();
        } catch (ParseException e) {
            return fail("PARAM_ERROR", "请选择购车日期");
        }
        if (bought > System.currentTimeMillis()) {
            return fail("PARAM_ERROR", "购车日期不能晚于今天");
        }
        State.User current = st.users.get(u.referee), referee = null;
        if (!code.isEmpty() && (current == null || !code.equals(current.nickName) && !code.equals(current.mobilePhone))) {
            referee = st.userByPhone(code);
            if (referee == null) {
                return fail("REFEREE_ERROR", "推荐人不存在");
            }
            if (current != null) {
                return fail("REFEREE_ERROR", "您已绑定推荐人，不能更换");
            }
            for (State.User p = referee; p != null; p = st.users.get(p.referee)) {
                if (p == u) {
                    return fail("REFEREE_ERROR", "推荐人不能是自己或自己推荐的会员");
                }
            }
        }
        JsonObject manager = manager("serviceManagerId", r.p("serviceManagerId"));
        if (!r.p("serviceManagerId").isEmpty() && manager == null) {
            return fail("BUSIN_NOT_EXIST", "请输入正确的业务经理手机号");
        }
        Real x = real(u);
        x.name = name;
        x.idCardNo = id;
        x.address = r.p("address");
        x.driverLicenseDate = r.p("driverLicenseDate");
        x.carModel = r.p("carModel");
        x.carNo = carNo;
        x.purchaseDate = String.valueOf(bought);
        x.created = String.valueOf(System.currentTimeMillis());
        u.sex = Integer.parseInt(sex);
        u.region = r.p("region");
        u.identStatus = 0;
        State.refer(u, referee);
        if (manager != null) {
            u.serviceManager = manager.get("serviceManagerId").getAsString();
            u.serviceManagerName = manager.get("serviceManagerName").getAsString();
            u.serviceManagerPhone = manager.get("serviceManagerPhone").getAsString();
        }
        return ok("status", u.identStatus);
    }

    /** MyRealInfoBean of the submitted record. */
    private Object myRealInfo(State.User u, StubServer.Req r) {
        Real x = st.reals.get(u.id);
        if (x == null || x.name == null) {
            return fail("IDENT_NOT_EXIST", "您还未提交实名认证资料");
        }
        JsonObject o = StubServer.GSON.toJsonTree(x).getAsJsonObject();
        o.remove("images");
        o.addProperty("status", String.valueOf(u.identStatus));
        return ok("memberIdentInfo", o);
    }

    /** MY_MYCARINFO's memberCarList (MyCarInfoBean): the car of the submitted record. */
    static List<JsonObject> cars(State st, State.User u) {
        List<JsonObject> list = new ArrayList<>();
        Real x = st.reals.get(u.id);
        JsonObject[] s = x == null || x.name == null ? null : series(st, x.carModel);
        if (s != null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", x.id);
            c.addProperty("brand_name", s[0].get("name").getAsString());
            c.addProperty("model_name", s[1].get("name").getAsString());
            c.addProperty("carLogo", s[0].get("logo").getAsString());
            c.addProperty("carNo", x.carNo);
            c.addProperty("purchaseDate", x.purchaseDate);
            c.addProperty("status", String.valueOf(u.identStatus));
            list.add(c);
        }
        return list;
    }

    //---------------------------------------------- agents ----------------------------------------------

    /** The member's latest agent application (a deposit order), or null. */
    static State.Order application(State st, State.User u) {
        State.Order last = null;
        for (State.Order o : st.orders(u)) {
            if (o.orderType == DEPOSIT) {
                last = o;
            }
        }
        return last;
    }

    /** When the member became an agent (millis), "" if he is none. */
    static String agentTime(State st, State.User u) {
        State.Order o = application(st, u);
        return o != null && o.data.has("agentTime") ? o.data.get("agentTime").getAsString() : "";
    }

    /** MY_AGENT_RECORD: status 0 applied (deposit unpaid), 1 under review, 2 agent; else AGENT_INVALID. */
    static Object record(State st, State.User u) {
        State.Order o = application(st, u);
        if (o == null) {
            return fail("AGENT_INVALID", "尚未申请代理");
        }
        JsonObject res = new JsonObject();
        res.addProperty("id", o.orderCode);
        res.addProperty("status", o.data.has("agentTime") ? 2 : o.data.has("review") ? 1 : 0);
        res.addProperty("totalAmount", o.money);
        res.addProperty("created", o.created);
        return ok("result", res);
    }

    /**
     * Applies with the configured deposit (totalAmount): a verified member, a VIP where the
     * conditions ask it. The deposit is an order of type 6 (its code is the application id) whose
     * payment makes him an agent; an unpaid application is reused; no deposit goes to review.
     */
    private Object apply(State.User u, StubServer.Req r) {
        State.Order o = application(st, u);
        if (o != null && o.data.has("agentTime")) {
            return fail("AGENT_EXIST", "您已经是代理");
        }
        if (o != null && o.data.has("review")) {
            return fail("AGENT_AUDIT", "您的代理申请正在审核中");
        }
        if (u.identStatus != 1) {
            return fail("IDENT_INVALID", "请先完成实名认证");
        }
        if ("1".equals(st.value(Constant.BASE_AGENTCONDITION, Constant.BASE_AGENTCONDITION_ISVIP, "0")) && u.level != 2) {
            return fail("VIP_REQUIRED", "成为VIP会员后才能申请代理");
        }
        double money = Double.parseDouble(st.value(Constant.BASE_AGENTCONDITION, Constant.BASE_AGENTCONDITION_MONEY, "0"));
        if (Math.abs(num(r.p("totalAmount"), -1) - money) > 0.001) {
            return fail("AMOUNT_ERROR", "保证金金额不正确");
        }
        if (o == null || o.money != money) {
            State.Order d = o = st.newOrder(u, DEPOSIT, money);
            d.data.addProperty("title", "代理保证金");
            d.data.addProperty("remark", r.p("remark"));
            d.onPaid = () -> d.data.addProperty("agentTime", String.valueOf(System.currentTimeMillis()));
            if (money == 0) {
                d.data.addProperty("review", 1);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("id", o.orderCode);
        res.addProperty("isPayment", 0);
        return ok("result", res);
    }

    /** The deposit of an application will be paid offline (payType 99): the application goes to review. */
    private Object applyDown(State.User u, StubServer.Req r) {
        State.Order o = st.order(u, r.p("id"));
        if (o == null || o.orderType != DEPOSIT || o.data.has("agentTime")) {
            return fail("ORDER_NOT_EXIST", "代理申请不存在");
        }
        if (!"99".equals(r.p("payType"))) {
            return fail("PARAM_ERROR", "支付方式错误");
        }
        try {
            if (Math.abs(Double.parseDouble(r.p("totalAmount")) - o.money) > 0.001) {
                return fail("AMOUNT_ERROR", "保证金金额不正确");
            }
        } catch (NumberFormatException e) {
            return fail("AMOUNT_ERROR", "保证金金额不正确");
        }
        o.data.addProperty("payType", 99);
        o.data.addProperty("review", 1);
        return ok();
    }

    /**
     * Credits every agent with his earnings (points, Change type 995) from the paid orders (status
     * above 0, deposits aside) his referred members placed since he became an agent: the configured
     * percentage (AgentRules REBATE) of the money. A credited order keeps "agentRebate" in its data.
     */
    public static void settle(State st) {
        int rate = Integer.parseInt(st.value("AgentRules", "REBATE", "0"));
        for (State.Order o : st.orders.values()) {
            State.User m = st.users.get(o.userId), a = m == null ? null : st.users.get(m.referee);
            String since = a == null ? "" : agentTime(st, a);
            if (o.status > 0 && o.orderType != DEPOSIT && !o.data.has("agentRebate") && !since.isEmpty()
                    && Long.parseLong(o.created) >= Long.parseLong(since)) {
                int points = (int) (o.money * rate / 100);
                o.data.addProperty("agentRebate", points);
                if (points > 0) {
                    st.change(a, "score", points, SOURCE, "会员" + m.nickName + "消费返积分");
                }
            }
        }
    }

    /** The name of the member's verification record, else def. */
    private String realName(State.User m, String def) {
        Real x = st.reals.get(m.id);
        return x != null && x.name != null ? x.name : def;
    }

    /** Latest first by a time (millis) under key. */
    private static Comparator<JsonObject> latestFirst(String key) {
        return Comparator.comparing((JsonObject o) -> Long.parseLong(o.get(key).getAsString())).reversed();
    }

    private String identDate(State.User m) {
        Real x = st.reals.get(m.id);
        return x != null && x.created != null ? x.created : m.created;
    }

    /** My members (AgentMemberBean): the verified members I referred, latest first. */
    private List<JsonObject> members(State.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (State.User m : st.referred(u)) {
            if (m.identStatus == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("name", realName(m, ""));
                o.addProperty("nickName", m.nickName);
                o.addProperty("identDate", identDate(m));
                o.addProperty("recommendeTotal", st.referred(m).size());
                o.addProperty("mobilePhone", m.mobilePhone);
                o.addProperty("level", m.level);
                list.add(o);
            }
        }
        list.sort(latestFirst("identDate"));
        return list;
    }

    /** My agents of lever 1 (agents I referred) or 2 (agents those referred). */
    private List<State.User> agents(State.User u, int lever) {
        List<State.User> list = new ArrayList<>();
        for (State.User m : st.referred(u)) {
            if (!agentTime(st, m).isEmpty()) {
                list.addAll(lever == 1 ? java.util.Collections.singletonList(m) : agents(m, 1));
            }
        }
        return list;
    }

    private int earned(State.User u) {
        double sum = 0;
        for (State.Change c : st.changes(u, "score")) {
            sum += SOURCE.equals(c.type) ? c.amount : 0;
        }
        return (int) sum;
    }

    /** AgentCenterBean at the top level. */
    private Object center(State.User u, StubServer.Req r) {
        return ok("agentrTotal", agents(u, 1).size() + agents(u, 2).size(), "memberrTotal", members(u).size(),
                "enterTotal", earned(u));
    }

    /** AgentPeopleBean of lever 1 or 2, latest agent first. */
    private Object people(State.User u, StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (State.User m : agents(u, "2".equals(r.p("lever")) ? 2 : 1)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", realName(m, m.nickName));
            o.addProperty("nickname", m.nickName);
            o.addProperty("agentTime", agentTime(st, m));
            o.addProperty("teamTotal", String.valueOf(members(m).size()));
            list.add(o);
        }
        list.sort(latestFirst("agentTime"));
        return ok("pageInfo", StubServer.page(list, r));
    }

    /** Earnings (source 995) from beginDate to endDate by day, month or year (totalType D/M/Y). */
    private Object total(State.User u, StubServer.Req r) {
        if (!SOURCE.equals(r.p("source"))) {
            return fail("PARAM_ERROR", "来源错误");
        }
        String pattern = "Y".equals(r.p("totalType")) ? "yyyy" : "M".equals(r.p("totalType")) ? "yyyy-MM" : "yyyy-MM-dd";
        SimpleDateFormat out = new SimpleDateFormat(pattern);
        long from, to;
        try {
            synchronized (DAY) {
                from = DAY.parse(r.p("beginDate")).getTime();
                to = DAY.parse(r.p("endDate")).getTime() + 24L * 3600 * 1000;
            }
        } catch (ParseException e) {
            return fail("PARAM_ERROR", "日期格式错误");
        }
        Map<String, Integer> sums = new TreeMap<>(Comparator.reverseOrder());
        for (State.Change c : st.changes(u, "score")) {
            long t = Long.parseLong(c.created);
            if (SOURCE.equals(c.type) && t >= from && t < to) {
                sums.merge(out.format(new java.util.Date(t)), (int) c.amount, Integer::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        sums.forEach((date, sum) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", date);
            m.put("total", sum);
            list.add(m);
        });
        return ok("total", list.size(), "pageInfo", StubServer.page(list, r));
    }

    //---------------------------------------------- referrals ----------------------------------------------

    /** The points u earned from m's orders. */
    private int score(State.User u, State.User m) {
        int sum = 0;
        for (State.Order o : st.orders(m)) {
            sum += u.id.equals(m.referee) && o.data.has("agentRebate") ? o.data.get("agentRebate").getAsInt() : 0;
        }
        return sum;
    }

    private JsonObject recomm(State.User u, State.User m, int level) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("nickName", m.nickName);
        o.addProperty("created", m.created);
        o.addProperty("level", m.level);
        o.addProperty("recommendLevel", level);
        o.addProperty("recommendeTotal", st.referred(m).size());
        o.addProperty("identCreated", m.identStatus == 1 ? identDate(m) : "");
        o.addProperty("score", score(u, m));
        o.addProperty("refereeName", st.users.get(m.referee).nickName);
        return o;
    }

    /**
     * type 1: the members I referred (orderBy DATETIME latest first, AMOUNT most referrals first);
     * type 2: those my referred members referred (recommendLevel 2) and theirs (3), or only those
     * recommendedId (one of mine) referred.
     */
    private Object recommRecord(State.User u, StubServer.Req r) {
        settle(st);
        List<JsonObject> list = new ArrayList<>();
        String of = r.p("recommendedId");
        if ("1".equals(r.p("type"))) {
            for (State.User m : st.referred(u)) {
                list.add(recomm(u, m, 1));
            }
            list.sort(Comparator.comparing((JsonObject o) -> "AMOUNT".equals(r.p("orderBy"))
                    ? o.get("recommendeTotal").getAsLong() : Long.parseLong(o.get("created").getAsString())).reversed());
        } else if ("2".equals(r.p("type"))) {
            if (!of.isEmpty() && (!st.users.containsKey(of) || !u.id.equals(st.users.get(of).referee))) {
                return fail("PARAM_ERROR", "只能查看您推荐的会员");
            }
            for (State.User m1 : st.referred(u)) {
                if (!of.isEmpty() && !of.equals(m1.id)) {
                    continue;
                }
                for (State.User m2 : st.referred(m1)) {
                    list.add(recomm(u, m2, 2));
                    if (of.isEmpty()) {
                        for (State.User m3 : st.referred(m2)) {
                            list.add(recomm(u, m3, 3));
                        }
                    }
                }
            }
            list.sort(latestFirst("created"));
        } else {
            return fail("PARAM_ERROR", "类型错误");
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    /**
     * The invite pages of the member with phone m: inviteinfo.html (in the app: his invitations and
     * how they work), invite.html (the shared link: whom the friend registers under).
     */
    private Object invitePage(StubServer.Req r, boolean info) {
        State.User u = st.userByPhone(r.p("m"));
        StringBuilder b = new StringBuilder();
        if (u == null) {
            b.append("<p>邀请链接无效：邀请人不存在。</p>");
        } else if (info) {
            List<State.User> mine = st.referred(u);
            int verified = 0;
            for (State.User m : mine) {
                verified += m.identStatus == 1 ? 1 : 0;
            }
            b.append("<h3>邀请好友加入车信通520</h3><p>好友注册时填写您的手机号 ").append(u.mobilePhone)
                    .append(" 作为推荐人，即成为您推荐的会员。</p><p>您已邀请 ").append(mine.size()).append(" 人，其中 ")
                    .append(verified).append(" 人已完成实名认证。</p>");
        } else {
            b.append("<h3>").append(esc(u.nickName)).append(" 邀请您加入车信通520</h3><p>有车，有生活，要有520。</p>")
                    .append("<p>下载车信通520，注册时推荐人填写 ").append(u.mobilePhone).append("。</p>")
                    .append("<p><a href=\"").append(r.base).append("download/CXT520.apk\">下载车信通520</a></p>");
        }
        return StubServer.html("邀请好友", b.toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
