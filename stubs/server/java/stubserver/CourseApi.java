/*
 * Backend stand-in, area part: course detail, chapters, nodes, the chapter player's reports and practice, scenes, memory courses and course media (api.md §3.12, §10.2).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;
import stubserver.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class CourseApi {

    static final String COURSE = "plan/*/solution/*/course/*";

    static void register(BackendServer s) {
        s.on("GET", COURSE, r -> info(s, r.uid(), plan(s, r), course(s, r), var(r.vars, 1)));
        s.on("GET", COURSE + "/chapter", r -> {
            plan(s, r);
            return map("chapters", chapters(s, r.uid(), course(s, r)), "pass_way", assessment(s, r.uid(), course(s, r)));
        });
        s.on("GET", COURSE + "/assessment", r -> {
            plan(s, r);
            return assessment(s, r.uid(), course(s, r));
        });
    }

    static int var(List<String> vars, int i) {
        try { return Integer.parseInt(vars.get(i)); } catch (RuntimeException e) { return 0; }
    }

    /** The plan of plan/{p}/...: it must exist and be open to the user. */
    static JsonObject plan(BackendServer s, Req r) throws ApiError {
        JsonObject p = s.find("plans", "id", r.vars.get(0));
        if (p == null || !(p.has("elective") || contains(arr(p, "users"), r.uid()))) throw new ApiError(400, 400, "This plan is not open to you");
        return p;
    }

    /** The course of .../course/{c}: it must be an item of the plan. */
    static JsonObject course(BackendServer s, Req r) throws ApiError {
        JsonObject p = plan(s, r);
        String cid = r.vars.get(2);
        boolean inPlan = false;
        for (JsonObject it : objects(arr(p, "items"))) inPlan |= "course".equals(str(it, "type")) && str(it, "id").equals(cid);
        if (!inPlan) throw new ApiError(400, 400, "This course is not in the plan");
        return s.need("courses", "id", cid, "Course");
    }

    /** The pass rule of a course (seed "course_rules"); none configured means study alone passes it. */
    static JsonObject rule(BackendServer s, JsonObject c) {
        JsonObject rules = s.obj("course_rules");
        return rules.has(str(c, "id")) ? rules.getAsJsonObject(str(c, "id")) : new JsonObject();
    }

    static List<JsonObject> nodes(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : objects(arr(c, "chapters"))) out.addAll(objects(arr(ch, "nodes")));
        return out;
    }

    static JsonObject progress(BackendServer s, String uid) { return HomeApi.progress(s, uid); }

    static boolean read(BackendServer s, String uid, JsonObject node) {
        return contains(arr(progress(s, uid), "read_nodes"), str(node, "chapter_node_id"));
    }

    /** CourseInfoEn (api.md E-CRS-1) for the user. */
    static JsonObject info(BackendServer s, String uid, JsonObject p, JsonObject c, long solution) {
        JsonObject prog = progress(s, uid);
        String cid = str(c, "id");
        JsonObject last = prog.has("last_read") && prog.getAsJsonObject("last_read").has(cid) ? prog.getAsJsonObject("last_read").getAsJsonObject(cid) : new JsonObject();
        JsonArray labels = new JsonArray();
        for (JsonElement l : arr(rule(s, c), "labels")) labels.add(l);
        JsonObject assess = assessment(s, uid, c);
        JsonObject completedIn = null;
        JsonArray doneIn = arr(completedIn(prog), cid);
        if (doneIn.size() > 0 && !contains(doneIn, str(p, "id"))) completedIn = HomeApi.plan(s.find("plans", "id", doneIn.get(0).getAsString()));
        return map("course_id", num(c, "id"), "course_name", str(c, "name"), "course_info", str(c, "info"),
                "star_level", num(rule(s, c), "star_level"), "thumbnail_url", str(c, "thumbnail_url"),
                "lecturer_name", str(c, "lecturer_name"), "lastStudyTime", str(last, "time"), "lastStudyCourseWare", str(last, "name"),
                "is_favor", contains(arr(prog, "favored"), cid), "is_like", contains(arr(prog, "liked"), cid),
                "pack_status", -1, "course_version", 1, "evaluation_state", 0, "labels", labels,
                "pass_way", map("pass_state", num(assess, "pass_state"), "read_state", num(assess, "read_state")),
                "need_update_complete_status", completedIn != null, "plan", HomeApi.plan(p), "completed_in_plan", completedIn,
                "solution_id", solution, "is_elective", p.has("elective"),
                "is_arranged", contains(arr(s.obj("arranged"), uid), str(p, "id") + ":" + cid));
    }

    /** The chapters with their nodes as CourseChapterDataEn, has_read for the user. */
    static JsonArray chapters(BackendServer s, String uid, JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : objects(arr(c, "chapters"))) {
            JsonArray nodes = new JsonArray();
            for (JsonObject n : objects(arr(ch, "nodes"))) {
                JsonObject copy = n.deepCopy();
                copy.addProperty("has_read", read(s, uid, n) ? 1 : 0);
                nodes.add(copy);
            }
            out.add(map("chapter_id", str(ch, "chapter_id"), "chapter_name", str(ch, "chapter_name"), "chapter_nodes", nodes));
        }
        return out;
    }

    /** CourseChallengeEn (E-CRS-3): reading counts, then the state of the course's pass rule. */
    static JsonObject assessment(BackendServer s, String uid, JsonObject c) {
        JsonObject rule = rule(s, c), prog = progress(s, uid);
        List<JsonObject> nodes = nodes(c);
        int readCount = 0;
        for (JsonObject n : nodes) if (read(s, uid, n)) readCount++;
        boolean passed = contains(arr(prog, "passed"), "course:" + str(c, "id"));
        int passType = num(rule, "pass_type");
        int readState = passed ? 7 : readCount == 0 ? 0 : readCount < nodes.size() ? 1 : passType != 0 ? 3 : rule.has("quiz") ? 6 : 7;
        JsonObject quiz = null;
        if (rule.has("quiz")) {
            JsonObject q = s.find("quizzes", "id", str(rule, "quiz"));
            quiz = map("id", num(rule, "quiz"), "name", q == null ? "" : str(q, "name"));
        }
        return map("name", str(c, "name"), "learning_type", Math.max(1, num(rule, "learning_type")), "pass_type", passType,
                "pass_state", passed ? 2 : readCount > 0 ? 1 : 0, "read_state", readState,
                "total_learn_num", num(rule, "need"), "finish_learn_num", count(prog, "finished_" + str(c, "id")),
                "today_learn_num", num(rule, "today_need"), "today_finish_num", 0,
                "reward_coin", num(rule, "coin"), "reward_exp", num(rule, "exp"),
                "chapter_count", nodes.size(), "chapter_read_count", readCount, "remark", str(rule, "remark"),
                "finish_learn_date", arr(prog, "finish_dates_" + str(c, "id")), "fail_learn_date", arr(prog, "fail_dates_" + str(c, "id")),
                "quiz", quiz);
    }

    /** Per course id, the plans the user completed it in. */
    static JsonObject completedIn(JsonObject prog) {
        if (!prog.has("completed_in")) prog.add("completed_in", new JsonObject());
        return prog.getAsJsonObject("completed_in");
    }

    static int count(JsonObject o, String key) { return o.has(key) ? arr(o, key).size() : 0; }
}
