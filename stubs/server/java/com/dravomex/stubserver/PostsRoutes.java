// Stand-in for the app's backend, which cannot be had: the posts area's paths. A post's page,
// publishing a post, the answers and comments with their replies (the answers to a question and
// the comments on a post are kept alike, as Store.Answer), and the exchange group of
// stubserver/seed-posts.json.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.Store.Answer;
import com.dravomex.stubserver.Store.Post;
import com.dravomex.stubserver.Store.Reply;
import com.dravomex.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PostsRoutes {

    /** The shape of seed-posts.json. */
    static class Seed {
        List<Group> groups = new ArrayList<>();
    }

    /** An exchange group on WeChat; wxCode is its owner's WeChat id. */
    static class Group {
        String groupName, groupHeads, groupRemarks, wxCode;
        int memberCount;
    }

    private PostsRoutes() {
    }

    static void install(StubServer s) {
        Store st = s.store;
        Seed seed = Store.seed("seed-posts.json", Seed.class);
        // The user a reply answers, by reply id, when its PId named another reply.
        Map<String, String> replyTo = new HashMap<>();

        s.route("mp/v2/findDynamic/deatils", r -> {
            Post p = st.post(r.get("id"));
            if (p == null) {
                throw new ApiError(500, "动态不存在");
            }
            return st.postJson(p, r.asker());
        });
        // typeId "0" is a post without a topic; resourcesList holds the uploaded URLs, comma-joined.
        s.route("mp/v2/addDynamic", r -> {
            User me = r.login();
            String typeId = r.get("typeId");
            if (!typeId.isEmpty() && !"0".equals(typeId) && st.topic(typeId) == null) {
                throw new ApiError(500, "话题不存在");
            }
            Post p = new Post();
            p.resources = st.resources(r.get("resourcesList"));
            if (r.get("content").isEmpty() && p.resources.isEmpty()) {
                throw new ApiError(500, "请输入动态内容");
            }
            p.id = st.newId();
            p.userId = me.userId;
            p.typeId = typeId;
            p.petType = r.get("petType");
            p.content = r.get("content");
            p.createTime = Store.now();
            st.db.posts.add(p);
            r.msg = "发布成功";
            return Store.obj("id", p.id);
        });

        // The answers to a question or the comments on a post, earliest first. Question and post
        // ids never overlap, so the id alone tells which.
        s.route("mp/getAnswerList", r -> {
            User me = r.asker();
            String id = r.get("id");
            if (st.question(id) == null && st.post(id) == null) {
                throw new ApiError(500, "内容不存在");
            }
            List<Answer> list = Store.filter(st.db.answers, a -> id.equals(a.questionId) || id.equals(a.dynamicId));
            list.sort(Comparator.comparing((Answer a) -> a.createTime));
            List<Object> out = new ArrayList<>();
            for (Answer a : r.page(list)) {
                out.add(answerJson(st, a, me, replyTo));
            }
            return out;
        });
        // type "0": an answer to the question questionId; "2": a comment on the post questionId.
        s.route("mp/addAnswerOrReplay", r -> {
            User me = r.login();
            String to = r.get("questionId");
            Answer a = new Answer();
            if ("0".equals(r.get("type"))) {
                if (st.question(to) == null) {
                    throw new ApiError(500, "问题不存在");
                }
                a.questionId = to;
            } else if ("2".equals(r.get("type"))) {
                if (st.post(to) == null) {
                    throw new ApiError(500, "动态不存在");
                }
                a.dynamicId = to;
            } else {
                throw new ApiError(500, "type错误");
            }
            a.resources = st.resources(r.get("resourcesList"));
            if (r.get("content").isEmpty() && a.resources.isEmpty()) {
                throw new ApiError(500, "请输入评论内容");
            }
            a.id = st.newId();
            a.userId = me.userId;
            a.content = r.get("content");
            a.createTime = Store.now();
            st.db.answers.add(a);
            r.msg = "发布成功";
            return Store.obj("id", a.id);
        });
        // A reply to the answer or comment answerId; PId names the reply it answers ("" or "0":
        // the answer itself).
        s.route("mp/addReplay", r -> {
            User me = r.login();
            Answer a = st.answer(r.get("answerId"));
            if (a == null) {
                throw new ApiError(500, "评论不存在");
            }
            Reply rep = new Reply();
            rep.content = r.need("content", "请填写回复内容");
            Reply parent = Store.find(st.db.replays, x -> x.id.equals(r.get("PId")));
            rep.id = st.newId();
            rep.answerId = a.id;
            rep.userId = me.userId;
            rep.createTime = Store.now();
            st.db.replays.add(rep);
            if (parent != null) {
                replyTo.put(rep.id, parent.userId);
            }
            r.msg = "回复成功";
            return Store.obj("id", rep.id);
        });
        s.route("mp/delAnswer", r -> {
            User me = r.login();
            Answer a = st.answer(r.get("answerId"));
            if (a == null) {
                throw new ApiError(500, "评论不存在");
            }
            if (!me.userId.equals(a.userId)) {
                throw new ApiError(500, "只能删除自己的评论");
            }
            st.db.answers.remove(a);
            st.db.replays.removeIf(x -> a.id.equals(x.answerId));
            st.likes.removeIf(k -> k.startsWith("answer:" + a.id + ":"));
            r.msg = "删除成功";
            return null;
        });
        s.route("mp/delReplay", r -> {
            User me = r.login();
            Reply rep = Store.find(st.db.replays, x -> x.id.equals(r.get("replayId")));
            if (rep == null) {
                throw new ApiError(500, "回复不存在");
            }
            if (!me.userId.equals(rep.userId)) {
                throw new ApiError(500, "只能删除自己的回复");
            }
            st.db.replays.remove(rep);
            r.msg = "删除成功";
            return null;
        });

        s.route("mp/interflow/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Group g : seed.groups) {
                out.add(Store.obj("groupName", g.groupName, "groupHeads", st.url(g.groupHeads),
                        "memberCount", g.memberCount, "groupRemarks", g.groupRemarks, "wxCode", g.wxCode));
            }
            return out;
        });
    }

    /** An answer or comment with its replies, earliest first, as the answer lists read them. */
    private static Map<String, Object> answerJson(Store st, Answer a, User me, Map<String, String> replyTo) {
        List<Reply> reps = Store.filter(st.db.replays, x -> a.id.equals(x.answerId));
        reps.sort(Comparator.comparing((Reply x) -> x.createTime));
        List<Object> replays = new ArrayList<>();
        for (Reply x : reps) {
            Map<String, Object> m = Store.obj("id", x.id, "answerId", x.answerId, "content", x.content,
                    "createTime", x.createTime, "fromUser", st.userJson(st.user(x.userId)));
            if (replyTo.containsKey(x.id)) {
                m.put("toUser", st.userJson(st.user(replyTo.get(x.id))));
            }
            replays.add(m);
        }
        return Store.obj("id", a.id, "content", a.content, "createTime", a.createTime,
                "thumbmpCount", st.likeCount("answer", a.id), "isThumbmp", st.liked("answer", a.id, me),
                "isTop", "0", "user", st.userJson(st.user(a.userId)), "resources", st.resJson(a.resources),
                "replays", replays);
    }
}
