/*
 * Backend stand-in: study plan, arranged-course search, my tasks, new-staff training and the study web pages.
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class StudyApi {

    static void register(BackendServer s) {
        // ---- study plan (H7) and its search (H8) ----
        s.on("POST", "studyArrange/more/list", r -> {
            JsonObject q = r.body();
            String type = str(q, "type");
            long label = q.has("classification_id") ? q.get("classification_id").getAsLong() : 0;
            JsonObject lab = label == 0 ? null : s.find("study_labels", "id", String.valueOf(label));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject it : arranged(s, r.uid())) {
                if (!type.isEmpty() && !type.equals(str(it, "item_type"))) continue;
                if (label != 0 && (lab == null || !contains(arr(lab, "items"), key(it)))) continue;
                out.add(it);
            }
            if ("newest".equals(str(q, "sort"))) {
                java.util.Collections.reverse(out); // latest arranged first: later plans, later items
                out.sort(Comparator.comparing((JsonObject o) -> str(o, "start_time")).reversed());
            }
            int size = num(q, "size") > 0 ? num(q, "size") : 20, from = Math.max(0, num(q, "index") - 1) * size;
            return out.subList(Math.min(from, out.size()), Math.min(from + size, out.size()));
        });
        s.on("GET", "studyArrange/classification/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : objects(s.list("study_labels"))) out.add(map("id", num(l, "id"), "name", str(l, "name")));
            return BackendServer.page(r, out, o -> num(o, "id"), 20);
        });
        s.on("GET", "studyArrange/search", r -> {
            String word = r.s("keyword", "").trim().toLowerCase(Locale.ROOT);
            boolean finished = r.i("status", 0) == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject it : arranged(s, r.uid())) {
                if (!str(it, "item_name").toLowerCase(Locale.ROOT).contains(word) || (num(it, "pass_state") == 2) != finished) continue;
                out.add(map("item_id", num(it, "item_id"), "item_name", str(it, "item_name"), "item_img_url", str(it, "item_img_url"),
                        "item_type", str(it, "item_type"), "solution_id", str(it, "solution_id"), "date", str(it, "start_time"),
                        "plan", it.get("plan")));
            }
            return BackendServer.page(r, out, o -> num(o, "item_id"), 20);
        });

        // ---- my tasks (H9, H10) and new-staff training (H11) ----
        s.on("GET", "myTask/list", r -> BackendServer.page(r, tasks(s, r.uid(), false), o -> num(o, "plan_id"), 20));
        s.on("GET", "myTask/detail", r -> {
            JsonObject p = s.find("plans", "id", r.s("plan_id", ""));
            if (p == null || p.has("elective") || !contains(arr(p, "users"), r.uid()))
                throw new ApiError(400, 400, "This task is no longer assigned to you");
            JsonObject task = task(s, p, r.uid());
            List<JsonObject> items = new ArrayList<>();
            boolean open = true;
            for (JsonObject it : objects(arr(p, "items"))) {
                JsonObject t = HomeApi.taskItem(s, p, it, r.uid());
                JsonObject prog = t.getAsJsonObject("speed_progress_info");
                boolean done = num(t, "pass_state") == 2;
                int finished = 0;
                for (String u : s.obj("progress").keySet()) if (HomeApi.passed(s, u, it)) finished++;
                items.add(map("task_id", num(t, "item_id"), "is_lock", !open, "task_img_url", str(t, "item_img_url"),
                        "task_name", str(t, "item_name"), "task_type", str(t, "item_type"),
                        "progress_current_count", num(prog, "progress_current_count"), "progress_total_count", num(prog, "progress_total_count"),
                        "progress_name", str(prog, "progress_name"), "finish_count", finished,
                        "pass_state", done ? "passed" : num(t, "pass_state") == 1 ? "inread" : "unread"));
                if (p.has("is_order") && p.get("is_order").getAsBoolean() && !done) open = false;
            }
            return map("plan_id", str(p, "id"), "plan_name", str(p, "name"), "plan_type", "microCourse", "end_time", str(p, "end_time"),
                    "status", str(task, "status"), "experience", str(p, "experience"), "gold", str(p, "gold"),
                    "plan_img_url", str(p, "img_url"), "training_type_code_name", str(p, "category"), "my_task_items", items);
        });
        s.on("GET", "new-staff/more", r -> BackendServer.page(r, tasks(s, r.uid(), true), o -> num(o, "plan_id"), 20));
        s.on("GET", "new-staff/index", r -> {
            for (JsonObject t : tasks(s, r.uid(), true)) if (!"passed".equals(str(t, "status"))) return t;
            throw new ApiError(400, 400, "No new-staff training for you");
        });

        // ---- asset pages: learning map (H12), study trace and ranking (H13), my degree (H14) ----
        s.on("GET", "learnmap/list", r -> {
            for (JsonObject m : objects(s.list("learn_maps"))) {
                if (!str(m, "post").equals(str(r.user, "post_name"))) continue;
                List<JsonObject> stages = new ArrayList<>();
                for (JsonObject st : objects(arr(m, "stages")))
                    stages.add(map("position", str(st, "position"), "current", str(st, "position").equals(str(r.user, "position_name")),
                            "items", items(s, r.uid(), st)));
                return map("post", str(m, "post"), "position", str(r.user, "position_name"), "stages", stages);
            }
            return map("post", str(r.user, "post_name"), "position", str(r.user, "position_name"), "stages", new ArrayList<>());
        });
        s.on("GET", "studytrace/rank", r -> {
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject u : objects(s.list("users")))
                if (str(u, "tenant").equals(str(r.user, "tenant"))) people.add(u);
            people.sort(Comparator.comparingInt((JsonObject u) -> num(u, "exp")).reversed());
            List<JsonObject> ranking = new ArrayList<>();
            int mine = 0;
            for (JsonObject u : people) {
                JsonObject d = s.find("departments", "id", str(u, "dept_id"));
                ranking.add(map("rank", ranking.size() + 1, "user_id", str(u, "user_id"), "person_name", str(u, "person_name"),
                        "dept_name", d == null ? "" : str(d, "name"), "exp", num(u, "exp"),
                        "passed", arr(HomeApi.progress(s, str(u, "user_id")), "passed").size()));
                if (str(u, "user_id").equals(r.uid())) mine = ranking.size();
            }
            List<JsonObject> trace = new ArrayList<>();
            for (JsonObject it : arranged(s, r.uid()))
                if (num(it, "pass_state") > 0) trace.add(map("name", str(it, "item_name"), "type", str(it, "item_type"), "passed", num(it, "pass_state") == 2));
            return map("rank", mine, "total", ranking.size(), "ranking", BackendServer.page(r, ranking, o -> num(o, "rank"), 20), "trace", trace);
        });
        s.on("GET", "degree/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : objects(s.list("degrees"))) {
                List<JsonObject> its = items(s, r.uid(), d);
                int passed = 0;
                for (JsonObject it : its) if (it.get("passed").getAsBoolean()) passed++;
                out.add(map("id", num(d, "id"), "name", str(d, "name"), "description", str(d, "description"),
                        "total", its.size(), "passed", passed, "earned", passed == its.size(), "items", its));
            }
            return out;
        });
    }

    static String key(JsonObject item) { return str(item, "item_type") + ":" + str(item, "item_id"); }

    /** The "type:id" items of a map stage or a degree, with their names and whether the user passed them. */
    static List<JsonObject> items(BackendServer s, String uid, JsonObject holder) {
        List<JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : arr(holder, "items")) {
            String[] k = e.getAsString().split(":");
            JsonObject src = s.find("course".equals(k[0]) ? "courses" : "quizzes", "id", k[1]);
            out.add(map("type", k[0], "id", Long.parseLong(k[1]), "name", src == null ? "" : str(src, "name"),
                    "passed", contains(arr(HomeApi.progress(s, uid), "passed"), e.getAsString())));
        }
        return out;
    }

    /** Everything arranged for the user (HomeTaskItemEn): plan items as on Home, then the training classes they are in. */
    static List<JsonObject> arranged(BackendServer s, String uid) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : HomeApi.plansOf(s, uid))
            for (JsonObject it : objects(arr(p, "items")))
                if (!p.has("elective") || contains(arr(s.obj("arranged"), uid), num(p, "id") + ":" + num(it, "id")))
                    items.add(HomeApi.taskItem(s, p, it, uid));
        for (JsonObject c : classesOf(s, uid)) {
            int state = trainingState(c);
            long toBegin = Math.max(0, LocalDateTime.now().until(time(c, "training_start_time"), ChronoUnit.SECONDS));
            items.add(map("item_id", num(c, "id"), "item_type", "trainingClass", "item_name", str(c, "name"), "action_type", "train",
                    "is_elective", num(c, "plan_type") == 1, "is_new", state == 0, "start_time", str(c, "training_start_time"),
                    "end_time", str(c, "training_end_time"), "guid", "Ends " + str(c, "training_end_time").substring(0, 10),
                    "pass_state", state == 2 ? 2 : state, "is_fail", false, "item_img_url", str(c, "img_url"),
                    "speed_progress_info", map("progress_total_count", 0, "progress_name", "sessions", "progress_current_count", 0),
                    "solution_id", "0", "plan", map("id", num(c, "id"), "name", str(c, "name"), "gold", str(c, "gold"), "experience", str(c, "experience")),
                    "to_begin_seconds", (int) Math.min(toBegin, Integer.MAX_VALUE), "to_expire_seconds", 0));
        }
        items.sort(Comparator.comparingInt(o -> num(o, "pass_state") == 2 ? 1 : 0));
        return items;
    }

    /** Training classes the user takes part in: assigned, or applied and accepted (apply_status 3). */
    static List<JsonObject> classesOf(BackendServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(s.list("plans")))
            if (c.has("training") && TrainingApi.applyStatus(c, uid) == 3) out.add(c);
        return out;
    }

    static LocalDateTime time(JsonObject o, String key) { return LocalDateTime.parse(str(o, key), BackendServer.TIME); }

    /** 0 not started, 1 going on, 2 over. */
    static int trainingState(JsonObject c) {
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(time(c, "training_start_time")) ? 0 : now.isAfter(time(c, "training_end_time")) ? 2 : 1;
    }

    /** TaskEn of the user's assigned plans and training classes; newStaff keeps only new-staff ones. */
    static List<JsonObject> tasks(BackendServer s, String uid, boolean newStaff) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : HomeApi.plansOf(s, uid))
            if (!p.has("elective") && (!newStaff || p.has("new_staff"))) out.add(task(s, p, uid));
        for (JsonObject c : classesOf(s, uid)) {
            if (newStaff && !c.has("new_staff")) continue;
            int state = trainingState(c);
            out.add(map("plan_id", num(c, "id"), "plan_name", str(c, "name"), "plan_category", "trainingClass",
                    "end_time", str(c, "training_end_time"), "gold", str(c, "gold"), "experience", str(c, "experience"),
                    "status", state == 2 ? "passed" : state == 1 ? "inread" : "unread", "img_url", str(c, "img_url"),
                    "finish_rate", state == 2 ? 100 : 0));
        }
        return out;
    }

    static JsonObject task(BackendServer s, JsonObject p, String uid) {
        int total = 0, passed = 0, started = 0;
        for (JsonObject it : objects(arr(p, "items"))) {
            total++;
            if (HomeApi.passed(s, uid, it)) passed++;
            else if (num(HomeApi.taskItem(s, p, it, uid), "pass_state") == 1) started++;
        }
        String status = total > 0 && passed == total ? "passed" : LocalDateTime.now().isAfter(time(p, "end_time")) ? "invalid"
                : passed + started > 0 ? "inread" : "unread";
        return map("plan_id", num(p, "id"), "plan_name", str(p, "name"), "plan_category", "microCourse", "end_time", str(p, "end_time"),
                "gold", str(p, "gold"), "experience", str(p, "experience"), "status", status, "img_url", str(p, "img_url"),
                "finish_rate", total == 0 ? 0 : passed * 100 / total);
    }
}
