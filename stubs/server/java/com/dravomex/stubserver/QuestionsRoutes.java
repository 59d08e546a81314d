// Stand-in for the app's backend, which cannot be had: the questions-and-answers paths beyond the
// lists in Routes.questions(): a question's page, its answers and replies, collecting, reading
// points, asking, answering, deleting, the @ picker's user lists and the search keywords. What
// the app adds goes into the Store's shared lists; reads and reply parents are kept here.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.Store.Answer;
import com.dravomex.stubserver.Store.Post;
import com.dravomex.stubserver.Store.Question;
import com.dravomex.stubserver.Store.Reply;
import com.dravomex.stubserver.Store.User;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class QuestionsRoutes {

    /** The shape of seed-questions.json. */
    static class Seed {
        /** The search screen's hot keywords. */
        List<Map<String, String>> keywords = new ArrayList<>();
        /** Points the first read of a question earns its reader. */
        int readingIntegral;
    }

    private QuestionsRoutes() {
    }

    static void install(StubServer s) {
        Store st = s.store;
        Seed seed = Store.seed("seed-questions.json", Seed.class);
        // "questionId:userId" for each question a user has read (the page's reading points).
        Set<String> reads = new HashSet<>();
        // The reply each reply answers (its PId), by reply id; "0" for a reply to the answer.
        Map<String, String> parents = new HashMap<>();

        // Unanswered questions ("等你解"), newest first; searchCount is how many users read one.
        s.route("mp/findnoAnwerQuestion", r -> {
            User me = r.asker();
            List<Question> all = Store.filter(st.db.questions, q -> st.answersOf(q).isEmpty()
                    && (r.get("qType").isEmpty() || r.get("qType").equals(q.qType)));
            all.sort(Store.newest(q -> q.createTime));
            List<Object> out = new ArrayList<>();
            for (Question q : r.page(all)) {
                Map<String, Object> m = st.questionJson(q, me);
                m.put("searchCount", reads.stream().filter(k -> k.startsWith(q.id + ":")).count());
                out.add(m);
            }
            return out;
        });
        s.route("mp/findQuestion/deatils", r -> {
            Question q = question(st, r.get("id"));
            User me = r.asker();
            Map<String, Object> m = st.questionJson(q, me);
            m.put("isCollect", me != null && st.collects.contains(q.id + ":" + me.userId));
            st.browse("1", q.id, me);
            return m;
        });
        // The answers of a question (or the comments of a post, when no question has the id),
        // newest first, each with its replies oldest first.
        s.route("mp/getAnswerList", r -> {
            String id = r.get("id");
            User me = r.asker();
            List<Answer> all = Store.filter(st.db.answers, a -> st.question(id) != null
                    ? id.equals(a.questionId) : id.equals(a.dynamicId));
            all.sort(Store.newest(a -> a.createTime));
            List<Object> out = new ArrayList<>();
            for (Answer a : r.page(all)) {
                List<Object> replays = new ArrayList<>();
                for (Reply p : Store.filter(st.db.replays, p -> a.id.equals(p.answerId))) {
                    // toUser only for a reply to another reply
                    Reply to = st.db.replays.stream().filter(x -> x.id.equals(parents.get(p.id))).findFirst().orElse(null);
                    Map<String, Object> m = Store.obj("id", p.id, "answerId", p.answerId, "content", p.content,
                            "createTime", p.createTime, "fromUser", st.userJson(st.user(p.userId)));
                    if (to != null) {
                        m.put("toUser", st.userJson(st.user(to.userId)));
                    }
                    replays.add(m);
                }
                out.add(Store.obj("id", a.id, "questionId", a.questionId, "content", a.content,
                        "createTime", a.createTime, "thumbmpCount", st.likeCount("answer", a.id),
                        "isThumbmp", st.liked("answer", a.id, me), "isTop", "0",
                        "user", st.userJson(st.user(a.userId)), "replays", replays, "resources", st.resJson(a.resources)));
            }
            return out;
        });
        // Toggles the asker's collection of the question in the path.
        s.route("mp/collect/*", r -> {
            User me = r.login();
            String key = question(st, r.tail).id + ":" + me.userId;
            boolean on = !st.collects.remove(key);
            if (on) {
                st.collects.add(key);
            }
            r.msg = on ? "收藏成功" : "取消收藏";
            return Store.obj("isCollect", on);
        });
        // The first read of a question earns readingIntegral points, added to the reader's
        // account; "integral" sits beside data.
        s.route("mp/reading", r -> {
            User me = r.login();
            int integral = reads.add(question(st, r.get("id")).id + ":" + me.userId) ? seed.readingIntegral : 0;
            st.earned.merge(me.userId, integral, Integer::sum);
            return envelope("success", null, "integral", integral);
        });
        s.route("mp/addQuestion", r -> {
            User me = r.login();
            Question q = new Question();
            q.title = r.need("title", "请输入问题标题");
            q.content = r.get("content");
            q.qType = "1".equals(r.get("qType")) ? "1" : "0";
            q.resources = st.resources(r.get("resourcesList"));
            q.id = st.newId();
            q.userId = me.userId;
            q.createTime = Store.now();
            st.db.questions.add(q);
            MessagesRoutes.mentionLetters(st, me.userId, q.content, false, q.id, !q.resources.isEmpty());
            r.msg = "发布成功";
            return Store.obj("id", q.id);
        });
        // type "2" comments on the post questionId (the post page); any other type answers the
        // question questionId.
        s.route("mp/addAnswerOrReplay", r -> {
            User me = r.login();
            Answer a = new Answer();
            a.content = r.need("content", "请输入评论内容");
            String target = r.get("questionId");
            if ("2".equals(r.get("type"))) {
                if (st.post(target) == null) {
                    throw new ApiError(500, "动态不存在");
                }
                a.dynamicId = target;
            } else {
                a.questionId = question(st, target).id;
            }
            a.resources = st.resources(r.get("resourcesList"));
            a.id = st.newId();
            a.userId = me.userId;
            a.createTime = Store.now();
            st.db.answers.add(a);
            // the post's or the question's author hears of it, and so does each user it names
            if (a.dynamicId != null) {
                Post post = st.post(a.dynamicId);
                MessagesRoutes.letter(st, post.userId, me.userId, "4", post.id, a.content);
                MessagesRoutes.mentionLetters(st, me.userId, a.content, true, post.id, !post.resources.isEmpty());
            } else {
                Question q = st.question(a.questionId);
                MessagesRoutes.letter(st, q.userId, me.userId, "5", q.id, a.content);
                MessagesRoutes.mentionLetters(st, me.userId, a.content, false, q.id, !q.resources.isEmpty());
            }
            r.msg = "发布成功";
            return Store.obj("id", a.id);
        });
        // A reply to the answer (PId "0") or to one of its replies (PId its id).
        s.route("mp/addReplay", r -> {
            User me = r.login();
            Answer a = st.answer(r.get("answerId"));
            if (a == null) {
                throw new ApiError(500, "回答不存在");
            }
            String pid = r.get("PId").isEmpty() ? "0" : r.get("PId");
            if (!"0".equals(pid) && Store.find(st.db.replays, p -> p.id.equals(pid) && a.id.equals(p.answerId)) == null) {
                throw new ApiError(500, "回复不存在");
            }
            Reply p = new Reply();
            p.content = r.need("content", "请填写内容");
            p.id = st.newId();
            p.answerId = a.id;
            p.userId = me.userId;
            p.createTime = Store.now();
            st.db.replays.add(p);
            parents.put(p.id, pid);
            boolean comment = a.dynamicId != null && !a.dynamicId.isEmpty();
            MessagesRoutes.letter(st, a.userId, me.userId, comment ? "7" : "8", a.id, p.content);
            r.msg = "回复成功";
            return Store.obj("id", p.id);
        });
        // Only the author deletes an answer; its replies and likes go with it.
        s.route("mp/delAnswer", r -> {
            User me = r.login();
            Answer a = st.answer(r.get("answerId"));
            if (a == null) {
                throw new ApiError(500, "回答不存在");
            }
            if (!a.userId.equals(me.userId)) {
                throw new ApiError(500, "只能删除自己的回答");
            }
            st.db.answers.remove(a);
            st.db.replays.removeIf(p -> a.id.equals(p.answerId));
            st.likes.removeIf(k -> k.startsWith("answer:" + a.id + ":"));
            r.msg = "删除成功";
            return null;
        });
        s.route("mp/delReplay", r -> {
            User me = r.login();
            Reply p = Store.find(st.db.replays, x -> x.id.equals(r.get("replayId")));
            if (p == null) {
                throw new ApiError(500, "回复不存在");
            }
            if (!p.userId.equals(me.userId)) {
                throw new ApiError(500, "只能删除自己的回复");
            }
            st.db.replays.remove(p);
            r.msg = "删除成功";
            return null;
        });
        // Users whose name holds the keyword; none for an empty keyword.
        s.route("mp/findUserBykeyword", r -> {
            String kw = r.get("keyword");
            List<User> all = Store.filter(st.db.users, u -> !kw.isEmpty() && u.userName.contains(kw));
            List<Object> out = new ArrayList<>();
            for (User u : r.page(all)) {
                Map<String, Object> m = st.userJson(u);
                m.put("fansCount", st.fansCount(u.userId));
                out.add(m);
            }
            return envelope("success", out, "totalCount", all.size());
        });
        s.route("mp/getRandKeyworld", r -> seed.keywords);
    }

    private static Question question(Store st, String id) {
        Question q = st.question(id);
        if (q == null) {
            throw new ApiError(500, "问题不存在");
        }
        return q;
    }

    /** A code-200 reply with fields beside data, which the app reads at the top level. */
    private static StubServer.Raw envelope(String msg, Object data, Object... extra) {
        Map<String, Object> m = Store.obj("code", 200, "msg", msg, "data", data);
        m.putAll(Store.obj(extra));
        return new StubServer.Raw(new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(m));
    }
}
