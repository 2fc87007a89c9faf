/*
 * Backend stand-in: the microblog: feed by department, likes, followed departments, posts, comments and notices.
 * The feed, posting, likes and the unread counts are served by CommunityApi; this part adds the rest on the same store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;
import stubserver.BackendServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class WeiboApi {

    static void register(BackendServer s) {
        s.on("GET", "microblog/follow/department", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonArray follows = arr(s.obj("dept_follows"), r.uid());
            for (JsonObject d : objects(s.list("departments"))) if (BackendServer.contains(follows, str(d, "id"))) out.add(department(d));
            return map("departments", out);
        });
        s.on("PUT", "microblog/follow/department", r -> {
            JsonArray follows = arr(s.obj("dept_follows"), r.uid());
            for (JsonObject f : objects(arr(r.body(), "follows"))) {
                String id = s.need("departments", "id", str(f, "id"), "Department").get("id").getAsString();
                BackendServer.remove(follows, id);
                if (f.has("is_followed") && f.get("is_followed").getAsBoolean()) follows.add(id);
            }
            return map();
        });
        s.on("GET", "department", r -> {
            String key = r.s("keyword", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : objects(s.list("departments"))) if (str(d, "name").toLowerCase(Locale.ROOT).contains(key)) out.add(department(d));
            return map("departments", out);
        });
        s.on("GET", "microblog/like/list/newest", r -> likes(s, r));
        s.on("GET", "microblog/like/list", r -> likes(s, r));
        s.on("GET", "microblog/delete", r -> {
            JsonObject b = CommunityApi.blog(s, r.s("blog_id", ""));
            if (!str(b, "author_id").equals(r.uid())) throw new ApiError(400, 400, "Only the author can delete this post");
            long id = num(b, "blog_id");
            s.list("microblogs").remove(b);
            for (String list : new String[]{"blog_comments", "notices"})
                for (JsonObject o : objects(s.list(list))) if (num(o, "blog_id") == id) s.list(list).remove(o);
            return map();
        });
        s.on("GET", "microblog/inform", r -> {
            JsonObject b = CommunityApi.blog(s, r.s("blog_id", ""));
            s.list("blog_reports").add(map("blog_id", num(b, "blog_id"), "user_id", r.uid(), "time", BackendServer.now()));
            return map();
        });
        s.on("POST", "microblog/comment/add", r -> {
            JsonObject c = r.body();
            JsonObject b = CommunityApi.blog(s, str(c, "blog_id"));
            String content = str(c, "content").trim();
            if (content.isEmpty()) throw new ApiError(400, 400, "A comment needs text");
            checkWords(s, content);
            long replyTo = c.has("reply_comment_id") && !c.get("reply_comment_id").isJsonNull() ? c.get("reply_comment_id").getAsLong() : 0;
            JsonObject replied = replyTo == 0 ? null : s.need("blog_comments", "comment_id", String.valueOf(replyTo), "Comment");
            long id = s.newId();
            JsonArray receivers = arr(c, "receivers");
            s.list("blog_comments").add(map("comment_id", id, "blog_id", num(b, "blog_id"), "author_id", r.uid(), "content", content,
                    "release_time", BackendServer.now(), "reply_comment_id", replyTo, "receivers", receivers));
            String author = str(b, "author_id"), target = replied == null ? author : str(replied, "author_id");
            commentNotice(s, "comment", target, r.uid(), b, id);
            if (!author.equals(target)) commentNotice(s, "comment", author, r.uid(), b, id);
            for (JsonElement to : receivers) commentNotice(s, "at", to.getAsString(), r.uid(), b, id);
            AccountApi.did(s, r.uid(), 302);
            return map("blog_id", num(b, "blog_id"), "comment_id", id);
        });
        s.on("GET", "microblog/comment/list/newest", r -> comments(s, r));
        s.on("GET", "microblog/comment/list", r -> comments(s, r));
        s.on("GET", "microblog/comment/deleteByCommentUser", r -> {
            JsonObject c = s.need("blog_comments", "comment_id", r.s("comment_id", ""), "Comment");
            JsonObject b = CommunityApi.blog(s, str(c, "blog_id"));
            if (!r.uid().equals(str(c, "author_id")) && !r.uid().equals(str(b, "author_id")))
                throw new ApiError(400, 400, "Only the commenter or the post's author can delete this comment");
            s.list("blog_comments").remove(c);
            for (JsonObject n : objects(s.list("notices"))) if (num(n, "comment_id") == num(c, "comment_id")) s.list("notices").remove(n);
            return map();
        });
        for (String kind : new String[]{"like", "at", "comment"}) {
            s.on("GET", "microblog/notices/" + kind + "/list/newest", r -> notices(s, r, kind, true));
            s.on("GET", "microblog/notices/" + kind + "/list", r -> notices(s, r, kind, false));
        }
        s.on("GET", "microblog/getBlogHomePageInfo", r -> {
            JsonObject u = AccountApi.someone(s, r);
            List<JsonObject> blogs = blogsBy(s, r, str(u, "user_id"));
            int likes = 0;
            for (JsonObject b : blogs) likes += num(b, "like_count");
            return map("user_id", num(u, "user_id"), "person_name", str(u, "person_name"), "header_url", str(u, "header_url"),
                    "level_name", str(AccountApi.level(s, num(u, "exp")), "level_name"), "personal_signature", str(u, "personal_signature"),
                    "blog_count", blogs.size(), "like_count", likes, "blogs", BackendServer.page(r, blogs, o -> num(o, "blog_id"), 20));
        });
        s.on("GET", "microblog/listMoreBlogsByAuthor", r ->
                BackendServer.page(r, blogsBy(s, r, str(AccountApi.someone(s, r), "user_id")), o -> num(o, "blog_id"), 20));
        s.on("POST", "microblog/uploadImage", r -> {
            byte[] bytes = BackendServer.filePart(r);
            if (bytes.length == 0) throw new ApiError(400, 400, "The image is empty");
            String url = s.storeFile("png", bytes);
            return map("file_store_id", s.newId(), "filepath", url, "filename", url.substring(url.lastIndexOf('/') + 1));
        });
    }

    static JsonObject department(JsonObject d) { return map("id", num(d, "id"), "name", str(d, "name")); }

    /** Refuses text holding one of the seed's sensitive words; the words go back in data for the app to mask. */
    static void checkWords(BackendServer s, String content) throws ApiError {
        List<String> found = new ArrayList<>();
        for (JsonElement w : s.list("sensitive_words")) if (content.toLowerCase(Locale.ROOT).contains(w.getAsString()) && !found.contains(w.getAsString())) found.add(w.getAsString());
        if (!found.isEmpty()) throw new ApiError(400, 400, "The text holds words that are not allowed", found);
    }

    static void commentNotice(BackendServer s, String kind, String to, String from, JsonObject b, long commentId) {
        JsonObject n = CommunityApi.notice(s, kind, to, from, num(b, "blog_id"));
        if (n != null) n.addProperty("comment_id", commentId);
    }

    /** MomentZanInfo of the like-th liker of a post (like ids count up in liking order). */
    static JsonObject zan(BackendServer s, JsonObject b, String uid, int like) {
        JsonObject u = s.user(uid);
        JsonObject d = u == null ? null : s.find("departments", "id", str(u, "dept_id"));
        JsonObject times = b.has("like_times") ? b.getAsJsonObject("like_times") : new JsonObject();
        return map("like_id", like, "like_user_id", uid, "like_user_name", u == null ? "" : str(u, "person_name"),
                "like_user_header_url", u == null ? "" : str(u, "header_url"), "like_user_department", d == null ? "" : str(d, "name"),
                "blog_id", num(b, "blog_id"), "like_time", str(times, uid).isEmpty() ? str(b, "post_time") : str(times, uid));
    }

    static Object likes(BackendServer s, Req r) throws ApiError {
        JsonObject b = CommunityApi.blog(s, r.s("blog_id", ""));
        List<JsonObject> out = new ArrayList<>();
        JsonArray likes = arr(b, "likes");
        for (int i = 0; i < likes.size(); i++) out.add(zan(s, b, likes.get(i).getAsString(), i + 1));
        Collections.reverse(out);
        return BackendServer.page(r, out, o -> num(o, "like_id"), 20);
    }

    /** MomentComment of a stored comment. */
    static JsonObject comment(BackendServer s, JsonObject c) {
        JsonObject u = s.user(str(c, "author_id"));
        JsonObject d = u == null ? null : s.find("departments", "id", str(u, "dept_id"));
        JsonObject b = s.find("microblogs", "blog_id", str(c, "blog_id"));
        JsonObject replied = num(c, "reply_comment_id") == 0 ? null : s.find("blog_comments", "comment_id", str(c, "reply_comment_id"));
        JsonObject repliedAuthor = replied == null ? null : s.user(str(replied, "author_id"));
        JsonObject repliedTarget = replied == null || num(replied, "reply_comment_id") == 0 ? null : s.find("blog_comments", "comment_id", str(replied, "reply_comment_id"));
        JsonObject targetAuthor = repliedTarget == null ? null : s.user(str(repliedTarget, "author_id"));
        return map("comment_id", num(c, "comment_id"), "blog_id", num(c, "blog_id"), "author_id", b == null ? "" : str(b, "author_id"),
                "comment_author_id", str(c, "author_id"), "comment_author_name", u == null ? "" : str(u, "person_name"),
                "comment_author_header_url", u == null ? "" : str(u, "header_url"), "comment_author_department", d == null ? "" : str(d, "name"),
                "content", str(c, "content"), "release_time", str(c, "release_time"), "receivers", CommunityApi.mentions(s, arr(c, "receivers")),
                "reply_comment_id", num(c, "reply_comment_id"), "reply_comment_author_id", replied == null ? "" : str(replied, "author_id"),
                "replay_comment_author_name", repliedAuthor == null ? "" : str(repliedAuthor, "person_name"),
                "replay_comment_content", replied == null ? "" : str(replied, "content"),
                "replay_comment_replay_author_id", repliedTarget == null ? "" : str(repliedTarget, "author_id"),
                "replay_comment_replay_author_name", targetAuthor == null ? "" : str(targetAuthor, "person_name"));
    }

    static Object comments(BackendServer s, Req r) throws ApiError {
        long blog = num(CommunityApi.blog(s, r.s("blog_id", "")), "blog_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(s.list("blog_comments"))) if (num(c, "blog_id") == blog) out.add(comment(s, c));
        out.sort((x, y) -> Long.compare(num(y, "comment_id"), num(x, "comment_id")));
        return BackendServer.page(r, out, o -> num(o, "comment_id"), 20);
    }

    /** NoticeEn rows of one kind addressed to the user, newest first; the newest page marks them read. */
    static Object notices(BackendServer s, Req r, String kind, boolean newest) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : objects(s.list("notices"))) {
            JsonObject b = s.find("microblogs", "blog_id", str(n, "blog_id"));
            if (!str(n, "kind").equals(kind) || !str(n, "to").equals(r.uid()) || b == null) continue;
            if (newest) n.addProperty("read", true);
            JsonObject c = n.has("comment_id") ? s.find("blog_comments", "comment_id", str(n, "comment_id")) : null;
            out.add(map("notice_id", num(n, "notice_id"), "release_time", str(n, "release_time"), "micro_blog", CommunityApi.moment(s, b, r.uid()),
                    "comment", c == null ? null : comment(s, c), "reply_comment", kind.equals("like") ? zan(s, b, str(n, "from"), 0) : null));
        }
        out.sort((x, y) -> Long.compare(num(y, "notice_id"), num(x, "notice_id")));
        return BackendServer.page(r, out, o -> num(o, "notice_id"), 20);
    }

    static List<JsonObject> blogsBy(BackendServer s, Req r, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : CommunityApi.newestBlogs(s)) if (str(b, "author_id").equals(uid)) out.add(CommunityApi.moment(s, b, r.uid()));
        return out;
    }
}
