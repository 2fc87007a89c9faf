/*
 * Backend stand-in: course detail, chapters, nodes, the chapter player's reports and practice, scenes, memory courses and course media.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;
import stubserver.BackendServer.Req;

import java.nio.charset.StandardCharsets;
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
        media(s);
        s.on("GET", COURSE, r -> {
            JsonObject info = info(s, r.uid(), plan(s, r), course(s, r), var(r.vars, 1));
            ElectiveApi.viewed(s, r.uid(), "course", r.vars.get(2), r.vars.get(0));
            return info;
        });
        s.on("GET", COURSE + "/chapter", r -> {
            plan(s, r);
            return map("chapters", chapters(s, r.uid(), course(s, r)), "pass_way", assessment(s, r.uid(), course(s, r)));
        });
        s.on("GET", COURSE + "/assessment", r -> {
            plan(s, r);
            return assessment(s, r.uid(), course(s, r));
        });

        registerTraining(s);

        // ---- reading in the player, completing, arranging, liking, favouring ----
        s.on("PUT", COURSE + "/chapter-node/*", r -> {
            if (s.find("solutions", "id", r.vars.get(2)) != null) return ElectiveApi.pathNodeRead(s, r);
            JsonObject p = plan(s, r), c = course(s, r), prog = progress(s, r.uid());
            JsonObject node = null;
            for (JsonObject n : nodes(c)) if (str(n, "chapter_node_id").equals(r.vars.get(3))) node = n;
            if (node == null) throw new ApiError(400, 400, "No such chapter node");
            if (!read(s, r.uid(), node)) arr(prog, "read_nodes").add(num(node, "chapter_node_id"));
            if (!prog.has("last_read")) prog.add("last_read", new JsonObject());
            prog.getAsJsonObject("last_read").add(str(c, "id"), map("name", str(node, "node_name"), "time", BackendServer.now()));
            JsonObject a = assessment(s, r.uid(), c);
            boolean allRead = num(a, "chapter_read_count") == num(a, "chapter_count");
            if (allRead && !prog.has("study_done_" + str(c, "id"))) prog.addProperty("study_done_" + str(c, "id"), System.currentTimeMillis() / 1000);
            JsonObject reward = num(a, "read_state") == 7 ? pass(s, r.uid(), p, c) : null;
            return map("pass_state", reward != null || num(a, "pass_state") == 2 ? 2 : allRead ? 1 : 0, "read_state", allRead ? 2 : 1,
                    "to_begin", 0, "to_expire", 0, "is_valid", true, "rank", num(reward, "rank"), "coin", num(reward, "coin"), "exp", num(reward, "exp"));
        });
        s.on("PUT", COURSE + "/complete", r -> {
            JsonObject p = plan(s, r), c = course(s, r);
            JsonArray doneIn = arr(completedIn(progress(s, r.uid())), str(c, "id"));
            if (doneIn.size() == 0) throw new ApiError(400, 400, "The course is not completed in another plan");
            if (!contains(doneIn, str(p, "id"))) doneIn.add(num(p, "id"));
            JsonObject reward = reward(s, r.uid(), c);
            return map("pass_state", 2, "read_state", 7, "rank", num(reward, "rank"), "coin", num(reward, "coin"), "exp", num(reward, "exp"), "evaluation_state", 0);
        });
        s.on("PUT", "plan/*/course/*", r -> {
            JsonObject p = s.need("plans", "id", r.vars.get(0), "Plan");
            s.need("courses", "id", r.vars.get(1), "Course");
            if (!p.has("elective")) throw new ApiError(400, 400, "Only elective courses can be added to or taken out of your plan");
            JsonArray mine = arr(s.obj("arranged"), r.uid());
            String key = r.vars.get(0) + ":" + r.vars.get(1);
            BackendServer.remove(mine, key);
            if (!r.body().has("is_arranged") || r.body().get("is_arranged").getAsBoolean()) mine.add(key);
            return map();
        });
        s.on("PUT", "plan/*/course/*/like", r -> toggle(arr(progress(s, r.uid()), "liked"), s.need("courses", "id", r.vars.get(1), "Course"), r.body(), "is_like"));
        s.on("PUT", COURSE + "/favor", r -> {
            JsonObject c = course(s, r);
            JsonArray favs = s.list("favorites");
            boolean on = !r.body().has("is_favor") || r.body().get("is_favor").getAsBoolean();
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject f = favs.get(i).getAsJsonObject();
                if (str(f, "user_id").equals(r.uid()) && str(f, "course_id").equals(str(c, "id"))) favs.remove(i);
            }
            if (on) favs.add(map("id", s.newId(), "user_id", r.uid(), "course_id", num(c, "id"), "plan_id", Long.parseLong(r.vars.get(0)),
                    "solution_id", var(r.vars, 1), "create_time", BackendServer.now()));
            return map();
        });
    }

    static void registerTraining(BackendServer s) {
        // ---- memory (review) courses ----
        s.on("GET", "plan/*/course/*/schema", r -> map("schema", str(rule(s, planCourse(s, r)), "schema")));
        s.on("PUT", "plan/*/course/*/schema", r -> {
            JsonObject c = planCourse(s, r), prog = progress(s, r.uid());
            long opens = reviewOpens(s, r.uid(), c);
            if (opens == 0 || opens > nowSeconds()) throw new ApiError(400, 400, "No review is open for this course now");
            JsonArray reviews = arr(prog, "reviews_" + str(c, "id"));
            reviews.add(nowSeconds());
            JsonObject reward = reviews.size() >= arr(rule(s, c), "review_hours").size() ? pass(s, r.uid(), s.find("plans", "id", r.vars.get(0)), c) : null;
            long next = reviewOpens(s, r.uid(), c);
            return map("pass_state", reward != null ? 2 : 1, "read_state", reward != null ? 7 : 3, "to_begin", Math.max(0, next - nowSeconds()),
                    "to_expire", next == 0 ? 0 : next + 86400 - nowSeconds(), "is_valid", true,
                    "rank", num(reward, "rank"), "coin", num(reward, "coin"), "exp", num(reward, "exp"));
        });

        // ---- practice (pass type 2): the stats, and the questions and answers the training page asks for ----
        s.on("GET", COURSE + "/practice", r -> {
            JsonObject a = assessment(s, r.uid(), course(s, r));
            int need = num(a, "total_learn_num"), done = num(a, "finish_learn_num");
            return map("total_exercise_num", arr(rule(s, course(s, r)), "questions").size(), "need_learn_num", need, "total_finish_num", done,
                    "pass_state", num(a, "pass_state"), "finish_state", done >= need ? 2 : done > 0 ? 1 : 0, "to_do_num", Math.max(0, need - done));
        });
        s.on("GET", COURSE + "/practice/questions", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : objects(arr(rule(s, course(s, r)), "questions"))) {
                JsonObject copy = q.deepCopy();
                copy.remove("answer");
                out.add(copy);
            }
            return out;
        });
        s.on("POST", COURSE + "/practice", r -> {
            JsonObject p = plan(s, r), c = course(s, r);
            if (num(assessment(s, r.uid(), c), "read_state") < 2) throw new ApiError(400, 400, "Finish studying the course first");
            JsonObject answers = r.body().has("answers") && r.body().get("answers").isJsonObject() ? r.body().getAsJsonObject("answers") : new JsonObject();
            int right = 0, total = 0;
            for (JsonObject q : objects(arr(rule(s, c), "questions"))) {
                total++;
                if (str(q, "answer").equals(str(answers, str(q, "id")))) right++;
            }
            boolean roundPassed = total > 0 && right == total;
            if (roundPassed) arr(progress(s, r.uid()), "practice_" + str(c, "id")).add(BackendServer.now());
            JsonObject reward = finished(s, r.uid(), c, null) >= num(rule(s, c), "need") ? pass(s, r.uid(), p, c) : null;
            JsonObject a = assessment(s, r.uid(), c);
            return map("to_do", total - right, "total", total,
                    "right", right, "current_state", roundPassed ? 1 : 0, "state", num(a, "pass_state") == 2 ? 1 : 0,
                    "rank", num(reward, "rank"), "coin", num(reward, "coin"), "exp", num(reward, "exp"));
        });

        // ---- scenes (pass type 3) ----
        s.on("GET", COURSE + "/scene", r -> {
            JsonObject c = course(s, r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject sc : objects(s.list("scenes"))) if (str(sc, "user_id").equals(r.uid()) && str(sc, "course_id").equals(str(c, "id"))) mine.add(0, sc);
            return BackendServer.page(r, mine, o -> num(o, "item_id"), 20);
        });
        s.on("POST", COURSE + "/scene", r -> {
            JsonObject p = plan(s, r), c = course(s, r), b = r.body();
            String content = str(b, "content").trim();
            JsonArray words = new JsonArray();
            for (JsonElement w : s.list("sensitive_words")) if (content.contains(w.getAsString())) words.add(w);
            if (words.size() > 0) throw new ApiError(400, 10, "The text holds words that cannot be posted", words);
            if (content.isEmpty() && arr(b, "imgs").size() == 0) throw new ApiError(400, 400, "A scene needs a text or a photo");
            s.list("scenes").add(map("item_id", s.newId(), "user_id", r.uid(), "course_id", num(c, "id"), "publish_time", BackendServer.now(),
                    "content", content, "img_url", arr(b, "imgs")));
            JsonObject reward = finished(s, r.uid(), c, null) >= num(rule(s, c), "need") ? pass(s, r.uid(), p, c) : null;
            return map("finish_learn_num", finished(s, r.uid(), c, null), "today_finish_num", finished(s, r.uid(), c, BackendServer.now().substring(0, 10)),
                    "coin", num(reward, "coin"), "exp", num(reward, "exp"), "rank", num(reward, "rank"),
                    "pass_state", contains(arr(progress(s, r.uid()), "passed"), "course:" + str(c, "id")) ? 2 : 1);
        });
        s.on("POST", "scene/upload_image", r -> map("filepath", s.storeFile("png", BackendServer.filePart(r))));

        // ---- the exam paper of a node (type 3), asked for by the courseware exam page ----
        s.on("GET", "courseware/exam/*", r -> {
            JsonObject n = node(s, r.vars.get(0));
            JsonArray qs = new JsonArray();
            for (JsonObject q : objects(arr(n, "questions"))) {
                JsonObject copy = q.deepCopy();
                copy.remove("answer");
                qs.add(copy);
            }
            return map("name", str(n, "node_name"), "questions", qs);
        });
        s.on("POST", "courseware/exam/*", r -> {
            JsonObject n = node(s, r.vars.get(0));
            JsonObject answers = r.body().has("answers") && r.body().get("answers").isJsonObject() ? r.body().getAsJsonObject("answers") : new JsonObject();
            int right = 0, total = arr(n, "questions").size();
            for (JsonObject q : objects(arr(n, "questions"))) if (str(q, "answer").equals(str(answers, str(q, "id")))) right++;
            return map("right", right, "total", total, "passed", total > 0 && right == total);
        });

        // ---- the survey page (Survey2WebActivity, survey nodes): its questions; Submit sends the answers with the app's ticket,
        // thanks the user and tells the app through ndWeb.result() ----
        s.open("GET", "survey/index.html", r -> {
            JsonObject sv = s.find("surveys", "id", r.s("id", ""));
            if (sv == null) throw new ApiError(404, 404, "No such survey");
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(str(sv, "title"))
                    .append("</title><script>var ticket; function setAppTicket(t) { ticket = t; }\n")
                    .append("function sendAnswers() { var answers = {}, x = new XMLHttpRequest();\n")
                    .append(" document.querySelectorAll('input:checked').forEach(function (i) { answers[i.name.substring(1)] = i.value; });\n")
                    .append(" x.open('POST', 'answer?id=").append(str(sv, "id")).append("'); x.setRequestHeader('ticket', ticket);\n")
                    .append(" x.onload = function () { if (x.status != 200) { document.getElementById('msg').textContent = JSON.parse(x.responseText).message; return; }\n")
                    .append("  document.body.innerHTML = '<h3>Thank you for your answers</h3>'; ndWeb.result(); };\n")
                    .append(" x.send(JSON.stringify({answers: answers})); }</script></head><body onload=\"ndWeb.getAppTicket()\"><h3>")
                    .append(str(sv, "title")).append("</h3>");
            for (JsonObject q : objects(arr(sv, "questions"))) {
                html.append("<p>").append(str(q, "title")).append("</p>");
                for (JsonElement o : arr(q, "options"))
                    html.append("<label><input type=\"radio\" name=\"q").append(str(q, "id")).append("\" value=\"").append(o.getAsString()).append("\">")
                            .append(o.getAsString()).append("</label><br>");
            }
            html.append("<p id=\"msg\"></p><button onclick=\"sendAnswers()\">Submit</button></body></html>");
            return new BackendServer.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.on("POST", "survey/answer", r -> {
            JsonObject sv = s.need("surveys", "id", r.s("id", ""), "Survey");
            JsonObject answers = r.body().has("answers") && r.body().get("answers").isJsonObject() ? r.body().getAsJsonObject("answers") : new JsonObject();
            for (JsonObject q : objects(arr(sv, "questions")))
                if (!contains(arr(q, "options"), str(answers, str(q, "id")))) throw new ApiError(400, 400, "Answer every question");
            JsonObject all = s.obj("survey_answers");
            if (!all.has(r.uid())) all.add(r.uid(), new JsonObject());
            all.getAsJsonObject(r.uid()).add(str(sv, "id"), answers);
            return map();
        });

        // ---- the in-video exercise of a node ----
        s.on("GET", "plan/node/*", r -> map("practice_pages", arr(node(s, r.vars.get(0)), "practice_pages")));
    }

    static JsonObject node(BackendServer s, String chapterNodeId) throws ApiError {
        for (JsonObject c : objects(s.list("courses")))
            for (JsonObject n : nodes(c))
                if (str(n, "chapter_node_id").equals(chapterNodeId)) return n;
        throw new ApiError(400, 400, "No such chapter node");
    }

    /** The course of plan/{p}/course/{c}, in a plan open to the user. */
    static JsonObject planCourse(BackendServer s, Req r) throws ApiError {
        r.vars.add(1, "0");
        return course(s, r);
    }

    // ---- course media: a small file of each node's kind, and the course package of the downloadable nodes ----

    static void media(BackendServer s) {
        for (JsonObject c : objects(s.list("courses"))) {
            java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
            int entries = 0;
            try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zipped)) {
                for (JsonObject n : nodes(c)) {
                    String url = str(n, "node_url"), name = url.substring(url.lastIndexOf('/') + 1);
                    if (url.isEmpty()) continue;
                    byte[] bytes = url.contains("/img/") ? BackendServer.placeholderPng(name) : s.files.computeIfAbsent(name, k -> file(k, str(n, "node_name")));
                    if (url.contains("/files/")) s.files.putIfAbsent(name, bytes);
                    if (str(n, "node_zip_name").isEmpty()) continue;
                    z.putNextEntry(new java.util.zip.ZipEntry(str(n, "node_zip_name")));
                    z.write(bytes);
                    entries++;
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            if (entries > 0) s.files.put("course-" + str(c, "id") + ".zip", zipped.toByteArray());
        }
    }

    /** A small file of the kind its name ends with, holding the node's title. */
    static byte[] file(String name, String title) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.equals("pdf")) {
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 5 0 R >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 5 0 R >>",
                    "<< /Length " + (title.length() + 30) + " >>\nstream\nBT /F1 18 Tf 20 100 Td (" + title + ") Tj ET\nendstream"};
            for (int i = 0; i < objs.length; i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
            for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
            pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
        if (ext.equals("html")) {
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>Read this page to the end.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        // mp4 starts with its ftyp box, mp3 with an ID3 tag; the rest is silence
        byte[] head = ext.equals("mp4") ? new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}
                : new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
        byte[] out = java.util.Arrays.copyOf(head, 4096);
        byte[] t = title.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(t, 0, out, head.length, Math.min(t.length, out.length - head.length));
        return out;
    }

    static Object toggle(JsonArray list, JsonObject c, JsonObject body, String key) {
        BackendServer.remove(list, str(c, "id"));
        if (!body.has(key) || body.get(key).getAsBoolean()) list.add(str(c, "id"));
        return map();
    }

    static boolean favored(BackendServer s, String uid, String cid) {
        for (JsonObject f : objects(s.list("favorites"))) if (str(f, "user_id").equals(uid) && str(f, "course_id").equals(cid)) return true;
        return false;
    }

    /** The course is passed in this plan: listed as passed and completed in the plan, its reward credited once. */
    static JsonObject pass(BackendServer s, String uid, JsonObject p, JsonObject c) {
        JsonObject prog = progress(s, uid);
        JsonArray passed = arr(prog, "passed");
        if (contains(passed, "course:" + str(c, "id"))) return null;
        passed.add("course:" + str(c, "id"));
        JsonArray doneIn = arr(completedIn(prog), str(c, "id"));
        if (!contains(doneIn, str(p, "id"))) doneIn.add(num(p, "id"));
        return reward(s, uid, c);
    }

    /** Credits the course's coin and experience to the user; the rank is the user's place among the course's passers. */
    static JsonObject reward(BackendServer s, String uid, JsonObject c) {
        JsonObject rule = rule(s, c), user = s.user(uid);
        user.addProperty("gold", num(user, "gold") + num(rule, "coin"));
        user.addProperty("exp", num(user, "exp") + num(rule, "exp"));
        int rank = 0;
        for (java.util.Map.Entry<String, JsonElement> e : s.obj("progress").entrySet())
            if (contains(arr(e.getValue().getAsJsonObject(), "passed"), "course:" + str(c, "id"))) rank++;
        return map("coin", num(rule, "coin"), "exp", num(rule, "exp"), "rank", rank);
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
        JsonObject sol = r.vars.get(1).equals("0") ? null : s.find("solutions", "id", r.vars.get(1));
        if (sol != null && str(sol, "plan_id").equals(str(p, "id")))
            for (JsonObject n : objects(arr(sol, "nodes"))) inPlan |= num(n, "node_type") == 10 && str(n, "node_id").equals(cid);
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

    /** CourseInfoEn for the user. */
    static JsonObject info(BackendServer s, String uid, JsonObject p, JsonObject c, long solution) {
        JsonObject prog = progress(s, uid);
        String cid = str(c, "id");
        JsonObject last = prog.has("last_read") && prog.getAsJsonObject("last_read").has(cid) ? prog.getAsJsonObject("last_read").getAsJsonObject(cid) : new JsonObject();
        JsonArray labels = new JsonArray();
        for (JsonElement l : arr(rule(s, c), "labels")) labels.add(l);
        JsonObject assess = assessment(s, uid, c);
        byte[] pack = s.files.get("course-" + cid + ".zip");
        JsonObject completedIn = null;
        JsonArray doneIn = arr(completedIn(prog), cid);
        if (doneIn.size() > 0 && !contains(doneIn, str(p, "id"))) completedIn = HomeApi.plan(s.find("plans", "id", doneIn.get(0).getAsString()));
        return map("course_id", num(c, "id"), "course_name", str(c, "name"), "course_info", str(c, "info"),
                "star_level", num(rule(s, c), "star_level"), "thumbnail_url", str(c, "thumbnail_url"),
                "lecturer_name", str(c, "lecturer_name"), "lastStudyTime", str(last, "time"), "lastStudyCourseWare", str(last, "name"),
                "is_favor", favored(s, uid, cid), "is_like", contains(arr(prog, "liked"), cid),
                "pack_status", pack == null ? -1 : 1, "pack_url", pack == null ? "" : s.baseUrl() + "files/course-" + cid + ".zip",
                "pack_size", pack == null ? 0 : pack.length, "course_version", 1, "evaluation_state", ElectiveApi.evaluation(s, uid, cid, "course") == null ? 0 : 1, "labels", labels,
                "pass_way", map("pass_state", num(assess, "pass_state"), "read_state", num(assess, "read_state")),
                "need_update_complete_status", completedIn != null, "plan", HomeApi.plan(p), "completed_in_plan", completedIn,
                "solution_id", solution, "is_order", rule(s, c).has("ordered"), "is_elective", p.has("elective"),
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

    /** CourseChallengeEn: reading counts, then the state of the course's pass rule. */
    static JsonObject assessment(BackendServer s, String uid, JsonObject c) {
        JsonObject rule = rule(s, c), prog = progress(s, uid);
        List<JsonObject> nodes = nodes(c);
        int readCount = 0;
        for (JsonObject n : nodes) if (read(s, uid, n)) readCount++;
        boolean passed = contains(arr(prog, "passed"), "course:" + str(c, "id"));
        if (!passed && rule.has("quiz") && quizPassed(s, uid, str(rule, "quiz"))) {
            // the course's exam passed (in a plan of the user that holds it): the course passes with it
            arr(prog, "passed").add("course:" + str(c, "id"));
            reward(s, uid, c);
            passed = true;
        }
        int passType = num(rule, "pass_type");
        int readState = passed ? 7 : readCount == 0 ? 0 : readCount < nodes.size() ? 1 : passType != 0 ? 3 : rule.has("quiz") ? 6 : 7;
        JsonObject quiz = null;
        if (rule.has("quiz")) {
            JsonObject q = s.find("quizzes", "id", str(rule, "quiz"));
            quiz = map("id", num(rule, "quiz"), "name", q == null ? "" : str(q, "name"));
        }
        return map("name", rule.has("remark") ? str(rule, "remark") : str(c, "name"), "learning_type", Math.max(1, num(rule, "learning_type")), "pass_type", passType,
                "pass_state", passed ? 2 : readCount > 0 ? 1 : 0, "read_state", readState,
                "total_learn_num", num(rule, "need"), "finish_learn_num", finished(s, uid, c, null),
                "today_learn_num", num(rule, "today_need"), "today_finish_num", finished(s, uid, c, BackendServer.now().substring(0, 10)),
                "to_begin", Math.max(0, reviewOpens(s, uid, c) - nowSeconds()), "to_expire", Math.max(0, reviewOpens(s, uid, c) + 86400 - nowSeconds()),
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

    static boolean quizPassed(BackendServer s, String uid, String quizId) {
        for (JsonObject p : HomeApi.plansOf(s, uid))
            for (JsonObject it : objects(arr(p, "items")))
                if ("exam".equals(str(it, "type")) && str(it, "id").equals(quizId)) {
                    try {
                        if (ExamApi.exam(s, uid, str(p, "id"), quizId).passed(s, uid)) return true;
                    } catch (ApiError e) {
                        // not open to the user
                    }
                }
        return false;
    }

    static long nowSeconds() { return System.currentTimeMillis() / 1000; }

    /** Rounds the user finished of the course's pass rule (all time, or on one day): practice rounds passed, scenes posted, days studied. */
    static int finished(BackendServer s, String uid, JsonObject c, String day) {
        int n = 0;
        String cid = str(c, "id");
        if (num(rule(s, c), "pass_type") == 3) {
            for (JsonObject sc : objects(s.list("scenes")))
                if (str(sc, "user_id").equals(uid) && str(sc, "course_id").equals(cid) && (day == null || str(sc, "publish_time").startsWith(day))) n++;
            return n;
        }
        String key = num(rule(s, c), "pass_type") == 2 ? "practice_" : "finish_dates_";
        for (JsonElement e : arr(progress(s, uid), key + cid)) if (day == null || e.getAsString().startsWith(day)) n++;
        return n;
    }

    /** When the next review of a memory course opens (epoch seconds): its hours after the study or the last review; 0 when none is due. */
    static long reviewOpens(BackendServer s, String uid, JsonObject c) {
        JsonObject prog = progress(s, uid);
        JsonArray hours = arr(rule(s, c), "review_hours"), reviews = arr(prog, "reviews_" + str(c, "id"));
        int done = reviews.size();
        if (!prog.has("study_done_" + str(c, "id")) || done >= hours.size()) return 0;
        long after = done == 0 ? prog.get("study_done_" + str(c, "id")).getAsLong() : reviews.get(done - 1).getAsLong();
        long opens = after + hours.get(done).getAsLong() * 3600;
        return opens + 86400 < nowSeconds() ? nowSeconds() : opens; // a missed review opens again
    }
}
