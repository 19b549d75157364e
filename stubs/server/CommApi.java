package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.UserApi.member;

/**
 * The community forum of the stand-in server: posts by region (seed "comm", then published ones
 * with their uploaded photos), featured or all, their views, likes and comments.
 */
public class CommApi {
    /** A post; creator is the member's id, "" for a post of the platform. */
    public static class Post {
        public String id, region, title, content, created, creator = "";
        public int isHot, type = 1, clickAmount;
        public final List<String> images = new ArrayList<>();
        /** Likes (type "1") and comments (type "2"), oldest first. */
        public final List<Reply> replies = new ArrayList<>();

        public int count(String type) {
            int n = 0;
            for (Reply r : replies) {
                n += r.type.equals(type) ? 1 : 0;
            }
            return n;
        }
    }

    /** A like or a comment of a member (CommReplayBean). */
    public static class Reply {
        public String id, parentId, articleId, memberId, content, type, ip, created;
    }

    private static final long HOUR = 3600L * 1000;
    private final State st;

    CommApi(StubServer s) {
        st = s.state();
        for (JsonElement e : st.seed.getAsJsonArray("comm")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = o.get("id").getAsString();
            p.region = o.get("region").getAsString();
            p.title = o.get("title").getAsString();
            p.content = o.get("content").getAsString();
            p.isHot = o.get("isHot").getAsInt();
            p.clickAmount = o.get("clicks").getAsInt();
            p.created = String.valueOf(System.currentTimeMillis() - o.get("hours").getAsInt() * HOUR);
            if (o.has("author")) {
                p.creator = st.userByPhone(o.get("author").getAsString()).id;
                p.type = 2;
            }
            for (JsonElement img : o.getAsJsonArray("images")) {
                p.images.add(img.getAsString());
            }
            st.posts.add(p);
        }
        st.posts.sort((a, b) -> Long.compare(Long.parseLong(a.created), Long.parseLong(b.created)));
        s.on("COMM_LISTS", this::list);
        s.on("COMM_DETAILS", this::details);
        s.on("COMM_REPLAYLIST", this::replayList);
        s.on("COMM_POSTREPLAY", member(st, this::postReplay));
        s.on("COMM_POSTED", member(st, this::posted));
    }

    private Post post(String id) {
        for (Post p : st.posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** A post as CommBean: counts from its replies, author from the member. */
    private Map<String, Object> bean(Post p) {
        State.User u = st.users.get(p.creator);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("region", p.region);
        m.put("title", p.title);
        m.put("content", p.content);
        m.put("type", p.type);
        m.put("isHot", p.isHot);
        m.put("replyAmount", p.count("2"));
        m.put("clickAmount", p.clickAmount);
        m.put("goodAmount", p.count("1"));
        m.put("created", p.created);
        m.put("creator", p.creator);
        m.put("nickname", u == null ? "" : u.nickName);
        m.put("logoUrl", u == null ? "" : u.logoUrl);
        List<Map<String, Object>> images = new ArrayList<>();
        for (String url : p.images) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("url", url);
            images.add(img);
        }
        m.put("imageList", images);
        return m;
    }

    /** region 城市；title 标题包含；isHot=1 只取精选，否则全部；新帖在前，分页。 */
    private Object list(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post p : st.posts) {
            if (p.region.equals(r.p("region")) && p.title.contains(r.p("title"))
                    && (!"1".equals(r.p("isHot")) || p.isHot == 1)) {
                list.add(0, bean(p));
            }
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    /** articleId；每看一次浏览数加一。 */
    private Object details(StubServer.Req r) {
        Post p = post(r.p("articleId"));
        if (p == null) {
            return fail("ARTICLE_NOT_EXIST", "帖子不存在");
        }
        p.clickAmount++;
        return ok("articleInfo", bean(p));
    }

    /** articleId；type 1 点赞，2 评论；replyId 只取这条评论的回复；memberId 只取这个会员的。新的在前。 */
    private Object replayList(StubServer.Req r) {
        Post p = post(r.p("articleId"));
        if (p == null) {
            return fail("ARTICLE_NOT_EXIST", "帖子不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reply x : p.replies) {
            if (x.type.equals(r.p("type")) && (r.p("replyId").isEmpty() || r.p("replyId").equals(x.parentId))
                    && (r.p("memberId").isEmpty() || r.p("memberId").equals(x.memberId))) {
                State.User u = st.users.get(x.memberId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", x.id);
                m.put("parentId", x.parentId);
                m.put("level", u == null ? 1 : u.level);
                m.put("article_id", x.articleId);
                m.put("member_id", x.memberId);
                m.put("content", x.content);
                m.put("type", x.type);
                m.put("created", x.created);
                m.put("nickname", u == null ? "" : u.nickName);
                m.put("logoUrl", u == null ? "" : u.logoUrl);
                list.add(0, m);
            }
        }
        return ok("pageInfo", StubServer.page(list, r));
    }

    /** type 1 点赞（每人一次），2 评论（content 必填）；replyId 回复某条评论。 */
    private Object postReplay(State.User u, StubServer.Req r) {
        Post p = post(r.p("articleId"));
        if (p == null) {
            return fail("ARTICLE_NOT_EXIST", "帖子不存在");
        }
        String type = r.p("type");
        if ("1".equals(type)) {
            for (Reply x : p.replies) {
                if (x.type.equals("1") && x.memberId.equals(u.id)) {
                    return fail("ZAN_EXIST", "您已经点过赞了");
                }
            }
        } else if (!"2".equals(type)) {
            return fail("PARAM_ERROR", "类型错误");
        } else if (r.p("content").isEmpty()) {
            return fail("CONTENT_NULL", "评论内容不能为空");
        }
        Reply x = new Reply();
        x.id = st.newId();
        x.parentId = r.p("replyId").isEmpty() ? "0" : r.p("replyId");
        x.articleId = p.id;
        x.memberId = u.id;
        x.content = r.p("content");
        x.type = type;
        x.ip = r.p("ip");
        x.created = String.valueOf(System.currentTimeMillis());
        p.replies.add(x);
        return ok();
    }

    /** multipart：region（空时用会员的地区）、title、content、type、imageArray 最多6张图片。 */
    private Object posted(State.User u, StubServer.Req r) {
        List<StubServer.Upload> files = r.files.getOrDefault("imageArray", new ArrayList<>());
        if (r.p("title").isEmpty()) {
            return fail("TITLE_NULL", "发布的标题不能为空");
        }
        if (r.p("content").isEmpty()) {
            return fail("CONTENT_NULL", "发布的内容不能为空");
        }
        if (files.size() > 6) {
            return fail("IMAGE_MAX", "最多只能选择6张图片");
        }
        Post p = new Post();
        p.id = st.newId();
        p.region = r.p("region").isEmpty() ? u.region : r.p("region");
        p.title = r.p("title");
        p.content = r.p("content");
        p.type = r.i("type", 2);
        p.creator = u.id;
        p.created = String.valueOf(System.currentTimeMillis());
        for (StubServer.Upload f : files) {
            p.images.add(f.url);
        }
        st.posts.add(p);
        return ok("articleInfo", bean(p));
    }
}
