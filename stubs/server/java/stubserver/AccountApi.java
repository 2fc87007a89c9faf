/*
 * Backend stand-in: login and session, account and profile, welfare:
 * levels, experience, sign-in and daily tasks, the version check and the log switch.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;
import stubserver.BackendServer.Req;
import stubserver.BackendServer.Session;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.str;

class AccountApi {

    static void register(BackendServer s) {
        JsonObject signins = s.obj("signins");
        for (Map.Entry<String, JsonElement> e : signins.entrySet()) {
            JsonArray dates = new JsonArray();
            for (JsonElement daysAgo : e.getValue().getAsJsonArray())
                dates.add(LocalDate.now().minusDays(daysAgo.getAsInt()).toString());
            e.setValue(dates);
        }
        for (String log : new String[]{"exp_log", "gold_log"})
            for (JsonElement e : s.list(log)) e.getAsJsonObject().addProperty("item_id", s.newId());

        // ---- login and session ----
        s.open("GET", "getDynamicCode", r -> {
            String phone = r.s("mobile_phone", "");
            if (byPhone(s, tenant(s, r.s("tenant_code"), r), phone) == null)
                throw new ApiError(400, 20002, "This phone number is not bound to an account");
            sendCode(s, "login:" + phone);
            return map();
        });
        s.open("POST", "certification/center/login", r -> {
            JsonObject b = r.body();
            JsonObject tenant = tenant(s, str(b, "tenant_code"), r);
            String type = str(b, "type"), name = str(b, "user_name").trim(), pass = str(b, "password");
            JsonObject u = "0".equals(type) ? byAccount(s, tenant, name) : byPhone(s, tenant, name);
            boolean ok = u != null && ("2".equals(type) ? codeOk(s, "login:" + name, pass) : pass.equals(str(u, "password")));
            if (!ok) throw new ApiError(400, 20001, "2".equals(type) ? "Wrong verification code" : "Wrong user name or password");
            String device = str(b, "device_code");
            boolean force = "true".equalsIgnoreCase(str(b, "skip_duplicate_entries"));
            for (Iterator<Session> it = s.sessions.values().iterator(); it.hasNext(); ) {
                Session old = it.next();
                if (old.user != u) continue;
                if (!force && old.device != null && !old.device.equals(device))
                    throw new ApiError(402, 10000, "This account is logged in on another device");
                it.remove();
            }
            if ("2".equals(type)) s.obj("codes").remove("login:" + name);
            String ticket = BackendServer.newTicket();
            s.sessions.put(ticket, new Session(ticket, u, device));
            return map("ticket", ticket, "tenantId", str(tenant, "tenantId"), "alias", "u" + str(u, "user_id"));
        });
        s.open("GET", "certification/center/logout", r -> {
            if (r.session != null) s.sessions.remove(r.session.ticket);
            return map();
        });
        s.open("GET", "findPwdByMobile", r -> {
            JsonObject tenant = tenant(s, r.s("tenant_code"), r);
            String phone = r.s("mobile_phone", "");
            JsonObject u = byPhone(s, tenant, phone);
            if (u == null || !codeOk(s, "login:" + phone, r.s("valid_code", "")))
                throw new ApiError(400, 20002, "Wrong phone number or verification code");
            s.obj("codes").remove("login:" + phone);
            String ticket = BackendServer.newTicket();
            s.sessions.put(ticket, new Session(ticket, u, null));
            return map("tenantId", str(tenant, "tenantId"), "ticket", ticket);
        });
        s.on("POST", "account/changePassByBindedPhone", r -> setPassword(r.user, str(r.body(), "new_pass")));

        // ---- account and profile ----
        s.on("GET", "account/getLoginInfo", r -> userInfo(s, r.user));
        s.on("POST", "account/changePass", r -> {
            JsonObject b = r.body();
            if (!str(b, "old_pass").equals(str(r.user, "password"))) throw new ApiError(400, 20003, "The old password is wrong");
            return setPassword(r.user, str(b, "new_pass"));
        });
        s.on("GET", "account/getBaseData", r -> {
            JsonObject info = userInfo(s, r.user), out = new JsonObject();
            for (String k : new String[]{"exp", "max_exp", "gold", "level_name", "next_level_name", "person_name", "header_url", "level"})
                out.add(k, info.get(k));
            return out;
        });
        s.on("POST", "account/addSignature", r -> {
            JsonObject b = r.body();
            r.user.addProperty("personal_signature", str(b, "content"));
            if (b.has("is_share_blog") && b.get("is_share_blog").getAsBoolean())
                CommunityApi.newBlog(s, r.uid(), str(b, "content"), new JsonArray(), "");
            return map();
        });
        s.on("GET", "account/getHomePageInfo", r -> {
            JsonObject u = someone(s, r);
            String id = str(u, "user_id");
            int answers = 0, liked = 0, questions = 0, focus = 0;
            for (JsonObject a : BackendServer.objects(s.list("answers")))
                if (str(a, "author_id").equals(id)) { answers++; liked += arr(a, "likes").size(); }
            for (JsonObject q : BackendServer.objects(s.list("questions"))) {
                if (str(q, "author_id").equals(id)) questions++;
                if (contains(arr(q, "followers"), id)) focus++;
            }
            int comments = 0;
            for (JsonObject c : BackendServer.objects(s.list("qa_comments"))) if (str(c, "author_id").equals(id)) comments++;
            return map("user_id", id, "personal_signature", str(u, "personal_signature"), "header_url", str(u, "header_url"),
                    "person_name", str(u, "person_name"), "level_name", level(s, num(u, "exp")).get("level_name").getAsString(),
                    "answer_count", answers, "liked_count", liked, "comment_count", comments, "my_question_count", "" + questions,
                    "my_answer_count", "" + answers, "my_focus_count", "" + focus);
        });
        s.on("GET", "account/getHomePageDetailInfo", r -> {
            JsonObject info = userInfo(s, someone(s, r)), out = new JsonObject();
            for (String k : new String[]{"header_url", "account_code", "person_name", "gold", "dept_name", "sex", "position_name",
                    "birthday", "binded_email", "binded_mobile_phone", "personal_signature", "level_name", "post_name",
                    "marital_status", "staff_code"}) { // an unbound phone or e-mail is null
                String v = info.get(k).isJsonNull() ? "" : info.get(k).getAsString();
                out.addProperty(k, v.isEmpty() && k.startsWith("binded_") ? null : v);
            }
            return out;
        });
        s.on("GET", "account/changeMaritalStatus", r -> set(r.user, "marital_status", r.s("marital_status", "0")));
        s.on("GET", "account/changeSex", r -> set(r.user, "sex", r.s("sex", "0")));
        s.on("GET", "account/bindEmail", r -> {
            String email = r.s("email", "").trim();
            if (!email.contains("@")) throw new ApiError(400, 20004, "Not an e-mail address");
            for (JsonObject u : BackendServer.objects(s.list("users")))
                if (u != r.user && str(u, "email").equalsIgnoreCase(email)) throw new ApiError(400, 20004, "This e-mail is bound to another account");
            return set(r.user, "email", email);
        });
        s.on("GET", "account/getBindEmailResult", r -> map("binded_email", str(r.user, "email").isEmpty() ? null : str(r.user, "email")));
        s.on("GET", "account/unbindEmail", r -> {
            if (!str(r.user, "email").equals(r.s("email", ""))) throw new ApiError(400, 20004, "This e-mail is not bound");
            return set(r.user, "email", "");
        });
        s.on("GET", "account/sendValidateCode", r -> {
            sendCode(s, "bind:" + r.s("mobile_phone", ""));
            return map();
        });
        s.on("GET", "account/bindMobilePhone", r -> {
            String phone = r.s("mobile_phone", "");
            if (!codeOk(s, "bind:" + phone, r.s("validate_code", "")))
                throw new ApiError(400, 10002, "Wrong verification code, binding failed");
            JsonObject holder = byPhone(s, s.tenantOf(r.user), phone);
            if (holder != null && holder != r.user) {
                String name = r.s("user_name"); // the app encodes it once more
                if (name != null) name = java.net.URLDecoder.decode(name, java.nio.charset.StandardCharsets.UTF_8);
                if (name == null) throw new ApiError(400, 10001, "This number is bound to another account, please confirm its user name");
                if (!name.equals(str(holder, "person_name")) && !name.equals(str(holder, "account_code")))
                    throw new ApiError(400, 10002, "The user name does not match, binding failed");
                holder.addProperty("mobile", "");
            }
            s.obj("codes").remove("bind:" + phone);
            return set(r.user, "mobile", phone);
        });
        s.on("GET", "account/unbindMobilePhone", r -> {
            if (!str(r.user, "mobile").equals(r.s("mobile_phone", ""))) throw new ApiError(400, 20005, "This number is not bound");
            return set(r.user, "mobile", "");
        });
        s.on("POST", "account/uploadPhoto", r -> {
            String url = s.storeFile("png", BackendServer.filePart(r));
            r.user.addProperty("header_url", url);
            return map("filepath", url);
        });
        s.on("GET", "customizeddisplay/get", r -> {
            JsonObject tenant = s.tenantOf(r.user), out = new JsonObject();
            for (String k : r.s("keys", "post,position").split(",")) if (tenant.has(k.trim())) out.add(k.trim(), tenant.get(k.trim()));
            return out;
        });

        // ---- welfare ----
        s.on("GET", "wel/listLevelDescription", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : BackendServer.objects(s.list("levels"))) {
                JsonObject c = l.deepCopy();
                c.addProperty("upgrade_need_exp", num(l, "end_exp") - num(l, "start_exp") + 1);
                out.add(c);
            }
            return BackendServer.page(r, out, o -> num(o, "item_id"), 20);
        });
        s.on("GET", "wel/getExpList", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : BackendServer.objects(s.list("exp_log")))
                if (str(e, "user_id").equals(r.uid())) // the app shows "<type> <item_name>  + <item_exp> experience"
                    mine.add(map("item_id", num(e, "item_id"), "item_name", str(e, "item_name"), "item_time", str(e, "item_time"),
                            "item_exp", str(e, "item_exp").replace("+", ""), "type", "course_pass".equals(str(e, "type")) ? "Course" : "Task"));
            Collections.reverse(mine);
            return BackendServer.page(r, mine, o -> num(o, "item_id"), 20);
        });
        s.on("GET", "wel/listStimulateRules", r -> s.obj("reward_rules"));
        s.on("GET", "wel/getGoldList", r -> { // the gold page's record (html/module/info/gold)
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : BackendServer.objects(s.list("gold_log"))) if (str(e, "user_id").equals(r.uid())) mine.add(e);
            Collections.reverse(mine);
            return BackendServer.page(r, mine, o -> num(o, "item_id"), 20);
        });
        s.on("GET", "everydayTask/listTasks", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : BackendServer.objects(s.list("daily_tasks"))) out.add(task(s, t, r.uid()));
            return out;
        });
        s.on("GET", "everydayTask/takeWelfare", r -> {
            JsonArray tokens = arr(s.obj("welfare"), r.uid());
            if (!contains(tokens, r.s("param", ""))) throw new ApiError(400, 20006, "This reward was already collected");
            BackendServer.remove(tokens, r.s("param", ""));
            JsonObject t = s.find("daily_tasks", "action", "4");
            credit(s, r.user, t);
            return map();
        });
        s.on("GET", "account/signin", r -> {
            String uid = r.uid();
            JsonArray days = arr(s.obj("signins"), uid);
            JsonObject t = s.find("daily_tasks", "action", "1");
            if (!contains(days, LocalDate.now().toString())) {
                days.add(LocalDate.now().toString());
                credit(s, r.user, t);
                int every = num(s.db, "bonus_every_signins");
                if (every > 0 && signedDays(s, uid, LocalDate.now().getYear(), LocalDate.now().getMonthValue()).size() % every == 0)
                    arr(s.obj("welfare"), uid).add("bonus-" + s.newId());
            }
            return task(s, t, uid);
        });
        s.on("GET", "account/isTodaySignin", r -> map("flag", contains(arr(s.obj("signins"), r.uid()), LocalDate.now().toString())));
        s.on("GET", "account/getSigninList", r -> {
            String[] ym = r.s("month", LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue()).split("-");
            int year, month;
            try { year = Integer.parseInt(ym[0].trim()); month = Integer.parseInt(ym[1].trim()); }
            catch (RuntimeException e) { throw new ApiError(400, 400, "month must look like 2016-3"); }
            JsonArray tokens = arr(s.obj("welfare"), r.uid());
            return map("year", year, "month", month, "days", signedDays(s, r.uid(), year, month),
                    "reward", tokens.size() == 0 ? null : task(s, s.find("daily_tasks", "action", "4"), r.uid()));
        });

        // ---- app version and log switch ----
        s.open("GET", "app/version/getNewest", r -> {
            JsonObject v = s.obj("version");
            String mine = r.header("app_version") == null ? "" : r.header("app_version");
            return map("has_new_version", compare(mine, str(v, "new_version")) < 0, "new_version", str(v, "new_version"),
                    "need_update", compare(mine, str(v, "min_version")) < 0, "description", str(v, "description"), "url", str(v, "url"));
        });
        s.open("GET", "common/param/log-lock", r -> {
            JsonObject tenant = r.user != null ? s.tenantOf(r.user) : s.find("tenants", "code", String.valueOf(r.header("tenant_code")));
            return map("data", tenant != null && tenant.has("log_lock") && tenant.get("log_lock").getAsBoolean());
        });
    }

    /** The tenant named in the request, else the one in the tenant_code header. */
    static JsonObject tenant(BackendServer s, String code, Req r) throws ApiError {
        JsonObject t = code == null ? null : s.find("tenants", "code", code.trim());
        if (t == null && r.header("tenant_code") != null) t = s.find("tenants", "code", r.header("tenant_code"));
        if (t == null) throw new ApiError(400, 20000, "Unknown company code");
        return t;
    }

    static JsonObject byAccount(BackendServer s, JsonObject tenant, String name) {
        for (JsonObject u : BackendServer.objects(s.list("users")))
            if (str(u, "tenant").equals(str(tenant, "code")) && str(u, "account_code").equalsIgnoreCase(name)) return u;
        return null;
    }

    static JsonObject byPhone(BackendServer s, JsonObject tenant, String phone) {
        for (JsonObject u : BackendServer.objects(s.list("users")))
            if (str(u, "tenant").equals(str(tenant, "code")) && !phone.isEmpty() && str(u, "mobile").equals(phone)) return u;
        return null;
    }

    /** No SMS can be sent: the code is kept in the store and printed. */
    static void sendCode(BackendServer s, String key) {
        String code = String.format("%06d", BackendServer.RANDOM.nextInt(1000000));
        s.obj("codes").addProperty(key, code);
        s.obj("sms").addProperty(key.substring(key.indexOf(':') + 1), code);
        System.out.println("[backend stand-in] SMS code " + key + " = " + code);
    }

    static boolean codeOk(BackendServer s, String key, String given) {
        return !given.isEmpty() && given.equals(str(s.obj("codes"), key));
    }

    static Object setPassword(JsonObject u, String pass) throws ApiError {
        if (pass.trim().length() < 6) throw new ApiError(400, 20003, "The new password needs at least 6 characters");
        return set(u, "password", pass);
    }

    static Object set(JsonObject u, String key, String value) {
        u.addProperty(key, value);
        return map();
    }

    static JsonObject someone(BackendServer s, Req r) throws ApiError {
        JsonObject u = s.user(r.s("user_id", r.uid()));
        if (u == null) throw new ApiError(400, 400, "No such user");
        return u;
    }

    static JsonObject level(BackendServer s, int exp) {
        JsonArray levels = s.list("levels");
        for (int i = 0; i < levels.size(); i++)
            if (exp <= num(levels.get(i).getAsJsonObject(), "end_exp") || i == levels.size() - 1) {
                JsonObject l = levels.get(i).getAsJsonObject().deepCopy();
                l.addProperty("next_level_name", str(levels.get(Math.min(i + 1, levels.size() - 1)).getAsJsonObject(), "level_name"));
                return l;
            }
        return map("item_id", 1, "level_name", "", "end_exp", 0, "next_level_name", "");
    }

    /** UserInfo of a stored user. */
    static JsonObject userInfo(BackendServer s, JsonObject u) {
        JsonObject l = level(s, num(u, "exp"));
        JsonObject dept = s.find("departments", "id", str(u, "dept_id"));
        return map("user_id", str(u, "user_id"), "account_code", str(u, "account_code"), "staff_id", str(u, "staff_id"),
                "staff_code", str(u, "staff_code"), "person_name", str(u, "person_name"), "dept_name", dept == null ? "" : str(dept, "name"),
                "header_url", str(u, "header_url"), "personal_signature", str(u, "personal_signature"), "level_name", str(l, "level_name"),
                "next_level_name", str(l, "next_level_name"), "level", num(l, "item_id"), "exp", num(u, "exp"),
                "max_exp", num(l, "end_exp") + 1, "gold", String.valueOf(num(u, "gold")), "sex", str(u, "sex"),
                "marital_status", str(u, "marital_status"), "binded_email", str(u, "email"), "binded_mobile_phone", str(u, "mobile"),
                "post_name", str(u, "post_name"), "position_name", str(u, "position_name"), "birthday", str(u, "birthday"));
    }

    /** Adds a task's reward to the user and logs it in the experience record. */
    static void credit(BackendServer s, JsonObject u, JsonObject task) {
        JsonObject reward = s.obj("reward_rules").getAsJsonObject(str(task, "rule"));
        u.addProperty("exp", num(u, "exp") + num(reward, "exp"));
        s.list("exp_log").add(map("item_id", s.newId(), "user_id", str(u, "user_id"), "item_name", str(task, "task_name"),
                "item_exp", "+" + num(reward, "exp"), "item_time", BackendServer.now(), "type", str(task, "rule")));
        if (num(reward, "gold") != 0) gold(s, u, str(task, "task_name"), num(reward, "gold"));
    }

    /** Changes the user's gold and logs it in the gold record. */
    static void gold(BackendServer s, JsonObject u, String what, int change) {
        u.addProperty("gold", num(u, "gold") + change);
        s.list("gold_log").add(map("item_id", s.newId(), "user_id", str(u, "user_id"), "item_name", what,
                "item_gold", change, "item_time", BackendServer.now(), "balance", num(u, "gold")));
    }

    /** Records a daily action (posting, liking...); the first one of the day earns its reward. */
    static void did(BackendServer s, String uid, int action) {
        JsonArray done = arr(s.obj("done"), uid);
        String key = action + "@" + LocalDate.now();
        JsonObject task = s.find("daily_tasks", "action", String.valueOf(action));
        if (contains(done, key) || task == null) return;
        done.add(key);
        credit(s, s.user(uid), task);
    }

    /** ExpActionEn: param "1" done, "0" to do, "-1" no task; for the bonus (4) the token to collect. */
    static JsonObject task(BackendServer s, JsonObject t, String uid) {
        JsonObject reward = s.obj("reward_rules").getAsJsonObject(str(t, "rule"));
        int action = num(t, "action");
        String today = LocalDate.now().toString(), param;
        if (action == 1) param = contains(arr(s.obj("signins"), uid), today) ? "1" : "0";
        else if (action == 4) {
            JsonArray tokens = arr(s.obj("welfare"), uid);
            param = tokens.size() > 0 ? tokens.get(0).getAsString() : "-1";
        } else if (contains(arr(s.obj("done"), uid), action + "@" + today)) param = "1";
        else if (action == 2) param = birthdayToday(s) ? "0" : "-1";
        else param = "0";
        return map("action", action, "task_name", str(t, "task_name"), "exp", num(reward, "exp"), "gold", num(reward, "gold"), "param", param);
    }

    static boolean birthdayToday(BackendServer s) {
        String md = LocalDate.now().toString().substring(4);
        for (JsonObject u : BackendServer.objects(s.list("users"))) if (str(u, "birthday").endsWith(md)) return true;
        return false;
    }

    static List<Integer> signedDays(BackendServer s, String uid, int year, int month) {
        List<Integer> days = new ArrayList<>();
        for (JsonElement e : arr(s.obj("signins"), uid)) {
            LocalDate d = LocalDate.parse(e.getAsString());
            if (d.getYear() == year && d.getMonthValue() == month) days.add(d.getDayOfMonth());
        }
        Collections.sort(days);
        return days;
    }

    /** Compares dotted version numbers ("2.6" < "2.7.0"); non-numbers count as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        try { return i < p.length ? Integer.parseInt(p[i].replaceAll("\\D.*", "")) : 0; } catch (NumberFormatException e) { return 0; }
    }
}
