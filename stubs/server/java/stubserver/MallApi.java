/*
 * Backend stand-in: the gold mall, the lottery and birthdays. The lottery's
 * endpoints are the ones its asset pages (html/module/welfare/...) call.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.icu.util.ChineseCalendar;
import stubserver.BackendServer.ApiError;
import stubserver.BackendServer.Req;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.page;
import static stubserver.BackendServer.str;

class MallApi {

    static void register(BackendServer s) {
        // seed birthdays written "1990-@today" fall on the day the stand-in starts
        String today = LocalDate.now().toString();
        for (JsonObject u : objects(s.list("users")))
            if (str(u, "birthday").endsWith("@today")) u.addProperty("birthday", str(u, "birthday").replace("@today", today.substring(5)));

        // ---- mall ----
        s.on("GET", "mall/listExchangeableProducts", r -> page(r, objects(s.list("products")), o -> num(o, "id"), 20));
        s.on("GET", "mall/getProductDetail", r -> s.need("products", "product_id", r.s("product_id", ""), "Product"));
        s.on("GET", "mall/exchange", r -> {
            JsonObject p = s.need("products", "product_id", r.s("product_id", ""), "Product");
            int n = r.i("exchange_num", 0), cost = num(p, "cost_fee") * n;
            if (n <= 0) return map("rsp_code", 1, "msg", "Enter a quantity of at least 1");
            if (num(p, "is_num_limit") != 0 && num(p, "inventory") < n) return map("rsp_code", 2, "msg", "Out of stock");
            if (num(r.user, "gold") < cost) return map("rsp_code", 3, "msg", "Not enough gold");
            AccountApi.gold(s, r.user, "Exchanged: " + str(p, "product_name"), -cost);
            if (num(p, "is_num_limit") != 0) p.addProperty("inventory", num(p, "inventory") - n);
            p.addProperty("exchanged", num(p, "exchanged") + n);
            s.list("exchanges").add(map("id", s.newId(), "user_id", r.uid(), "product_id", str(p, "product_id"),
                    "product_name", str(p, "product_name"), "product_img_url", str(p, "product_img_url"), "cost_fee", num(p, "cost_fee"),
                    "exchange_num", n, "exchange_date", BackendServer.now(), "unit_name", str(p, "unit_name")));
            return map("rsp_code", 0, "msg", "Exchanged");
        });
        s.on("GET", "mall/listHotProducts", r -> { // the most exchanged others
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject p : objects(s.list("products"))) if (!str(p, "product_id").equals(r.s("product_id", ""))) hot.add(p);
            hot.sort((a, b) -> num(b, "exchanged") - num(a, "exchanged"));
            return hot.subList(0, Math.min(4, hot.size()));
        });
        s.on("GET", "mall/listExchangedHistory", r -> page(r, mine(s, "exchanges", "user_id", r.uid()), o -> num(o, "id"), 20));

        // ---- lottery (pages html/module/welfare/lottery, prize, history) ----
        s.on("GET", "lottery/info", r -> map("chances", num(s.obj("lottery_chances"), r.uid()), "prizes", s.list("prizes")));
        s.on("POST", "lottery/draw", r -> {
            int chances = num(s.obj("lottery_chances"), r.uid());
            if (chances <= 0) throw new ApiError(400, 30001, "No draws left");
            s.obj("lottery_chances").addProperty(r.uid(), chances - 1);
            int total = 0;
            for (JsonObject p : objects(s.list("prizes"))) total += num(p, "stock") != 0 ? num(p, "weight") : 0;
            int pick = BackendServer.RANDOM.nextInt(Math.max(1, total));
            JsonObject won = null;
            for (JsonObject p : objects(s.list("prizes"))) {
                if (num(p, "stock") == 0) continue;
                if ((pick -= num(p, "weight")) < 0) { won = p; break; }
            }
            if (won != null && num(won, "stock") > 0) won.addProperty("stock", num(won, "stock") - 1);
            if (won != null && num(won, "gold") > 0) AccountApi.gold(s, r.user, "Lottery: " + str(won, "name"), num(won, "gold"));
            JsonObject draw = map("id", s.newId(), "user_id", r.uid(), "person_name", str(r.user, "person_name"),
                    "prize_name", won == null ? "" : str(won, "name"), "won", won != null && num(won, "value") > 0, "time", BackendServer.now());
            s.list("lottery_draws").add(draw);
            return map("prize", won, "won", draw.get("won"), "chances", chances - 1);
        });
        s.on("GET", "lottery/winners", r -> {
            List<JsonObject> won = new ArrayList<>();
            for (JsonObject d : objects(s.list("lottery_draws"))) if (d.get("won").getAsBoolean()) won.add(d);
            Collections.reverse(won);
            return page(r, won, o -> num(o, "id"), 20);
        });
        s.on("GET", "lottery/history", r -> page(r, mine(s, "lottery_draws", "user_id", r.uid()), o -> num(o, "id"), 20));

        // ---- birthdays ----
        s.on("GET", "birthday/getBirthdayIndex", r -> {
            LocalDate d = LocalDate.now();
            List<JsonObject> all = birthdaysToday(s, r);
            boolean unseen = false;
            for (JsonObject b : objects(s.list("blessings"))) unseen |= str(b, "to").equals(r.uid()) && !b.has("seen");
            return map("today", map("newDate", d.toString(), "lunarDate", lunar(d)), "birth_list", all.subList(0, Math.min(r.i("page_count", 15), all.size())),
                    "new_bless", unseen);
        });
        s.on("GET", "birthday/getBirthListToday", r -> page(r, birthdaysToday(s, r), o -> num(o, "index"), 15));
        s.on("POST", "birthday/birthdayBless", r -> {
            JsonObject to = s.need("users", "staff_id", str(r.body(), "to_staff_id"), "Colleague");
            String date = LocalDate.now().getYear() + str(to, "birthday").substring(4);
            if (!date.equals(LocalDate.now().toString())) throw new ApiError(400, 30002, "It is not this colleague's birthday today");
            if (blessed(s, r.uid(), str(to, "user_id"), date)) throw new ApiError(400, 30003, "You have already sent your wishes");
            s.list("blessings").add(map("id", s.newId(), "from", r.uid(), "to", str(to, "user_id"), "date", date,
                    "content", str(r.body(), "bless_content").trim()));
            AccountApi.did(s, r.uid(), 2);
            return map();
        });
        s.on("GET", "birthday/getBlessCountBefore", r -> {
            Map<String, Integer> counts = new TreeMap<>(Collections.reverseOrder());
            for (JsonObject b : objects(s.list("blessings")))
                if (str(b, "to").equals(r.uid())) {
                    counts.merge(str(b, "date"), 1, Integer::sum);
                    b.addProperty("seen", true);
                }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet())
                out.add(map("new_date", e.getKey(), "lunar_date", lunar(LocalDate.parse(e.getKey())), "count", e.getValue()));
            return out;
        });
        s.on("GET", "birthday/getBlessmePersons", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : objects(s.list("blessings")))
                if (str(b, "to").equals(r.uid()) && str(b, "date").equals(r.s("birthday", ""))) {
                    JsonObject u = s.user(str(b, "from"));
                    out.add(map("id", num(b, "id"), "staff_id", num(u, "staff_id"), "staff_name", str(u, "person_name"),
                            "dept_name", str(AccountApi.userInfo(s, u), "dept_name"), "header_url", str(u, "header_url")));
                }
            return page(r, out, o -> num(o, "id"), 10);
        });
        for (JsonElement b : s.list("blessings")) if (!b.getAsJsonObject().has("id")) b.getAsJsonObject().addProperty("id", s.newId());
    }

    static List<JsonObject> mine(BackendServer s, String list, String key, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objects(s.list(list))) if (str(o, key).equals(uid)) out.add(o);
        Collections.reverse(out);
        return out;
    }

    /** BlessingEn of the colleagues of the user's tenant whose birthday is today, the user aside. */
    static List<JsonObject> birthdaysToday(BackendServer s, Req r) {
        LocalDate d = LocalDate.now();
        String md = d.toString().substring(4);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : objects(s.list("users"))) {
            if (u == r.user || !str(u, "tenant").equals(str(r.user, "tenant")) || !str(u, "birthday").endsWith(md)) continue;
            int count = 0;
            for (JsonObject b : objects(s.list("blessings"))) if (str(b, "to").equals(str(u, "user_id")) && str(b, "date").equals(d.toString())) count++;
            out.add(map("index", num(u, "user_id"), "staff_id", num(u, "staff_id"), "staff_name", str(u, "person_name"),
                    "dept_name", str(AccountApi.userInfo(s, u), "dept_name"), "header_url", str(u, "header_url"),
                    "has_blessed", blessed(s, r.uid(), str(u, "user_id"), d.toString()), "blessing_count", count));
        }
        return out;
    }

    static boolean blessed(BackendServer s, String from, String to, String date) {
        for (JsonObject b : objects(s.list("blessings")))
            if (str(b, "from").equals(from) && str(b, "to").equals(to) && str(b, "date").equals(date)) return true;
        return false;
    }

    /** The Chinese lunar date of a day, as "month-day" ("leap 6-3" in a leap month). */
    static String lunar(LocalDate d) {
        ChineseCalendar c = new ChineseCalendar(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        return (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "leap " : "") + (c.get(ChineseCalendar.MONTH) + 1) + "-" + c.get(ChineseCalendar.DAY_OF_MONTH);
    }
}
