// Stand-in for the app's backend, which cannot be had: the pets area. A user's own pets and their
// growth records (the diary: notes, weights, vaccines, deworming, illness cases), next to the
// record types, vaccines and popular breeds of stubserver/seed-pets.json.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.StubServer.Req;
import com.dravomex.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class PetsRoutes {

    /** A pet of the diary. petType is the breed as the app sends it; petSex "1" male, "0" female. */
    static class Pet {
        String id, userId, petName, petSex, petType, picUrl, birthday, homeTime, createTime;
    }

    /** A diary entry; type is the code of its record type (SSJ, TZ, YM, QC, BL). */
    static class Record {
        String id, petId, type, content, remarks, orderTime, createTime;
        List<Store.Res> resources = new ArrayList<>();
    }

    static class RecordType {
        String id, title, icon, code;
    }

    /** A vaccine; petType "0" dog, "1" cat, empty for both. */
    static class Vaccine {
        String id, title, petType;
    }

    /** A popular breed; petType "0" dog, "1" cat. */
    static class Breed {
        String id, name, icon, petType;
    }

    /** The shape of seed-pets.json; pets and records then hold what the app adds. */
    static class Seed {
        List<Pet> pets = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<RecordType> recordTypes = new ArrayList<>();
        List<Vaccine> vaccines = new ArrayList<>();
        List<Breed> breeds = new ArrayList<>();
    }

    /** Each running server's pets data, by its store. */
    private static final Map<Store, Seed> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private PetsRoutes() {
    }

    /** The pet with this id in the server's store, or null (for other areas that link a pet). */
    static Pet pet(Store st, String id) {
        Seed d = DATA.get(st);
        return d == null ? null : Store.find(d.pets, p -> p.id.equals(id));
    }

    /** A note (SSJ) in the pet's diary, for a reminder kept in sync with it; nothing for an unknown pet. */
    static void diaryNote(Store st, String petId, String content, String orderTime) {
        Seed d = DATA.get(st);
        if (d != null && pet(st, petId) != null) {
            Record x = new Record();
            x.id = st.newId();
            x.petId = petId;
            x.type = "SSJ";
            x.content = content;
            x.remarks = "";
            x.orderTime = orderTime;
            x.createTime = Store.now();
            d.records.add(x);
        }
    }

    static void install(StubServer s) {
        Store st = s.store;
        Seed d = Store.seed("seed-pets.json", Seed.class);
        DATA.put(st, d);

        // ---- pets ----
        s.route("mp/growth/record/pet/findByUser", r -> {
            User me = r.login();
            List<Object> out = new ArrayList<>();
            r.page(Store.filter(d.pets, p -> me.userId.equals(p.userId))).forEach(p -> out.add(petJson(st, p)));
            return out;
        });
        s.route("mp/growth/record/pet/findById", r -> petJson(st, myPet(d, r, "id")));
        // A new pet when id is empty, otherwise the asker's pet with that id is changed.
        s.route("mp/growth/record/pet/addPet", r -> {
            User me = r.login();
            Pet p;
            if (r.get("id").isEmpty()) {
                p = new Pet();
                p.id = st.newId();
                p.userId = me.userId;
                p.createTime = Store.now();
                d.pets.add(p);
                r.msg = "添加成功";
            } else {
                p = myPet(d, r, "id");
                r.msg = "修改成功";
            }
            p.petName = r.need("petName", "请填写宠物昵称");
            p.petType = r.get("petType");
            p.petSex = r.get("petSex");
            p.picUrl = r.get("picUrl");
            p.birthday = r.get("birthday");
            p.homeTime = r.get("homeTime");
            return petJson(st, p);
        });
        // The pet goes with its records.
        s.route("mp/growth/record/pet/delById", r -> {
            Pet p = myPet(d, r, "id");
            d.pets.remove(p);
            d.records.removeIf(x -> p.id.equals(x.petId));
            r.msg = "删除成功";
            return null;
        });

        // ---- records ----
        s.route("mp/growth/record/findTypeList", r -> {
            List<Object> out = new ArrayList<>();
            d.recordTypes.forEach(t -> out.add(Store.obj("id", t.id, "title", t.title, "icon", st.url(t.icon), "code", t.code)));
            return out;
        });
        // Newest first; a weight row carries the weight recorded before it as perTzRecord.
        s.route("mp/growth/record/findRecordByPet", r -> {
            Pet p = myPet(d, r, "petId");
            List<Object> out = new ArrayList<>();
            for (Record x : r.page(recordsOf(d, p, null))) {
                Map<String, Object> m = recordJson(st, x);
                m.put("recordType", typeJson(d, x.type));
                List<Record> weights = recordsOf(d, p, "TZ");
                int at = weights.indexOf(x);
                if (at >= 0 && at + 1 < weights.size()) {
                    Record before = weights.get(at + 1);
                    m.put("perTzRecord", Store.obj("id", before.id, "content", before.content, "orderTime", before.orderTime));
                }
                out.add(m);
            }
            return out;
        });
        // The pet's newest weight; no data when it has none.
        s.route("mp/growth/record/findNewestTzByPetId", r -> {
            List<Record> weights = recordsOf(d, myPet(d, r, "id"), "TZ");
            return weights.isEmpty() ? null : recordJson(st, weights.get(0));
        });
        // The vaccines for the pet's kind, found from its breed; all of them for a breed not listed.
        s.route("mp/growth/record/findVaccineByPetId", r -> {
            Pet p = myPet(d, r, "id");
            Breed b = Store.find(d.breeds, x -> x.name.equals(p.petType));
            List<Object> out = new ArrayList<>();
            for (Vaccine v : d.vaccines) {
                if (b == null || v.petType == null || v.petType.isEmpty() || v.petType.equals(b.petType)) {
                    out.add(Store.obj("id", v.id, "title", v.title));
                }
            }
            return out;
        });
        // A new record for petId when id is empty; otherwise the asker's record with that id gets
        // the new time, content, remarks and pictures (its pet and type stay).
        s.route("mp/growth/record/addRecord", r -> {
            Record x;
            if (r.get("id").isEmpty()) {
                Pet p = myPet(d, r, "petId");
                String type = r.get("type");
                if (Store.find(d.recordTypes, t -> t.code.equals(type)) == null) {
                    throw new ApiError(500, "记录类型错误");
                }
                x = new Record();
                x.id = st.newId();
                x.petId = p.id;
                x.type = type;
                x.createTime = Store.now();
            } else {
                x = myRecord(d, r);
            }
            x.orderTime = r.need("orderTime", "请选择日期");
            x.content = r.need("content", "请填写内容");
            x.remarks = r.get("remarks");
            x.resources = st.resources(r.get("resourcesList"));
            if (!d.records.contains(x)) {
                d.records.add(x);
            }
            r.msg = "保存成功";
            return null;
        });
        s.route("mp/growth/record/findById", r -> recordJson(st, myRecord(d, r)));
        s.route("mp/growth/record/delById", r -> {
            d.records.remove(myRecord(d, r));
            r.msg = "删除成功";
            return null;
        });

        // ---- breeds ----
        s.route("mp/findPopularPetByType", r -> {
            List<Object> out = new ArrayList<>();
            r.page(Store.filter(d.breeds, b -> b.petType.equals(r.get("petType"))))
                    .forEach(b -> out.add(Store.obj("id", b.id, "icon", st.url(b.icon), "name", b.name)));
            return out;
        });
    }

    /** The asker's pet whose id is in the field; 401 without a login. */
    private static Pet myPet(Seed d, Req r, String field) {
        User me = r.login();
        Pet p = Store.find(d.pets, x -> x.id.equals(r.get(field)) && me.userId.equals(x.userId));
        if (p == null) {
            throw new ApiError(500, "宠物不存在");
        }
        return p;
    }

    /** The asker's record whose id is in the field id; 401 without a login. */
    private static Record myRecord(Seed d, Req r) {
        User me = r.login();
        Record x = Store.find(d.records, y -> y.id.equals(r.get("id")));
        Pet p = x == null ? null : Store.find(d.pets, y -> y.id.equals(x.petId));
        if (p == null || !me.userId.equals(p.userId)) {
            throw new ApiError(500, "记录不存在");
        }
        return x;
    }

    /** The pet's records of the type (all for null), newest orderTime first, then newest added. */
    private static List<Record> recordsOf(Seed d, Pet p, String type) {
        List<Record> out = Store.filter(d.records, x -> p.id.equals(x.petId) && (type == null || type.equals(x.type)));
        out.sort(Comparator.comparing((Record x) -> x.orderTime, Comparator.reverseOrder())
                .thenComparing(x -> Long.parseLong(x.id), Comparator.reverseOrder()));
        return out;
    }

    private static Map<String, Object> petJson(Store st, Pet p) {
        return Store.obj("id", p.id, "userId", p.userId, "petName", p.petName, "petSex", str(p.petSex),
                "picUrl", st.url(p.picUrl), "isDel", "0", "petType", str(p.petType), "birthday", str(p.birthday),
                "homeTime", str(p.homeTime), "createTime", p.createTime);
    }

    private static Map<String, Object> recordJson(Store st, Record x) {
        return Store.obj("id", x.id, "petId", x.petId, "type", x.type, "content", x.content,
                "orderTime", x.orderTime, "remarks", str(x.remarks), "resources", st.resJson(x.resources));
    }

    private static Map<String, Object> typeJson(Seed d, String code) {
        RecordType t = Store.find(d.recordTypes, y -> y.code.equals(code));
        return Store.obj("title", t == null ? "" : t.title, "code", code);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
