/*
 * Routes business protocol results to typed callbacks. onResponse matches the protocol string
 * against a fixed set of names, unpacks the untyped payload into the types that protocol carries,
 * and calls exactly one handler. Every handler here is empty, so a subclass overrides only the
 * ones it needs. Most branches check payload types with instanceof and pass null, 0 or an empty
 * string when the shape doesn't match. A few cast directly and so expect a fixed payload type.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.TopicItemEn;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentNoticeInfo;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.base.common.entity.Department;
import com.jalvidor.lib.core.BusinessObserver;

import java.util.ArrayList;
import java.util.List;

public class MomentNoticeObserver implements BusinessObserver {

    /**
     * Protocol names not listed here fall through every branch and are ignored, as are null or
     * empty names.
     */
    @Override
    public void onResponse(boolean success, String protocol, Object zoneObj) {
        if (protocol == null || protocol.length() == 0) {
            return;
        }
        // The unread-status payload must be a MomentNoticeInfo. Anything else, including null,
        // reaches onUnreadStatus as null.
        if ("microblog/notices/hasUnRead".equals(protocol)) {
            MomentNoticeInfo info = null;
            if (zoneObj instanceof MomentNoticeInfo) {
                info = (MomentNoticeInfo) zoneObj;
            }
            onUnreadStatus(success, info);
        } else if ("ACT_GET_FOCUS_DEPARTMENTS".equals(protocol)) {
            List<Department > departments = null;
            // The check is instanceof ArrayList, so a List of another implementation is dropped
            // and the handler gets null. The same holds for the other list branches.
            if (zoneObj instanceof ArrayList<?>) {
                departments = (List<Department >) zoneObj;
            }
            onFocusDepartments(success, departments);
        } else if ("microblog/follow/department".equals(protocol)) {
            // This branch casts without checking. The payload must be an Object[] with a
            // Department at index 0 and a non-null Integer at index 1. Otherwise a
            // ClassCastException, NullPointerException or ArrayIndexOutOfBoundsException escapes
            // onResponse.
            Object[] objs = (Object[]) zoneObj;
            Department  department = (Department ) objs[0];
            int follow = (Integer) objs[1];
            onDepartmentFollowed(success, department, follow);
        } else if ("microblog/list".equals(protocol)) {
            List<MomentEn> momentList = null;
            if (zoneObj instanceof ArrayList<?>) {
                momentList = (List<MomentEn>) zoneObj;
            }
            onMomentList(success, momentList);
        } else if ("microblog/like/list/newest".equals(protocol)) {
            List<MomentZanInfo> list = null;
            if (zoneObj instanceof ArrayList<?>) {
                list = (List<MomentZanInfo>) zoneObj;
            }
            onLikeListNewest(success, list);
        } else if ("microblog/like/list".equals(protocol)) {
            List<MomentZanInfo> list = null;
            if (zoneObj instanceof ArrayList<?>) {
                list = (List<MomentZanInfo>) zoneObj;
            }
            onLikeList(success, list);
        } else if ("microblog/get".equals(protocol)) {
            MomentEn en = null;
            if (zoneObj instanceof MomentEn) {
                en = (MomentEn) zoneObj;
            }
            onMomentLoaded(success, en);
        } else if ("microblog/like/delete".equals(protocol)) {
            MomentEn en = null;
            if (zoneObj instanceof MomentEn) {
                en = (MomentEn) zoneObj;
            }
            onLikeDeleted(success, en);
        } else if ("microblog/like/add".equals(protocol)) {
            MomentEn en = null;
            if (zoneObj instanceof MomentEn) {
                en = (MomentEn) zoneObj;
            }
            onLikeAdded(success, en);
        } else if ("microblog/delete".equals(protocol)) {
            // The payload must be a non-null Long because it is unboxed to long for the handler,
            // so null throws a NullPointerException here. The two question follow branches below
            // use the same rule.
            onMomentDeleted(success, (Long) zoneObj);
        } else if ("microblog/inform".equals(protocol)) {
            // The payload is ignored; only the success flag is passed on.
            onMomentInformed(success);
        } else if ("microblog/comment/add".equals(protocol)) {
            // When the payload is a MomentEn or a BlogCommentResultEn, exactly one of en and
            // blogComment is set. For any other payload both are null.
            MomentEn en = null;
            BlogCommentResultEn blogComment = null;
            if (zoneObj instanceof MomentEn) {
                en = (MomentEn) zoneObj;
            } else if (zoneObj instanceof BlogCommentResultEn) {
                blogComment = (BlogCommentResultEn) zoneObj;
            }
            onCommentAdded(success, en, blogComment);
        } else if ("microblog/notices/like/list/newest".equals(protocol)) {
            // The six notice branches share one shape: an ArrayList payload is passed on as
            // ArrayList<NoticeEn>, otherwise null. Element types are not checked here, so a list
            // of other objects reaches the handler as it is.
            ArrayList<NoticeEn> list = null;
            if (zoneObj instanceof ArrayList<?>) {
                list = (ArrayList<NoticeEn>) zoneObj;
            }
            onNoticeLikeListNewest(success, list);
        } else if ("microblog/notices/like/list".equals(protocol)) {
            ArrayList<NoticeEn> list = null;
            if (zoneObj instanceof ArrayList<?>) {
                list = (ArrayList<NoticeEn>) zoneObj;
            }
            onNoticeLikeList(success, list);
        } else if ("microblog/notices/at/list/newest".equals(protocol)) {
            ArrayList<NoticeEn> list = null;
            if (zoneObj instanceof ArrayList<?>) {
                list = (ArrayList<NoticeEn>) zoneObj;
            }
            onNoticeAtListNewest(success, list);
        } else if ("microblog/notices/at/list".equals(protocol)) {
            ArrayList<NoticeEn> list = null;
            if (zoneObj instanceof ArrayList<?>) {
                list = (ArrayList<NoticeEn>) zoneObj;
            }
            onNoticeAtList(success, list);
        } else if ("microblog/notices/comment/list/newest".equals(protocol)) {
            ArrayList<NoticeEn> list = null;
            if (zoneObj instanceof ArrayList<?>) {
                list = (ArrayList<NoticeEn>) zoneObj;
            }
            onNoticeCommentListNewest(success, list);
        } else if ("microblog/notices/comment/list".equals(protocol)) {
            ArrayList<NoticeEn> list = null;
            if (zoneObj instanceof ArrayList<?>) {
                list = (ArrayList<NoticeEn>) zoneObj;
            }
            onNoticeCommentList(success, list);
        } else if ("question/follow/add".equals(protocol)) {
            onQuestionFollowAdded(success, (Long) zoneObj);
        } else if ("question/follow/delete".equals(protocol)) {
            onQuestionFollowDeleted(success, (Long) zoneObj);
        } else if ("microblog/post".equals(protocol)) {
            MomentEn en = null;
            BlogCommentResultEn blogComment = null;
            // The posted moment and the comment result arrive together in a two-element array.
            // Each slot is type-checked on its own, so either value may be null while the other is
            // set. An array of any other length leaves both null.
            if (zoneObj instanceof Object[]) {
                Object[] data = (Object[]) zoneObj;
                if (data.length == 2) {
                    if (data[0] instanceof MomentEn) {
                        en = (MomentEn) data[0];
                    }
                    if (data[1] instanceof BlogCommentResultEn) {
                        blogComment = (BlogCommentResultEn) data[1];
                    }
                }
            }
            onMomentPosted(success, en, blogComment);
        } else if ("microblog/getBlogHomePageInfo".equals(protocol)) {
            // userid defaults to the empty string, not null, when the payload is not a two-element
            // array.
            String userid = "";
            MomentOwnerEn en = null;
            if(zoneObj instanceof Object[]) {
                Object[] obj = (Object[]) zoneObj;
                if(obj.length == 2) {
                    // Index 0 is cast without a check, so in a two-element array it must be a
                    // String or null.
                    userid = (String) obj[0];
                    if(obj[1] instanceof MomentOwnerEn) {
                        en =(MomentOwnerEn) obj[1];
                    }
                }
            }
            onBlogHomePageInfo(success, userid, en);
        } else if ("microblog/listMoreBlogsByAuthor".equals(protocol)) {
            String userid = "";
            long upper = 0;
            ArrayList<MomentEn> list = null;
            if(zoneObj instanceof Object[]) {
                Object[] objArr = (Object[]) zoneObj;
                // Three slots are expected: the user id as a String, upper as a non-null Long, and
                // the list. With any other length, upper stays 0 and userid stays empty.
                if(objArr.length == 3) {
                    userid = (String) objArr[0];
                    upper = (Long) objArr[1];
                    if(objArr[2] instanceof ArrayList) {
                        list = (ArrayList<MomentEn>) objArr[2];
                    }
                }
            }
            onMoreBlogsByAuthor(success, userid, upper, list);
        } else if("community/list".equals(protocol)) {
            long siteid = 0;
            ArrayList<TopicItemEn> list = null;
            if(zoneObj instanceof Object[]) {
                Object[] obj = (Object[]) zoneObj;
                if(obj.length == 2) {
                    // In a two-element array, index 0 must be a non-null Long. Otherwise siteid
                    // stays 0.
                    siteid = (Long) obj[0];
                    if(obj[1] instanceof ArrayList<?>) {
                        list = (ArrayList<TopicItemEn>)obj[1];
                    }
                }
            }
            onCommunityList(success, siteid, list);
        } else if ("microblog/comment/deleteByCommentUser".equals(protocol)) {
            MomentComment mc = null;
            if(zoneObj instanceof MomentComment) {
                mc = (MomentComment) zoneObj;
            }
            onCommentDeletedByUser(success, mc);
        } else if ("microblog/comment/list/newest".equals(protocol)) {
            // The payload holds a Long blog id and a list. blogid stays 0 and the list stays null
            // when the shape doesn't match.
            long blogid = 0;
            ArrayList<MomentComment> list = null;
            if(zoneObj instanceof Object[]) {
                Object[] obj = (Object[]) zoneObj;
                if(obj.length == 2) {
                    blogid = (Long) obj[0];
                    // The raw instanceof ArrayList tests the same runtime type as ArrayList<?>
                    // elsewhere, since generic types are erased.
                    if(obj[1] instanceof ArrayList ) {
                        list = (ArrayList<MomentComment>) obj[1];
                    }
                }
            }
            onCommentListNewest(success, blogid, list);
        } else if ("microblog/comment/list".equals(protocol)) {
            // Unpacks the payload exactly as the newest-comments branch above does; only the
            // handler called differs.
            long blogid = 0;
            ArrayList<MomentComment> list = null;
            if(zoneObj instanceof Object[]) {
                Object[] obj = (Object[]) zoneObj;
                if(obj.length == 2) {
                    blogid = (Long) obj[0];
                    if(obj[1] instanceof ArrayList ) {
                        list = (ArrayList<MomentComment>) obj[1];
                    }
                }
            }
            onCommentList(success, blogid, list);
        }
    }

    /**
     * Called for "microblog/notices/hasUnRead" with a null info when the payload doesn't match.
     * The default does nothing.
     */
    public void onUnreadStatus(boolean success, MomentNoticeInfo info) {
    }

    public void onFocusDepartments(boolean success, List<Department > departments) {
    }

    public void onDepartmentFollowed(boolean success, Department  dep, int isFollow) {
    }

    public void onMomentList(boolean success, List<MomentEn> momentList) {
    }

    public void onLikeListNewest(boolean success, List<MomentZanInfo> list) {
    }

    public void onLikeList(boolean success, List<MomentZanInfo> list) {
    }

    public void onMomentLoaded(boolean success, MomentEn zone) {
    }

    public void onLikeDeleted(boolean success, MomentEn zone) {
    }

    public void onLikeAdded(boolean success, MomentEn zone) {
    }

    /**
     * zoneid is the unboxed Long payload of "microblog/delete".
     */
    public void onMomentDeleted(boolean success, long zoneid) {
    }

    public void onMomentInformed(boolean success) {
    }

    public void onCommentAdded(boolean success, MomentEn zone, BlogCommentResultEn blogComment) {
    }

    public void onNoticeLikeListNewest(boolean success, ArrayList<NoticeEn> list) {
    }

    public void onNoticeLikeList(boolean success, ArrayList<NoticeEn> list) {
    }

    public void onNoticeAtListNewest(boolean success, ArrayList<NoticeEn> list) {
    }

    public void onNoticeAtList(boolean success, ArrayList<NoticeEn> list) {
    }

    public void onNoticeCommentListNewest(boolean success, ArrayList<NoticeEn> list) {
    }

    public void onNoticeCommentList(boolean success, ArrayList<NoticeEn> list) {
    }

    public void onQuestionFollowAdded(boolean success, long questionid) {
    }

    public void onQuestionFollowDeleted(boolean success, long questionid) {
    }

    public void onMomentPosted(boolean success, MomentEn zone, BlogCommentResultEn blogComment) {
    }

    public void onBlogHomePageInfo(boolean success, String userid, MomentOwnerEn en) {
    }

    /**
     * upper is the Long found at index 1 of the payload, or 0 when the array has another shape.
     */
    public void onMoreBlogsByAuthor(boolean success, String userid, long upper, ArrayList<MomentEn> list) {
    }

    public void onCommunityList(boolean success, long siteid, ArrayList<TopicItemEn> list) {
    }

    public void onCommentDeletedByUser(boolean success, MomentComment mc) {
    }

    public void onCommentListNewest(boolean success, long blogid, ArrayList<MomentComment> list) {
    }

    public void onCommentList(boolean success, long blogid, ArrayList<MomentComment> list) {
    }

    /**
     * A new one-element array is built on every call, so a caller that changes it doesn't affect
     * later calls.
     */
    @Override
    public int[] deliveryByManager() {
        return new int[] { 2 };
    }
}
