// Stand-in for the app's backend, which cannot be had: the in-memory store of the stand-in server.
// It holds what the app creates (users, tokens, SMS codes, posts, questions, answers, likes,
// follows) next to the read-only catalogues of stubserver/seed.json, and turns them into the JSON
// shapes the app reads.
package com.dravomex.stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Store {

    public static class User {
        String userId, phone, password, userName, avatar, createTime;
        int authStatus, levCode;
        /** A banned account: signing in answers 1031. */
        boolean banned;
    }

    public static class Level {
        String id, name, icon, iconSmall;
        int levCode, integral;
    }

    public static class Topic {
        String id, title, icon, remarks;
    }

    public static class Ad {
        String advertId, imgType, showImg, linkUrl, remarks, createDate;
        int isUse, showTime;
    }

    public static class Res {
        String ourl;
        int width, height;
    }

    /** A post ("dynamic"); typeId is its topic. */
    public static class Post {
        String id, userId, typeId, petType, content, createTime;
        List<Res> resources = new ArrayList<>();
    }

    public static class Question {
        String id, userId, qType, title, content, createTime;
        List<Res> resources = new ArrayList<>();
    }

    /** An answer to a question, or a comment on a post (dynamicId set instead). */
    public static class Answer {
        String id, questionId, dynamicId, userId, content, createTime;
        List<Res> resources = new ArrayList<>();
    }

    public static class Reply {
        String id, answerId, userId, content, createTime;
    }

    /** The shape of seed.json; the same lists then hold what the app adds. */
    public static class Seed {
        List<User> users = new ArrayList<>();
        List<Level> levels = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Answer> answers = new ArrayList<>();
        List<Reply> replays = new ArrayList<>();
        /** "kind:targetId:userId", kind one of dynamic, question, answer. */
        List<String> likes = new ArrayList<>();
        /** "fromUserId>toUserId". */
        List<String> follows = new ArrayList<>();
        /** App versions under store review: version/auditStatus answers 1 for them. */
        List<String> reviewVersions = new ArrayList<>();
        /** What the update server reports: code, msg, is_update, update_url, is_wap, wap_url. */
        Map<String, Object> appStatus = new HashMap<>();
    }

    final Seed db;
    final Set<String> likes, follows;
    /** "questionId:userId" for each question a user collected. */
    final Set<String> collects = new HashSet<>();
    /** Browsing history, oldest first: "type:targetId:userId", type 1 question, 2 post (notices: LostPetsRoutes). */
    final List<String> browses = new ArrayList<>();
    /** Points each user earned here (reading questions), by userId, on top of their seeded points. */
    final Map<String, Integer> earned = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, String> pendingSms = new HashMap<>();
    /** The update module's banners and the app's versions (UpdateRoutes). */
    UpdateRoutes.Seed updates;
    /** Width and height of each uploaded picture, by the URL the upload answered. */
    final Map<String, int[]> uploadSizes = new HashMap<>();
    private int nextId = 1000;
    String base = "";

    Store() {
        db = seed("seed.json", Seed.class);
        likes = new HashSet<>(db.likes);
        follows = new HashSet<>(db.follows);
    }

    /** A seed file under stubserver/ read into its shape; an area's routes may keep their own. */
    static <T> T seed(String name, Class<T> type) {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/" + name),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubserver/" + name, e);
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Seed and stored image paths are relative ("img/x.png"); replies carry full URLs. */
    String url(String s) {
        return s == null ? "" : s.startsWith("img/") ? base + s : s;
    }

    /** The resources of a resourcesList as the app sends it: the uploaded URLs, comma-joined. */
    List<Res> resources(String resourcesList) {
        List<Res> out = new ArrayList<>();
        for (String u : resourcesList.split(",")) {
            if (!u.trim().isEmpty()) {
                Res res = new Res();
                res.ourl = u.trim();
                int[] size = uploadSizes.getOrDefault(res.ourl, new int[]{0, 0});
                res.width = size[0];
                res.height = size[1];
                out.add(res);
            }
        }
        return out;
    }

    // ---- look-ups ----

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    User user(String id) {
        return find(db.users, u -> u.userId.equals(id));
    }

    User userByPhone(String phone) {
        return find(db.users, u -> phone.equals(u.phone));
    }

    User userByToken(String token) {
        String id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    Topic topic(String id) {
        return find(db.topics, t -> t.id.equals(id));
    }

    Post post(String id) {
        return find(db.posts, p -> p.id.equals(id));
    }

    Question question(String id) {
        return find(db.questions, q -> q.id.equals(id));
    }

    Answer answer(String id) {
        return find(db.answers, a -> a.id.equals(id));
    }

    /** Records that u, when signed in, viewed the item: each item once, at its latest view. */
    void browse(String type, String id, User u) {
        if (u != null) {
            browses.remove(type + ":" + id + ":" + u.userId);
            browses.add(type + ":" + id + ":" + u.userId);
        }
    }

    Level level(int levCode) {
        Level l = find(db.levels, x -> x.levCode == levCode);
        return l != null ? l : db.levels.get(0);
    }

    // ---- counts ----

    int likeCount(String kind, String id) {
        String prefix = kind + ":" + id + ":";
        return (int) likes.stream().filter(k -> k.startsWith(prefix)).count();
    }

    boolean liked(String kind, String id, User asker) {
        return asker != null && likes.contains(kind + ":" + id + ":" + asker.userId);
    }

    boolean follows(User from, String toId) {
        return from != null && follows.contains(from.userId + ">" + toId);
    }

    int fansCount(String userId) {
        return (int) follows.stream().filter(f -> f.endsWith(">" + userId)).count();
    }

    int followCount(String userId) {
        return (int) follows.stream().filter(f -> f.startsWith(userId + ">")).count();
    }

    List<Answer> answersOf(Question q) {
        return filter(db.answers, a -> q.id.equals(a.questionId));
    }

    int commentCount(Post p) {
        return filter(db.answers, a -> p.id.equals(a.dynamicId)).size();
    }

    /** The people who posted in the topic. */
    int joinNum(Topic t) {
        return (int) db.posts.stream().filter(p -> t.id.equals(p.typeId)).map(p -> p.userId).distinct().count();
    }

    /** The answer shown for a question: most liked, then earliest. */
    Answer preferredAnswer(Question q) {
        List<Answer> list = answersOf(q);
        list.sort(Comparator.comparing((Answer a) -> -likeCount("answer", a.id)).thenComparing(a -> a.createTime));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Newest first; createTime is "yyyy-MM-dd HH:mm:ss", so text order is time order. */
    static <T> Comparator<T> newest(java.util.function.Function<T, String> time) {
        return Comparator.comparing(time, Comparator.reverseOrder());
    }

    // ---- JSON shapes ----

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    Map<String, Object> userJson(User u) {
        return obj("userId", u.userId, "userName", u.userName, "avatar", url(u.avatar),
                "authStatus", u.authStatus, "levCode", u.levCode);
    }

    /** data of the sign-in replies: accessToken and userInfo. */
    Map<String, Object> login(User u) {
        if (u.banned) {
            throw new StubServer.ApiError(1031, "账号已被封禁");
        }
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        Map<String, Object> info = userJson(u);
        info.put("phone", u.phone);
        return obj("accessToken", token, "userInfo", info);
    }

    Map<String, Object> levelJson(Level l) {
        return obj("id", l.id, "levCode", l.levCode, "name", l.name, "integral", l.integral,
                "icon", url(l.icon), "iconSmall", url(l.iconSmall));
    }

    List<Object> resJson(List<Res> list) {
        List<Object> out = new ArrayList<>();
        for (Res r : list) {
            out.add(obj("ourl", url(r.ourl), "width", r.width, "height", r.height));
        }
        return out;
    }

    Map<String, Object> topicJson(Topic t) {
        return obj("id", t.id, "title", t.title, "icon", url(t.icon), "remarks", t.remarks, "joinNum", joinNum(t));
    }

    Map<String, Object> adJson(Ad a) {
        return obj("advertId", a.advertId, "imgType", a.imgType, "showImg", url(a.showImg), "linkUrl", a.linkUrl,
                "remarks", a.remarks, "isUse", a.isUse, "createDate", a.createDate, "showTime", a.showTime);
    }

    Map<String, Object> postJson(Post p, User asker) {
        User u = user(p.userId);
        Map<String, Object> m = obj("id", p.id, "userId", p.userId, "typeId", p.typeId, "petType", p.petType,
                "content", p.content, "createTime", p.createTime,
                "thumbupCount", likeCount("dynamic", p.id), "answerCount", commentCount(p),
                "isThumbup", liked("dynamic", p.id, asker), "isFollow", follows(asker, p.userId),
                "user", userJson(u), "level", levelJson(level(u.levCode)), "resources", resJson(p.resources));
        Topic t = p.typeId == null ? null : topic(p.typeId);
        if (t != null) {
            m.put("dynamicType", obj("id", t.id, "title", t.title));
        }
        return m;
    }

    Map<String, Object> questionJson(Question q, User asker) {
        Map<String, Object> m = obj("id", q.id, "userId", q.userId, "qType", q.qType, "title", q.title,
                "content", q.content, "createTime", q.createTime,
                "thumbupCount", likeCount("question", q.id), "answerCount", answersOf(q).size(),
                "isThumbup", liked("question", q.id, asker), "user", userJson(user(q.userId)),
                "resources", resJson(q.resources));
        Answer a = preferredAnswer(q);
        if (a != null) {
            User u = user(a.userId);
            int replays = filter(db.replays, r -> a.id.equals(r.answerId)).size();
            // Snake_case and string values, as the Q&A rows read them.
            m.put("preferredAnswer", obj("id", a.id, "content", a.content, "createTime", a.createTime,
                    "user_id", u.userId, "user_name", u.userName, "avatar", url(u.avatar),
                    "auth_status", String.valueOf(u.authStatus), "lev_code", String.valueOf(u.levCode),
                    "thumbmp_count", String.valueOf(likeCount("answer", a.id)), "replayCount", String.valueOf(replays)));
        }
        return m;
    }

    /** A row of the follow feed: showType 0 = a followed user answered, 1 = asked. */
    Map<String, Object> followRow(Question q, Answer a, User asker) {
        Map<String, Object> m = obj("id", q.id, "questionIdorAnswerId", a == null ? q.id : a.id,
                "title", q.title, "content", q.content, "showType", a == null ? 1 : 0,
                "createTime", a == null ? q.createTime : a.createTime, "answerCount", answersOf(q).size(),
                "user", userJson(user(a == null ? q.userId : a.userId)));
        if (a == null) {
            m.put("thumbupCount", likeCount("question", q.id));
            m.put("isThumbup", liked("question", q.id, asker));
            m.put("resources", resJson(q.resources));
        } else {
            m.put("thumbupCount", likeCount("answer", a.id));
            m.put("isThumbup", liked("answer", a.id, asker));
            m.put("resources", resJson(a.resources));
            m.put("answer", obj("id", a.id, "content", a.content, "isThumbmp", liked("answer", a.id, asker),
                    "thumbmpCount", likeCount("answer", a.id), "resources", resJson(a.resources)));
        }
        return m;
    }
}
