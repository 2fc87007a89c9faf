/*
 * Backend stand-in: what the home tabs ask for besides the community feed: ads, the study
 * arrangement, recommended courses, the task count, inbox messages and announcements,
 * the discover tab's apps and modules and feedback.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class HomeApi {

    static void register(BackendServer s) {
        // ---- ads ----
        s.open("GET", "advertisement/get-home-page", r -> ads(s, 0));
        s.on("GET", "advertisement/get", r -> ads(s, r.i("type", 3)));

        // ---- study arrangement, recommendations, tasks ----
        s.on("GET", "studyArrange/index/list", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : plansOf(s, r.uid()))
                for (JsonObject it : objects(arr(p, "items")))
                    if (!p.has("elective") || contains(arr(s.obj("arranged"), r.uid()), num(p, "id") + ":" + num(it, "id")))
                        items.add(taskItem(s, p, it, r.uid()));
            items.sort(Comparator.comparingInt(o -> num(o, "pass_state") == 2 ? 1 : 0));
            return items;
        });
        s.on("GET", "optional-course/recommendation", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : plansOf(s, r.uid()))
                for (JsonObject it : objects(arr(p, "items")))
                    if (p.has("elective") && !contains(arr(s.obj("arranged"), r.uid()), num(p, "id") + ":" + num(it, "id"))) {
                        JsonObject c = s.find("courses", "id", str(it, "id"));
                        out.add(map("id", num(c, "id"), "name", str(c, "name"), "thumbnail_url", str(c, "thumbnail_url"), "type", "course",
                                "publish_time", str(c, "publish_time"), "solution_id", "0", "plan", plan(p)));
                    }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "publish_time")).reversed());
            return map("optionalCourses", out);
        });
        s.on("GET", "myTask/getUnFinishedTaskCount", r -> {
            int open = 0;
            for (JsonObject p : plansOf(s, r.uid())) {
                if (p.has("elective")) continue;
                for (JsonObject it : objects(arr(p, "items"))) if (!passed(s, r.uid(), it)) { open++; break; }
            }
            return map("un_finish_count", open);
        });

        // ---- inbox messages ----
        s.on("GET", "message", r -> BackendServer.page(r, messages(s, r.uid()), o -> num(o, "item_id"), 20));
        s.on("GET", "message/badge", r -> {
            int unread = 0;
            for (JsonObject m : messages(s, r.uid())) if (!m.get("is_read").getAsBoolean()) unread++;
            return map("badge", unread);
        });
        s.on("PUT", "message/read-all", r -> {
            for (JsonObject m : messages(s, r.uid())) m.addProperty("is_read", true);
            return map();
        });
        s.on("PUT", "message/*", r -> {
            boolean read = !r.body().has("is_read") || r.body().get("is_read").getAsBoolean();
            for (JsonObject m : messages(s, r.uid())) if (ids(r.vars.get(0)).contains(str(m, "item_id"))) m.addProperty("is_read", read);
            return map();
        });
        s.on("DELETE", "message/*", r -> {
            JsonArray all = s.list("messages");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (str(m, "user_id").equals(r.uid()) && ids(r.vars.get(0)).contains(str(m, "item_id"))) all.remove(i);
            }
            return map();
        });
        s.on("PUT", "message", r -> map());
        s.on("DELETE", "message", r -> map());

        // ---- announcements, Q&A message status, usage statistics ----
        s.on("GET", "announcements", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : objects(s.list("announcements"))) {
                JsonObject c = a.deepCopy();
                c.remove("comments");
                c.addProperty("read_status", contains(arr(s.obj("announcement_reads"), r.uid()), str(a, "item_id")) ? 1 : 0);
                out.add(c);
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "begin_time")).reversed());
            return BackendServer.page(r, out, o -> num(o, "item_id"), 20);
        });
        s.on("POST", "comment/add", r -> {
            JsonObject b = r.body();
            JsonObject a = s.need("announcements", "item_id", str(b, "announcement_id"), "Announcement");
            String content = str(b, "content").trim();
            if (content.isEmpty() || content.length() > 1000) throw new ApiError(400, 400, "A comment needs 1 to 1000 characters");
            arr(a, "comments").add(map("id", s.newId(), "user_id", r.uid(), "content", content, "create_time", BackendServer.now()));
            return map();
        });
        s.on("GET", "announcement/hasNewMsg", r -> QaApi.newMessageStatus(s, r.uid()));
        s.on("POST", "statistics/loginStatistics/add", r -> {
            JsonElement body = r.json();
            if (body.isJsonArray())
                for (JsonElement e : body.getAsJsonArray())
                    if (e.isJsonObject()) s.obj("login_statistics").add(r.uid() + "@" + str(e.getAsJsonObject(), "statistics_date"), e);
            return map();
        });

        // ---- discover tab, feedback ----
        s.on("GET", "external/app/list", r -> map("apps", s.list("external_apps")));
        s.on("GET", "external/module/list", r -> map("moduleVos", s.list("modules")));
        s.on("POST", "userfeedback/add", r -> {
            String content = str(r.body(), "content").trim();
            if (content.isEmpty() || content.length() > 1000) throw new ApiError(400, 400, "Feedback needs 1 to 1000 characters");
            s.list("feedback").add(map("user_feedback_id", s.newId(), "user_id", r.uid(), "type", str(r.body(), "type"),
                    "user_feedback_content", content, "user_feedback_state", "submitted", "user_feedback_time", BackendServer.now(),
                    "user_feedback_reply_man", "", "user_feedback_reply", "", "user_feedback_reply_time", ""));
            return map();
        });
        s.on("GET", "userfeedback/listFeedBackByCreateBy", r -> {
            if (r.l("last_item_id", 0) == 1) r.q.remove("last_item_id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject f : objects(s.list("feedback"))) if (str(f, "user_id").equals(r.uid())) mine.add(f);
            Collections.reverse(mine);
            return BackendServer.page(r, mine, o -> num(o, "user_feedback_id"), 20);
        });
    }

    static List<JsonObject> ads(BackendServer s, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : objects(s.list("ads"))) {
            if (num(a, "type") != type) continue;
            JsonObject c = a.deepCopy();
            JsonObject p = s.find("plans", "id", str(a, "plan_id"));
            c.add("plan", p == null ? null : plan(p));
            out.add(c);
        }
        out.sort(Comparator.comparingInt(o -> num(o, "order")));
        return out;
    }

    /** Plan as list items carry it. */
    static JsonObject plan(JsonObject p) {
        return map("id", num(p, "id"), "name", str(p, "name"), "gold", str(p, "gold"), "experience", str(p, "experience"));
    }

    static List<JsonObject> plansOf(BackendServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objects(s.list("plans"))) if (p.has("elective") || contains(arr(p, "users"), uid)) out.add(p);
        return out;
    }

    static JsonObject progress(BackendServer s, String uid) {
        JsonObject all = s.obj("progress");
        if (!all.has(uid)) all.add(uid, new JsonObject());
        return all.getAsJsonObject(uid);
    }

    static boolean passed(BackendServer s, String uid, JsonObject item) {
        return contains(arr(progress(s, uid), "passed"), str(item, "type") + ":" + str(item, "id"));
    }

    /** HomeTaskItemEn for one item of a plan. */
    static JsonObject taskItem(BackendServer s, JsonObject p, JsonObject it, String uid) {
        boolean course = "course".equals(str(it, "type"));
        JsonObject src = s.find(course ? "courses" : "quizzes", "id", str(it, "id"));
        JsonObject prog = progress(s, uid);
        int total, current;
        if (course) {
            total = 0; current = 0;
            for (JsonObject ch : objects(arr(src, "chapters")))
                for (JsonObject n : objects(arr(ch, "nodes"))) {
                    total++;
                    if (contains(arr(prog, "read_nodes"), str(n, "chapter_node_id"))) current++;
                }
        } else {
            total = num(src, "try_count");
            current = 0;
            for (JsonElement a : arr(prog, "attempts")) if (a.getAsString().equals(str(it, "id"))) current++;
        }
        boolean done = passed(s, uid, it);
        long toBegin = Math.max(0, LocalDateTime.now().until(LocalDateTime.parse(str(p, "start_time"), BackendServer.TIME), ChronoUnit.SECONDS));
        return map("item_id", num(it, "id"), "item_type", str(it, "type"), "item_name", str(src, "name"), "action_type", course ? "study" : "test",
                "is_elective", p.has("elective"), "is_new", !done && current == 0, "start_time", str(p, "start_time"),
                "end_time", str(p, "end_time"), "guid", "Due " + str(p, "end_time").substring(0, 10),
                "pass_state", done ? 2 : current > 0 ? 1 : 0, "is_fail", false,
                "item_img_url", str(src, course ? "thumbnail_url" : "img_url"),
                "speed_progress_info", map("progress_total_count", total, "progress_name", course ? "sections" : "attempts",
                        "progress_current_count", current),
                "solution_id", "0", "plan", plan(p), "to_begin_seconds", (int) Math.min(toBegin, Integer.MAX_VALUE), "to_expire_seconds", 0);
    }

    /** The user's inbox, newest first. */
    static List<JsonObject> messages(BackendServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : objects(s.list("messages"))) if (str(m, "user_id").equals(uid)) out.add(m);
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "release_time")).thenComparingInt(o -> num(o, "item_id")).reversed());
        return out;
    }

    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>(Arrays.asList(joined.split(",")));
        out.replaceAll(String::trim);
        return out;
    }
}
