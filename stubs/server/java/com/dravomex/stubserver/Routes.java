// Stand-in for the app's backend, which cannot be had: the paths the stand-in server answers,
// one route(...) line each, grouped by area. Every reply is computed from the Store.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.Store.Ad;
import com.dravomex.stubserver.Store.Answer;
import com.dravomex.stubserver.Store.Post;
import com.dravomex.stubserver.Store.Question;
import com.dravomex.stubserver.Store.Topic;
import com.dravomex.stubserver.Store.User;

import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class Routes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Routes() {
    }

    static void install(StubServer s) {
        Store st = s.store;
        signIn(s, st);
        catalogues(s, st);
        circle(s, st);
        questions(s, st);
        uploads(s, st);
        AccountRoutes.install(s);
        QuestionsRoutes.install(s);
        RemindersRoutes.install(s);
        ProfileRoutes.install(s);
        MessagesRoutes.install(s);
        PetsRoutes.install(s);
        LostPetsRoutes.install(s);
        ShopRoutes.install(s);
        UpdateRoutes.install(s);
        PostsRoutes.install(s);
    }

    // ---- sign-in: SMS code, code login, register, password login ----

    private static void signIn(StubServer s, Store st) {
        s.route("mp/sms/send", r -> {
            String phone = r.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(500, "手机号格式不正确");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            st.lastSms.put(phone, code);
            st.pendingSms.put(phone, code);
            // The code is only printed on the stub server's console, to be read off by hand; no
            // text message goes to the phone, unlike a real SMS service, which sends the code to
            // the number.
            System.out.println("[stub-server] SMS code for " + phone + " (type " + r.get("type") + "): " + code);
            r.msg = "发送成功";
            return null;
        });
        s.route("mp/app/phone/code/login", r -> {
            String phone = r.need("phone", "请输入手机号");
            checkSms(st, phone, r.need("code", "请输入验证码"));
            User u = st.userByPhone(phone);
            if (u == null) {
                u = newUser(st, phone, "");
            }
            r.msg = "登录成功";
            return st.login(u);
        });
        s.route("mp/app/phone/register", r -> {
            String phone = r.need("phone", "请输入手机号");
            String password = r.need("password", "请输入密码");
            if (st.userByPhone(phone) != null) {
                throw new ApiError(500, "该手机号已注册");
            }
            checkSms(st, phone, r.need("code", "请输入验证码"));
            newUser(st, phone, password);
            r.msg = "注册成功";
            return null;
        });
        s.route("mp/app/phone/pwd/login", r -> {
            User u = st.userByPhone(r.need("phone", "请输入手机号"));
            if (u == null) {
                throw new ApiError(500, "该手机号未注册");
            }
            if (u.password == null || u.password.isEmpty() || !u.password.equals(r.get("password"))) {
                throw new ApiError(500, "密码错误");
            }
            r.msg = "登录成功";
            return st.login(u);
        });
    }

    /** A code is good once: the last one sent to the phone. */
    static void checkSms(Store st, String phone, String code) {
        if (!code.equals(st.pendingSms.get(phone))) {
            throw new ApiError(500, "验证码错误");
        }
        st.pendingSms.remove(phone);
    }

    static User newUser(Store st, String phone, String password) {
        User u = new User();
        u.userId = st.newId();
        u.phone = phone;
        u.password = password;
        u.userName = "用户" + phone.substring(phone.length() - 4);
        u.avatar = "img/avatar" + u.userId + ".png";
        u.createTime = Store.now();
        st.db.users.add(u);
        return u;
    }

    // ---- catalogues: adverts, levels, audit switch ----

    private static void catalogues(StubServer s, Store st) {
        // imgType may be one type or a comma list ("3,5"); none means every advert in use.
        s.route("mp/getAdvertList", r -> {
            List<String> types = Arrays.asList(r.get("imgType").split(","));
            List<Object> out = new ArrayList<>();
            for (Ad a : r.page(Store.filter(st.db.ads, a -> a.isUse == 1
                    && (r.get("imgType").isEmpty() || types.contains(a.imgType))))) {
                out.add(st.adJson(a));
            }
            return out;
        });
        s.route("mp/findLevList", r -> {
            List<Object> out = new ArrayList<>();
            st.db.levels.forEach(l -> out.add(st.levelJson(l)));
            return out;
        });
        s.route("version/auditStatus", r -> Store.obj("version", r.get("version"),
                "auditStatus", st.db.reviewVersions.contains(r.get("version")) ? 1 : 0));
    }

    // ---- circle: topics, posts, likes, follows ----

    private static void circle(StubServer s, Store st) {
        // Topics, most joined first.
        s.route("mp/v2/getDynamicTypeList", r -> {
            List<Topic> all = new ArrayList<>(st.db.topics);
            all.sort(Comparator.comparing((Topic t) -> -st.joinNum(t)));
            List<Object> out = new ArrayList<>();
            r.page(all).forEach(t -> out.add(st.topicJson(t)));
            return out;
        });
        s.route("mp/v2/getDynamicTypeByIdz", r -> {
            Topic t = st.topic(r.get("id"));
            if (t == null) {
                throw new ApiError(500, "话题不存在");
            }
            return st.topicJson(t);
        });
        // orderBy "0" (精选): most liked first; otherwise newest first. petType and typeId filter.
        s.route("mp/v2/getDynamicList", r -> {
            User me = r.asker();
            List<Post> all = Store.filter(st.db.posts, p -> matches(r.get("petType"), p.petType)
                    && (r.get("typeId").isEmpty() || r.get("typeId").equals(p.typeId)));
            Comparator<Post> newest = Store.newest(p -> p.createTime);
            all.sort("0".equals(r.get("orderBy"))
                    ? Comparator.comparing((Post p) -> -st.likeCount("dynamic", p.id)).thenComparing(newest) : newest);
            return posts(st, r.page(all), me);
        });
        // Posts by the users the asker follows, newest first.
        s.route("mp/v2/findfollwDynamicList", r -> {
            User me = r.login();
            List<Post> all = Store.filter(st.db.posts, p -> st.follows(me, p.userId));
            all.sort(Store.newest(p -> p.createTime));
            return posts(st, r.page(all), me);
        });
        // Toggles the asker's like. type: 5 post, 4 question, 0 answer, 6 comment on a post.
        s.route("mp/thumbup/*", r -> {
            User me = r.login();
            String type = r.get("type");
            String kind = "5".equals(type) ? "dynamic" : "4".equals(type) ? "question"
                    : "0".equals(type) || "6".equals(type) ? "answer" : null;
            if (kind == null) {
                throw new ApiError(500, "type错误");
            }
            String id = r.tail;
            boolean exists = "dynamic".equals(kind) ? st.post(id) != null
                    : "question".equals(kind) ? st.question(id) != null : st.answer(id) != null;
            if (!exists) {
                throw new ApiError(500, "内容不存在");
            }
            String key = kind + ":" + id + ":" + me.userId;
            boolean on = !st.likes.remove(key);
            if (on) {
                st.likes.add(key);
                MessagesRoutes.likeLetter(st, kind, id, me.userId);
            }
            r.msg = on ? "点赞成功" : "取消点赞成功";
            return Store.obj("isThumbup", on, "thumbupCount", st.likeCount(kind, id));
        });
        // Toggles the asker following the user in the path.
        s.route("mp/editFans/*", r -> {
            User me = r.login();
            User to = st.user(r.tail);
            if (to == null) {
                throw new ApiError(500, "用户不存在");
            }
            if (to.userId.equals(me.userId)) {
                throw new ApiError(500, "不能关注自己");
            }
            String key = me.userId + ">" + to.userId;
            boolean on = !st.follows.remove(key);
            if (on) {
                st.follows.add(key);
            }
            r.msg = on ? "关注成功" : "取消关注成功";
            return Store.obj("isFollow", on, "fansCount", st.fansCount(to.userId),
                    "followCount", st.followCount(me.userId));
        });
    }

    private static List<Object> posts(Store st, List<Post> page, User me) {
        List<Object> out = new ArrayList<>();
        page.forEach(p -> out.add(st.postJson(p, me)));
        return out;
    }

    /** An empty filter matches everything; an item without a pet type matches every filter. */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || value == null || value.isEmpty() || filter.equals(value);
    }

    // ---- questions ----

    private static void questions(StubServer s, Store st) {
        // The Q&A feed shows each question through its preferred answer, so without a keyword it
        // lists answered questions only. orderBy "0" (hot): most answers and likes first;
        // otherwise newest first.
        s.route("mp/v2/getQuestionList", r -> questionList(st, r, r.get("keyworld").isEmpty()));
        s.route("mp/getQuestionList", r -> questionList(st, r, false));
        // What the users the asker follows asked or answered, newest first.
        s.route("mp/v2/findMyfllowQuestion", r -> {
            User me = r.login();
            List<Object[]> rows = new ArrayList<>();
            for (Question q : st.db.questions) {
                if (matches(r.get("qType"), q.qType)) {
                    if (st.follows(me, q.userId)) {
                        rows.add(new Object[]{q, null, q.createTime});
                    }
                    for (Answer a : st.answersOf(q)) {
                        if (st.follows(me, a.userId)) {
                            rows.add(new Object[]{q, a, a.createTime});
                        }
                    }
                }
            }
            rows.sort(Store.newest(row -> (String) row[2]));
            List<Object> out = new ArrayList<>();
            r.page(rows).forEach(row -> out.add(st.followRow((Question) row[0], (Answer) row[1], me)));
            return out;
        });
    }

    private static List<Object> questionList(Store st, StubServer.Req r, boolean answeredOnly) {
        User me = r.asker();
        String kw = r.get("keyworld");
        List<Question> all = Store.filter(st.db.questions, q -> matches(r.get("qType"), q.qType)
                && (kw.isEmpty() || q.title.contains(kw) || (q.content != null && q.content.contains(kw)))
                && (!answeredOnly || !st.answersOf(q).isEmpty()));
        Comparator<Question> newest = Store.newest(q -> q.createTime);
        all.sort("0".equals(r.get("orderBy")) ? Comparator.comparing((Question q) ->
                -(st.answersOf(q).size() + st.likeCount("question", q.id))).thenComparing(newest) : newest);
        List<Object> out = new ArrayList<>();
        r.page(all).forEach(q -> out.add(st.questionJson(q, me)));
        return out;
    }

    // ---- uploads (setting community.upload.server): multipart files, kept and served back ----

    private static void uploads(StubServer s, Store st) {
        // Each file part is stored under upload/<id>-<its name>; the reply lists, in order, the
        // name sent, the URL it is served at and the picture's size (0 for what is no picture).
        s.route("upload/UploadServlet", r -> {
            String type = r.contentType;
            int b = type.indexOf("boundary=");
            if (!type.startsWith("multipart/") || b < 0) {
                throw new ApiError(500, "请选择要上传的文件");
            }
            byte[] sep = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            List<Object> out = new ArrayList<>();
            int at = indexOf(r.body, sep, 0);
            while (at >= 0) {
                int head = at + sep.length + 2;
                int data = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
                int next = indexOf(r.body, sep, head);
                if (data < 0 || next < 0) {
                    break;
                }
                String headers = new String(r.body, head, data - head, StandardCharsets.UTF_8);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (m.find()) {
                    byte[] file = Arrays.copyOfRange(r.body, data + 4, next - 2);
                    String name = m.group(1);
                    String path = "upload/" + st.newId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                    s.files.put(path, file);
                    int w = 0, h = 0;
                    try {
                        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
                        if (img != null) {
                            w = img.getWidth();
                            h = img.getHeight();
                        }
                    } catch (java.io.IOException ignored) {
                        // not a picture
                    }
                    st.uploadSizes.put(st.base + path, new int[]{w, h});
                    out.add(Store.obj("oFileName", name, "oUrl", st.base + path, "width", w, "height", h));
                }
                at = next;
            }
            if (out.isEmpty()) {
                throw new ApiError(500, "请选择要上传的文件");
            }
            r.msg = "上传成功";
            return out;
        });
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
