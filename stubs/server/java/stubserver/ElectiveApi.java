/*
 * Backend stand-in: evaluations, learning paths, finished learning, history, favourites and the elective centre.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;
import stubserver.BackendServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class ElectiveApi {

    static void register(BackendServer s) {
        // ---- finished learning, history, favourites ----
        s.on("GET", "plan/course/learned", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonArray passed = arr(HomeApi.progress(s, r.uid()), "passed");
            for (int i = passed.size() - 1; i >= 0; i--) {
                String[] key = passed.get(i).getAsString().split(":");
                JsonObject item = item(s, key[0], key[1]);
                if (item == null) continue;
                out.add(map("id", num(item, "id"), "name", str(item, "name"), "thumbnail_url", thumbnail(item), "type", key[0],
                        "is_evaluated", evaluation(s, r.uid(), key[1], key[0].equals("trainingClass") ? "plan" : "course") != null ? 1 : 0,
                        "plan", plan(s, r.uid(), key[0], key[1])));
            }
            return BackendServer.page(r, out, o -> num(o, "id"), 20);
        });
        s.on("GET", "viewhistory/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : objects(s.list("view_history"))) {
                JsonObject item = item(s, str(v, "task_type"), str(v, "task_id"));
                if (!str(v, "user_id").equals(r.uid()) || item == null) continue;
                JsonObject p = s.find("plans", "id", str(v, "plan_id"));
                out.add(map("id", num(v, "id"), "task_id", num(v, "task_id"), "task_type", str(v, "task_type"), "name", str(item, "name"),
                        "view_time", str(v, "view_time"), "thumbnail_url", thumbnail(item), "is_elective", p != null && p.has("elective"),
                        "plan", p == null ? null : HomeApi.plan(p), "solution_id", "0"));
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "view_time")).reversed());
            return BackendServer.page(r, out, o -> num(o, "id"), 20);
        });
        s.on("POST", "viewhistory/delete", r -> {
            JsonArray all = s.list("view_history");
            for (JsonObject d : objects(arr(r.body(), "view_history")))
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject v = all.get(i).getAsJsonObject();
                    if (str(v, "user_id").equals(r.uid()) && str(v, "task_type").equals(str(d, "task_type"))
                            && str(v, "task_id").equals(str(d, "task_id")) && str(v, "plan_id").equals(str(d, "plan_id"))) all.remove(i);
                }
            return map();
        });
        s.on("GET", "my/favor/list", r -> {
            // the courses the user favoured in their detail (CourseApi's favor)
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : objects(s.list("favorites"))) {
                JsonObject c = s.find("courses", "id", str(f, "course_id")), p = s.find("plans", "id", str(f, "plan_id"));
                if (str(f, "user_id").equals(r.uid()) && c != null) out.add(map("task_id", str(c, "id"), "task_name", str(c, "name"), "type", "course",
                        "img", thumbnail(c), "favor_time", str(f, "create_time"), "plan", p == null ? null : HomeApi.plan(p)));
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "favor_time")).reversed());
            return BackendServer.page(r, out, o -> num(o, "task_id"), 20);
        });

        // ---- learning path (solution) ----
        s.on("GET", "plan/*/solution/*", r -> {
            JsonObject sol = s.find("solutions", "id", r.vars.get(1));
            JsonObject p = s.find("plans", "id", r.vars.get(0));
            if (sol == null || p == null || !str(sol, "plan_id").equals(str(p, "id")) || !HomeApi.plansOf(s, r.uid()).contains(p))
                throw new ApiError(400, 400, "This learning path is not in your plan");
            viewed(s, r.uid(), "solution", str(sol, "id"), str(p, "id"));
            List<JsonObject> nodes = new ArrayList<>();
            for (JsonObject n : objects(arr(sol, "nodes"))) {
                String type = nodeType(n);
                JsonObject src = item(s, type, str(n, "node_id"));
                nodes.add(map("id", num(n, "id"), "node_id", num(n, "node_id"), "node_name", src == null ? "" : str(src, "name"),
                        "node_type", num(n, "node_type"), "node_cover_url", src == null ? "" : thumbnail(src),
                        "study_count", finishers(s, type, str(n, "node_id")), "pass_state", HomeApi.passed(s, r.uid(), map("type", type, "id", str(n, "node_id"))) ? 1 : 0));
            }
            return map("id", num(sol, "id"), "name", str(sol, "name"), "labels", arr(sol, "labels"), "info", str(sol, "info"),
                    "thumbnail_url", str(sol, "thumbnail_url"), "is_elective", p.has("elective"), "is_order", sol.has("is_order"),
                    "plan", HomeApi.plan(p), "nodes", nodes);
        });

        // ---- elective centre ----
        s.on("GET", "optional-course/recommend", r -> {
            List<JsonObject> all = electives(s, r.uid(), null);
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject e : all) if (!HomeApi.passed(s, r.uid(), e)) open.add(e);
            open.sort(Comparator.comparingInt((JsonObject e) -> learners(s, str(e, "type"), str(e, "id"))).reversed());
            return map("newestOne", all.isEmpty() ? null : all.get(0), "optionalCourses", open.subList(0, Math.min(4, open.size())));
        });
        s.on("GET", "optional-course/guess-you-like", r -> {
            // two at a time, courses not yet passed first; once all were shown it starts over
            List<String> shown = Arrays.asList(r.s("exist_course_ids", "").split(","));
            List<JsonObject> all = electives(s, r.uid(), null), out = new ArrayList<>();
            all.sort(Comparator.comparing((JsonObject e) -> HomeApi.passed(s, r.uid(), e)));
            for (JsonObject e : all) if (!shown.contains(str(e, "id"))) out.add(e);
            if (out.isEmpty()) out = all;
            return map("optionalCourses", out.subList(0, Math.min(2, out.size())));
        });
        s.on("GET", "optional-course/classification/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : objects(s.list("elective_classifications"))) out.add(map("id", num(c, "id"), "name", str(c, "name")));
            return BackendServer.page(r, out, o -> num(o, "id"), 20);
        });
        s.on("GET", "optional-course/search-newest-by-classification", r -> courses(r, electives(s, r.uid(), r.s("classification_id", ""))));
        s.on("GET", "optional-course/search-hottest-by-classification", r -> {
            List<JsonObject> out = electives(s, r.uid(), r.s("classification_id", ""));
            out.sort(Comparator.comparingInt((JsonObject e) -> learners(s, str(e, "type"), str(e, "id"))).reversed());
            return courses(r, out);
        });
        s.on("GET", "optional-course/newest", r -> courses(r, electives(s, r.uid(), null)));
        s.on("GET", "optional-course/list", r -> {
            List<JsonObject> out = electives(s, r.uid(), null);
            out.sort(Comparator.comparing((JsonObject e) -> str(e, "name")));
            return courses(r, out);
        });
        s.on("GET", "optional-course/search-newest-by-name", r -> {
            String name = r.s("name", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : electives(s, r.uid(), null)) if (str(e, "name").toLowerCase(Locale.ROOT).contains(name)) out.add(e);
            return courses(r, out);
        });

        // ---- evaluations ----
        s.on("POST", "evaluation/list", r -> {
            JsonObject b = r.body();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : objects(s.list("evaluations"))) {
                if (!str(e, "biz_id").equals(str(b, "biz_id")) || !str(e, "type_code").equals(str(b, "type_code"))) continue;
                JsonObject u = s.user(str(e, "user_id"));
                JsonObject dept = s.find("departments", "id", str(u, "dept_id"));
                out.add(map("biz_id", num(e, "biz_id"), "user_id", str(u, "user_id"), "user_name", str(u, "person_name"),
                        "user_head_url", str(u, "header_url"), "user_dept_name", dept == null ? "" : str(dept, "name"),
                        "user_score", e.get("user_score").getAsFloat(), "content", str(e, "content"),
                        "evaluation_time", str(e, "evaluation_time"), "is_my_evaluation", str(u, "user_id").equals(r.uid())));
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "evaluation_time")).reversed());
            r.q.put("index", str(b, "index"));
            r.q.put("size", str(b, "size"));
            return BackendServer.page(r, out, o -> 0, 20);
        });
        s.on("GET", "evaluation/get-template", r -> {
            bizOf(s, r.s("biz_id", ""), r.s("type_code", ""));
            return map("dimensions", template(s, r.s("type_code", "")));
        });
        s.on("POST", "evaluation/add", r -> {
            JsonObject b = r.body();
            String bizId = str(b, "biz_id"), type = str(b, "type_code"), content = str(b, "content").trim();
            JsonObject biz = bizOf(s, bizId, type);
            if (evaluation(s, r.uid(), bizId, type) != null) throw new ApiError(400, 400, "You have already evaluated this");
            JsonArray dims = arr(b, "dimensions");
            float sum = 0;
            for (JsonObject t : objects(template(s, type))) {
                float score = 0;
                for (JsonObject d : objects(dims)) if (num(d, "dimension_id") == num(t, "dimension_id")) score = d.get("user_score").getAsFloat();
                if (score < 1 || score > num(t, "dimension_score")) throw new ApiError(400, 400, "Rate every part with 1 to " + num(t, "dimension_score") + " stars");
                sum += score;
            }
            if (content.length() > 500) throw new ApiError(400, 400, "An evaluation holds at most 500 characters");
            JsonArray words = new JsonArray();
            for (JsonElement w : s.list("sensitive_words")) if (content.toLowerCase(Locale.ROOT).contains(w.getAsString())) words.add(w);
            if (words.size() > 0) throw new ApiError(400, 10, "The evaluation contains words that are not allowed", words);
            s.list("evaluations").add(map("id", s.newId(), "biz_id", num(b, "biz_id"), "type_code", type, "user_id", r.uid(),
                    "user_score", dims.size() == 0 ? 0 : sum / dims.size(), "evaluation_time", BackendServer.now(), "content", content, "dimensions", dims));
            AccountApi.credit(s, r.user, map("rule", "course_evaluation", "task_name", "Evaluated: " + str(biz, "name")));
            JsonObject reward = s.obj("reward_rules").getAsJsonObject("course_evaluation");
            float total = 0;
            int count = 0;
            for (JsonObject e : objects(s.list("evaluations")))
                if (str(e, "biz_id").equals(bizId) && str(e, "type_code").equals(type)) { total += e.get("user_score").getAsFloat(); count++; }
            return map("score", total / count, "gold", str(reward, "gold"), "experience", str(reward, "exp"));
        });
    }

    /**
     * A node of a learning path reported done: the app sends it as
     * plan/{p}/solution/0/course/{path}/chapter-node/{node} once the node's course is finished. The path
     * is passed once all its nodes are.
     */
    static Object pathNodeRead(BackendServer s, Req r) throws ApiError {
        JsonObject sol = s.find("solutions", "id", r.vars.get(2));
        boolean found = false, all = true;
        for (JsonObject n : objects(arr(sol, "nodes"))) {
            found |= str(n, "id").equals(r.vars.get(3));
            all &= HomeApi.passed(s, r.uid(), map("type", nodeType(n), "id", str(n, "node_id")));
        }
        if (!found || !str(sol, "plan_id").equals(r.vars.get(0))) throw new ApiError(400, 400, "No such node in this learning path");
        JsonArray passed = arr(HomeApi.progress(s, r.uid()), "passed");
        if (all && !contains(passed, "solution:" + str(sol, "id"))) passed.add("solution:" + str(sol, "id"));
        return map("pass_state", all ? 2 : 1, "read_state", all ? 2 : 1, "to_begin", 0, "to_expire", 0, "is_valid", true, "rank", 0, "coin", 0, "exp", 0);
    }

    private static String nodeType(JsonObject node) {
        return num(node, "node_type") == 10 ? "course" : num(node, "node_type") == 8 ? "exam" : "survey";
    }

    /** Records that the user opened an item (newest view kept), for viewhistory/list. */
    static void viewed(BackendServer s, String uid, String type, String id, String planId) {
        JsonArray all = s.list("view_history");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject v = all.get(i).getAsJsonObject();
            if (str(v, "user_id").equals(uid) && str(v, "task_type").equals(type) && str(v, "task_id").equals(id)) all.remove(i);
        }
        all.add(map("id", s.newId(), "user_id", uid, "task_type", type, "task_id", Long.parseLong(id), "plan_id", Long.parseLong(planId),
                "view_time", BackendServer.now()));
    }

    /** The user's evaluation of a course (type_code "course") or plan, or null. */
    static JsonObject evaluation(BackendServer s, String uid, String bizId, String type) {
        for (JsonObject e : objects(s.list("evaluations")))
            if (str(e, "user_id").equals(uid) && str(e, "biz_id").equals(bizId) && str(e, "type_code").equals(type)) return e;
        return null;
    }

    private static JsonArray template(BackendServer s, String type) {
        return arr(s.obj("evaluation_templates"), type);
    }

    /** What an evaluation is about: a course, a plan or training class ("plan"), or a session of a training class ("o2o"). */
    private static JsonObject bizOf(BackendServer s, String bizId, String type) throws ApiError {
        JsonObject biz = type.equals("course") ? s.find("courses", "id", bizId) : type.equals("plan") ? item(s, "trainingClass", bizId)
                : type.equals("o2o") ? TrainingApi.session(s, bizId) : null;
        if (biz == null || template(s, type).size() == 0) throw new ApiError(400, 400, "Nothing to evaluate");
        return biz;
    }

    /** A course, exam, learning path or training class of the store by its list type. */
    static JsonObject item(BackendServer s, String type, String id) {
        switch (type) {
            case "course": return s.find("courses", "id", id);
            case "exam": case "quiz": return s.find("quizzes", "id", id);
            case "solution": return s.find("solutions", "id", id);
            case "trainingClass": return s.find("plans", "id", id);
            default: return null;
        }
    }

    private static String thumbnail(JsonObject item) {
        return str(item, item.has("thumbnail_url") ? "thumbnail_url" : "img_url");
    }

    /** The plan an item is studied in: one of the user's plans holding it, else any plan holding it. */
    private static JsonObject plan(BackendServer s, String uid, String type, String id) {
        JsonObject found = null;
        if (type.equals("solution")) found = s.find("plans", "id", str(s.find("solutions", "id", id), "plan_id"));
        if (type.equals("trainingClass")) found = s.find("plans", "id", id);
        for (JsonObject p : objects(s.list("plans")))
            for (JsonObject it : objects(arr(p, "items")))
                if (found == null && str(it, "id").equals(id) && (str(it, "type").equals(type) || type.equals("quiz")))
                    found = p;
        return found == null ? null : HomeApi.plan(found);
    }

    /** How many users studied the item: read one of its nodes or passed it. */
    static int learners(BackendServer s, String type, String id) {
        List<String> nodes = new ArrayList<>();
        JsonObject c = type.equals("course") ? s.find("courses", "id", id) : null;
        if (c != null) for (JsonObject ch : objects(arr(c, "chapters"))) for (JsonObject n : objects(arr(ch, "nodes"))) nodes.add(str(n, "chapter_node_id"));
        int count = 0;
        for (java.util.Map.Entry<String, JsonElement> e : s.obj("progress").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            boolean studied = contains(arr(p, "passed"), type + ":" + id);
            for (JsonElement n : arr(p, "read_nodes")) studied |= nodes.contains(n.getAsString());
            if (studied) count++;
        }
        return count;
    }

    /** How many users passed the item. */
    static int finishers(BackendServer s, String type, String id) {
        int count = 0;
        for (java.util.Map.Entry<String, JsonElement> e : s.obj("progress").entrySet())
            if (contains(arr(e.getValue().getAsJsonObject(), "passed"), type + ":" + id)) count++;
        return count;
    }

    /** The electives (items of elective plans and their learning paths) newest first, of one classification when given. */
    static List<JsonObject> electives(BackendServer s, String uid, String classification) {
        JsonObject cls = classification == null ? null : s.find("elective_classifications", "id", classification);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : HomeApi.plansOf(s, uid)) {
            if (!p.has("elective")) continue;
            List<JsonObject> items = new ArrayList<>(objects(arr(p, "items")));
            for (JsonObject sol : objects(s.list("solutions"))) if (str(sol, "plan_id").equals(str(p, "id"))) items.add(map("type", "solution", "id", num(sol, "id")));
            for (JsonObject it : items) {
                JsonObject src = item(s, str(it, "type"), str(it, "id"));
                if (src == null || classification != null && (cls == null || !contains(arr(cls, "items"), str(it, "type") + ":" + str(it, "id")))) continue;
                out.add(map("id", num(src, "id"), "name", str(src, "name"), "thumbnail_url", thumbnail(src), "type", str(it, "type"),
                        "publish_time", str(src, "publish_time"), "solution_id", "0", "plan", HomeApi.plan(p)));
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "publish_time")).reversed());
        return out;
    }

    private static Object courses(Req r, List<JsonObject> all) {
        return map("optionalCourses", BackendServer.page(r, all, o -> 0, 20));
    }
}
