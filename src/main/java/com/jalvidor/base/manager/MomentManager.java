/*
 * Wraps the server calls for microblogs, notices, communities and question follows, and keeps a
 * lock-guarded cache of followed departments. Each request method joins a server base constant to
 * an endpoint path, adds query parameters or a JSON body, and sends a Volley request. Results come
 * back only through notifyObserver, with a success flag, a key that repeats the endpoint path (or
 * ACT_GET_FOCUS_DEPARTMENTS), and a payload: a parsed entity, a changed input object, an Object
 * array, or NULL. The department requests fill the cache through replaceDepartments, addDepartment
 * and removeDepartment. Like and comment requests change the passed MomentEn in place before they
 * notify.
 */
package com.jalvidor.base.manager;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.GetRequest;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.json.ParamList;
import com.jalvidor.base.json.PostRequest;
import com.jalvidor.base.json.PutRequest;
import com.jalvidor.base.ui.activity.WeiboDetailEntity;
import com.jalvidor.base.ui.entity.BlogCommentEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.TopicItemEn;
import com.jalvidor.base.ui.moment.entity.LikeRequestEn;
import com.jalvidor.base.ui.moment.entity.MentionUser;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentNoticeInfo;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;
import com.jalvidor.base.ui.moment.entity.MomentRequestEn;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentManager extends BusinessManager {

    /**
     * Followed departments. addDepartment keeps out null entries and duplicate ids. Replace, add
     * and remove run under the inherited lock, but onDestroy clears the list without it.
     */
    private LinkedList<Department> departments = new LinkedList<Department>();

    public MomentManager(ElnRuntime elnRuntime) {
    }

    /**
     * 刷新已关注组织
     *
     * @param depts
     */
    public void replaceDepartments(List<Department> depts) {
        // A null or empty list returns before the clear, so a reply with no departments leaves the
        // previous cache as it was instead of emptying it.
        if (depts == null || depts.size() == 0) {
            return;
        }
        // Holding lock across the clear and the re-add means other lock holders never see a
        // half-rebuilt cache. addDepartment and hasDepartment take the same lock again while it is
        // held, so this path needs lock to let the owning thread re-enter.
        lock.lock();
        try {
            this.departments.clear();
            addDepartments(depts);
        } finally {
            lock.unlock();
        }
    }

    public void addDepartment(Department dept) {
        if (dept == null) {
            return;
        }
        lock.lock();
        try {
            // Duplicates are detected by id, not by object identity: if id 7 is already cached, a
            // second Department with id 7 is dropped and the list keeps the first instance.
            if (!hasDepartment(dept.id)) {
                this.departments.add(dept);
            }
        } finally {
            lock.unlock();
        }
    }

    public void addDepartments(List<Department> depts) {
        if (depts == null || depts.size() == 0) {
            return;
        }
        // Each element goes through addDepartment on its own, so null elements are skipped and
        // repeated ids within depts collapse to the first one. The lock is taken once per element,
        // not once for the batch.
        for (Department dept : depts) {
            addDepartment(dept);
        }
    }

    public void removeDepartment(Department deptId) {
        if (deptId == null) {
            return;
        }
        lock.lock();
        try {
            // Matching is by id, so a freshly parsed Department with the same id removes the
            // cached instance. If no id matches, target stays null and remove(null) removes
            // nothing, because the cache never holds null.
            Department target = null;
            for (Department dept : departments) {
                if (dept.id == deptId.id) {
                    target = dept;
                    break;
                }
            }
            this.departments.remove(target);
        } finally {
            lock.unlock();
        }
    }

    public boolean hasDepartment(int deptId) {
        lock.lock();
        try {
            // Linear scan that returns true at the first id match. The finally block releases lock
            // on that early return as well.
            for (Department dept : departments) {
                if (dept.id == deptId) {
                    return true;
                }
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    public int getDepartmentCount() {
        // Reads the size directly, without the lock.
        return departments.size();
    }

    public List<Department> getDepartments() {
        // Returns a fresh list, so callers can add or remove items without touching the cache. The
        // elements are still the cached Department objects, so changes to their fields are shared.
        List<Department> result = new LinkedList<Department>();
        if(departments != null && departments.size() > 0){
            result.addAll(departments);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        departments.clear();
    }

    /**
     * 请求微博未读状态
     *
     * @param showError
     */
    public void requestUnreadStatus(boolean showError) {
        // Unread-state poll. No query parameters are added.
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/notices/hasUnRead";
        GetRequest request = new GetRequest(api_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Whatever fromJson2 returns is forwarded with success true; only a transport
                // error reports failure.
                MomentNoticeInfo info = JsonUtil.fromJson2(response, MomentNoticeInfo.class);
                notifyObserver(true, "microblog/notices/hasUnRead", info);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/notices/hasUnRead", NULL);
            }
        });
        // showError goes to the request itself and decides whether that request displays its own
        // error. The observer notification happens either way.
        request.setShouldShowError(showError);
        request.send();
    }

    /**
     * 请求已关注组织
     */
    public void requestFollowedDepartments() {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/follow/department";
        new GetRequest(api_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // thisList starts as null so that a parse failure still reaches the notify call
                // below, with a null payload.
                List<Department> thisList = null;
                try {
                    // The departments sit under a "departments" key. That array is turned back
                    // into a string before it is mapped to Department objects.
                    thisList = JsonUtil.fromJsonList(new JSONObject(response).getJSONArray("departments").toString(), Department.class);
                    if (thisList != null) {
                        for (Department department : thisList) {
                            // Every returned department gets state 2, the value
                            // requestFollowDepartment uses for "followed", so cached and displayed
                            // entries read as followed.
                            department.state = 2;
                        }
                    }
                    // The cache is updated through the manager fetched from the app runtime, not
                    // through this. replaceDepartments then ignores a null or empty list.
                    ElnRuntime runtime = (ElnRuntime) BaseApplication.getInstance().getAppRuntime();
                    MomentManager mgr = (MomentManager) runtime.getManager(2);
                    mgr.replaceDepartments(thisList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success is reported even when parsing or the cache update threw, because the
                // catch only prints the stack trace.
                notifyObserver(true, "ACT_GET_FOCUS_DEPARTMENTS", thisList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyObserver(false, "ACT_GET_FOCUS_DEPARTMENTS", NULL);
            }
        }).send();
    }

    /**
     * 请求关注/取消关注组织
     *
     * @param department
     * @param targetState 目标状态，2，关注；0，取消关注
     */
    public void requestFollowDepartment(final Department department, final int targetState) {
        // Builds the PUT body {"follows":[{"id":<id>,"is_followed":<bool>}]}. is_followed is true
        // only when targetState is 2, so any other value, not just 0, is sent as an unfollow. A
        // JSONException is only printed, and the body then lacks the failing field.
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject item = new JSONObject();
        try {
            item.put("id", department.id);
            item.put("is_followed", targetState == 2);
            array.put(item);
            json.put("follows", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset to encode the JSON text.
        String puts = json.toString();
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/follow/department";
        new PutRequest(api_url, puts.getBytes(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ElnRuntime runtime = (ElnRuntime) BaseApplication.getInstance().getAppRuntime();
                MomentManager mgr = (MomentManager) runtime.getManager(2);
                // state changes only once the server accepts the change. stateUI returns to -1 on
                // both success and error.
                department.state = targetState;
                department.stateUI = -1;
                // The cache changes only for 2 and 0. Any other targetState sets state on the
                // object but neither adds nor removes it. Observers get Object[]{department,
                // targetState}.
                if (targetState == 2) {
                    mgr.addDepartment(department);
                } else if (targetState == 0) {
                    mgr.removeDepartment(department);
                }
                notifyObserver(true, "microblog/follow/department", new Object[]{department, targetState});
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the department keeps its previous state and only stateUI is reset.
                // Observers receive the same two-element array as on success.
                department.stateUI = -1;
                notifyObserver(false, "microblog/follow/department", new Object[]{department, targetState});
            }
        }).send();
    }

    /**
     * 请求微博列表
     *
     * @param lastBlogId
     * @param sync_scope 大于0：组织id；0：sync_scope为0；-1：sync_scope为1
     */
    public void requestMicroblogList(final long lastBlogId, int sync_scope) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/list";
        ParamList plist = new ParamList();
        // sync_scope chooses the filter. A positive value is sent as dept_id, 0 as sync_scope=0,
        // -1 as sync_scope=1, and any other negative value adds neither. For example, lastBlogId
        // 500 with sync_scope 12 sends dept_id 12, last_item_id 500 and page_size 20.
        if (sync_scope > 0) {
            plist.addParam("dept_id", sync_scope);
        } else if (sync_scope == 0) {
            plist.addParam("sync_scope", 0);
        } else if (sync_scope == -1) {
            plist.addParam("sync_scope", 1);
        }
        plist.addParam("last_item_id", lastBlogId);
        // This feed and the community list use page_size; the other list calls in this class use
        // page_count.
        plist.addParam("page_size", 20);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body and a body that fromJsonList cannot turn into a list both report
                // failure with NULL. Observers therefore never see a null list together with
                // success.
                if (!TextUtils.isEmpty(response)) {
                    List<MomentEn> result = JsonUtil.fromJsonList(response, MomentEn.class);
                    if (result != null) {
                        notifyObserver(true, "microblog/list", result);
                    } else {
                        notifyObserver(false, "microblog/list", NULL);
                    }
                } else {
                    notifyObserver(false, "microblog/list", NULL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/list", NULL);
            }
        }).send();
    }

    /**
     * 获取微博最新点赞
     *
     * @param blogid
     */
    public void requestLikeListNewest(final long blogid) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/like/list/newest";
        ParamList plist = new ParamList();
        // The first page of likes: no cursor, 20 items.
        plist.addParam("blog_id", blogid);
        plist.addParam("page_count", 20);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is failure. Otherwise Gson parses straight into a List of
                // MomentZanInfo through a TypeToken, because a raw List.class would lose the
                // element type.
                if (TextUtils.isEmpty(response)) {
                    notifyObserver(false, "microblog/like/list/newest", NULL);
                } else {
                    Gson resultObj = new Gson();
                    List<MomentZanInfo> resultList = resultObj.fromJson(response, new TypeToken<List<MomentZanInfo>>() {
                    }.getType());
                    notifyObserver(true, "microblog/like/list/newest", resultList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/like/list/newest", NULL);
            }
        }).send();
    }

    /**
     * 获取微博更多点赞
     *
     * @param bid
     * @param laster_item_id
     */
    public void requestLikeList(final long bid, final long laster_item_id) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/like/list";
        ParamList plist = new ParamList();
        plist.addParam("blog_id", bid);
        plist.addParam("page_count", 20);
        // The same as the newest-likes request, plus last_item_id as the paging cursor. The parsed
        // list goes out under its own key so observers can tell first pages from later ones.
        plist.addParam("last_item_id", laster_item_id);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    notifyObserver(false, "microblog/like/list", NULL);
                } else {
                    Gson resultObj = new Gson();
                    List<MomentZanInfo> resultList = resultObj.fromJson(response, new TypeToken<List<MomentZanInfo>>() {
                    }.getType());
                    notifyObserver(true, "microblog/like/list", resultList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/like/list", NULL);
            }
        }).send();
    }


    /**
     * 获取微博详情
     *
     * @param mid
     */
    public void requestBlogDetail(final long mid) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/get";
        ParamList plist = new ParamList();
        plist.addParam("blog_id", mid);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only momentEntity is taken out of the WeiboDetailEntity wrapper and forwarded.
                if (TextUtils.isEmpty(response)) {
                    notifyObserver(false, "microblog/get", NULL);
                } else {
                    Gson resultObj = new Gson();
                    WeiboDetailEntity result = resultObj.fromJson(response, WeiboDetailEntity.class);
                    // A body that parses but has no momentEntity still reports success true with
                    // NULL, so observers must check the payload and not only the flag.
                    if (result == null || result.momentEntity == null) {
                        notifyObserver(true, "microblog/get", NULL);
                    } else {
                        notifyObserver(true, "microblog/get", result.momentEntity);
                    }
                }
            }
        }).send();
    }

    /**
     * 微博-取消赞
     *
     * @param moment
     */
    public void deleteLike(final MomentEn moment) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/like/delete";
        ParamList plist = new ParamList();
        // Removing a like is a GET with the blog id and author id in the query; adding one is a
        // POST with a JSON body.
        plist.addParam("blog_id", moment.getBlogId());
        plist.addParam("blog_author_id", moment.getAuthorId());
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The count is read first and lowered with a floor of zero: 3 becomes 2, and 0
                // stays 0. The same moment object is changed and handed to observers.
                int lc = moment.getLikeCount();
                moment.setIsLiked(false);
                moment.setLikeCount((lc - 1 >= 0) ? (lc - 1) : 0);
                notifyObserver(true, "microblog/like/delete", moment);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the moment is left untouched and observers get NULL, not the moment.
                notifyObserver(false, "microblog/like/delete", NULL);
            }
        }).send();
    }

    /**
     * 点赞
     *
     * @param moment
     */
    public void addLike(final MomentEn moment) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/like/add";
        // LikeRequestEn carries the same two ids that deleteLike puts in its query. Gson
        // serialises it into the POST body.
        LikeRequestEn entity = new LikeRequestEn();
        entity.blog_id = moment.getBlogId();
        entity.blog_author_id = moment.getAuthorId();
        Gson gson = new Gson();
        String post = gson.toJson(entity);
        new PostRequest(api_url, post.getBytes(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Mirror of deleteLike: isLiked becomes true and the count rises by one with no
                // upper bound, only after the server succeeds.
                int lc = moment.getLikeCount();
                moment.setIsLiked(true);
                moment.setLikeCount(lc + 1);
                notifyObserver(true, "microblog/like/add", moment);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/like/add", NULL);
            }
        }).send();
    }

    /**
     * 删除微博
     */
    public void deleteBlog(final long blogId) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/delete";
        ParamList plist = new ParamList();
        plist.addParam("blog_id", blogId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response body is only logged. Observers receive the blogId that was passed
                // in, not anything from the body.
                FLog.d("WeiboDetail", "deleteWeibo id=" + blogId + " resp=[" + response + "]");
                notifyObserver(true, "microblog/delete", blogId);
            }
        }).send();
    }

    /**
     * 微博举报
     */
    public void informBlog(long blogId) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/inform";
        ParamList plist = new ParamList();
        plist.addParam("blog_id", blogId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Observers get NULL as the payload; the flag alone carries the outcome.
                notifyObserver(true, "microblog/inform", NULL);
            }
        }).send();
    }

    /**
     * 评论微博
     */
    public void addComment(final BlogCommentEn commentEn, final MomentEn momentEn) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/comment/add";
        Gson gson = new Gson();
        // Gson serialises the comment entity as it stands into the POST body.
        String json = gson.toJson(commentEn);
        new PostRequest(api_url, json.getBytes(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // momentEn may be null. Then no count changes, but observers still get success
                // with a null payload.
                if (momentEn != null) {
                    momentEn.setCommentCount(momentEn.getCommentCount() + 1);
                }
                notifyObserver(true, "microblog/comment/add", momentEn);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A null error, or an error with no response or no body, reports failure with
                // NULL.
                if (volleyError == null) {
                    notifyObserver(false, "microblog/comment/add", NULL);
                } else if (volleyError.networkResponse == null || volleyError.networkResponse.data == null) {
                    notifyObserver(false, "microblog/comment/add", NULL);
                } else {
                    // When the server sends an error body, observers receive it parsed as
                    // BlogCommentResultEn. Without a JSON body they get NULL.
                    String result = new String(volleyError.networkResponse.data);
                    Gson gson = new Gson();
                    BlogCommentResultEn obj = null;
                    try {
                        obj = gson.fromJson(result, BlogCommentResultEn.class);
                    } catch (Exception e) {
                        // A body that does not parse as BlogCommentResultEn falls back to NULL.
                        // The return stops the second notification below, so observers hear only
                        // once.
                        notifyObserver(false, "microblog/comment/add", NULL);
                        return;
                    }
                    notifyObserver(false, "microblog/comment/add", obj);
                }
            }
        }).send();
    }

    /**
     * 获取最新赞通知
     */
    public void requestLikeNoticesNewest() {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/notices/like/list/newest";
        ParamList plist = new ParamList();
        // First page of like notices: 20 items, no cursor.
        plist.addParam("page_count", 20);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null from fromJsonList means failure with NULL. The same rule applies to all
                // six notice list requests below.
                List<NoticeEn> entitys = JsonUtil.fromJsonList(response, NoticeEn.class);
                if (entitys != null) {
                    notifyObserver(true, "microblog/notices/like/list/newest", entitys);
                } else {
                    notifyObserver(false, "microblog/notices/like/list/newest", NULL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/notices/like/list/newest", NULL);
            }
        }).send();
    }

    /**
     * 获取更多赞通知
     *
     * @param lastItemId
     */
    public void requestLikeNotices(final long lastItemId) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/notices/like/list";
        ParamList plist = new ParamList();
        plist.addParam("page_count", 20);
        // last_item_id is the paging cursor for fetching more like notices after the given item.
        plist.addParam("last_item_id", lastItemId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<NoticeEn> entitys = JsonUtil.fromJsonList(response, NoticeEn.class);
                if (entitys != null) {
                    notifyObserver(true, "microblog/notices/like/list", entitys);
                } else {
                    notifyObserver(false, "microblog/notices/like/list", NULL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/notices/like/list", NULL);
            }
        }).send();
    }

    /**
     * 获取最新@通知
     */
    public void requestAtNoticesNewest() {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/notices/at/list/newest";
        ParamList plist = new ParamList();
        // First page of @ notices: the same shape as the like notices, with its own endpoint and
        // key.
        plist.addParam("page_count", 20);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<NoticeEn> entitys = JsonUtil.fromJsonList(response, NoticeEn.class);
                if (entitys != null) {
                    notifyObserver(true, "microblog/notices/at/list/newest", entitys);
                } else {
                    notifyObserver(false, "microblog/notices/at/list/newest", NULL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/notices/at/list/newest", NULL);
            }
        }).send();
    }

    /**
     * 获取更多@通知
     *
     * @param lastItemId
     */
    public void requestAtNotices(final long lastItemId) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/notices/at/list";
        ParamList plist = new ParamList();
        plist.addParam("page_count", 20);
        // Paging cursor for more @ notices.
        plist.addParam("last_item_id", lastItemId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<NoticeEn> entitys = JsonUtil.fromJsonList(response, NoticeEn.class);
                if (entitys != null) {
                    notifyObserver(true, "microblog/notices/at/list", entitys);
                } else {
                    notifyObserver(false, "microblog/notices/at/list", NULL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/notices/at/list", NULL);
            }
        }).send();
    }

    /**
     * 获取最新评论通知
     */
    public void requestCommentNoticesNewest() {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/notices/comment/list/newest";
        ParamList plist = new ParamList();
        // First page of comment notices, again 20 items with no cursor.
        plist.addParam("page_count", 20);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<NoticeEn> entitys = JsonUtil.fromJsonList(response, NoticeEn.class);
                if (entitys != null) {
                    notifyObserver(true, "microblog/notices/comment/list/newest", entitys);
                } else {
                    notifyObserver(false, "microblog/notices/comment/list/newest", NULL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/notices/comment/list/newest", NULL);
            }
        }).send();
    }

    /**
     * 获取更多评论通知
     *
     * @param lastItemId
     */
    public void requestCommentNotices(final long lastItemId) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/notices/comment/list";
        ParamList plist = new ParamList();
        plist.addParam("page_count", 20);
        // Paging cursor for more comment notices.
        plist.addParam("last_item_id", lastItemId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<NoticeEn> entitys = JsonUtil.fromJsonList(response, NoticeEn.class);
                if (entitys != null) {
                    notifyObserver(true, "microblog/notices/comment/list", entitys);
                } else {
                    notifyObserver(false, "microblog/notices/comment/list", NULL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/notices/comment/list", NULL);
            }
        }).send();
    }

    /**
     * 关注问题
     *
     * @param questionId
     */
    public void followQuestion(final long questionId) {
        // Question follows go to QA_SERVER_URL, not the blog base. Both outcomes pass questionId,
        // so observers can tell which question the result belongs to.
        String api_url = CommonConstants.QA_SERVER_URL + "question/follow/add";
        ParamList plist = new ParamList();
        plist.addParam("question_id", questionId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                notifyObserver(true, "question/follow/add", questionId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "question/follow/add", questionId);
            }
        }).send();
    }

    /**
     * 取消关注问题
     *
     * @param questionId
     */
    public void unfollowQuestion(final long questionId) {
        String api_url = CommonConstants.QA_SERVER_URL + "question/follow/delete";
        ParamList plist = new ParamList();
        plist.addParam("question_id", questionId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Mirror of followQuestion: questionId is echoed on both success and failure.
                notifyObserver(true, "question/follow/delete", questionId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "question/follow/delete", questionId);
            }
        }).send();
    }

    /**
     * 发送微博
     */
    public void postBlog(final MomentRequestEn request, final HashMap<String, MentionUser> notifyUserMap) {
        // Gson serialises the request into the POST body. On success a local MomentEn is built
        // from the returned blog_id, the request fields and the current user's profile.
        Gson gson = new Gson();
        String json = gson.toJson(request);
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/post";
        new PostRequest(api_url, json.getBytes(), new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                try {
                    // Author fields come from the UserInfo instance. The person id is parsed as a
                    // long for setAuthorId.
                    UserInfo user = UserInfo.getInstance(ElnApplication.getInstance());
                    JSONObject json = new JSONObject(resp);
                    // getLong throws JSONException if blog_id is missing or not numeric. That
                    // sends the failure payload {NULL, NULL} from the catch below.
                    long blogid = json.getLong("blog_id");
                    MomentEn newBlogEn = new MomentEn();
                    newBlogEn.setBlogId(blogid);
                    newBlogEn.setAuthor_department(user.dept_name);
                    newBlogEn.setAuthorId(Long.parseLong(user.getPersonId()));
                    newBlogEn.setAuthorName(user.getPersonName());
                    newBlogEn.setAttachments(request.getAttachmentsPath());
                    newBlogEn.setPosition(request.getPosition());
                    newBlogEn.setLatitude(request.getLatitude());
                    newBlogEn.setLongitude(request.getLongitude());
                    ArrayList<MentionUser> notifies = new ArrayList<>();
                    // Mentioned person ids are resolved through notifyUserMap, and ids with no map
                    // entry are dropped. For example, ids [a, b] with only a mapped give one
                    // MentionUser. notifyUserMap must not be null when the list has entries.
                    List<String> notifyPersons = request.getNotifyPersonList();
                    if (notifyPersons != null) {
                        int size = notifyPersons.size();
                        for (int i = 0; i < size; i++) {
                            MentionUser user1 = notifyUserMap.get(notifyPersons.get(i));
                            if (user1 != null) {
                                notifies.add(user1);
                            }
                        }
                    }
                    newBlogEn.setNotifyList(notifies);
                    newBlogEn.setContent(request.getContent());
                    newBlogEn.setHeaderUrl(user.getHeaderUrl());
                    // The success payload is a two-element array: the built moment, and NULL in
                    // the error slot. The layout matches the failure payloads.
                    notifyObserver(true, "microblog/post", new Object[]{newBlogEn, NULL});
                } catch (JSONException e) {
                    FLog.e("PushWeibo", e, null);
                    notifyObserver(false, "microblog/post", new Object[]{NULL, NULL});
                }
                // This is logged after either branch, since the catch does not return.
                FLog.d("PushWeibo", "micro blog post done.");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                FLog.d("PushWeibo", "micro blog post error.");
                // Failure payloads keep the moment slot NULL. The second slot holds the server's
                // error body parsed as BlogCommentResultEn if the body is non-empty and parses,
                // and NULL otherwise.
                if (volleyError.networkResponse == null) {
                    notifyObserver(false, "microblog/post", new Object[]{NULL, NULL});
                } else {
                    // The error bytes are decoded with the platform default charset.
                    String result = new String(volleyError.networkResponse.data);
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        BlogCommentResultEn entity = null;
                        try {
                            entity = gson.fromJson(result, BlogCommentResultEn.class);
                        } catch (Exception e) {
                            notifyObserver(false, "microblog/post", new Object[]{NULL, NULL});
                            return;
                        }
                        notifyObserver(false, "microblog/post", new Object[]{NULL, entity});
                    } else {
                        notifyObserver(false, "microblog/post", new Object[]{NULL, NULL});
                    }
                }
            }
        }).send();
    }

    /**
     * 获取用户主页
     */
    public void requestBlogHomePage(final String userId) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/getBlogHomePageInfo";
        ParamList plist = new ParamList();
        plist.addParam("page_count", 20);
        // userId is a String here. It is echoed in the first array slot on every outcome, beside
        // the parsed MomentOwnerEn or NULL.
        plist.addParam("user_id", userId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null from fromJson2 is failure. Any non-null MomentOwnerEn is success.
                MomentOwnerEn result = JsonUtil.fromJson2(response, MomentOwnerEn.class);
                if (result != null) {
                    notifyObserver(true, "microblog/getBlogHomePageInfo", new Object[]{userId, result});
                } else {
                    notifyObserver(false, "microblog/getBlogHomePageInfo", new Object[]{userId, NULL});
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/getBlogHomePageInfo", new Object[]{userId, NULL});
            }
        }).send();
    }

    /**
     * 拉取更多个人微博
     *
     * @param userId
     * @param lasterItemId
     */
    public void requestBlogsByAuthor(final String userId, final long lasterItemId) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/listMoreBlogsByAuthor";
        ParamList plist = new ParamList();
        // last_item_id pages through this author's older blogs, 20 at a time.
        plist.addParam("last_item_id", lasterItemId);
        plist.addParam("page_count", 20);
        plist.addParam("user_id", userId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The payload echoes userId and lasterItemId. result may be null, and it is NULL
                // on a network error, which is reported as failure.
                List<MomentEn> result = JsonUtil.fromJsonList(response, MomentEn.class);
                //不管是否成功都需要回调
                notifyObserver(true, "microblog/listMoreBlogsByAuthor", new Object[]{userId, lasterItemId, result});
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport error keeps the same three-slot layout, with NULL as the list.
                notifyObserver(false, "microblog/listMoreBlogsByAuthor", new Object[]{userId, lasterItemId, NULL});
            }
        }).send();
    }

    /**
     * 请求社区列表
     *
     * @param lastItem
     */
    public void requestCommunityList(final long lastItem) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "community/list";
        ParamList plist = new ParamList();
        plist.addParam("page_size", 20);
        // A lastItem of 0 or below omits the cursor and asks for the first page. Only exactly 0
        // refreshes the cache below, so -1 fetches the first page without caching it.
        if (lastItem > 0) {
            plist.addParam("last_item_id", lastItem);
        }
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body and the literal "[]" both count as failure. An empty page
                // therefore arrives as failure with NULL, and the cache is left as it was.
                if (TextUtils.isEmpty(response) || "[]".equals(response)) {
                    notifyObserver(false, "community/list", new Object[]{lastItem, NULL});
                    return;
                }
                List<TopicItemEn> result = JsonUtil.fromJsonList(response, TopicItemEn.class);
                // The raw response string is stored under "community_cache" before result is
                // checked. The write and commit are skipped when the text equals what is already
                // stored.
                if (lastItem == 0) {
                    //如果是最新的，则替换本地缓存
                    if (!response.equals(SharedPrefs.getInstance().getString("community_cache"))) {
                        SharedPrefs.getInstance().putString("community_cache", response).commit();
                    }
                }
                if (result != null) {
                    notifyObserver(true, "community/list", new Object[]{lastItem, result});
                } else {
                    notifyObserver(false, "community/list", new Object[]{lastItem, NULL});
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every outcome echoes lastItem in the first slot, so observers can tell a first
                // page from a later one.
                notifyObserver(false, "community/list", new Object[]{lastItem, NULL});
            }
        }).send();
    }

    /**
     * 删除微博评论
     *
     * @param commentEn
     */
    public void deleteComment(final MomentComment commentEn) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/comment/deleteByCommentUser";
        ParamList plist = new ParamList();
        // The query carries the blog id, the comment's author_id under blog_author_id, and the
        // comment id.
        plist.addParam("blog_id", commentEn.getBlogId());
        plist.addParam("blog_author_id", commentEn.author_id);
        plist.addParam("comment_id", commentEn.getCommentId());
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success hands back the same comment object that was passed in; failure gives
                // NULL.
                notifyObserver(true, "microblog/comment/deleteByCommentUser", commentEn);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyObserver(false, "microblog/comment/deleteByCommentUser", NULL);
            }
        }).send();
    }

    /**
     * 拉取最新评论
     */
    public void requestCommentsNewest(final long blogid) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/comment/list/newest";
        ParamList plist = new ParamList();
        plist.addParam("blog_id", blogid);
        plist.addParam("page_count", 20);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Gson returns null for an empty body, and that becomes failure with NULL. blogid
                // is echoed in the first slot so observers can match the result to its blog.
                Gson resultObj = new Gson();
                ArrayList<MomentComment> obj = resultObj.fromJson(response, new TypeToken<List<MomentComment>>() {
                }.getType());
                if (obj != null) {
                    notifyObserver(true, "microblog/comment/list/newest", new Object[]{blogid, obj});
                } else {
                    notifyObserver(false, "microblog/comment/list/newest", new Object[]{blogid, NULL});
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport error uses the same {blogid, NULL} layout as a null parse.
                notifyObserver(false, "microblog/comment/list/newest", new Object[]{blogid, NULL});
            }
        }).send();
    }

    /**
     * 拉取更多评论
     *
     * @param blogid
     * @param lastItemId
     */
    public void requestComments(final long blogid, final long lastItemId) {
        String api_url = CommonConstants.BLOG_SERVER_URL + "microblog/comment/list";
        ParamList plist = new ParamList();
        plist.addParam("blog_id", blogid);
        plist.addParam("page_count", 20);
        // last_item_id is the cursor for the next 20 comments after the given item.
        plist.addParam("last_item_id", lastItemId);
        String param = ParamList.buildUrl(plist, api_url);
        new GetRequest(param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson resultObj = new Gson();
                ArrayList<MomentComment> obj = resultObj.fromJson(response, new TypeToken<List<MomentComment>>() {
                }.getType());
                if (obj != null) {
                    notifyObserver(true, "microblog/comment/list", new Object[]{blogid, obj});
                } else {
                    notifyObserver(false, "microblog/comment/list", new Object[]{blogid, NULL});
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failure keeps blogid in the first slot, as the success path does.
                notifyObserver(false, "microblog/comment/list", new Object[]{blogid, NULL});
            }
        }).send();
    }
}
