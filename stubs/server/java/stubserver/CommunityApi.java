/*
 * Backend stand-in: the community tab: the mixed feed of posts and questions,
 * the post list, posting, likes and the unread-notice counts, plus the question list it mixes in.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class CommunityApi {

    static void register(BackendServer s) {
        s.on("GET", "community/list", r -> {
            List<JsonObject> feed = new ArrayList<>();
            for (JsonObject b : objects(s.list("microblogs"))) feed.add(map("id", num(b, "blog_id"), "type", "blog", "blog", moment(s, b, r.uid())));
            for (JsonObject q : objects(s.list("questions"))) feed.add(map("id", num(q, "id"), "type", "question", "question", problem(s, q, r.uid())));
            feed.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
            return BackendServer.page(r, feed, o -> o.get("id").getAsLong(), 20);
        });
        s.on("GET", "microblog/list", r -> {
            // dept_id: one department; sync_scope=1: the departments the user follows; else the whole company
            JsonArray depts = r.s("dept_id") != null ? BackendServer.GSON.toJsonTree(new String[]{r.s("dept_id")}).getAsJsonArray()
                    : "1".equals(r.s("sync_scope")) ? arr(s.obj("dept_follows"), r.uid()) : null;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : newestBlogs(s)) {
                JsonObject author = s.user(str(b, "author_id"));
                if (depts == null || author != null && contains(depts, str(author, "dept_id"))) out.add(moment(s, b, r.uid()));
            }
            return BackendServer.page(r, out, o -> num(o, "blog_id"), 20);
        });
        s.on("GET", "microblog/get", r -> {
            JsonObject b = s.find("microblogs", "blog_id", r.s("blog_id", ""));
            return map("micro_blog", b == null ? null : moment(s, b, r.uid()));
        });
        s.on("POST", "microblog/post", r -> {
            JsonObject b = r.body();
            String content = str(b, "content").trim();
            JsonArray paths = b.has("attachment_paths") ? arr(b, "attachment_paths") : arr(b, "attachmentsPath");
            if (content.isEmpty() && paths.size() == 0) throw new ApiError(400, 400, "A post needs text or pictures");
            WeiboApi.checkWords(s, content);
            long id = newBlog(s, r.uid(), content, paths, str(b, "position"));
            JsonObject blog = s.find("microblogs", "blog_id", String.valueOf(id));
            blog.addProperty("latitude", str(b, "latitude"));
            blog.addProperty("longitude", str(b, "longitude"));
            JsonArray receivers = b.has("receivers") ? arr(b, "receivers") : arr(b, "notifyPersonList");
            blog.add("receivers", receivers);
            for (JsonElement to : receivers) notice(s, "at", to.getAsString(), r.uid(), id);
            return map("blog_id", id);
        });
        s.on("POST", "microblog/like/add", r -> {
            JsonObject b = blog(s, str(r.body(), "blog_id"));
            JsonArray likes = arr(b, "likes");
            if (!contains(likes, r.uid())) {
                likes.add(r.uid());
                b.add("like_times", b.has("like_times") ? b.get("like_times") : new JsonObject());
                b.getAsJsonObject("like_times").addProperty(r.uid(), BackendServer.now());
                notice(s, "like", str(b, "author_id"), r.uid(), num(b, "blog_id"));
                AccountApi.did(s, r.uid(), 303);
            }
            return map();
        });
        s.on("GET", "microblog/like/delete", r -> {
            BackendServer.remove(arr(blog(s, r.s("blog_id", "")), "likes"), r.uid());
            return map();
        });
        s.on("GET", "microblog/notices/hasUnRead", r -> {
            int at = 0, like = 0, comment = 0;
            for (JsonObject n : objects(s.list("notices"))) {
                if (!str(n, "to").equals(r.uid()) || n.get("read").getAsBoolean()) continue;
                String kind = str(n, "kind");
                if (kind.equals("at")) at++;
                else if (kind.equals("like")) like++;
                else comment++;
            }
            return map("has_at_notice", at, "has_like_notice", like, "has_comment_notice", comment);
        });
        s.on("GET", "question/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : objects(s.list("questions"))) out.add(problem(s, q, r.uid()));
            out.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
            return BackendServer.page(r, out, o -> o.get("id").getAsLong(), 20);
        });
    }

    static List<JsonObject> newestBlogs(BackendServer s) {
        List<JsonObject> out = objects(s.list("microblogs"));
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("blog_id").getAsLong()).reversed());
        return out;
    }

    static JsonObject blog(BackendServer s, String id) throws ApiError {
        return s.need("microblogs", "blog_id", id, "Post");
    }

    static long newBlog(BackendServer s, String uid, String content, JsonArray attachments, String position) {
        long id = s.newId();
        s.list("microblogs").add(map("blog_id", id, "author_id", uid, "content", content, "attachments", attachments,
                "post_time", BackendServer.now(), "position", position, "likes", new JsonArray()));
        AccountApi.did(s, uid, 301);
        return id;
    }

    /** A like, @ or comment notice for another user (their unread counts and notice lists). */
    static JsonObject notice(BackendServer s, String kind, String to, String from, long blogId) {
        if (to.equals(from)) return null;
        JsonObject n = map("notice_id", s.newId(), "kind", kind, "to", to, "from", from, "blog_id", blogId,
                "release_time", BackendServer.now(), "read", false);
        s.list("notices").add(n);
        return n;
    }

    /** MentionUser rows (the UserId / UserName the app's class reads) of stored user ids. */
    static JsonArray mentions(BackendServer s, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject u = s.user(id.getAsString());
            out.add(map("UserId", id.getAsString(), "UserName", u == null ? "" : str(u, "person_name")));
        }
        return out;
    }

    /** MomentEn as the given user sees it. */
    static JsonObject moment(BackendServer s, JsonObject b, String uid) {
        JsonObject author = s.user(str(b, "author_id"));
        JsonObject dept = author == null ? null : s.find("departments", "id", str(author, "dept_id"));
        int comments = 0;
        for (JsonObject c : objects(s.list("blog_comments"))) if (num(c, "blog_id") == num(b, "blog_id")) comments++;
        JsonArray receivers = mentions(s, arr(b, "receivers"));
        return map("blog_id", b.get("blog_id").getAsLong(), "author_id", Long.parseLong(str(b, "author_id")),
                "author_name", author == null ? "" : str(author, "person_name"), "author_header_url", author == null ? "" : str(author, "header_url"),
                "author_department", dept == null ? "" : str(dept, "name"), "content", str(b, "content"), "attachments", arr(b, "attachments"),
                "post_time", str(b, "post_time"), "like_count", arr(b, "likes").size(), "is_like", contains(arr(b, "likes"), uid),
                "comment_count", comments, "question_id", 0, "question_content", "", "question_answer_count", 0, "receivers", receivers,
                "position", str(b, "position"), "longitude", str(b, "longitude"), "latitude", str(b, "latitude"), "sort_type", num(b, "sort_type"));
    }

    /** LGProblemEn as the given user sees it. */
    static JsonObject problem(BackendServer s, JsonObject q, String uid) {
        JsonObject author = s.user(str(q, "author_id"));
        JsonObject org = author == null ? null : s.find("departments", "id", str(author, "dept_id"));
        int answers = 0, comments = 0;
        for (JsonObject a : objects(s.list("answers"))) if (num(a, "question_id") == num(q, "id")) answers++;
        for (JsonObject c : objects(s.list("qa_comments"))) if (num(c, "question_id") == num(q, "id")) comments++;
        JsonArray invitees = new JsonArray();
        for (JsonElement id : arr(q, "invitees")) {
            JsonObject u = s.user(id.getAsString());
            if (u == null) continue;
            JsonObject d = s.find("departments", "id", str(u, "dept_id"));
            invitees.add(map("invitee_id", str(u, "user_id"), "invitee_name", str(u, "person_name"), "account_id", str(u, "user_id"),
                    "staff_id", str(u, "staff_id"), "staff_name", str(u, "person_name"), "department_name", d == null ? "" : str(d, "name"),
                    "header_url", str(u, "header_url")));
        }
        return map("id", q.get("id").getAsLong(), "author_name", author == null ? "" : str(author, "person_name"),
                "author_id", Long.parseLong(str(q, "author_id")), "content", str(q, "content"), "create_time", str(q, "create_time"),
                "follow_flag", contains(arr(q, "followers"), uid), "view_cnt", num(q, "view_cnt"), "answer_cnt", answers,
                "attachments", arr(q, "attachments"), "question_appends", arr(q, "appends"), "question_invitees", invitees,
                "question_invitee_cnt", invitees.size(), "author_header_url", author == null ? "" : str(author, "header_url"),
                "hot_cnt", num(q, "view_cnt") + answers, "author_org", org == null ? "" : str(org, "name"), "best_answer", null,
                "comment_cnt", comments, "sort_type", num(q, "sort_type"), "follow_cnt", num(q, "follow_cnt"));
    }
}
