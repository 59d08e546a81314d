// Stand-in for the app's backend, which cannot be had: the profile area's paths. A user's profile
// and counts; their posts, answers and questions; follows and fans; the asker's own questions,
// collection, likes and browsing history; deleting what they posted; points and levels; the
// expert application and the vet / media certification. Points, earlier counts, applications and
// the seeded history come from stubserver/seed-profile.json; the rest is computed from the Store.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.Store.Answer;
import com.dravomex.stubserver.Store.Level;
import com.dravomex.stubserver.Store.Post;
import com.dravomex.stubserver.Store.Question;
import com.dravomex.stubserver.Store.User;

import com.google.gson.GsonBuilder;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class ProfileRoutes {

    /** The shape of seed-profile.json. */
    static class Seed {
        List<Account> accounts = new ArrayList<>();
        List<Validation> validations = new ArrayList<>();
        List<String> browses = new ArrayList<>();
        List<String> collects = new ArrayList<>();
    }

    /** A user's points, and the questions plus answers and the likes received before the seeded records. */
    static class Account {
        String userId;
        int integral, questionsAndAnswers, thumbups;
    }

    /** A certification application, in the fields the app sends and reads. */
    static class Validation {
        String userId, validateType, status, validateName, validateRemarks, phone, email,
                idCardFace, idCardBack, validateResources, createTime;
    }

    /** What the expert page asks for: questions and answers, and likes received. */
    private static final int DAREN_QA = 80, DAREN_THUMBUPS = 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private ProfileRoutes() {
    }

    static void install(StubServer s) {
        Store st = s.store;
        Seed seed = Store.seed("seed-profile.json", Seed.class);
        st.browses.addAll(seed.browses);
        st.collects.addAll(seed.collects);
        // Questions their askers deleted: the answer history still shows them, marked deleted.
        Map<String, Question> removed = new HashMap<>();
        users(s, st, seed);
        lists(s, st, removed);
        deletes(s, st, removed);
        levels(s, st, seed);
        certification(s, st, seed);
    }

    // ---- profiles, follows and fans ----

    private static void users(StubServer s, Store st, Seed seed) {
        s.route("mp/getUserInfo", r -> {
            User me = r.login();
            Map<String, Object> m = profile(st, seed, me, me);
            m.put("phone", me.phone);
            return m;
        });
        // The user "id", with whether the asker follows them (isFans).
        s.route("mp/getUserInfoByUserId", r -> {
            User u = st.user(r.get("id"));
            if (u == null) {
                throw new ApiError(500, "用户不存在");
            }
            return profile(st, seed, u, r.asker());
        });
        s.route("mp/getFollowByUserId", r -> people(st, r, u -> st.follows.contains(r.get("userId") + ">" + u.userId)));
        s.route("mp/findMyFanList", r -> people(st, r, u -> st.follows.contains(u.userId + ">" + r.get("userId"))));
    }

    private static Map<String, Object> profile(Store st, Seed seed, User u, User asker) {
        Map<String, Object> m = st.userJson(u);
        m.put("endorsementsNum", thumbups(st, seed, u));
        m.put("fansCount", st.fansCount(u.userId));
        m.put("followCount", st.followCount(u.userId));
        m.put("isFans", st.follows(asker, u.userId));
        m.put("createTime", u.createTime);
        m.put("level", st.levelJson(st.level(u.levCode)));
        return m;
    }

    /** One user per row in "users", with whether the asker follows them; totalCount beside data. */
    private static StubServer.Raw people(Store st, StubServer.Req r, Predicate<User> which) {
        User me = r.asker();
        List<User> all = Store.filter(st.db.users, which);
        all.sort(Comparator.comparing((User u) -> u.createTime));
        List<Object> out = new ArrayList<>();
        for (User u : r.page(all)) {
            List<Object> users = new ArrayList<>();
            users.add(st.userJson(u));
            out.add(Store.obj("isFans", st.follows(me, u.userId), "fansCount", st.fansCount(u.userId), "users", users));
        }
        return withTotal(out, all.size());
    }

    private static StubServer.Raw withTotal(Object data, int total) {
        return new StubServer.Raw(new GsonBuilder().disableHtmlEscaping().create().toJson(
                Store.obj("code", 200, "msg", "success", "data", data, "totalCount", total)));
    }

    // ---- a user's posts, answers and questions; the asker's own lists and history ----

    private static void lists(StubServer s, Store st, Map<String, Question> removed) {
        s.route("mp/v2/findDynamicListByUserId", r -> {
            User me = r.asker();
            List<Post> all = Store.filter(st.db.posts, p -> p.userId.equals(r.get("userId")));
            all.sort(Store.newest(p -> p.createTime));
            List<Object> out = new ArrayList<>();
            r.page(all).forEach(p -> out.add(post(st, p, me)));
            return out;
        });
        // The questions userId answered, newest answer first: the question's fields, the answer,
        // the answerer as user, and isDelete "1" once the asker deleted the question.
        s.route("mp/v2/findAnswerHistory", r -> {
            User me = r.asker();
            List<Answer> all = Store.filter(st.db.answers, a -> a.questionId != null && a.userId.equals(r.get("userId"))
                    && (st.question(a.questionId) != null || removed.containsKey(a.questionId)));
            all.sort(Store.newest(a -> a.createTime));
            List<Object> out = new ArrayList<>();
            for (Answer a : r.page(all)) {
                Question q = st.question(a.questionId);
                Map<String, Object> m = st.questionJson(q != null ? q : removed.get(a.questionId), me);
                m.put("isDelete", q != null ? "0" : "1");
                m.put("user", st.userJson(st.user(a.userId)));
                m.put("answer", Store.obj("id", a.id, "content", a.content, "createTime", a.createTime,
                        "resources", st.resJson(a.resources)));
                out.add(m);
            }
            return out;
        });
        s.route("mp/getHisQuestions", r -> questions(st, r, r.asker(), q -> q.userId.equals(r.get("userId"))));
        s.route("mp/findMyQuestion", r -> {
            User me = r.login();
            return questions(st, r, me, q -> q.userId.equals(me.userId));
        });
        s.route("mp/getMyCollectQuestionList", r -> {
            User me = r.login();
            return questions(st, r, me, q -> st.collects.contains(q.id + ":" + me.userId));
        });
        s.route("mp/findMyZanQuestion", r -> {
            User me = r.login();
            return questions(st, r, me, q -> st.liked("question", q.id, me));
        });
        // The asker's history of one type, last viewed first, each item once. The lost-pet routes
        // answer type 3, the notices viewed.
        s.route("mp/v2/findbrowseHistoryByType", r -> {
            User me = r.login();
            String type = r.get("type");
            Set<String> seen = new HashSet<>();
            List<Object> rows = new ArrayList<>();
            for (int i = st.browses.size() - 1; i >= 0; i--) {
                String[] b = st.browses.get(i).split(":");
                if (!b[0].equals(type) || !b[2].equals(me.userId) || !seen.add(b[1])) {
                    continue;
                }
                Post p = "2".equals(type) ? st.post(b[1]) : null;
                Question q = "1".equals(type) ? st.question(b[1]) : null;
                if (p != null) {
                    rows.add(Store.obj("id", String.valueOf(i + 1), "type", type, "dynamic", post(st, p, me)));
                } else if (q != null) {
                    rows.add(Store.obj("id", String.valueOf(i + 1), "type", type, "question", st.questionJson(q, me)));
                }
            }
            return r.page(rows);
        });
    }

    /** A post as the feeds show it, with its comments ("answers") oldest first. */
    private static Map<String, Object> post(Store st, Post p, User me) {
        Map<String, Object> m = st.postJson(p, me);
        List<Object> answers = new ArrayList<>();
        for (Answer a : Store.filter(st.db.answers, a -> p.id.equals(a.dynamicId))) {
            answers.add(Store.obj("id", a.id, "content", a.content, "createTime", a.createTime,
                    "user", st.userJson(st.user(a.userId))));
        }
        m.put("answers", answers);
        return m;
    }

    private static List<Object> questions(Store st, StubServer.Req r, User me, Predicate<Question> which) {
        List<Question> all = Store.filter(st.db.questions, which);
        all.sort(Store.newest(q -> q.createTime));
        List<Object> out = new ArrayList<>();
        r.page(all).forEach(q -> out.add(st.questionJson(q, me)));
        return out;
    }

    // ---- deleting what the asker posted ----

    private static void deletes(StubServer s, Store st, Map<String, Question> removed) {
        // The question goes from every list; its answers stay in their authors' histories.
        s.route("mp/delQuestion", r -> {
            User me = r.login();
            Question q = st.question(r.get("questionId"));
            if (q == null) {
                throw new ApiError(500, "问题不存在");
            }
            if (!q.userId.equals(me.userId)) {
                throw new ApiError(500, "只能删除自己的问题");
            }
            st.db.questions.remove(q);
            st.likes.removeIf(k -> k.startsWith("question:" + q.id + ":"));
            st.collects.remove(q.id + ":" + me.userId);
            removed.put(q.id, q);
            r.msg = "删除成功";
            return null;
        });
        // A post goes with its comments and likes.
        s.route("mp/v2/delDynamicById", r -> {
            User me = r.login();
            Post p = st.post(r.get("id"));
            if (p == null) {
                throw new ApiError(500, "动态不存在");
            }
            if (!p.userId.equals(me.userId)) {
                throw new ApiError(500, "只能删除自己的动态");
            }
            st.db.posts.remove(p);
            st.db.answers.removeIf(a -> p.id.equals(a.dynamicId));
            st.likes.removeIf(k -> k.startsWith("dynamic:" + p.id + ":"));
            r.msg = "删除成功";
            return null;
        });
    }

    // ---- points and levels ----

    private static void levels(StubServer s, Store st, Seed seed) {
        s.route("mp/getCurrentUserAccount", r -> Store.obj("integral", integral(st, seed, r.login())));
        // must: the points of the next level (of the top level once reached); diff: what is missing.
        s.route("mp/requiredForUpgrade", r -> {
            int integral = integral(st, seed, r.login());
            List<Level> all = new ArrayList<>(st.db.levels);
            all.sort(Comparator.comparing((Level l) -> l.integral));
            Level next = Store.find(all, l -> l.integral > integral);
            int must = next != null ? next.integral : all.get(all.size() - 1).integral;
            return Store.obj("diff", next != null ? must - integral : 0, "must", must);
        });
        s.route("mp/getLevelAll", r -> {
            List<Object> out = new ArrayList<>();
            st.db.levels.forEach(l -> out.add(st.levelJson(l)));
            return out;
        });
    }

    private static Account account(Seed seed, User u) {
        Account a = Store.find(seed.accounts, x -> x.userId.equals(u.userId));
        if (a == null) {
            a = new Account();
            a.userId = u.userId;
            seed.accounts.add(a);
        }
        return a;
    }

    /** The user's points: the seeded ones and those earned since. */
    private static int integral(Store st, Seed seed, User u) {
        return account(seed, u).integral + st.earned.getOrDefault(u.userId, 0);
    }

    /** Likes on the user's posts, questions and answers, with those before the seeded records. */
    private static int thumbups(Store st, Seed seed, User u) {
        int n = account(seed, u).thumbups;
        for (String key : st.likes) {
            String[] k = key.split(":");
            Post p = "dynamic".equals(k[0]) ? st.post(k[1]) : null;
            Question q = "question".equals(k[0]) ? st.question(k[1]) : null;
            Answer a = "answer".equals(k[0]) ? st.answer(k[1]) : null;
            String author = p != null ? p.userId : q != null ? q.userId : a != null ? a.userId : null;
            if (u.userId.equals(author)) {
                n++;
            }
        }
        return n;
    }

    private static int questionsAndAnswers(Store st, Seed seed, User u) {
        return account(seed, u).questionsAndAnswers
                + Store.filter(st.db.questions, q -> q.userId.equals(u.userId)).size()
                + Store.filter(st.db.answers, a -> a.questionId != null && a.userId.equals(u.userId)).size();
    }

    // ---- the expert application and the vet / media certification ----

    private static void certification(StubServer s, Store st, Seed seed) {
        Set<String> darenApplied = new HashSet<>();
        s.route("mp/findDarenApplyCondition", r -> {
            User me = r.login();
            return Store.obj("thumbupCount", thumbups(st, seed, me), "questionsAndAnswersCount", questionsAndAnswers(st, seed, me));
        });
        s.route("mp/daren/apply", r -> {
            User me = r.login();
            if (me.authStatus == 2) {
                throw new ApiError(500, "你已是宠物达人");
            }
            if (darenApplied.contains(me.userId)) {
                throw new ApiError(500, "你已提交申请，请等待审核");
            }
            if (questionsAndAnswers(st, seed, me) < DAREN_QA || thumbups(st, seed, me) < DAREN_THUMBUPS) {
                throw new ApiError(500, "未满足申请条件");
            }
            darenApplied.add(me.userId);
            r.msg = "申请已提交，请等待审核";
            return null;
        });
        // The certification's SMS code: kept like the sign-in codes (StubServer.smsCode).
        s.route("mp/sendMessage", r -> {
            String phone = r.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(500, "手机号格式不正确");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            st.lastSms.put(phone, code);
            st.pendingSms.put(phone, code);
            System.out.println("[stub-server] SMS code for " + phone + " (certification " + r.get("type") + "): " + code);
            r.msg = "发送成功";
            return null;
        });
        // A new application of the type, unless one is pending or passed; a refused one may be
        // sent again. The pictures are the uploaded URLs, the proofs comma-joined.
        s.route("mp/submitValidate", r -> {
            User me = r.login();
            String type = r.get("validateType");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new ApiError(500, "认证类型错误");
            }
            Validation last = latest(seed, me, type);
            if (last != null && !"2".equals(last.status)) {
                throw new ApiError(500, "0".equals(last.status) ? "你的认证申请正在审核中" : "你已通过认证");
            }
            Validation v = new Validation();
            v.userId = me.userId;
            v.validateType = type;
            v.validateName = r.need("validateName", "请输入真实姓名");
            v.validateRemarks = r.need("validateRemarks", "请填写认证信息");
            v.phone = r.need("phone", "请输入手机号");
            v.email = r.need("email", "请输入邮箱");
            v.idCardFace = r.need("idCardFace", "请上传身份证正反面照片");
            v.idCardBack = r.need("idCardBack", "请上传身份证正反面照片");
            v.validateResources = r.need("validateResources", "请上传证明材料");
            String code = r.need("code", "请输入验证码");
            if (!code.equals(st.pendingSms.get(v.phone))) {
                throw new ApiError(500, "验证码错误");
            }
            st.pendingSms.remove(v.phone);
            v.status = "0";
            v.createTime = Store.now();
            seed.validations.add(v);
            r.msg = "提交成功，请等待审核";
            return null;
        });
        // The asker's latest application of either type; no data when there is none.
        s.route("mp/findMyValidateInfo", r -> {
            Validation v = latest(seed, r.login(), null);
            if (v == null) {
                return null;
            }
            List<String> proofs = new ArrayList<>();
            for (String u : v.validateResources.split(",")) {
                proofs.add(st.url(u.trim()));
            }
            return Store.obj("validateType", v.validateType, "status", v.status, "validateName", v.validateName,
                    "validateRemarks", v.validateRemarks, "phone", v.phone, "email", v.email,
                    "idCardFace", st.url(v.idCardFace), "idCardBack", st.url(v.idCardBack),
                    "validateResources", String.join(",", proofs), "createTime", v.createTime);
        });
    }

    private static Validation latest(Seed seed, User u, String type) {
        Validation found = null;
        for (Validation v : seed.validations) {
            if (v.userId.equals(u.userId) && (type == null || type.equals(v.validateType))) {
                found = v;
            }
        }
        return found;
    }
}
