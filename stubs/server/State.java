package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

/**
 * The stand-in server's data: the seed (stubs/server/seed.json, strings "@FIELD" replaced by the
 * value of Constant.FIELD) and what the app changes at run time (users, messages, SMS codes).
 * Handlers run one at a time (StubServer holds this object's lock around each call).
 */
public class State {

    /** A member; password, devices and passwordDisabled are never sent to the app. */
    public static class User {
        public String id, sign, mobilePhone, nickName, logoUrl = "", region, referee = "", refereeName = "",
                serviceManager = "", serviceManagerName = "", serviceManagerPhone = "", salt = "", created, expired = "";
        public int identStatus, level = 1, isTrial, sex;
        public transient String password;
        public transient boolean passwordDisabled;
        /** Applied for the VIP trial; the staff approve it by setting isTrial to 1. */
        public transient boolean trialApplied;
        public transient Map<String, Map<String, String>> devices = new LinkedHashMap<>();
        /** Points, coins (AXB) and balance; change them only through State.change, which records it. */
        public transient double score, coin, balance;
    }

    /** One change of a member's points, coins or balance (kind "score", "coin" or "balance"). */
    public static class Change {
        public String id, userId, kind, type, remark, created;
        public double amount, after;
    }

    /**
     * An order of any kind that is paid through PayTypeActivity (orderType 1-6): its group keeps
     * its own details in data and says in onPaid what paying it does.
     */
    public static class Order {
        public String id, orderCode, userId, created;
        public int orderType, status;
        public double money;
        public final JsonObject data = new JsonObject();
        public transient Runnable onPaid;
    }

    /** A message of a member (NewsBean), copied from a seed notice. */
    public static class Message {
        public String id, parent_id, created, text;
        public int status, showMust;
        public transient String userId;
    }

    /** An SMS code issued for a phone and type; codeFlag is its key. */
    public static class Sms {
        public String codeFlag, phone, type, code;
        public long time;
        public boolean used;
    }

    public final JsonObject seed;
    /** BASE_CONFIGRATION items {id, parent_code, code, value, title, remark}; tests may change them. */
    public final List<JsonObject> config = new ArrayList<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, Sms> sms = new LinkedHashMap<>();
    /** CMS content views (amount). */
    public final Map<String, Integer> cmsViews = new HashMap<>();
    public final List<Change> changes = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Shop favourites and evaluations (ShopApi). */
    public final ShopApi.Data shop = new ShopApi.Data();
    /** Shares the app reported (HomeApi): id, userId, type, platform, shareType, shareUrl, clientType, created. */
    public final List<Map<String, String>> shares = new ArrayList<>();
    /** Community posts (CommApi), oldest first: the seed's, then published ones. */
    public final List<CommApi.Post> posts = new ArrayList<>();
    /** Verification records with their licence photos (AgentApi), by member id. */
    public final Map<String, AgentApi.Real> reals = new LinkedHashMap<>();
    /** Bank cards, withdrawals and used recharge cards (WalletApi). */
    public final WalletApi.Data wallet = new WalletApi.Data();
    private int nextId = 1000;

