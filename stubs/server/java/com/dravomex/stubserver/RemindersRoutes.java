// Stand-in for the app's backend, which cannot be had: care reminders (task plans) and the
// symptom lookup (disease tree and labels). Task types and the disease tree come from
// stubserver/seed-reminders.json; plans are what the app saves.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.Store.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RemindersRoutes {

    static class TaskType {
        String id, title, icon;
        int isDel;
    }

    static class Disease {
        String id, name, content;
        /** Symptom labels, comma-joined. */
        String labels;
    }

    static class Part {
        String code, name;
        List<Disease> diseases = new ArrayList<>();
    }

    /** A species: cat first, then dog, as the app reads the tree. */
    static class Species {
        String code, name;
        List<Part> diseaseTypes = new ArrayList<>();
    }

    /** A reminder. planTime "yyyy-MM-dd HH:mm:ss"; executionTime set once it is due. */
    static class Plan {
        String id, userId, typeId, title, planTime, executionTime = "", reminder, cycle, remarks,
                linkPetId, synchronizationJournal;
    }

    static class Seed {
        List<TaskType> taskTypes = new ArrayList<>();
        List<Species> diseaseTree = new ArrayList<>();
    }

    private RemindersRoutes() {
    }

    static void install(StubServer s) {
        Store st = s.store;
        Seed seed = Store.seed("seed-reminders.json", Seed.class);
        List<Plan> plans = new ArrayList<>();
        List<Plan> history = new ArrayList<>();

        s.route("mp/plain/findTypeList", r -> {
            r.login();
            List<Object> out = new ArrayList<>();
            seed.taskTypes.forEach(t -> out.add(typeJson(st, t)));
            return out;
        });
        // A new plan (no id) or an edit of the asker's plan.
        s.route("mp/plain/addTaskPlan", r -> {
            User me = r.login();
            String time = r.need("planTimeStr", "请设置计划时间");
            parse(time);
            if (Store.find(seed.taskTypes, t -> t.id.equals(r.get("typeId"))) == null) {
                throw new ApiError(500, "提醒类型不存在");
            }
            Plan p = r.get("id").isEmpty() ? new Plan() : Store.find(plans, x -> x.id.equals(r.get("id")) && x.userId.equals(me.userId));
            if (p == null) {
                throw new ApiError(500, "提醒不存在");
            }
            if (p.id == null) {
                p.id = st.newId();
                p.userId = me.userId;
                plans.add(p);
            }
            p.typeId = r.get("typeId");
            p.title = r.need("title", "请填写标题");
            p.planTime = time;
            p.reminder = r.get("reminder").isEmpty() ? "0" : r.get("reminder");
            p.cycle = r.get("cycle").isEmpty() ? "0" : r.get("cycle");
            p.remarks = r.get("remarks");
            p.linkPetId = r.get("linkPetId");
            p.synchronizationJournal = p.linkPetId.isEmpty() ? "0" : r.get("synchronizationJournal");
            r.msg = "保存成功";
            return null;
        });
        // Plans not yet due, soonest first. Due plans go to the history first (see due()).
        s.route("mp/plain/findPlanList", r -> {
            User me = r.login();
            due(st, plans, history);
            List<Plan> mine = Store.filter(plans, p -> p.userId.equals(me.userId));
            mine.sort(Comparator.comparing(p -> p.planTime));
            return plansJson(st, seed, r.page(mine));
        });
        s.route("mp/plain/findPlanHistroyList", r -> {
            User me = r.login();
            due(st, plans, history);
            List<Plan> mine = Store.filter(history, p -> p.userId.equals(me.userId));
            mine.sort(Store.newest(p -> p.planTime));
            return plansJson(st, seed, r.page(mine));
        });
        s.route("mp/plain/delPlan", r -> remove(plans, r));
        s.route("mp/plain/delPlanHistory", r -> remove(history, r));

        s.route("mp/getDiseaseTypeByTree", r -> {
            List<Object> out = new ArrayList<>();
            for (Species sp : seed.diseaseTree) {
                List<Object> parts = new ArrayList<>();
                sp.diseaseTypes.forEach(p -> parts.add(Store.obj("code", p.code, "name", p.name)));
                out.add(Store.obj("code", sp.code, "name", sp.name, "diseaseTypes", parts));
            }
            return out;
        });
        s.route("mp/getDiseaseByTree", r -> seed.diseaseTree);
        // The labels of a body part (largeClass is its code): every label of its diseases, once.
        s.route("mp/findDiseaseLabel", r -> {
            String code = r.need("largeClass", "请选择部位");
            Set<String> labels = new LinkedHashSet<>();
            for (Species sp : seed.diseaseTree) {
                for (Part p : sp.diseaseTypes) {
                    if (p.code.equals(code)) {
                        p.diseases.forEach(d -> {
                            for (String l : d.labels.split(",")) {
                                if (!l.trim().isEmpty()) {
                                    labels.add(l.trim());
                                }
                            }
                        });
                    }
                }
            }
            List<Object> out = new ArrayList<>();
            labels.forEach(l -> out.add(Store.obj("name", l)));
            return out;
        });
    }

    private static Object remove(List<Plan> list, StubServer.Req r) {
        User me = r.login();
        Plan p = Store.find(list, x -> x.id.equals(r.get("id")) && x.userId.equals(me.userId));
        if (p == null) {
            throw new ApiError(500, "提醒不存在");
        }
        list.remove(p);
        r.msg = "删除成功";
        return null;
    }

    /**
     * A plan whose time has come is done: a copy, executed now, goes to the history. A repeating
     * plan (cycle 1 day, 2 week, 3 month, 4 year) moves on to its next time after now; any other
     * leaves the list.
     */
    private static void due(Store st, List<Plan> plans, List<Plan> history) {
        Date now = new Date();
        for (Plan p : new ArrayList<>(plans)) {
            if (parse(p.planTime).after(now)) {
                continue;
            }
            Plan done = copy(p);
            done.id = st.newId();
            done.executionTime = Store.now();
            history.add(done);
            if ("1".equals(p.synchronizationJournal)) {
                PetsRoutes.diaryNote(st, p.linkPetId, p.remarks.isEmpty() ? p.title : p.title + "：" + p.remarks, p.planTime);
            }
            int field = "1".equals(p.cycle) ? Calendar.DATE : "2".equals(p.cycle) ? Calendar.WEEK_OF_YEAR
                    : "3".equals(p.cycle) ? Calendar.MONTH : "4".equals(p.cycle) ? Calendar.YEAR : -1;
            if (field < 0) {
                plans.remove(p);
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(parse(p.planTime));
            while (!c.getTime().after(now)) {
                c.add(field, 1);
            }
            p.planTime = format(c.getTime());
        }
    }

    private static Plan copy(Plan p) {
        Plan c = new Plan();
        c.userId = p.userId;
        c.typeId = p.typeId;
        c.title = p.title;
        c.planTime = p.planTime;
        c.reminder = p.reminder;
        c.cycle = p.cycle;
        c.remarks = p.remarks;
        c.linkPetId = p.linkPetId;
        c.synchronizationJournal = p.synchronizationJournal;
        return c;
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.replace("T", " "));
        } catch (ParseException e) {
            throw new ApiError(500, "时间格式不正确");
        }
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static Map<String, Object> typeJson(Store st, TaskType t) {
        return Store.obj("id", t.id, "title", t.title, "icon", st.url(t.icon), "isDel", t.isDel);
    }

    /** Times go out as "yyyy-MM-ddTHH:mm:ss", as the server's dates are written. */
    @SuppressWarnings("unchecked")
    private static List<Object> plansJson(Store st, Seed seed, List<Plan> page) {
        List<Object> out = new ArrayList<>();
        for (Plan p : page) {
            TaskType t = Store.find(seed.taskTypes, x -> x.id.equals(p.typeId));
            out.add(Store.obj("id", p.id, "typeId", p.typeId, "title", p.title,
                    "planTime", p.planTime.replace(" ", "T"), "executionTime", p.executionTime.replace(" ", "T"),
                    "reminder", p.reminder, "cycle", p.cycle, "remarks", p.remarks,
                    "linkPetId", p.linkPetId, "synchronizationJournal", p.synchronizationJournal,
                    "taskType", typeJson(st, t)));
            PetsRoutes.Pet pet = PetsRoutes.pet(st, p.linkPetId);
            if (pet != null) {
                ((Map<String, Object>) out.get(out.size() - 1)).put("growthRecordPet", Store.obj("id", pet.id, "petName", pet.petName));
            }
        }
        return out;
    }
}
