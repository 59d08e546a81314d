// Stand-in for the app's backend, which cannot be had: the lost-pet paths (the pets a notice is
// posted for, the notices, their viewers, love ranking and messages). Seeded from
// stubserver/seed-lostpets.json; what the app adds is kept in the same lists.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.StubServer.Req;
import com.dravomex.stubserver.Store.Res;
import com.dravomex.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LostPetsRoutes {

    /** A pet as the lost-pet pages know it; sex "1" boy, "0" girl; petType "0" dog, "1" cat. */
    static class Pet {
        String id, userId, petType, name, varieties, sex, age, weight;
        List<Res> resources = new ArrayList<>();
    }

    /** A lost-pet notice; lostType "0" still searching, "1" found. */
    static class Seek {
        String id, userId, petId, title, beLostTime, content, lostAddress, lostLgt, lostLat, province, city,
                phone, wxCode, offerAReward, lostType, createDate;
        List<Res> resources = new ArrayList<>();
    }

    /** A message left on a notice. */
    static class Msg {
        String id, seekId, userId, content, createTime;
    }

    /** A user who opened a notice (one record per user, the latest visit). */
    static class Browse {
        String seekId, userId, createTime;
    }

    /** How many times a user shared a notice: the love ranking and the notice's forwardCount. */
    static class Love {
        String seekId, userId;
        int count;
    }

    static class Seed {
        List<Pet> pets = new ArrayList<>();
        List<Seek> seeks = new ArrayList<>();
        List<Msg> msgs = new ArrayList<>();
        List<Browse> browses = new ArrayList<>();
        List<Love> loves = new ArrayList<>();
    }

    /** Notices within this distance of the asked point are "nearby". */
    static final double NEARBY_KM = 50;

    private LostPetsRoutes() {
    }

    static void install(StubServer s) {
        Store st = s.store;
        Seed db = Store.seed("seed-lostpets.json", Seed.class);
        pets(s, st, db);
        notices(s, st, db);
        notice(s, st, db);
    }

    // ---- pets: the asker's own, with the state of their latest notice ----

    private static void pets(StubServer s, Store st, Seed db) {
        s.route("mp/pet/list", r -> {
            User me = r.login();
            List<Object> out = new ArrayList<>();
            for (Pet p : db.pets) {
                if (p.userId.equals(me.userId)) {
                    out.add(petJson(st, db, p));
                }
            }
            return out;
        });
        s.route("mp/pet/findById", r -> petJson(st, db, myPet(db, r, r.login())));
        // id "" adds a pet; otherwise edits the asker's pet. resourcesList: uploaded photo URLs.
        s.route("mp/pet/edit", r -> {
            User me = r.login();
            Pet p = r.get("id").isEmpty() ? new Pet() : myPet(db, r, me);
            String petType = r.get("petType");
            if (!"0".equals(petType) && !"1".equals(petType)) {
                throw new ApiError(500, "请选择宠物类别");
            }
            String sex = r.get("sex");
            if (!"0".equals(sex) && !"1".equals(sex)) {
                throw new ApiError(500, "请选择宠物性别");
            }
            p.petType = petType;
            p.sex = sex;
            p.name = r.need("name", "请输入宠物昵称");
            p.varieties = r.need("varieties", "请输入宠物品种");
            p.age = r.need("age", "请输入宠物年龄");
            p.weight = r.need("weight", "请输入宠物体重");
            p.resources = st.resources(r.get("resourcesList"));
            if (p.id == null) {
                p.id = st.newId();
                p.userId = me.userId;
                db.pets.add(p);
            }
            r.msg = "保存成功";
            return null;
        });
        // Deleting a pet deletes its notices with it.
        s.route("mp/pet/delById", r -> {
            Pet p = myPet(db, r, r.login());
            db.pets.remove(p);
            db.seeks.removeIf(k -> p.id.equals(k.petId));
            r.msg = "删除成功";
            return null;
        });
    }

    private static Pet myPet(Seed db, Req r, User me) {
        Pet p = Store.find(db.pets, x -> x.id.equals(r.get("id")));
        if (p == null || !p.userId.equals(me.userId)) {
            throw new ApiError(500, "宠物不存在");
        }
        return p;
    }

    /** lostType "-1" and no lostId while the pet has no notice. */
    private static Map<String, Object> petJson(Store st, Seed db, Pet p) {
        Map<String, Object> m = Store.obj("id", p.id, "userId", p.userId, "petType", p.petType, "name", p.name,
                "varieties", p.varieties, "sex", p.sex, "age", p.age, "weight", p.weight,
                "resources", st.resJson(p.resources), "lostType", "-1");
        Seek k = latestNotice(db, p.id);
        if (k != null) {
            m.put("lostType", k.lostType);
            m.put("lostId", k.id);
        }
        return m;
    }

    private static Seek latestNotice(Seed db, String petId) {
        List<Seek> list = Store.filter(db.seeks, k -> petId.equals(k.petId));
        list.sort(Store.newest(k -> k.createDate));
        return list.isEmpty() ? null : list.get(0);
    }

    // ---- notice lists ----

    private static void notices(StubServer s, Store st, Seed db) {
        // lostType "0" searching, "1" found; orderBy "2": highest reward first (offerAReward "-1"
        // face to face and "0" none count as their number), otherwise newest first. A non-empty
        // province or city narrows the list.
        s.route("mp/seek/list", r -> {
            List<Seek> all = Store.filter(db.seeks, k -> k.lostType.equals(r.get("lostType"))
                    && (r.get("province").isEmpty() || r.get("province").equals(k.province))
                    && (r.get("city").isEmpty() || r.get("city").equals(k.city)));
            Comparator<Seek> newest = Store.newest(k -> k.createDate);
            all.sort("2".equals(r.get("orderBy"))
                    ? Comparator.comparing((Seek k) -> -reward(k)).thenComparing(newest) : newest);
            return rows(st, db, r.page(all));
        });
        // Notices still searching within NEARBY_KM of lostLat/lostLgt, nearest first.
        s.route("mp/seek/nearby/list", r -> {
            double lat = Double.parseDouble(r.need("lostLat", "缺少纬度"));
            double lgt = Double.parseDouble(r.need("lostLgt", "缺少经度"));
            List<Seek> all = Store.filter(db.seeks, k -> "0".equals(k.lostType) && km(k, lat, lgt) <= NEARBY_KM);
            all.sort(Comparator.comparing((Seek k) -> km(k, lat, lgt)));
            return rows(st, db, r.page(all));
        });
        s.route("mp/seek/mylist", r -> {
            User me = r.login();
            List<Seek> all = Store.filter(db.seeks, k -> k.userId.equals(me.userId));
            all.sort(Store.newest(k -> k.createDate));
            return rows(st, db, r.page(all));
        });
    }

    private static double reward(Seek k) {
        try {
            return Double.parseDouble(k.offerAReward);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km from the notice's place. */
    private static double km(Seek k, double lat, double lgt) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(k.lostLat)), la2 = Math.toRadians(lat);
            double dl = Math.toRadians(Double.parseDouble(k.lostLgt) - lgt);
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException | NullPointerException e) {
            return Double.MAX_VALUE;
        }
    }

    private static List<Object> rows(Store st, Seed db, List<Seek> page) {
        List<Object> out = new ArrayList<>();
        page.forEach(k -> out.add(seekJson(st, db, k)));
        return out;
    }

    /** A notice as lists and its page read it; petInfo is the pet as it is now. */
    static Map<String, Object> seekJson(Store st, Seed db, Seek k) {
        Pet p = Store.find(db.pets, x -> x.id.equals(k.petId));
        int forwards = 0;
        for (Love l : db.loves) {
            forwards += k.id.equals(l.seekId) ? l.count : 0;
        }
        Map<String, Object> pet = Store.obj("id", k.petId, "name", p.name, "varieties", p.varieties, "sex", p.sex,
                "age", p.age, "weight", p.weight, "petType", p.petType,
                "resources", st.resJson(k.resources.isEmpty() ? p.resources : k.resources));
        return Store.obj("id", k.id, "userId", k.userId, "petId", k.petId, "title", k.title, "content", k.content,
                "createDate", k.createDate, "beLostTime", k.beLostTime, "offerAReward", k.offerAReward,
                "lostAddress", k.lostAddress, "lostLgt", k.lostLgt, "lostLat", k.lostLat, "province", k.province,
                "city", k.city, "phone", k.phone, "wxCode", k.wxCode, "lostType", k.lostType,
                "browseCount", Store.filter(db.browses, b -> k.id.equals(b.seekId)).size(), "forwardCount", forwards,
                "petInfo", pet, "user", st.userJson(st.user(k.userId)));
    }

    // ---- one notice: details, posting and editing, status, viewers, love ranking, messages ----

    private static void notice(StubServer s, Store st, Seed db) {
        s.route("mp/seek/info", r -> seekJson(st, db, seek(db, r.get("id"))));
        s.route("mp/seek/findById", r -> seekJson(st, db, mySeek(db, r, r.login())));
        // id "" posts a notice for the asker's pet; otherwise edits the asker's notice. The
        // latitude comes as "LostLat", as the app sends it; replies carry it as "lostLat".
        s.route("mp/seek/add", r -> {
            User me = r.login();
            Seek k = r.get("id").isEmpty() ? new Seek() : mySeek(db, r, me);
            Pet p = Store.find(db.pets, x -> x.id.equals(r.get("petId")) && x.userId.equals(me.userId));
            if (k.id == null && p == null) {
                throw new ApiError(500, "宠物不存在");
            }
            k.title = r.need("title", "请输入寻宠标题");
            k.beLostTime = r.need("beLostTime", "请输入丢失时间");
            k.lostAddress = r.need("lostAddress", "请定位走失地点");
            k.lostLgt = r.get("lostLgt");
            k.lostLat = r.get("LostLat");
            k.province = r.get("province");
            k.city = r.get("city");
            k.phone = r.need("phone", "请输入手机号");
            k.wxCode = r.need("wxCode", "请输入微信号");
            k.content = r.need("content", "请输入详情描述");
            k.offerAReward = r.need("offerAReward", "请选择悬赏金");
            k.resources = st.resources(r.get("resourcesList"));
            if (k.id == null) {
                k.id = st.newId();
                k.userId = me.userId;
                k.petId = p.id;
                k.lostType = "0";
                k.createDate = Store.now();
                db.seeks.add(k);
            }
            r.msg = "发布成功";
            return null;
        });
        // The owner marks the pet found.
        s.route("mp/seek/editStatus", r -> {
            mySeek(db, r, r.login()).lostType = "1";
            r.msg = "已找到";
            return null;
        });
        s.route("mp/seek/del", r -> {
            db.seeks.remove(mySeek(db, r, r.login()));
            r.msg = "删除成功";
            return null;
        });
        // Records the asker's visit (when signed in) and lists the viewers, latest first.
        s.route("mp/seek/browse/record", r -> {
            Seek k = seek(db, r.get("seekId"));
            User me = r.asker();
            if (me != null) {
                db.browses.removeIf(b -> k.id.equals(b.seekId) && me.userId.equals(b.userId));
                Browse b = new Browse();
                b.seekId = k.id;
                b.userId = me.userId;
                b.createTime = Store.now();
                db.browses.add(b);
            }
            List<Browse> list = Store.filter(db.browses, b -> k.id.equals(b.seekId));
            list.sort(Store.newest(b -> b.createTime));
            List<Object> out = new ArrayList<>();
            list.forEach(b -> out.add(Store.obj("createTime", b.createTime, "user", st.userJson(st.user(b.userId)))));
            return out;
        });
        // Type "3" of the browsing history: the notices the asker viewed, last viewed first (one
        // record each). The profile routes answer the other types.
        StubServer.Handler history = s.handler("mp/v2/findbrowseHistoryByType");
        s.route("mp/v2/findbrowseHistoryByType", r -> {
            if (!"3".equals(r.get("type"))) {
                return history.handle(r);
            }
            User me = r.login();
            List<Object> rows = new ArrayList<>();
            for (int i = db.browses.size() - 1; i >= 0; i--) {
                Browse b = db.browses.get(i);
                Seek k = Store.find(db.seeks, x -> x.id.equals(b.seekId));
                if (k != null && b.userId.equals(me.userId)) {
                    rows.add(Store.obj("type", "3", "seekPet", seekJson(st, db, k)));
                }
            }
            return r.page(rows);
        });
        // Who shared the notice most, first.
        s.route("mp/seek/love/list", r -> {
            Seek k = seek(db, r.get("seekId"));
            List<Love> list = Store.filter(db.loves, l -> k.id.equals(l.seekId));
            list.sort(Comparator.comparing((Love l) -> -l.count));
            List<Object> out = new ArrayList<>();
            list.forEach(l -> out.add(Store.obj("totalCount", l.count, "user", st.userJson(st.user(l.userId)))));
            return out;
        });
        // A notice's messages, newest first.
        s.route("mp/findLostMsg", r -> {
            Seek k = seek(db, r.get("id"));
            List<Msg> list = Store.filter(db.msgs, m -> k.id.equals(m.seekId));
            list.sort(Store.newest(m -> m.createTime));
            List<Object> out = new ArrayList<>();
            r.page(list).forEach(m -> out.add(Store.obj("id", m.id, "content", m.content, "createTime", m.createTime,
                    "user", st.userJson(st.user(m.userId)))));
            return out;
        });
        // Type "3" leaves a message on the notice questionId. The questions area answers the
        // other types on the same path (one route on merge).
        // Type "3" is a message on a notice; answers and post comments go to the questions' route.
        StubServer.Handler answers = s.handler("mp/addAnswerOrReplay");
        s.route("mp/addAnswerOrReplay", r -> {
            if (!"3".equals(r.get("type"))) {
                return answers.handle(r);
            }
            User me = r.login();
            Seek k = seek(db, r.get("questionId"));
            Msg m = new Msg();
            m.id = st.newId();
            m.seekId = k.id;
            m.userId = me.userId;
            m.content = r.need("content", "回复内容不能为空");
            m.createTime = Store.now();
            db.msgs.add(m);
            // the notice's author hears of it, with the notice as the comments room shows it
            MessagesRoutes.Letter l = MessagesRoutes.letter(st, k.userId, me.userId, "6", k.id, m.content);
            if (l != null) {
                Pet pet = Store.find(db.pets, x -> x.id.equals(k.petId));
                l.attach.put("seekPet", Store.obj("id", k.id, "content", k.content, "user", st.userJson(st.user(k.userId)),
                        "petInfo", Store.obj("resources", st.resJson(pet == null ? k.resources : pet.resources))));
            }
            r.msg = "回复成功";
            return null;
        });
    }

    private static Seek seek(Seed db, String id) {
        Seek k = Store.find(db.seeks, x -> x.id.equals(id));
        if (k == null) {
            throw new ApiError(500, "寻宠信息不存在");
        }
        return k;
    }

    /** The asker's own notice, by id or seekId. */
    private static Seek mySeek(Seed db, Req r, User me) {
        Seek k = seek(db, r.get("seekId").isEmpty() ? r.get("id") : r.get("seekId"));
        if (!k.userId.equals(me.userId)) {
            throw new ApiError(500, "只能修改自己发布的寻宠信息");
        }
        return k;
    }
}
