/*
 * Backend stand-in: questions, answers, comments, invitations, search, topics, people and Q&A messages.
 * The question list itself is served by CommunityApi, which also builds LGProblemEn (CommunityApi.problem).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;
import stubserver.BackendServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class QaApi {

    static void register(BackendServer s) {
        // ---- organisation: departments and staff ----
        s.on("GET", "department/listTopDepartment", r -> map("department_vo_list", departments(s, "0")));
        s.on("GET", "department/*/subdivision", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : objects(s.list("departments")))
                if (str(d, "parent_id").equals(r.vars.get(0))) out.add(map("id", num(d, "id"), "name", str(d, "name"), "parent_id", num(d, "parent_id")));
            return map("departments", out);
        });
        s.on("GET", "staff/listStaffAndDepartment", r -> {
            String dept = r.s("department_id", "");
            List<JsonObject> staff = new ArrayList<>();
            for (JsonObject u : colleagues(s, r.user)) if (str(u, "dept_id").equals(dept)) staff.add(contact(s, u));
            return map("department_vo_list", departments(s, dept), "staff_vo_list", staff);
        });
        s.on("GET", "staff/listStaffByStaffName", r -> {
            String name = r.s("staff_name", "").trim().toLowerCase();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : colleagues(s, r.user))
                if (!name.isEmpty() && str(u, "person_name").toLowerCase().contains(name)) out.add(contact(s, u));
            return out.subList(0, Math.min(out.size(), Math.max(1, r.i("page_count", 20))));
        });

        // ---- questions ----
        s.on("GET", "question/get", r -> {
            JsonObject q = question(s, r.s("id", ""));
            q.addProperty("view_cnt", num(q, "view_cnt") + 1);
            return CommunityApi.problem(s, q, r.uid());
        });
        s.on("POST", "question/add", r -> {
            JsonObject b = r.body();
            String content = text(s, b, "content");
            JsonArray attachments = arr(b, "attachments");
            if (content.isEmpty() && attachments.size() == 0) throw new ApiError(400, 400, "Please enter your question");
            long id = s.newId();
            JsonObject q = map("id", id, "author_id", r.uid(), "content", content, "create_time", BackendServer.now(), "view_cnt", 0,
                    "follow_cnt", 0, "sort_type", 0, "invitees", new JsonArray(), "attachments", attachments, "followers", new JsonArray());
            s.list("questions").add(q);
            invite(s, q, arr(b, "receivers"), r.uid());
            AccountApi.did(s, r.uid(), 201);
            return map("id", id, "message", "", "data", new JsonArray());
        });
        s.on("GET", "question/delete", r -> {
            JsonObject q = question(s, r.s("id", ""));
            if (!str(q, "author_id").equals(r.uid())) throw new ApiError(400, 400, "Only the author can delete a question");
            s.list("questions").remove(q);
            return map();
        });
        s.on("GET", "question/report", r -> {
            JsonObject q = question(s, r.s("id", ""));
            JsonArray reporters = arr(q, "reports");
            if (!contains(reporters, r.uid())) reporters.add(r.uid());
            return map();
        });
        s.on("POST", "question/appendQuestion", r -> {
            JsonObject q = question(s, str(r.body(), "question_id"));
            if (!str(q, "author_id").equals(r.uid())) throw new ApiError(400, 400, "Only the author can add to a question");
            String content = text(s, r.body(), "content");
            if (content.isEmpty()) throw new ApiError(400, 400, "Please enter the addition");
            arr(q, "appends").add(map("content", content, "create_time", BackendServer.now()));
            return map();
        });
        s.on("POST", "question/addInvitee", r -> {
            JsonObject q = question(s, str(r.body(), "question_id"));
            return map("cnt", invite(s, q, arr(r.body(), "receivers"), r.uid()));
        });
        s.on("GET", "question/listInvitees", r -> {
            JsonObject q = question(s, r.s("question_id", ""));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : arr(q, "invitees")) {
                JsonObject u = s.user(id.getAsString());
                if (u == null) continue;
                JsonObject d = s.find("departments", "id", str(u, "dept_id"));
                out.add(map("id", Long.parseLong(str(u, "user_id")), "inviteeId", str(u, "user_id"), "inviteeName", str(u, "person_name"),
                        "headerUrl", str(u, "header_url"), "departmentName", d == null ? "" : str(d, "name")));
            }
            return map("invitedCnt", out.size(), "questionInviteeVos", BackendServer.page(r, out, o -> num(o, "id"), 20));
        });
        s.on("GET", "question/follow/add", r -> follow(question(s, r.s("question_id", "")), r.uid(), true));
        s.on("GET", "question/follow/delete", r -> follow(question(s, r.s("question_id", "")), r.uid(), false));
        s.on("GET", "question/listByAccountId", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : newest(s, "questions")) {
                if (!str(q, "author_id").equals(r.s("account_id", ""))) continue;
                JsonObject p = CommunityApi.problem(s, q, r.uid());
                out.add(map("question_id", num(q, "id"), "content", str(q, "content"), "answer_cnt", num(p, "answer_cnt"),
                        "follow_cnt", num(q, "follow_cnt"), "view_cnt", num(q, "view_cnt"), "sort_type", num(q, "sort_type")));
            }
            return BackendServer.page(r, out, o -> num(o, "question_id"), 20);
        });
        s.on("GET", "question/listFollow", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : newest(s, "questions")) {
                if (!contains(arr(q, "followers"), r.s("account_id", ""))) continue;
                JsonObject p = CommunityApi.problem(s, q, r.uid());
                out.add(map("id", num(q, "id"), "question_id", num(q, "id"), "content", str(q, "content"), "answer_cnt", "" + num(p, "answer_cnt"),
                        "follow_cnt", "" + num(q, "follow_cnt"), "view_cnt", "" + num(q, "view_cnt"), "sort_type", num(q, "sort_type")));
            }
            return BackendServer.page(r, out, o -> num(o, "id"), 20);
        });
        s.on("POST", "question/upload", r -> {
            String url = s.storeFile("png", BackendServer.filePart(r));
            return map("filename", url.substring(url.lastIndexOf('/') + 1), "filepath", url);
        });

        // ---- answers ----
        s.on("GET", "qa/answer/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : objects(s.list("answers"))) if (str(a, "question_id").equals(r.s("question_id", ""))) out.add(answer(s, a, r.uid()));
            out.sort(Comparator.comparingInt((JsonObject o) -> num(o, "sort_type") == 1 ? 0 : 1).thenComparingLong(o -> num(o, "pid")));
            return BackendServer.page(r, out, o -> num(o, "pid"), 20);
        });
        s.on("POST", "qa/answer/add", r -> {
            JsonObject b = r.body();
            JsonObject q = question(s, str(b, "question_id"));
            String content = text(s, b, "content");
            if (content.isEmpty() && arr(b, "attachments").size() == 0) throw new ApiError(400, 400, "Please enter your answer");
            long id = s.newId();
            s.list("answers").add(map("id", id, "question_id", num(q, "id"), "author_id", r.uid(), "content", content,
                    "create_time", BackendServer.now(), "attachments", arr(b, "attachments"), "likes", new JsonArray()));
            message(s, 1, str(q, "author_id"), r.uid(), num(q, "id"), id, 0);
            AccountApi.did(s, r.uid(), 202);
            return map("id", id);
        });
        s.on("GET", "qa/answer/delete", r -> {
            JsonObject a = s.need("answers", "id", r.s("id", ""), "Answer");
            if (!str(a, "author_id").equals(r.uid())) throw new ApiError(400, 400, "Only the author can delete an answer");
            s.list("answers").remove(a);
            return map();
        });
        s.on("GET", "qa/answer/like/add", r -> {
            JsonObject a = s.need("answers", "id", r.s("answer_id", ""), "Answer");
            if (!contains(arr(a, "likes"), r.uid())) {
                arr(a, "likes").add(r.uid());
                message(s, 2, str(a, "author_id"), r.uid(), num(a, "question_id"), num(a, "id"), 0);
                AccountApi.did(s, r.uid(), 203);
            }
            return map();
        });
        s.on("GET", "qa/answer/like/delete", r -> {
            BackendServer.remove(arr(s.need("answers", "id", r.s("answer_id", ""), "Answer"), "likes"), r.uid());
            return map();
        });
        s.on("GET", "qa/answer/listByAccountId", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(s, "answers")) if (str(a, "author_id").equals(r.s("account_id", ""))) out.add(answer(s, a, r.uid()));
            return BackendServer.page(r, out, o -> num(o, "pid"), 20);
        });

        // ---- comments ----
        s.on("POST", "qa/comment/add", r -> {
            JsonObject b = r.body();
            JsonObject a = s.need("answers", "id", str(b, "qa_answer_id"), "Answer");
            String content = text(s, b, "content");
            if (content.isEmpty()) throw new ApiError(400, 400, "Please enter your comment");
            JsonObject replied = num(b, "reply_comment_id") == 0 ? null : s.find("qa_comments", "id", str(b, "reply_comment_id"));
            long id = s.newId();
            s.list("qa_comments").add(map("id", id, "question_id", num(a, "question_id"), "answer_id", num(a, "id"), "author_id", r.uid(),
                    "content", content, "create_time", BackendServer.now(), "reply_comment_id", replied == null ? 0 : num(replied, "id"),
                    "reply_user_id", replied == null ? "" : str(replied, "author_id")));
            if (replied == null) message(s, 3, str(a, "author_id"), r.uid(), num(a, "question_id"), num(a, "id"), id);
            else message(s, 5, str(replied, "author_id"), r.uid(), num(a, "question_id"), num(a, "id"), id);
            return map("id", id);
        });
        s.on("GET", "qa/comment/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : comments(s, r.s("answer_id", ""))) out.add(comment(s, c));
            return BackendServer.page(r, out, o -> num(o, "comment_id"), 10);
        });
        s.on("GET", "qa/comment/delete", r -> {
            JsonObject c = s.need("qa_comments", "id", r.s("comment_id", ""), "Comment");
            if (!str(c, "author_id").equals(r.uid())) throw new ApiError(400, 400, "Only the author can delete a comment");
            s.list("qa_comments").remove(c);
            return map();
        });
        s.on("GET", "qa/comment/listByAccountId", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(s, "qa_comments")) {
                if (!str(c, "author_id").equals(r.s("account_id", ""))) continue;
                JsonObject a = s.find("answers", "id", str(c, "answer_id"));
                JsonObject replied = s.find("qa_comments", "id", str(c, "reply_comment_id"));
                JsonObject u = s.user(str(c, "author_id")), to = s.user(str(c, "reply_user_id"));
                out.add(map("item_id", num(c, "id"), "question_id", num(c, "question_id"), "account_id", num(c, "author_id"),
                        "staff_name", str(u, "person_name"), "content", str(c, "content"),
                        "comment_to_answer", num(c, "reply_comment_id") != 0 ? null : map("answer_content", a == null ? "" : str(a, "content"), "status", a == null ? 1 : 0),
                        "comment_to_comment", num(c, "reply_comment_id") == 0 ? null : map("comment_content", replied == null ? "" : str(replied, "content"),
                                "comment_target_name", to == null ? "" : str(to, "person_name"), "comment_target_accountId", num(c, "reply_user_id"),
                                "status", replied == null ? 1 : 0)));
            }
            return BackendServer.page(r, out, o -> num(o, "item_id"), 20);
        });

        // ---- search and topics ----
        s.on("GET", "qa/search/top", r -> {
            List<Map.Entry<String, JsonElement>> words = new ArrayList<>(s.obj("qa_search_counts").entrySet());
            words.sort(Comparator.comparingInt((Map.Entry<String, JsonElement> e) -> e.getValue().getAsInt()).reversed());
            List<String> out = new ArrayList<>();
            for (int i = 0; i < Math.min(8, words.size()); i++) out.add(words.get(i).getKey());
            return out;
        });
        s.on("GET", "qa/search/question", r -> BackendServer.page(r, matching(s, r, searched(s, r)), o -> 0, 20));
        s.on("GET", "qa/search/course", r -> BackendServer.page(r, matching(s, r, r.s("query", "").trim()), o -> 0, 20));
        s.on("GET", "qa/search/answer", r -> {
            String query = searched(s, r).toLowerCase();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(s, "answers")) {
                JsonObject q = s.find("questions", "id", str(a, "question_id"));
                if (q != null && !query.isEmpty() && str(a, "content").toLowerCase().contains(query))
                    out.add(map("question", CommunityApi.problem(s, q, r.uid()), "answer", answer(s, a, r.uid())));
            }
            return BackendServer.page(r, out, o -> 0, 20);
        });

        // ---- my Q&A messages ----
        s.on("GET", "personalSpace/message/list", r -> {
            boolean waiting = r.i("type", 0) == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : newest(s, "qa_messages")) {
                if (!str(m, "to").equals(r.uid()) || (num(m, "type") == 4) != waiting) continue;
                m.addProperty("read", true);
                out.add(qaMessage(s, m));
            }
            return BackendServer.page(r, out, o -> num(o, "id"), 20);
        });
    }

    /** Unread answers, likes and comments on my posts, and unread invitations to answer. */
    static JsonObject newMessageStatus(BackendServer s, String uid) {
        boolean qaMsg = false, toAnswer = false;
        for (JsonObject m : objects(s.list("qa_messages"))) {
            if (!str(m, "to").equals(uid) || m.has("read") && m.get("read").getAsBoolean()) continue;
            if (num(m, "type") == 4) toAnswer = true;
            else qaMsg = true;
        }
        return map("qa_msg", qaMsg, "to_answer_msg", toAnswer);
    }

    static JsonObject question(BackendServer s, String id) throws ApiError {
        JsonObject q = s.find("questions", "id", id);
        if (q == null) throw new ApiError(400, 400, "This question has been deleted");
        return q;
    }

    /** The trimmed text of a post; sensitive words are refused with the list the app masks. */
    static String text(BackendServer s, JsonObject body, String key) throws ApiError {
        String content = str(body, key).trim();
        JsonArray found = new JsonArray();
        for (JsonElement w : s.list("sensitive_words")) if (content.toLowerCase().contains(w.getAsString().toLowerCase())) found.add(w);
        if (found.size() > 0) throw new ApiError(400, 10, "The text contains sensitive words", found);
        return content;
    }

    /** Adds the colleagues not yet invited (the author aside); each gets a waiting-for-your-answer message. */
    static int invite(BackendServer s, JsonObject q, JsonArray receivers, String from) {
        int added = 0;
        for (JsonElement e : receivers) {
            String to = e.getAsString();
            if (s.user(to) == null || to.equals(str(q, "author_id")) || contains(arr(q, "invitees"), to)) continue;
            arr(q, "invitees").add(to);
            message(s, 4, to, from, num(q, "id"), 0, 0);
            added++;
        }
        return added;
    }

    static JsonObject follow(JsonObject q, String uid, boolean on) {
        JsonArray followers = arr(q, "followers");
        if (on != contains(followers, uid)) {
            if (on) followers.add(uid);
            else BackendServer.remove(followers, uid);
            q.addProperty("follow_cnt", Math.max(0, num(q, "follow_cnt") + (on ? 1 : -1)));
        }
        return map();
    }

    /** A Q&A message (type 1 answer, 2 like, 3 comment, 4 invitation, 5 reply) for another user. */
    static void message(BackendServer s, int type, String to, String from, long questionId, long answerId, long commentId) {
        if (to.equals(from)) return;
        s.list("qa_messages").add(map("id", s.newId(), "type", type, "to", to, "from", from, "question_id", questionId,
                "answer_id", answerId, "comment_id", commentId, "create_time", BackendServer.now(), "read", false));
    }

    /** LGAnswerCommentEn from a stored message, as the store stands now. */
    static JsonObject qaMessage(BackendServer s, JsonObject m) {
        JsonObject q = s.find("questions", "id", str(m, "question_id"));
        JsonObject a = s.find("answers", "id", str(m, "answer_id"));
        JsonObject c = s.find("qa_comments", "id", str(m, "comment_id"));
        JsonObject from = s.user(str(m, "from")), to = s.user(str(m, "to"));
        JsonObject org = from == null ? null : s.find("departments", "id", str(from, "dept_id"));
        int type = num(m, "type");
        boolean deleted = q == null || (type == 2 || type == 3) && a == null || type == 5 && c == null;
        return map("id", num(m, "id"), "type", type, "question_id", num(m, "question_id"), "question_content", q == null ? "" : str(q, "content"),
                "answer_content", a == null ? "" : str(a, "content"), "answer_comment_content", c == null ? "" : str(c, "content"),
                "create_time", str(m, "create_time"), "staff_name", str(from, "person_name"), "staff_header_url", str(from, "header_url"),
                "staff_org", org == null ? "" : str(org, "name"), "notifier_account_id", num(m, "from"), "account_num", 1,
                "reply_user_id", num(m, "to"), "reply_user_name", type == 5 ? str(to, "person_name") : "",
                "reply_user_head_url", type == 5 ? str(to, "header_url") : "", "is_delete", deleted);
    }

    /** LGAnswerEn as the given user sees it, with its first three comments. */
    static JsonObject answer(BackendServer s, JsonObject a, String uid) {
        JsonObject author = s.user(str(a, "author_id"));
        JsonObject org = author == null ? null : s.find("departments", "id", str(author, "dept_id"));
        JsonObject q = s.find("questions", "id", str(a, "question_id"));
        List<JsonObject> first = new ArrayList<>();
        List<JsonObject> all = comments(s, str(a, "id"));
        for (JsonObject c : all.subList(0, Math.min(3, all.size()))) first.add(comment(s, c));
        return map("pid", num(a, "id"), "question_id", num(a, "question_id"), "question_content", q == null ? "" : str(q, "content"),
                "author_id", str(a, "author_id"), "author_name", str(author, "person_name"), "author_header_url", str(author, "header_url"),
                "author_org", org == null ? "" : str(org, "name"), "staff_name", str(author, "person_name"), "content", str(a, "content"),
                "create_time", str(a, "create_time"), "attachments", arr(a, "attachments"), "comment_cnt", all.size(),
                "comment", map("total_count", all.size(), "comment_overview", first), "user_like", arr(a, "likes").size(),
                "is_like", contains(arr(a, "likes"), uid), "sort_type", num(a, "sort_type"));
    }

    /** The comments of an answer, oldest first. */
    static List<JsonObject> comments(BackendServer s, String answerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(s.list("qa_comments"))) if (str(c, "answer_id").equals(answerId)) out.add(c);
        out.sort(Comparator.comparingLong(o -> o.get("id").getAsLong()));
        return out;
    }

    /** LGCommentEn. */
    static JsonObject comment(BackendServer s, JsonObject c) {
        JsonObject u = s.user(str(c, "author_id")), to = s.user(str(c, "reply_user_id"));
        return map("comment_id", num(c, "id"), "answer_id", num(c, "answer_id"), "comment_author_id", str(c, "author_id"),
                "comment_author_name", str(u, "person_name"), "comment_author_head_url", str(u, "header_url"), "content", str(c, "content"),
                "reply_comment_id", num(c, "reply_comment_id"), "reply_user_id", num(c, "reply_user_id"),
                "reply_user_name", to == null ? "" : str(to, "person_name"), "reply_user_head_url", to == null ? "" : str(to, "header_url"));
    }

    static List<JsonObject> newest(BackendServer s, String list) {
        List<JsonObject> out = objects(s.list(list));
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
        return out;
    }

    /** The query of a search; each one counts towards the popular words. */
    static String searched(BackendServer s, Req r) {
        String query = r.s("query", "").trim();
        JsonObject counts = s.obj("qa_search_counts");
        if (!query.isEmpty() && r.i("index", 1) <= 1) counts.addProperty(query, num(counts, query) + 1);
        return query;
    }

    /** The questions whose text holds the query, newest first. */
    static List<JsonObject> matching(BackendServer s, Req r, String query) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : newest(s, "questions"))
            if (!query.isEmpty() && str(q, "content").toLowerCase().contains(query.toLowerCase())) out.add(CommunityApi.problem(s, q, r.uid()));
        return out;
    }

    /** The sub-departments of a department (parent "0": the top ones), as DepartmentEn. */
    static List<JsonObject> departments(BackendServer s, String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : objects(s.list("departments")))
            if (str(d, "parent_id").equals(parent))
                out.add(map("department_parent_id", num(d, "parent_id"), "department_id", num(d, "id"), "department_name", str(d, "name"),
                        "department_code", str(d, "code"), "sub_department", departments(s, str(d, "id"))));
        return out;
    }

    static List<JsonObject> colleagues(BackendServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : objects(s.list("users"))) if (str(u, "tenant").equals(str(me, "tenant"))) out.add(u);
        return out;
    }

    /** ContactEn. */
    static JsonObject contact(BackendServer s, JsonObject u) {
        JsonObject d = s.find("departments", "id", str(u, "dept_id"));
        return map("account_id", num(u, "user_id"), "account_name", str(u, "account_code"), "department_id", str(u, "dept_id"),
                "department_name", d == null ? "" : str(d, "name"), "staff_id", str(u, "staff_id"), "staff_name", str(u, "person_name"),
                "header_url", str(u, "header_url"), "post_id", 0, "post_name", str(u, "post_name"), "position_id", 0,
                "position_name", str(u, "position_name"));
    }
}