    State() throws IOException {
        try (Reader in = open()) {
            seed = resolve(new JsonParser().parse(in)).getAsJsonObject();
        }
        int id = 1;
        for (JsonElement e : seed.getAsJsonArray("config")) {
            // [keywords, code, value, title, remark]
            JsonArray a = e.getAsJsonArray();
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(id++));
            c.addProperty("parent_code", a.get(0).getAsString());
            c.addProperty("code", a.get(1).getAsString());
            c.addProperty("value", a.get(2).getAsString());
            c.addProperty("title", a.get(3).getAsString());
            c.addProperty("remark", a.get(4).getAsString());
            config.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = StubServer.GSON.fromJson(o, User.class);
            u.password = o.get("password").getAsString();
            addUser(u);
        }
    }

    private static Reader open() throws IOException {
        File f = new File("stubs/server/seed.json");
        InputStream in = f.isFile() ? Files.newInputStream(f.toPath()) : State.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            throw new IOException("seed.json not found (stubs/server/seed.json or /server/seed.json on the class path)");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** Replaces every string "@FIELD" in the tree with Constant.FIELD. */
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolve(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@")) {
            return new JsonPrimitive(StubServer.constant(e.getAsString().substring(1)));
        }
        return e;
    }

    /** Adds amount (negative to debit) to the member's kind of account and records the change. */
    public Change change(User u, String kind, double amount, String type, String remark) {
        Change c = new Change();
        c.id = newId();
        c.userId = u.id;
        c.kind = kind;
        c.type = type;
        c.remark = remark;
        c.amount = amount;
        c.created = String.valueOf(System.currentTimeMillis());
        if ("score".equals(kind)) {
            c.after = u.score += amount;
        } else if ("coin".equals(kind)) {
            c.after = u.coin += amount;
        } else {
            c.after = u.balance += amount;
        }
        changes.add(c);
        return c;
    }

    /** A new unpaid order (status 0) of the member, under a fresh order code. */
    public Order newOrder(User u, int orderType, double money) {
        Order o = new Order();
        o.id = newId();
        o.orderCode = "CXT" + System.currentTimeMillis() + o.id;
        o.userId = u.id;
        o.orderType = orderType;
        o.money = money;
        o.created = String.valueOf(System.currentTimeMillis());
        orders.put(o.orderCode, o);
        return o;
    }

    /** The member's order of that code, else null. */
    public Order order(User u, String orderCode) {
        Order o = orders.get(orderCode);
        return o != null && o.userId.equals(u.id) ? o : null;
    }

    /** The member's orders of every kind, oldest first. */
    public List<Order> orders(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The member's changes of one kind ("score", "coin" or "balance"), oldest first. */
    public List<Change> changes(User u, String kind) {
        List<Change> list = new ArrayList<>();
        for (Change c : changes) {
            if (c.userId.equals(u.id) && kind.equals(c.kind)) {
                list.add(c);
            }
        }
        return list;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** Stores a new member: id, sign, created; and sends it the seed notices. */
    public User addUser(User u) {
        u.id = UUID.randomUUID().toString().replace("-", "");
        u.sign = UUID.randomUUID().toString().replace("-", "");
        u.created = String.valueOf(System.currentTimeMillis());
        if (u.nickName == null) {
            u.nickName = "车主" + u.mobilePhone.substring(Math.max(0, u.mobilePhone.length() - 4));
        }
        users.put(u.id, u);
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            Message m = new Message();
            m.id = newId();
            m.userId = u.id;
            m.parent_id = n.get("id").getAsString();
            m.text = n.get("text").getAsString();
            m.showMust = n.get("isMust").getAsInt();
            m.created = u.created;
            messages.add(m);
        }
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.mobilePhone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The member whose userId and sign both match, else null. */
    public User auth(String userId, String sign) {
        User u = users.get(userId);
        return u != null && u.sign.equals(sign) ? u : null;
    }

    /** Binds the member to his referee, when there is one. */
    public static void refer(User u, User referee) {
        if (referee != null) {
            u.referee = referee.id;
            u.refereeName = referee.nickName;
        }
    }

    /** The members whose referee is u. */
    public List<User> referred(User u) {
        List<User> list = new ArrayList<>();
        for (User m : users.values()) {
            if (u.id.equals(m.referee)) {
                list.add(m);
            }
        }
        return list;
    }

    /** A member's messages, newest first. */
    public List<Message> messages(String userId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId.equals(userId)) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** The last SMS code issued for a phone, or null. */
    public String lastSmsCode(String phone) {
        String code = null;
        for (Sms s : sms.values()) {
            if (s.phone.equals(phone)) {
                code = s.code;
            }
        }
        return code;
    }

    /** The configuration item with these keywords and code (mutable), or null. */
    public JsonObject config(String keywords, String code) {
        for (JsonObject c : config) {
            if (c.get("parent_code").getAsString().equals(keywords) && c.get("code").getAsString().equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** The value of the configuration item with these keywords and code, def when there is none. */
    public String value(String keywords, String code, String def) {
        JsonObject c = config(keywords, code);
        return c == null ? def : c.get("value").getAsString();
    }

    /** The seed list of that name (stations, provinces, shops, cms, ...). */
    public List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The first item of the seed list whose key is value, else null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (StubServer.s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The stations in service (not deleted). */
    public List<JsonObject> stations() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : list("stations")) {
            if (!"1".equals(StubServer.s(o, "isDel"))) {
                list.add(o);
            }
        }
        return list;
    }
}
