/*
 * Backend stand-in: training classes, live sessions and magazines.
 * A training class is a plan marked "training" (its id is the plan id); its members carry their
 * apply_status and its sessions the users who signed in.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class TrainingApi {

    static void register(BackendServer s) {
        registerLives(s);
        registerMagazines(s);
        // ---- training classes (T1-T4) ----
        s.on("GET", "training_class/detail", r -> {
            JsonObject c = training(s, r.s("id", ""));
            if (num(c, "plan_type") == 0 && applyStatus(c, r.uid()) != 3) throw new ApiError(400, 400, "You have no access to this training class");
            return detail(s, c, r.uid());
        });
        s.on("GET", "training_class/list_student", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : objects(arr(training(s, r.s("plan_id", "")), "members"))) {
                JsonObject u = s.user(str(m, "user_id"));
                if (u != null && num(m, "apply_status") == 3)
                    out.add(map("student_id", str(u, "user_id"), "student_name", str(u, "person_name"), "student_img", str(u, "header_url")));
            }
            return BackendServer.page(r, out, o -> 0, 20);
        });
        s.on("GET", "training_class/apply", r -> {
            JsonObject c = training(s, r.s("plan_id", ""));
            int mine = applyStatus(c, r.uid());
            if (mine == 1 || mine == 3) return map("code", 1, "status", mine == 3 ? 1 : 0);
            if (num(c, "plan_type") != 1 || mine == 2) return map("code", 4, "status", 0);
            if (LocalDateTime.now().isAfter(StudyApi.time(c, "apply_end_time"))) return map("code", 3, "status", 0);
            if (count(c, 3) >= num(c, "limit_num")) return map("code", 2, "status", 0);
            boolean audit = c.get("need_audit").getAsBoolean();
            arr(c, "members").add(map("user_id", r.uid(), "apply_status", audit ? 1 : 3));
            return map("code", 0, "status", audit ? 0 : 1);
        });
        s.on("GET", "training_class/cancel_apply", r -> leave(s, r.s("plan_id", ""), r.uid(), 1, "You have no application waiting"));
        s.on("GET", "training_class/give_up", r -> leave(s, r.s("plan_id", ""), r.uid(), 3, "You are not in this training class"));
        s.on("POST", "training_class/sign", r -> {
            JsonObject b = r.body();
            JsonObject c = training(s, str(b, "plan_id")), session = session(s, str(b, "course_id"));
            if (session == null || !str(session, "signing_id").equals(str(b, "signing_id"))) throw new ApiError(400, 400, "No such training session");
            JsonObject out = map("code", 0, "message", "Signed in", "status", 2, "start_time", str(session, "training_start_time"),
                    "end_time", str(session, "training_end_time"), "address", str(session, "address"));
            double km = distanceKm(session, b);
            if (applyStatus(c, r.uid()) != 3) { out.addProperty("code", 4); out.addProperty("message", "You are not in this training class"); }
            else if (contains(arr(session, "signed"), r.uid())) { out.addProperty("code", 4); out.addProperty("message", "You have already signed in"); }
            else if (LocalDateTime.now().isBefore(StudyApi.time(session, "training_start_time"))) { out.addProperty("code", 1); out.addProperty("message", "Sign-in opens when the session starts"); }
            else if (LocalDateTime.now().isAfter(StudyApi.time(session, "training_end_time"))) { out.addProperty("code", 2); out.addProperty("message", "The session is over"); }
            else if (km > 1) { out.addProperty("code", 3); out.addProperty("message", String.format("You are %.1f km from %s", km, str(session, "address"))); }
            else arr(session, "signed").add(r.uid());
            if (num(out, "code") != 0) out.addProperty("status", 0);
            return out;
        });
    }

    static void registerLives(BackendServer s) {
        // ---- live sessions (V1-V4) ----
        s.on("GET", "live/banner", r -> s.list("live_banners"));
        s.on("GET", "live", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : lives(s)) if (!"over".equals(status(l))) out.add(live(l, r.uid()));
            return BackendServer.page(r, out, o -> 0, 20);
        });
        s.on("GET", "live/history", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : lives(s)) if ("over".equals(status(l))) out.add(0, live(l, r.uid()));
            return BackendServer.page(r, out, o -> 0, 20);
        });
        s.on("GET", "lives", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : lives(s)) if (str(l, "type").equals(r.s("type", ""))) out.add(live(l, r.uid()));
            return BackendServer.page(r, out, o -> 0, 20);
        });
        s.on("GET", "live/*", r -> {
            JsonObject l = s.need("lives", "id", r.vars.get(0), "Live");
            JsonObject out = live(l, r.uid());
            JsonArray labels = new JsonArray();
            for (com.google.gson.JsonElement e : arr(l, "labels")) labels.add(map("name", e.getAsString()));
            out.addProperty("description", str(l, "description"));
            out.add("labels", labels);
            out.addProperty("room_uuid", str(l, "room_uuid"));
            return out;
        });
        s.on("GET", "live/*/url", r -> {
            JsonObject l = s.need("lives", "id", r.vars.get(0), "Live");
            if (!str(l, "room_uuid").equals(r.s("room_uuid", ""))) return map("url", "", "status", "no_room");
            String status = status(l);
            boolean open = "open".equals(str(l, "type")), seen = contains(arr(l, "viewers"), r.uid());
            if ("not_start".equals(status)) return map("url", "", "status", "not_start");
            if ("over".equals(status) && open && !seen) return map("url", "", "status", "over");
            if ("on_live".equals(status) && open && !seen && rest(l) <= 0) return map("url", "", "status", "full_staff");
            if ("on_live".equals(status) && !seen) arr(l, "viewers").add(r.uid());
            return map("url", s.baseUrl() + "live-room/" + str(l, "id") + "?mode=" + ("over".equals(status) ? "playback" : "live"), "status", "success");
        });
        s.open("GET", "live-room/*", r -> {
            JsonObject l = s.need("lives", "id", r.vars.get(0), "Live");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(l, "name") + "</title></head><body><h3>"
                    + str(l, "name") + "</h3><p>" + ("playback".equals(r.s("mode", "")) ? "Playback of the session" : "On air now") + " with "
                    + str(l, "lecture") + "</p></body></html>";
            return new BackendServer.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    static void registerMagazines(BackendServer s) {
        // ---- magazines (M1-M3) ----
        s.on("GET", "magazine/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : objects(s.list("magazines"))) out.add(magazine(m, volumes(m).subList(0, Math.min(3, volumes(m).size()))));
            out.sort(java.util.Comparator.comparing((JsonObject o) -> !o.get("is_top").getAsBoolean()));
            return out;
        });
        s.on("GET", "magazine/vol/list", r -> {
            JsonObject m = s.need("magazines", "id", r.s("magazine_id", ""), "Magazine");
            return magazine(m, BackendServer.page(r, volumes(m), o -> num(o, "volume_id"), 20));
        });
        s.on("GET", "magazine/vol/detail", r -> {
            JsonObject v = volume(s, r.s("magazine_id", ""), r.s("volume_id", ""));
            return map("imgs", arr(v, "pages"), "is_favor", contains(arr(s.obj("magazine_favors"), r.uid()), str(v, "volume_id")));
        });
        s.on("GET", "magazine/favor/add", r -> {
            JsonArray mine = arr(s.obj("magazine_favors"), r.uid());
            String id = str(volume(s, null, r.s("volume_id", "")), "volume_id");
            if (!contains(mine, id)) mine.add(Long.parseLong(id));
            return map();
        });
        s.on("GET", "magazine/favor/cancel", r -> {
            BackendServer.remove(arr(s.obj("magazine_favors"), r.uid()), str(volume(s, null, r.s("volume_id", "")), "volume_id"));
            return map();
        });
    }

    /** A magazine's volumes, newest first, as MagazineSubItemEn. */
    static List<JsonObject> volumes(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : objects(arr(m, "volumes")))
            out.add(0, map("volume_id", num(v, "volume_id"), "volume", str(v, "volume"), "cover", str(v, "cover"), "type", str(v, "type"), "url", str(v, "url")));
        return out;
    }

    /** The volume of the magazine (any magazine when magazineId is null). */
    static JsonObject volume(BackendServer s, String magazineId, String volumeId) throws ApiError {
        for (JsonObject m : objects(s.list("magazines")))
            if (magazineId == null || str(m, "id").equals(magazineId))
                for (JsonObject v : objects(arr(m, "volumes"))) if (str(v, "volume_id").equals(volumeId)) return v;
        throw new ApiError(400, 400, "No such magazine issue");
    }

    /** MagazineEn with the given volumes. */
    static JsonObject magazine(JsonObject m, List<JsonObject> vols) {
        List<JsonObject> all = volumes(m);
        JsonObject last = all.isEmpty() ? new JsonObject() : all.get(0);
        return map("id", num(m, "id"), "title", str(m, "title"), "cover", str(m, "cover"), "last_update_vol", str(last, "volume"),
                "last_update_type", str(last, "type"), "last_update_url", str(last, "url"), "last_update_vol_id", num(last, "volume_id"),
                "total_count", all.size(), "desc", str(m, "desc"), "is_top", m.get("is_top").getAsBoolean(), "volumes", vols);
    }

    static List<JsonObject> lives(BackendServer s) {
        List<JsonObject> out = objects(s.list("lives"));
        out.sort(java.util.Comparator.comparing((JsonObject o) -> str(o, "start_time")));
        return out;
    }

    static String status(JsonObject l) {
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(StudyApi.time(l, "start_time")) ? "not_start" : now.isAfter(StudyApi.time(l, "end_time")) ? "over" : "on_live";
    }

    static int rest(JsonObject l) { return Math.max(0, num(l, "seats") - arr(l, "viewers").size()); }

    /** LiveEn as the user sees it. */
    static JsonObject live(JsonObject l, String uid) {
        LocalDateTime start = StudyApi.time(l, "start_time");
        return map("id", num(l, "id"), "name", str(l, "name"), "img", str(l, "img"), "lecture", str(l, "lecture"), "type", str(l, "type"),
                "status", status(l), "rest_count", rest(l), "time_str", str(l, "start_time").substring(0, 16),
                "has_study", contains(arr(l, "viewers"), uid), "day", start.getDayOfMonth(), "month", start.getMonthValue());
    }

    static JsonObject training(BackendServer s, String id) throws ApiError {
        JsonObject c = s.find("plans", "id", id);
        if (c == null || !c.has("training")) throw new ApiError(400, 400, "No such training class");
        return c;
    }

    /** A training session (course_id of a class's sessions), or null. */
    static JsonObject session(BackendServer s, String courseId) {
        for (JsonObject c : objects(s.list("plans")))
            for (JsonObject t : objects(arr(c, "sessions"))) if (str(t, "course_id").equals(courseId)) return t;
        return null;
    }

    /** The user's apply_status in the class: 0 none, 1 waiting for approval, 2 not passed, 3 in. */
    static int applyStatus(JsonObject c, String uid) {
        for (JsonObject m : objects(arr(c, "members"))) if (str(m, "user_id").equals(uid)) return num(m, "apply_status");
        return 0;
    }

    static int count(JsonObject c, int status) {
        int n = 0;
        for (JsonObject m : objects(arr(c, "members"))) if (num(m, "apply_status") == status) n++;
        return n;
    }

    private static Object leave(BackendServer s, String id, String uid, int status, String error) throws ApiError {
        JsonObject c = training(s, id);
        JsonArray members = arr(c, "members");
        for (int i = 0; i < members.size(); i++)
            if (str(members.get(i).getAsJsonObject(), "user_id").equals(uid) && num(members.get(i).getAsJsonObject(), "apply_status") == status
                    && num(c, "plan_type") == 1) {
                members.remove(i);
                return map();
            }
        throw new ApiError(400, 400, error);
    }

    static double distanceKm(JsonObject place, JsonObject at) {
        double lat1 = Math.toRadians(place.get("latitude").getAsDouble()), lat2 = Math.toRadians(Double.parseDouble(str(at, "latitude")));
        double dLon = Math.toRadians(Double.parseDouble(str(at, "longitude")) - place.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** TrainingCourseEn as the user sees it. */
    static JsonObject detail(BackendServer s, JsonObject c, String uid) {
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject t : objects(arr(c, "sessions"))) {
            int state = StudyApi.trainingState(t);
            boolean signed = contains(arr(t, "signed"), uid);
            int status = signed ? (state < 2 ? 2 : ElectiveApi.evaluation(s, uid, str(t, "course_id"), "o2o") != null ? 4 : 3)
                    : state == 0 ? 0 : state == 1 ? 1 : 5;
            sessions.add(map("course_id", num(t, "course_id"), "name", str(t, "name"), "lecturer", str(t, "lecturer"),
                    "training_start_time", str(t, "training_start_time"), "training_end_time", str(t, "training_end_time"),
                    "address", str(t, "address"), "training_status", state, "status", status, "signing_id", str(t, "signing_id"),
                    "chapter_nodes", arr(t, "chapter_nodes")));
        }
        float total = 0;
        int n = 0;
        for (JsonObject e : objects(s.list("evaluations")))
            if (str(e, "biz_id").equals(str(c, "id")) && str(e, "type_code").equals("plan")) { total += e.get("user_score").getAsFloat(); n++; }
        return map("plan_id", str(c, "id"), "plan_type", num(c, "plan_type"), "name", str(c, "name"),
                "training_start_time", str(c, "training_start_time"), "training_end_time", str(c, "training_end_time"),
                "description", str(c, "description"), "img_url", str(c, "img_url"), "tags", arr(c, "tags"),
                "limit_num", num(c, "limit_num"), "apply_num", count(c, 1) + count(c, 3), "audit_num", count(c, 3),
                "apply_is_expire", LocalDateTime.now().isAfter(StudyApi.time(c, "apply_end_time")) ? 1 : 0,
                "apply_status", applyStatus(c, uid), "apply_end_time", str(c, "apply_end_time"),
                "principal", str(c, "principal"), "principal_phone", str(c, "principal_phone"), "gold", str(c, "gold"),
                "exp", str(c, "experience"), "status", applyStatus(c, uid) == 3 ? 1 : 0, "training_status", StudyApi.trainingState(c),
                "evaluation_status", ElectiveApi.evaluation(s, uid, str(c, "id"), "plan") != null ? 1 : 0,
                "evaluation_score", n == 0 ? 0 : total / n, "training_courses", sessions);
    }
}
