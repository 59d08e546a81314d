// Stand-in for the app's backend, which cannot be had: the posts area's paths. A post's page,
// publishing a post, and the exchange group of stubserver/seed-posts.json.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.Store.Post;
import com.dravomex.stubserver.Store.User;

import java.util.ArrayList;
import java.util.List;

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

        s.route("mp/v2/findDynamic/deatils", r -> {
            Post p = st.post(r.get("id"));
            if (p == null) {
                throw new ApiError(500, "动态不存在");
            }
            st.browse("2", p.id, r.asker());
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

        s.route("mp/interflow/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Group g : seed.groups) {
                out.add(Store.obj("groupName", g.groupName, "groupHeads", st.url(g.groupHeads),
                        "memberCount", g.memberCount, "groupRemarks", g.groupRemarks, "wxCode", g.wxCode));
            }
            return out;
        });
    }
}
