/*
 * Turns raw business responses, each tagged with an action string and carrying an untyped payload,
 * into typed callbacks. onResponse compares the action with a fixed set of literal strings. It
 * unpacks the payload, often an Object[] of a fixed length, using casts and fallback defaults, and
 * then calls exactly one hook method for the matched action. Every hook here has an empty body, so
 * a subclass overrides only the responses it cares about. An action that matches no branch is
 * dropped without any callback. deliveryByManager reports the delivery types from the one field,
 * which subclasses may preset.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.common.entity.TenantCustomizeBean;
import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.common.entity.TreeNode;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.entity.UserProfile;
import com.jalvidor.base.common.util.ChangeEvent;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.ui.activity.FeedbackHistoryActivity;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.ui.entity.AnnouncementEn;
import com.jalvidor.base.ui.entity.BirthdayBlessEn;
import com.jalvidor.base.ui.entity.BlessingEn;
import com.jalvidor.base.ui.entity.CalendarDateEn;
import com.jalvidor.base.ui.entity.ExchangeRecordEn;
import com.jalvidor.base.ui.entity.ExchangeableProductEn;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.base.ui.entity.ExpItemEn;
import com.jalvidor.base.ui.entity.ExternalApp;
import com.jalvidor.base.ui.entity.HotProductEn;
import com.jalvidor.base.ui.entity.LevelEn;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.base.ui.entity.Module;
import com.jalvidor.base.ui.entity.NewMessageStatus;
import com.jalvidor.base.ui.entity.RewardRulesEn;
import com.jalvidor.base.ui.entity.StaffEn;
import com.jalvidor.base.ui.entity.UserInfoEn;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.lib.core.BusinessObserver;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;

import java.util.ArrayList;
import java.util.List;

public abstract class ApiResponseObserver implements BusinessObserver {
    /**
     * Subclasses may assign this before the first deliveryByManager call; while it is null the
     * default {1} is installed on first use.
     */
    protected int[] deliveryTypes;

    @Override
    public int[] deliveryByManager() {
        // The default is created lazily and then kept, so every later call returns the same array
        // instance; changing its contents through the returned reference changes what later calls
        // report.
        if (deliveryTypes == null) {
            deliveryTypes = new int[]{1};
        }
        return deliveryTypes;
    }

    @Override
    public void onResponse(boolean result, String action, Object obj) {
        // A null action is ignored before any comparison; a non-null action that matches none of
        // the branches below also produces no callback.
        if (null == action) {
            return;
        }

        if ("account/getLoginInfo".equals(action)) {
            // The payload is cast only when result is true, so a successful response must carry a
            // UserInfo or the cast throws ClassCastException; on failure the hook always receives
            // null.
            this.onLoginInfo(result, result ? (UserInfo) obj : null);
        } else if ("advertisement/get-home-page".equals(action)) {
            // The guard accepts only an ArrayList; any other List, or null, reaches the hook as
            // null. The element type is not checked because generic casts are erased.
            this.onHomeAdvertisements(result, obj instanceof ArrayList ? (ArrayList<HomeBannerEn>) obj : null);
        } else if ("announcement/hasNewMsg".equals(action)) {
            this.onNewMsgStatus(result, obj instanceof NewMessageStatus ? (NewMessageStatus) obj : null);
        } else if ("account/getBaseData".equals(action)) {
            this.onBaseData(result, obj instanceof UserInfo ? (UserInfo) obj : null);
        } else if ("statistics/loginStatistics/add".equals(action)) {
            this.onLoginStatistics(result, obj instanceof ChangeEvent ? (ChangeEvent) obj : null);
        } else if ("department/%d/subdivision".equals(action)) {
            int before = 0;
            int after = 0;
            List<TreeNode> list = null;

            // Payload shape: {before, after} or {before, after, list}; any other length or a
            // non-array leaves 0, 0 and null. For example, {3, 5} yields before 3, after 5 and a
            // null list.
            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // Casting to Integer and then unboxing throws NullPointerException if either
                    // element is null, and ClassCastException if it is not an Integer.
                    before = (Integer) obs[0];
                    after = (Integer) obs[1];
                } else if (obs.length == 3) {
                    before = (Integer) obs[0];
                    after = (Integer) obs[1];
                    list = (List<TreeNode>) obs[2];
                }
            }

            this.onDepartmentSubdivision(result, before, after, list);
        } else if ("department".equals(action)) {
            // Unlike the neighbouring branches there is no guard: the payload must be an Object[]
            // with at least one element whose first element is a String or null. A length of 2
            // supplies the list; any other length passes null.
            Object[] obs = (Object[]) obj;
            String keyword = (String) obs[0];
            List<Department> list = obs.length == 2 ? (List<Department>) obs[1] : null;

            this.onDepartments(result, keyword, list);
        } else if ("advertisement/get".equals(action)) {
            this.onHomeAdvertisementList(result, obj instanceof ArrayList ? (ArrayList<HomeBannerEn>) obj : null);
        } else if ("everydayTask/listTasks".equals(action)) {
            this.onDailyTasks(result, obj instanceof ArrayList ? (ArrayList<ExpActionEn>) obj : null);
        } else if ("userfeedback/add".equals(action)) {
            this.onFeedbackAdded(result, obj instanceof String ? (String) obj : null);
        } else if ("userfeedback/listFeedBackByCreateBy".equals(action)) {
            // The count defaults to 0 and the list to null unless the payload is a two-element
            // Object[].
            long count = 0L;
            List<FeedbackHistoryActivity.FeedbackEn> list = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // Casting an Object to long requires a Long box; an Integer in this slot
                    // throws ClassCastException rather than widening.
                    count = (long) obs[0];
                    if (obs[1] instanceof List) {
                        list = (List<FeedbackHistoryActivity.FeedbackEn>) obs[1];
                    }
                }
            }

            // The first array element reaches the hook as its currPage parameter.
            this.onFeedbackHistory(result, count, list);
        } else if ("birthday/getBirthdayIndex".equals(action)) {
            this.onBirthdayIndex(result, obj instanceof BirthdayBlessEn ? (BirthdayBlessEn) obj : null);
        } else if ("birthday/getBirthListToday".equals(action)) {
            long count = 0L;
            List<BlessingEn> list = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // As with feedback history, the total must be boxed as Long; an Integer here
                    // throws ClassCastException.
                    count = (long) obs[0];
                    if (obs[1] instanceof List) {
                        list = (List<BlessingEn>) obs[1];
                    }
                }
            }

            this.onBirthdayToday(result, count, list);
        } else if ("birthday/birthdayBless".equals(action)) {
            this.onBirthdayBlessed(result);
        } else if ("birthday/getBlessCountBefore".equals(action)) {
            // Any List is accepted, not only ArrayList; the element type is unchecked.
            List<CalendarDateEn> list = obj instanceof List ? (List<CalendarDateEn>) obj : null;

            this.onBlessCount(result, list);
        } else if ("birthday/getBlessmePersons".equals(action)) {
            // Defaults are an empty username, id 0 and a null list, used when the payload is not a
            // three-element Object[].
            String username = "";
            long id = 0L;
            List<StaffEn> list = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 3) {
                    Object o1 = obs[0];
                    Object o2 = obs[1];
                    Object o3 = obs[2];

                    // Only the name and the list are type-guarded; the middle element must be a
                    // non-null Long or the cast throws.
                    username = o1 instanceof String ? (String) o1 : "";
                    id = (long) o2;
                    list = o3 instanceof List ? (List<StaffEn>) o3 : null;
                }
            }

            // The hook receives username as firstName and id as total.
            this.onBlessMePersons(result, username, id, list);
        } else if ("account/bindEmail".equals(action)) {
            this.onEmailBound(result);
        } else if ("account/getBindEmailResult".equals(action)) {
            // Unchecked cast: a null payload passes through as null, but a non-String throws
            // ClassCastException.
            this.onEmailBindResult(result, (String) obj);
        } else if ("account/unbindEmail".equals(action)) {
            this.onEmailUnbound(result);
        } else if ("customizeddisplay/get".equals(action)) {
            // Unchecked cast as above; null passes through.
            this.onCustomizedDisplay(result, (TenantCustomizeBean) obj);
        } else if ("account/changePass".equals(action)) {
            this.onPasswordChanged(result);
        } else if ("account/addSignature".equals(action)) {
            // A missing or non-String payload becomes "" here, whereas the feedback and
            // validate-code branches pass null in the same case.
            this.onSignatureAdded(result, obj instanceof String ? (String) obj : "");
        } else if ("wel/listLevelDescription".equals(action)) {
            int des = 0;
            List<LevelEn> list = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // The description value must be boxed as Integer; the list defaults to null
                    // unless it is a List.
                    des = (int) obs[0];
                    if (obs[1] instanceof List) {
                        list = (List<LevelEn>) obs[1];
                    }
                }
            }

            this.onLevelDescriptions(result, des, list);
        } else if ("department/listTopDepartment".equals(action)) {
            this.onTopDepartments(result, obj instanceof ArrayList ? (ArrayList<DepartmentEn>) obj : null);
        } else if ("staff/listStaffAndDepartment".equals(action)) {
            // On success the hook fires only for a String[] of exactly two elements; any other
            // payload produces no callback at all. On failure it always fires with two nulls.
            if (result) {
                if (obj instanceof String[]) {
                    String[] arrays = (String[]) obj;
                    if (arrays.length == 2) {
                        this.onStaffAndDepartment(true, arrays[0], arrays[1]);
                    }
                }
            } else {
                this.onStaffAndDepartment(false, null, null);
            }
        } else if ("wel/getExpList".equals(action)) {
            int stage = 0;
            List<ExpItemEn> items = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // The stage must be an Integer; it reaches the hook as its auth parameter.
                    stage = (int) obs[0];
                    if (obs[1] instanceof List) {
                        items = (List<ExpItemEn>) obs[1];
                    }
                }
            }

            this.onExpList(result, stage, items);
        } else if ("everydayTask/takeWelfare".equals(action)) {
            this.onWelfareTaken(result, obj instanceof ExpActionEn ? (ExpActionEn) obj : null);
        } else if ("account/signin".equals(action)) {
            // succ defaults to true, so a successful response without a well-formed payload
            // reports success with a null action object.
            boolean succ = true;
            ExpActionEn expAction = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;

                if (obs.length == 2) {
                    // The first element must be a non-null Boolean; the second is passed only if
                    // it is an ExpActionEn.
                    succ = (boolean) obs[0];
                    Object o = obs[1];
                    if (o instanceof ExpActionEn) {
                        expAction = (ExpActionEn) o;
                    }
                }
            }

            this.onSignin(result, succ, expAction);
        } else if ("account/getHomePageInfo".equals(action)) {
            this.onHomePageInfo(result, obj instanceof UserProfile ? (UserProfile) obj : null);
        } else if ("staff/listStaffByStaffName".equals(action)) {
            // The callback fires only when the payload is a List, so a failure with a null payload
            // produces no callback. A List that is not an ArrayList passes the guard but fails the
            // cast with ClassCastException.
            if (obj instanceof List) {
                this.onStaffByName(result, (ArrayList<ContactEn>) obj);
            }
        } else if ("account/isTodaySignin".equals(action)) {
            // Unboxing requires a non-null Boolean payload; null throws NullPointerException even
            // when result is false.
            this.onTodaySigninChecked(result, (boolean) obj);
        } else if ("wel/listStimulateRules".equals(action)) {
            this.onStimulateRules(result, obj instanceof RewardRulesEn ? (RewardRulesEn) obj : null);
        } else if ("account/getSigninList".equals(action)) {
            // succ defaults to false here, the opposite of the signin branch.
            boolean succ = false;
            ArrayList<CustomDate> dates = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // The element order is reversed relative to most branches: index 0 holds the
                    // date list and index 1 the boolean flag, which the hook receives as its
                    // signed parameter.
                    succ = (boolean) obs[1];
                    Object o = obs[0];
                    dates = o instanceof ArrayList ? (ArrayList<CustomDate>) o : null;
                }
            }

            this.onSigninList(result, dates, succ);
        } else if ("comment/add".equals(action)) {
            this.onCommentAdded(result, obj instanceof String ? (String) obj : "");
        } else if ("account/changeSex".equals(action)) {
            // A malformed payload yields the sentinel value -1 and an empty text; a well-formed
            // one needs an Integer and a String or null.
            int value = -1;
            String text = "";

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    value = (int) obs[0];
                    text = (String) obs[1];
                }
            }

            this.onSexChanged(result, value, text);
        } else if ("account/changeMaritalStatus".equals(action)) {
            // Same {Integer, String} shape and -1 / "" defaults as the sex change branch.
            int value = -1;
            String text = "";

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    value = (int) obs[0];
                    text = (String) obs[1];
                }
            }

            this.onMaritalStatusChanged(result, value, text);
        } else if ("account/getHomePageDetailInfo".equals(action)) {
            // Both elements are cast without guards, so a two-element array must hold a String or
            // null and a UserInfoEn or null.
            String name = "";
            UserInfoEn user = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    name = (String) obs[0];
                    user = (UserInfoEn) obs[1];
                }
            }

            this.onHomePageDetail(result, name, user);
        } else if ("account/getTodoList".equals(action)) {
            // Any ArrayList passes with its elements typed as Object; the hook must inspect each
            // item itself.
            this.onTodoList(result, obj instanceof ArrayList ? (ArrayList<Object>) obj : null);
        } else if ("announcements".equals(action)) {
            int total = 0;
            ArrayList<AnnouncementEn> announcements = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // The total must be an Integer, and the list is passed only if it is an
                    // ArrayList, not merely a List.
                    total = (int) obs[0];
                    if (obs[1] instanceof ArrayList) {
                        announcements = (ArrayList<AnnouncementEn>) obs[1];
                    }
                }
            }

            this.onAnnouncements(result, total, announcements);
        } else if ("mall/listExchangeableProducts".equals(action)) {
            int total = 0;
            List<ExchangeableProductEn> products = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // Paging shape {Integer total, List}; the total is 0 and the list null when
                    // the shape differs.
                    total = (int) obs[0];
                    if (obs[1] instanceof List) {
                        products = (List<ExchangeableProductEn>) obs[1];
                    }
                }
            }

            this.onExchangeableProducts(result, total, products);
        } else if ("mall/getProductDetail".equals(action)) {
            String pId = "";
            MallDetailEn detail = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // The product id is cast unchecked, while the detail is passed only if it is a
                    // MallDetailEn.
                    pId = (String) obs[0];
                    if (obs[1] instanceof MallDetailEn) {
                        detail = (MallDetailEn) obs[1];
                    }
                }
            }

            this.onProductDetail(result, pId, detail);
        } else if ("mall/exchange".equals(action)) {
            String pId = "";
            int addedExp = 0;
            String surplus = "";

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                // Needs exactly three elements: {String id, Integer added experience, String
                // surplus}; otherwise the hook gets "", 0 and "".
                if (obs.length == 3) {
                    pId = (String) obs[0];
                    addedExp = (int) obs[1];
                    surplus = (String) obs[2];
                }
            }

            this.onProductExchanged(result, pId, addedExp, surplus);
        } else if ("mall/listHotProducts".equals(action)) {
            String type = "";
            List<HotProductEn> hots = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // The type must be a String or null; the list is passed only if it is a List.
                    type = (String) obs[0];
                    if (obs[1] instanceof List) {
                        hots = (List<HotProductEn>) obs[1];
                    }
                }
            }

            this.onHotProducts(result, type, hots);
        } else if ("mall/listExchangedHistory".equals(action)) {
            int total = 0;
            List<ExchangeRecordEn> records = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // Same {Integer total, List} paging shape as the other mall listings.
                    total = (int) obs[0];
                    if (obs[1] instanceof List) {
                        records = (List<ExchangeRecordEn>) obs[1];
                    }
                }
            }

            this.onExchangeHistory(result, total, records);
        } else if ("account/sendValidateCode".equals(action)) {
            // A non-String payload becomes null.
            this.onValidateCodeSent(result, obj instanceof String ? (String) obj : null);
        } else if ("account/bindMobilePhone".equals(action)) {
            String bindType = null;
            String phone = null;
            int errCode = 0;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                // When the array does not have exactly three elements, errCode stays 0 and both
                // strings stay null.
                if (3 == obs.length) {
                    bindType = obs[0] instanceof String ? (String) obs[0] : null;
                    phone = obs[1] instanceof String ? (String) obs[1] : null;
                    // bindType and phone are type-checked, but errCode must be a non-null Integer
                    // when the array has three elements.
                    errCode = (int) obs[2];
                }
            }

            this.onPhoneBound(result, bindType, phone, errCode);
        } else if ("account/unbindMobilePhone".equals(action)) {
            this.onPhoneUnbound(result, obj instanceof String ? (String) obj : null);
        } else if ("ACT_GET_PHONE_BIND".equals(action)) {
            String phone = null;
            String bindType = null;

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (2 == obs.length) {
                    // The element order here is {phone, bindType}, the reverse of the {bindType,
                    // phone, errCode} order used by the bind branch.
                    phone = obs[0] instanceof String ? (String) obs[0] : null;
                    bindType = obs[1] instanceof String ? (String) obs[1] : null;
                }
            }

            this.onPhoneBindStatus(result, phone, bindType);
        } else if ("account/uploadPhoto".equals(action)) {
            String userPhoto = "";
            String fullPhoto = "";

            if (obj instanceof Object[]) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    // Both URLs are cast unchecked; they stay "" unless the payload is a
                    // two-element Object[].
                    userPhoto = (String) obs[0];
                    fullPhoto = (String) obs[1];
                }
            }

            this.onPhotoUploaded(result, userPhoto, fullPhoto);
        } else if ("app/version/getNewest".equals(action)) {
            // Any payload other than a VersionEn, including null, reaches the hook as null.
            this.onNewestVersion(result, obj instanceof VersionEn ? (VersionEn) obj : null);
        } else if ("external/app/list".equals(action)) {
            this.onExternalApps(result, obj instanceof List ? (List<ExternalApp>) obj : null);
        } else if ("message?index=%1$d&size=%2$d".equals(action)) {
            this.onMessages(result, obj instanceof List ? (List<HomeMessageEn>) obj : null);
        } else if ("message/read-all".equals(action)) {
            this.onAllMessagesRead(result);
        } else if ("message/%1$s".equals(action)) {
            this.onMessageRead(result, obj instanceof List ? (List<HomeMessageEn>) obj : null);
        } else if ("ACT_PUT_MESSAGE_READ".equals(action)) {
            this.onMessageMarked(result, obj instanceof List ? (List<HomeMessageEn>) obj : null);
        } else if ("message/badge".equals(action)) {
            // Unboxing requires a non-null Integer payload; null throws NullPointerException
            // regardless of result.
            this.onBadgeCount(result, (int) obj);
        } else if ("external/module/list".equals(action)) {
            // Unchecked generic cast: only the raw ApiResult type is enforced at runtime, and the
            // list's element type is never verified.
            this.onModuleList(result, (ApiResult<List<Module>>) obj);
        }
    }

    /**
     * Each hook is a no-op default; overriding is optional and unoverridden actions are
     * effectively ignored.
     */
    public void onLoginInfo(boolean result, UserInfo obj) {
    }

    public void onHomeAdvertisements(boolean result, ArrayList<HomeBannerEn> obj) {
    }

    public void onNewMsgStatus(boolean result, NewMessageStatus obj) {
    }

    public void onBaseData(boolean result, UserInfo obj) {
    }

    public void onLoginStatistics(boolean result, ChangeEvent obj) {
    }

    public void onDepartmentSubdivision(boolean result, int before, int after, List<TreeNode> obj) {
    }

    public void onDepartments(boolean result, String keyword, List<Department> obj) {
    }

    public void onHomeAdvertisementList(boolean result, ArrayList<HomeBannerEn> obj) {
    }

    public void onDailyTasks(boolean result, ArrayList<ExpActionEn> obj) {
    }

    public void onFeedbackAdded(boolean result, String obj) {
    }

    /**
     * currPage carries the first element of the feedback payload, which defaults to 0.
     */
    public void onFeedbackHistory(boolean result, long currPage, List<FeedbackHistoryActivity.FeedbackEn> obj) {
    }

    public void onBirthdayIndex(boolean result, BirthdayBlessEn obj) {
    }

    public void onBirthdayToday(boolean result, long total, List<BlessingEn> obj) {
    }

    public void onBirthdayBlessed(boolean result) {
    }

    public void onBlessCount(boolean result, List<CalendarDateEn> obj) {
    }

    /**
     * firstName receives the username slot and total receives the Long id slot of the payload.
     */
    public void onBlessMePersons(boolean result, String firstName, long total, List<StaffEn> obj) {
    }

    public void onEmailBound(boolean result) {
    }

    public void onEmailBindResult(boolean result, String obj) {
    }

    public void onEmailUnbound(boolean result) {
    }

    public void onCustomizedDisplay(boolean result, TenantCustomizeBean obj) {
    }

    public void onPasswordChanged(boolean result) {
    }

    public void onSignatureAdded(boolean result, String obj) {
    }

    public void onLevelDescriptions(boolean result, int des, List<LevelEn> obj) {
    }

    public void onTopDepartments(boolean result, ArrayList<DepartmentEn> obj) {
    }

    /**
     * Both strings are null on failure; on success both come from a two-element String[].
     */
    public void onStaffAndDepartment(boolean result, String cityJson, String departmentJson) {
    }

    /**
     * auth receives the stage integer of the experience list payload, 0 when the shape is wrong.
     */
    public void onExpList(boolean result, int auth, List<ExpItemEn> obj) {
    }

    public void onWelfareTaken(boolean result, ExpActionEn obj) {
    }

    /**
     * result reflects the response itself, while succ comes from the payload and defaults to true.
     */
    public void onSignin(boolean result, boolean succ, ExpActionEn obj) {
    }

    public void onHomePageInfo(boolean result, UserProfile obj) {
    }

    public void onStaffByName(boolean result, ArrayList<ContactEn> obj) {
    }

    public void onTodaySigninChecked(boolean result, boolean obj) {
    }

    public void onStimulateRules(boolean result, RewardRulesEn obj) {
    }

    /**
     * signed carries the payload's second element, which defaults to false.
     */
    public void onSigninList(boolean result, ArrayList<CustomDate> date, boolean signed) {
    }

    public void onCommentAdded(boolean result, String obj) {
    }

    public void onSexChanged(boolean result, int sex, String sexName) {
    }

    public void onMaritalStatusChanged(boolean result, int maritalStatus, String maritalStatusName) {
    }

    /**
     * firstName receives the first payload element, which defaults to "" when the shape is wrong.
     */
    public void onHomePageDetail(boolean result, String firstName, UserInfoEn user) {
    }

    public void onTodoList(boolean result, ArrayList<Object> obj) {
    }

    public void onAnnouncements(boolean result, int total, ArrayList<AnnouncementEn> obj) {
    }

    public void onExchangeableProducts(boolean result, int total, List<ExchangeableProductEn> obj) {
    }

    public void onProductDetail(boolean result, String pId, MallDetailEn mallDetailEn) {
    }

    public void onProductExchanged(boolean result, String pId, int addedExp, String surplus) {
    }

    public void onHotProducts(boolean result, String type, List<HotProductEn> obj) {
    }

    public void onExchangeHistory(boolean result, int total, List<ExchangeRecordEn> records) {
    }

    public void onValidateCodeSent(boolean result, String obj) {
    }

    /**
     * errCode is 0 unless a three-element payload supplies it.
     */
    public void onPhoneBound(boolean result, String bindType, String phone, int errCode) {
    }

    /**
     * bindType receives the whole String payload, or null when it is not a String.
     */
    public void onPhoneUnbound(boolean result, String bindType) {
    }

    public void onPhoneBindStatus(boolean result, String phone, String bindType) {
    }

    public void onPhotoUploaded(boolean result, String userPhoto, String fullPhoto) {
    }

    public void onNewestVersion(boolean result, VersionEn version) {
    }

    public void onExternalApps(boolean result, List<ExternalApp> obj) {
    }

    public void onMessages(boolean result, List<HomeMessageEn> obj) {
    }

    public void onAllMessagesRead(boolean result) {
    }

    public void onMessageRead(boolean result, List<HomeMessageEn> obj) {
    }

    public void onMessageMarked(boolean result, List<HomeMessageEn> obj) {
    }

    /**
     * Only called with a real count; a null payload throws during unboxing before this hook is
     * reached.
     */
    public void onBadgeCount(boolean result, int count) {
    }

    public void onModuleList(boolean result, ApiResult<List<Module>> obj) {
    }
}
