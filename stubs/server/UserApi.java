package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StubServer.fail;
import static server.StubServer.ok;

/**
 * Accounts and messages of the stand-in server: SMS codes (logged, not sent), register, login,
 * password and phone changes, the message centre. Passwords are the hashes the app sends
 * (MD5Utils.md5Slat(pwd, "")), stored and compared as they come.
 */
class UserApi {
    /** 验证码有效期（毫秒） */
    static final long SMS_VALID = 10 * 60 * 1000;
    /** userId/sign 不匹配时的返回码 */
    static final String SIGN_ERROR = "SIGN_ERROR";

    private final State st;

    UserApi(StubServer s) {
        st = s.state();
        s.on("USER_SENDSMS", this::sendSms);
        s.on("USER_REGISTER", this::register);
        s.on("USER_LOGIN", this::login);
        s.on("USER_PSWDFORGET", this::pswdForget);
        s.on("USER_PSWDMODIFY", member(st, this::pswdModify));
        s.on("USER_PSWDPHONE", member(st, this::pswdPhone));
        s.on("NEWS_LISTS", member(st, this::newsList));
        s.on("NEWS_SIGNREAD", member(st, (u, r) -> news(u, r, false)));
        s.on("NEWS_DELETE", member(st, (u, r) -> news(u, r, true)));
    }

    /** An endpoint of a logged-in member. */
    interface MemberApi {
        Object handle(State.User u, StubServer.Req r) throws Exception;
    }

    /** Answers for the member of userId + sign, else SIGN_ERROR. */
    static StubServer.Api member(State st, MemberApi api) {
        return r -> {
            State.User u = auth(st, r);
            return u == null ? signError() : api.handle(u, r);
        };
    }

    /** The member of userId + sign, or null (the caller answers SIGN_ERROR). */
    private static State.User auth(State st, StubServer.Req r) {
        return st.auth(r.p("userId"), r.p("sign"));
    }

    private static Map<String, Object> signError() {
        return fail(SIGN_ERROR, "登录已失效，请重新登录");
    }

