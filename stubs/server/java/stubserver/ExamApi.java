/*
 * Backend stand-in: exam detail, attempts and scoring, records, ranking and my exams.
 * The exam and review pages (assets html/module/plan/exam and review) reach it through app_call: the paper of an
 * attempt, the submitted answers (scored here against the seed's quiz_exercises) and the review of one record.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;
import stubserver.BackendServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class ExamApi {

    private static final String QUIZ = "plan/*/solution/*/quiz/*";

    static void register(BackendServer s) {
        s.on("GET", QUIZ, r -> {
            Exam e = exam(s, r);
            ElectiveApi.viewed(s, r.uid(), "exam", e.id, e.planId);
            JsonObject q = e.quiz;
            int tries = attempts(s, e, r.uid()).size();
            return map("plan_type", e.planType(), "pass_status", e.passed(s, r.uid()) ? 1 : 0,
                    "finish_status", e.finished(s, r.uid()) ? 1 : 0, "have_try_count", tries, "rest_chance", e.rest(tries),
                    "quiz_id", num(q, "id"), "time", num(q, "time") * 60, "standard", str(q, "standard"), "img_url", str(q, "img_url"),
                    "name", str(q, "name"), "staff_count", e.staffCount(s), "try_count", num(q, "try_count"),
                    "exercise_count", bank(s, q).size(), "arrange", e.arranged(s, r.uid()) ? 1 : 0, "source", q.get("source"));
        });
        s.on("GET", QUIZ + "/rank", r -> {
            Exam e = exam(s, r);
            List<JsonObject> best = new ArrayList<>(bestByUser(s, e).values());
            best.sort(Comparator.comparingDouble((JsonObject a) -> -a.get("score").getAsDouble()).thenComparingInt(a -> num(a, "time_spend")));
            List<JsonObject> rows = new ArrayList<>();
            int size = r.i("size", 10), mine = 0;
            JsonObject my = null;
            for (int i = 0; i < best.size(); i++) {
                JsonObject a = best.get(i), u = s.user(str(a, "user_id"));
                if (str(a, "user_id").equals(r.uid())) { mine = i + 1; my = a; }
                if (i < size) rows.add(map("rank", i + 1, "staff_id", num(u, "staff_id"), "staff_name", str(u, "person_name"),
                        "time_spend", duration(num(a, "time_spend")), "img", str(u, "header_url"), "score", a.get("score")));
            }
            return map("current_time", BackendServer.now(), "best_score", my == null ? 0 : my.get("score"), "rank_data", rows,
                    "time_spend", my == null ? "" : duration(num(my, "time_spend")), "pass_type", num(e.quiz, "pass_type"), "my_rank", mine);
        });
        s.on("GET", QUIZ + "/record", r -> {
            Exam e = exam(s, r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : attempts(s, e, r.uid()))
                rows.add(0, map("time", str(a, "time"), "time_spend", num(a, "time_spend"), "score", a.get("score"), "record_id", num(a, "record_id")));
            return map("pass_type", num(e.quiz, "pass_type"), "status", 1, "records", BackendServer.page(r, rows, o -> num(o, "record_id"), 20));
        });
        s.on("GET", QUIZ + "/record/*", r -> {
            Exam e = exam(s, r);
            JsonObject a = null;
            for (JsonObject x : attempts(s, e, r.uid())) if (str(x, "record_id").equals(r.vars.get(3))) a = x;
            if (a == null) throw new ApiError(400, 400, "Record not found");
            JsonArray items = new JsonArray();
            for (JsonObject x : bank(s, e.quiz)) {
                JsonObject c = x.deepCopy();
                c.addProperty("my_answer", str(a.getAsJsonObject("answers"), str(x, "id")));
                items.add(c);
            }
            return map("name", str(e.quiz, "name"), "score", a.get("score"), "pass_type", num(e.quiz, "pass_type"), "time", str(a, "time"),
                    "time_spend", num(a, "time_spend"), "exercises", items);
        });
        s.on("GET", QUIZ + "/exercise", r -> {
            Exam e = exam(s, r);
            int rest = open(s, e, r.uid());
            JsonArray items = new JsonArray();
            for (JsonObject x : bank(s, e.quiz)) {
                JsonObject c = x.deepCopy();
                c.remove("answer");
                items.add(c);
            }
            return map("name", str(e.quiz, "name"), "time", num(e.quiz, "time") * 60, "standard", str(e.quiz, "standard"),
                    "pass_type", num(e.quiz, "pass_type"), "rest_chance", rest, "exercises", items);
        });
        s.on("POST", QUIZ + "/exercise", r -> {
            Exam e = exam(s, r);
            open(s, e, r.uid());
            JsonObject body = r.body(), given = body.has("answers") && body.get("answers").isJsonObject() ? body.getAsJsonObject("answers") : new JsonObject();
            List<JsonObject> bank = bank(s, e.quiz);
            int right = 0;
            for (JsonObject x : bank) if (str(x, "answer").equals(str(given, str(x, "id")))) right++;
            float score = bank.isEmpty() ? 0 : Math.round(right * 1000f / bank.size()) / 10f;
            s.list("quiz_attempts").add(map("record_id", s.newId(), "user_id", r.uid(), "plan_id", e.planId, "quiz_id", e.id, "score", score,
                    "time_spend", Math.max(0, num(body, "time_spend")), "time", BackendServer.now(), "answers", given));
            arr(HomeApi.progress(s, r.uid()), "attempts").add(e.id);
            int rest = e.rest(attempts(s, e, r.uid()).size());
            if (rest == 0) finish(s, e, r.uid());
            float best = bestByUser(s, e).get(r.uid()).get("score").getAsFloat();
            boolean pass = score >= e.standard();
            return map("result", score, "best", best, "examID", e.id, "time_spend", Math.max(0, num(body, "time_spend")), "rest_chance", rest,
                    "pass_type", num(e.quiz, "pass_type"), "msg", (pass ? "Passed: the pass line is " : "Not passed: the pass line is ") + str(e.quiz, "standard")
                            + (rest == 0 ? ". No attempts left, your best score counts." : "."));
        });
        s.on("PUT", QUIZ + "/exercise/optimum", r -> {
            Exam e = exam(s, r);
            if (attempts(s, e, r.uid()).isEmpty()) throw new ApiError(400, 400, "Take the exam before committing a score");
            finish(s, e, r.uid());
            return map();
        });
        s.on("PUT", QUIZ + "/quit", r -> {
            Exam e = exam(s, r);
            if (e.planType() != 1) throw new ApiError(400, 400, "Only a self-chosen exam can be given up");
            BackendServer.remove(arr(s.obj("arranged"), r.uid()), e.key());
            return map();
        });
        s.on("PUT", "plan/*/exam/*", r -> {
            Exam e = exam(s, r.uid(), r.vars.get(0), r.vars.get(1));
            JsonArray mine = arr(s.obj("arranged"), r.uid());
            if (r.body().has("is_arranged") && r.body().get("is_arranged").getAsBoolean() && !contains(mine, e.key())) mine.add(e.key());
            return map();
        });
        s.on("GET", "quizs/my", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : HomeApi.plansOf(s, r.uid()))
                for (JsonObject it : objects(arr(p, "items"))) {
                    if (!"exam".equals(str(it, "type")) || s.find("quizzes", "id", str(it, "id")) == null) continue;
                    Exam e = exam(s, r.uid(), str(p, "id"), str(it, "id"));
                    boolean done = e.finished(s, r.uid());
                    if (!e.arranged(s, r.uid()) || r.i("type", 0) == 1 && done || r.i("type", 0) == 2 && !done) continue;
                    JsonObject best = bestByUser(s, e).get(r.uid());
                    out.add(map("quiz_id", e.id, "name", str(e.quiz, "name"), "img", str(e.quiz, "img_url"), "score", best == null ? 0 : best.get("score"),
                            "score_type", num(e.quiz, "pass_type"), "pass_status", e.passed(s, r.uid()) ? 1 : 0, "finish_status", done ? 1 : 0,
                            "rest_chance", e.rest(attempts(s, e, r.uid()).size()), "solution_id", "0", "plan", HomeApi.plan(p)));
                }
            return BackendServer.page(r, out, o -> num(o, "quiz_id"), 20);
        });
    }

    /** One quiz as it stands in one plan of the user. */
    static class Exam {
        JsonObject plan, quiz; String id, planId;
        int planType() { return num(plan, "plan_type") == 1 || plan.has("elective") ? 1 : 0; }

        float standard() {
            try { return Float.parseFloat(str(quiz, "standard")); } catch (NumberFormatException e) { return 0; }
        }

        int rest(int tries) { return num(quiz, "try_count") < 0 ? -1 : Math.max(0, num(quiz, "try_count") - tries); }

        String key() { return planId + ":" + id; }

        boolean arranged(BackendServer s, String uid) { return planType() != 1 || contains(arr(s.obj("arranged"), uid), key()); }

        boolean finished(BackendServer s, String uid) { return contains(arr(HomeApi.progress(s, uid), "finished_quizzes"), key()); }

        boolean passed(BackendServer s, String uid) {
            JsonObject best = bestByUser(s, this).get(uid);
            return finished(s, uid) && best != null && best.get("score").getAsFloat() >= standard();
        }

        int staffCount(BackendServer s) {
            if (planType() != 1) return arr(plan, "users").size();
            int n = 0;
            for (String uid : s.obj("arranged").keySet()) if (contains(arr(s.obj("arranged"), uid), key())) n++;
            return n;
        }
    }

    private static Exam exam(BackendServer s, Req r) throws ApiError { return exam(s, r.uid(), r.vars.get(0), r.vars.get(2)); }

    /** The quiz in the plan, if the plan holds it and is open to the user; else the error the detail screen closes on. */
    static Exam exam(BackendServer s, String uid, String planId, String quizId) throws ApiError {
        Exam e = new Exam();
        e.plan = s.find("plans", "id", planId);
        e.quiz = s.find("quizzes", "id", quizId);
        boolean held = false;
        if (e.plan != null && e.quiz != null && HomeApi.plansOf(s, uid).contains(e.plan))
            for (JsonObject it : objects(arr(e.plan, "items"))) held |= "exam".equals(str(it, "type")) && quizId.equals(str(it, "id"));
        if (!held) throw new ApiError(400, 400, "Exam not found");
        e.id = quizId;
        e.planId = planId;
        return e;
    }

    /** The questions of a quiz: {id, type, content, options, answer}. */
    static List<JsonObject> bank(BackendServer s, JsonObject quiz) {
        return objects(arr(s.obj("quiz_exercises"), str(quiz, "id")));
    }

    static List<JsonObject> attempts(BackendServer s, Exam e, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : objects(s.list("quiz_attempts")))
            if (str(a, "user_id").equals(uid) && str(a, "plan_id").equals(e.planId) && str(a, "quiz_id").equals(e.id)) out.add(a);
        return out;
    }

    /** Each user's best attempt: highest score, then the shortest time. */
    static Map<String, JsonObject> bestByUser(BackendServer s, Exam e) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject a : objects(s.list("quiz_attempts"))) {
            if (!str(a, "plan_id").equals(e.planId) || !str(a, "quiz_id").equals(e.id)) continue;
            JsonObject b = best.get(str(a, "user_id"));
            float d = b == null ? 1 : a.get("score").getAsFloat() - b.get("score").getAsFloat();
            if (d > 0 || d == 0 && num(a, "time_spend") < num(b, "time_spend")) best.put(str(a, "user_id"), a);
        }
        return best;
    }

    /** The chances left for a new attempt; a finished exam or no chance left is refused with its errorCode. */
    private static int open(BackendServer s, Exam e, String uid) throws ApiError {
        int rest = e.rest(attempts(s, e, uid).size());
        if (rest == 0) throw new ApiError(400, 20001, "No attempts left");
        if (e.finished(s, uid)) throw new ApiError(400, 20002, "This exam is finished");
        return rest;
    }

    /** Commits the best attempt: the exam is finished, and a passed one counts as passed on the home tab. */
    private static void finish(BackendServer s, Exam e, String uid) {
        JsonObject prog = HomeApi.progress(s, uid);
        if (!contains(arr(prog, "finished_quizzes"), e.key())) arr(prog, "finished_quizzes").add(e.key());
        if (e.passed(s, uid) && !contains(arr(prog, "passed"), "exam:" + e.id)) arr(prog, "passed").add("exam:" + e.id);
    }

    static String duration(int seconds) { return String.format("%02d:%02d", seconds / 60, seconds % 60); }
}
