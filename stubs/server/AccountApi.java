package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.StubServer.round2;
import static server.UserApi.member;

/**
 * The member's own account of the stand-in server: profile (nickname, avatar upload), devices,
 * and the My tab's figures. MY_VIPINFO, MY_SOCRENUMB, MY_AXB, MY_YUE, MY_ORDERNUMB,
 * MY_AGENT_CHECKCONDITION, MY_AGENT_RECORD, MY_MYCARINFO and MY_BANKS_LIST are written here
 * minimally from State; the wallet, points, shop, verification and agent groups extend them.
 */
class AccountApi {
    /** 昵称最长字数 */
    static final int NICK_MAX = 16;

    private final State st;

    AccountApi(StubServer s) {
        st = s.state();
        s.on("USER_INFOMODIFY", member(st, this::infoModify));
        s.on("MY_DEVICE_LIST", member(st, this::deviceList));
        s.on("MY_DEVICE_UNBIND", member(st, this::deviceUnbind));
        s.on("MY_VIPINFO", member(st, this::vipInfo));
        s.on("MY_SOCRENUMB", member(st, this::scoreNumb));
        s.on("MY_AXB", member(st, (u, r) -> ok("balance", (int) u.coin)));
        s.on("MY_YUE", member(st, (u, r) -> ok("balance", round2(u.balance))));
        s.on("MY_ORDERNUMB", member(st, this::orderNumb));
        s.on("MY_AGENT_CHECKCONDITION", member(st, this::agentCondition));
        s.on("MY_AGENT_RECORD", member(st, (u, r) -> AgentApi.record(st, u)));
        s.on("MY_MYCARINFO", member(st, (u, r) -> ok("memberCarList", AgentApi.cars(st, u))));
        s.on("MY_BANKS_LIST", member(st, (u, r) -> WalletApi.bankList(st, u, r)));
    }

    /** multipart: nickName, logoImage (a file, or "" to keep the avatar). */
    private Object infoModify(State.User u, StubServer.Req r) {
        String nick = r.p("nickName");
        if (nick.isEmpty()) {
            return fail("PARAM_ERROR", "昵称不能为空");
        }
        if (nick.length() > NICK_MAX) {
            return fail("PARAM_ERROR", "昵称不能超过" + NICK_MAX + "个字");
        }
        List<StubServer.Upload> logo = r.files.get("logoImage");
        if (logo != null && !logo.isEmpty()) {
            u.logoUrl = logo.get(0).url;
        }
        u.nickName = nick;
        return ok("logoUrl", u.logoUrl, "nickName", u.nickName);
    }

    /** DeviceBean list under result, the last login first. */
    private Object deviceList(State.User u, StubServer.Req r) {
        List<Map<String, String>> list = new ArrayList<>(u.devices.values());
        list.sort((a, b) -> Long.compare(Long.parseLong(b.get("lastTime")), Long.parseLong(a.get("lastTime"))));
        return ok("result", list);
    }

    private Object deviceUnbind(State.User u, StubServer.Req r) {
        boolean removed = u.devices.values().removeIf(d -> d.get("id").equals(r.p("id")));
        return removed ? ok() : fail("DEVICE_NOT_EXIST", "设备不存在");
    }

    /** VipInfoBean: the member plus isAgent and agentTime. */
    private Object vipInfo(State.User u, StubServer.Req r) {
        JsonObject m = StubServer.GSON.toJsonTree(u).getAsJsonObject();
        String agentTime = AgentApi.agentTime(st, u);
        m.addProperty("isAgent", agentTime.isEmpty() ? 0 : 1);
        m.addProperty("agentTime", agentTime);
        return ok("member", m);
    }

    /** UserSocreBean: points balance, points earned and spent (negative), last earning time. */
    private Object scoreNumb(State.User u, StubServer.Req r) {
        AgentApi.settle(st);
        double add = 0, used = 0;
        String last = "";
        for (State.Change c : st.changes(u, "score")) {
            // Points returned by a cancelled exchange (PointsApi) lower the points spent.
            if (c.amount > 0 && !PointsApi.EXCHANGE.equals(c.type)) {
                add += c.amount;
                last = c.created;
            } else {
                used += c.amount;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", (int) u.score);
        data.addProperty("addScoreTotal", (int) add);
        data.addProperty("usedScoreTotal", (int) used);
        data.addProperty("lastEntryTime", last);
        return ok("data", data);
    }

    /**
     * The member's service orders (PayTypeActivity orderType 1, or 2 when paid again from the
     * list) in a status: 0 待付款, 2 待消费, 3 待评价, 4 已完成.
     */
    private Object orderNumb(State.User u, StubServer.Req r) {
        int total = 0;
        for (State.Order o : st.orders(u)) {
            if ((o.orderType == 1 || o.orderType == 2) && String.valueOf(o.status).equals(r.p("status"))) {
                total++;
            }
        }
        return ok("total", total);
    }

    /** AgentConditionBean: a verified member may apply; isVip and the members he referred. */
    private Object agentCondition(State.User u, StubServer.Req r) {
        int members = 0, vips = 0;
        for (State.User m : st.referred(u)) {
            members++;
            vips += m.level == 2 ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("isOk", u.identStatus == 1 ? 1 : 0);
        result.addProperty("isVip", u.level == 2 ? 1 : 0);
        result.addProperty("memberTotal", members);
        result.addProperty("vipTotal", vips);
        return ok("result", result);
    }
}