    /** type 1 注册，2 找回密码，3 更换手机号 */
    private Object sendSms(StubServer.Req r) {
        String phone = r.p("mobilePhone"), type = r.p("type");
        if (!phone.matches("1\\d{10}")) {
            return fail("PHONE_ERROR", "请输入正确的手机号");
        }
        boolean exists = st.userByPhone(phone) != null;
        if (("1".equals(type) || "3".equals(type)) && exists) {
            return fail("PHONE_EXIST", "该手机号已注册");
        }
        if ("2".equals(type) && !exists) {
            return fail("USER_NOT_EXIST", "该手机号尚未注册");
        }
        if (!Arrays.asList("1", "2", "3").contains(type)) {
            return fail("PARAM_ERROR", "验证码类型错误");
        }
        State.Sms m = new State.Sms();
        m.codeFlag = UUID.randomUUID().toString().replace("-", "");
        m.phone = phone;
        m.type = type;
        m.code = StubServer.code6();
        m.time = System.currentTimeMillis();
        st.sms.put(m.codeFlag, m);
        System.out.println("[stub-server] SMS to " + phone + " (type " + type + "): " + m.code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("codeFlag", m.codeFlag);
        return ok("data", data);
    }

    /** Checks the code against the one issued under codeFlag; null when it is right (and uses it up). */
    private String checkSms(StubServer.Req r, String phone, String type) {
        State.Sms m = st.sms.get(r.p("codeFlag"));
        if (m == null || !m.phone.equals(phone) || !m.type.equals(type)) {
            return "请先获取验证码";
        }
        if (m.used || System.currentTimeMillis() - m.time > SMS_VALID) {
            return "验证码已失效，请重新获取";
        }
        if (!m.code.equals(r.p("verificationCode"))) {
            return "验证码错误";
        }
        m.used = true;
        return null;
    }

    /** A new password given and typed the same twice. */
    private static boolean confirmed(String pswd, String confirm) {
        return !pswd.isEmpty() && pswd.equals(confirm);
    }

    private Object register(StubServer.Req r) {
        String phone = r.p("mobilePhone"), pswd = r.p("password");
        if (st.userByPhone(phone) != null) {
            return fail("PHONE_EXIST", "该手机号已注册");
        }
        if (!confirmed(pswd, r.p("password_confirm"))) {
            return fail("PASSWORD_ERROR", "两次输入密码不一致");
        }
        if (st.find("stations", "region", r.p("region")) == null) {
            return fail("REGION_ERROR", "请选择注册地区");
        }
        State.User referee = null;
        if (!r.p("refereeId").isEmpty()) {
            referee = st.users.containsKey(r.p("refereeId")) ? st.users.get(r.p("refereeId")) : st.userByPhone(r.p("refereeId"));
            if (referee == null) {
                return fail("REFEREE_ERROR", "推荐人不存在");
            }
        }
        String err = checkSms(r, phone, "1");
        if (err != null) {
            return fail("CODE_ERROR", err);
        }
        State.User u = new State.User();
        u.mobilePhone = phone;
        u.password = pswd;
        u.region = r.p("region");
        State.refer(u, referee);
        st.addUser(u);
        return ok();
    }

    private Object login(StubServer.Req r) {
        State.User u = st.userByPhone(r.p("userName"));
        if (u == null) {
            return fail("USER_NOT_EXIST", "该手机号尚未注册");
        }
        if (u.passwordDisabled) {
            return fail("PASSWORD_DISABLE", "您的登录密码已失效，请重新设置密码");
        }
        if (!u.password.equals(r.p("password"))) {
            return fail("PASSWORD_ERROR", "账号或密码错误");
        }
        if (!r.p("uuid").isEmpty()) {
            // DeviceBean: a device keeps its id and first login (created); lastTime is this login.
            Map<String, String> old = u.devices.get(r.p("uuid"));
            Map<String, String> dev = new LinkedHashMap<>();
            dev.put("id", old != null ? old.get("id") : st.newId());
            dev.put("member_id", u.id);
            for (String k : new String[]{"uuid", "devType", "devBrand", "devModel", "os", "osVersion", "x", "y", "location"}) {
                dev.put(k, r.p(k));
            }
            dev.put("isLimit", "0");
            dev.put("lastTime", String.valueOf(System.currentTimeMillis()));
            dev.put("created", old != null ? old.get("created") : dev.get("lastTime"));
            u.devices.put(r.p("uuid"), dev);
        }
        return ok("memberInfo", u);
    }

    private Object pswdForget(StubServer.Req r) {
        String phone = r.p("mobilePhone"), pswd = r.p("newPassword");
        State.User u = st.userByPhone(phone);
        if (u == null) {
            return fail("USER_NOT_EXIST", "该手机号尚未注册");
        }
        if (!confirmed(pswd, r.p("confirmPassword"))) {
            return fail("PASSWORD_ERROR", "两次输入密码不一致");
        }
        String err = checkSms(r, phone, "2");
        if (err != null) {
            return fail("CODE_ERROR", err);
        }
        u.password = pswd;
        u.passwordDisabled = false;
        return ok();
    }

    private Object pswdModify(State.User u, StubServer.Req r) {
        if (!u.password.equals(r.p("oldPassword"))) {
            return fail("PASSWORD_ERROR", "旧密码错误");
        }
        if (!confirmed(r.p("newPassword"), r.p("confirmPassword"))) {
            return fail("PASSWORD_ERROR", "两次输入密码不一致");
        }
        u.password = r.p("newPassword");
        return ok();
    }

    private Object pswdPhone(State.User u, StubServer.Req r) {
        String phone = r.p("newMobilePhone");
        if (!u.password.equals(r.p("password"))) {
            return fail("PASSWORD_ERROR", "密码错误");
        }
        if (st.userByPhone(phone) != null) {
            return fail("PHONE_EXIST", "该手机号已注册");
        }
        String err = checkSms(r, phone, "3");
        if (err != null) {
            return fail("CODE_ERROR", err);
        }
        u.mobilePhone = phone;
        return ok();
    }

    /** status 有值时按已读(1)/未读(0)筛选；isMust=1 只取重要消息。 */
    private Object newsList(State.User u, StubServer.Req r) {
        List<State.Message> list = new ArrayList<>();
        for (State.Message m : st.messages(u.id)) {
            if ((r.p("status").isEmpty() || r.p("status").equals(String.valueOf(m.status)))
                    && (!"1".equals(r.p("isMust")) || m.showMust == 1)) {
                list.add(m);
            }
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    /** noticeArray[]：逗号分隔的消息ID；标记已读或删除。 */
    private Object news(State.User u, StubServer.Req r, boolean delete) {
        List<String> ids = Arrays.asList(r.p("noticeArray[]").split(","));
        int n = 0;
        for (State.Message m : new ArrayList<>(st.messages)) {
            if (m.userId.equals(u.id) && ids.contains(m.id)) {
                n++;
                if (delete) {
                    st.messages.remove(m);
                } else {
                    m.status = 1;
                }
            }
        }
        return n > 0 ? ok() : fail("NOTICE_NOT_EXIST", "消息不存在");
    }
}
