/*
 * Issues the home, account, message, birthday, feedback, mall and department HTTP calls and
 * reports their results through observer notifications. Most public methods build a URL from
 * CommonConstants.BASE_URL plus an endpoint path, then either add query parameters with
 * ParamList.buildUrl or serialize a JSON body. They wrap the URL in a Get, Post, Put or Delete
 * request with listener objects that hold this manager, and call send(). No method returns a
 * result: the listeners shown call notifyObserver with a success flag, the endpoint path as key
 * and a payload, so callers must observe this manager. Values the server does not need, such as
 * labels, search text or paging cursors, go into listener constructors so they come back with the
 * result.
 */
package com.jalvidor.base.manager;

import android.text.TextUtils;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.ChangeEvent;
import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.base.json.DeleteRequest;
import com.jalvidor.base.json.GetRequest;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.json.ParamList;
import com.jalvidor.base.json.PostRequest;
import com.jalvidor.base.json.PutRequest;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener classes receive this instance and call its inherited notifyObserver, so observers
 * registered on this manager see the outcome of every request whose listeners notify.
 */
public class HomeManager extends BusinessManager {

    public HomeManager(ElnRuntime elnRuntime) {
    }

    /**
     * 获取登录信息
     */
    public void fetchLoginInfo() {
        // The success listener stores the user and clears the offline mode flag, while the error
        // listener sets that flag, so this call also decides offline mode.
        String url = CommonConstants.BASE_URL + "account/getLoginInfo";
        new GetRequest(url,
                new FetchLoginInfoSuccessListener(this),
                new LoginInfoErrorListener(this)).send();
    }

    /**
     * 修改密码
     */
    public void changePassword(String old_pass, String new_pass) {
        String url = CommonConstants.BASE_URL + "account/changePass";

        // Gson turns the raw Map into a JSON object such as {"old_pass":"a","new_pass":"b"};
        // HashMap gives no guarantee of key order.
        Map param = new HashMap<String, String>();
        param.put("old_pass", old_pass);
        param.put("new_pass", new_pass);
        String params  = new Gson().toJson(param);


        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        new PostRequest(url, params.getBytes(),
                new ChangePassListener(this),
                new ChangePassErrorListener(this)).send();
    }


    /**
     * 获取基础数据
     */
    public void fetchBaseData() {
        String url = CommonConstants.BASE_URL + "account/getBaseData";
        // No error listener is passed here, unlike fetchLoginInfo.
        new GetRequest(url,
                new UserBaseDataListener(this)).send();
    }

    /**
     * 添加签名
     */
    public void addSignature(String content, boolean is_share_blog) {
        String url = CommonConstants.BASE_URL + "account/addSignature";

        Map param = new HashMap<String, String>();
        param.put("content", content);
        // is_share_blog goes in as a Boolean through the raw Map, so Gson writes a JSON true or
        // false rather than a string; content is also handed to the success listener.
        param.put("is_share_blog", is_share_blog);
        String params  = new Gson().toJson(param);


        new PostRequest(url, params.getBytes(),
                new AddSignatureListener(this, content),
                new AddSignatureErrorListener(this)).send();
    }



    /**
     * 热点信息
     */
    public void fetchHomePageAdvertisement() {
        String url = CommonConstants.BASE_URL + "advertisement/get-home-page";
        ParamList paramList = new ParamList();
        // The tenant code is a fixed literal, not read from the stored user or tenant.
        paramList.addParam("tenantCode", "sampletenant");

        // buildUrl returns the URL with the collected parameters added, and that result replaces
        // url.
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new HomeAdSuccessListener(this),
                new HomeAdErrorListener(this)).send();
    }

    /**
     * 添加登录相关统计
     */
    public void addLoginStatistics(String param, ChangeEvent event) {
        String url = CommonConstants.BASE_URL + "statistics/loginStatistics/add";

        // param is sent unchanged as the body, so the caller must pass it already serialized;
        // event reaches only the error listener.
        PostRequest request = new PostRequest(url, param.getBytes(),
                new LoginStatisticsListener(this),
                new LoginStatisticsErrorListener(this, event));
        // Error display is turned off for this request before it is sent; checkNewAnnouncements
        // does the same.
        request.setShouldShowError(false);
        request.send();
    }

    /**
     * 检查是否有新公告
     */
    public void checkNewAnnouncements() {
        // No parameters are sent, and error display is off as in addLoginStatistics.
        String url = CommonConstants.BASE_URL + "announcement/hasNewMsg";
        GetRequest request = new GetRequest(url,
                new NewMsgListener(this),
                new AnnouncementHasNewMsgErrorListener(this));
        request.setShouldShowError(false);
        request.send();
    }

    public void listLevelDescriptions(int lastItemId, int pageCount) {
        String url = CommonConstants.BASE_URL + "wel/listLevelDescription";

        // lastItemId is sent as last_item_id and also handed to both listeners, which, as the
        // feedback list listeners show, return it with the payload so observers can tell which
        // page answered.
        ParamList paramList = new ParamList();
        paramList.addParam("page_count", pageCount);
        paramList.addParam("last_item_id", lastItemId);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new LevelDescriptionListener(this, lastItemId),
                new LevelDescriptionErrorListener(this, lastItemId)).send();
    }

    public void takeWelfare(ExpActionEn action) {
        String url = CommonConstants.BASE_URL + "everydayTask/takeWelfare";

        ParamList paramList = new ParamList();
        // Only action.param is sent; the whole action goes to the success listener, and no error
        // listener is registered.
        paramList.addParam("param", action.param);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new TakeWelfareListener(this, action)).send();
    }

    public void fetchAdvertisement(int type) {
        String url = CommonConstants.BASE_URL + "advertisement/get";

        ParamList paramList = new ParamList();
        // type is sent as a query value but is not given to either listener.
        paramList.addParam("type", type);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new AdvertisementListener(this),
                new AdvertisementErrorListener(this)).send();
    }

    public void listEverydayTasks() {
        String url = CommonConstants.BASE_URL + "everydayTask/listTasks";
        // No parameters are sent; both outcomes notify under everydayTask/listTasks, and the
        // failure carries NULL_2.
        new GetRequest(url,
                new EverydayTaskListener(this),
                new EverydayTaskErrorListener(this)).send();
    }

    public void listExpList(int last_item_id, int page_count) {
        String url = CommonConstants.BASE_URL + "wel/getExpList";

        ParamList paramList = new ParamList();
        // Same last_item_id and page_count paging as listLevelDescriptions, with last_item_id
        // given to both listeners.
        paramList.addParam("page_count", page_count);
        paramList.addParam("last_item_id", last_item_id);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new ExpListListener(this, last_item_id),
                new ExpListErrorListener(this, last_item_id)).send();
    }

    public void signIn(boolean fixed, ExpActionEn action) {
        String url = CommonConstants.BASE_URL + "account/signin";

        // No parameters are sent; fixed and action only reach the listeners, and the error
        // listener gets fixed but not action.
        new GetRequest(url,
                new SigninListener(this, fixed, action),
                new SigninErrorListener(this, fixed)).send();
    }

    public void sendBirthdayBless(int to_staff_id) {
        String url = CommonConstants.BASE_URL + "birthday/birthdayBless";

        Map param = new HashMap();
        // to_staff_id is sent as a string, and bless_content is a single space.
        param.put("to_staff_id", String.valueOf(to_staff_id));
        param.put("bless_content", " ");
        String params  = new Gson().toJson(param);
        new PostRequest(url, params.getBytes(),
                new BirthdayBlessSuccessListener(this),
                new BirthdayBlessErrorListener(this)).send();
    }

    public void listMessages(int index, int size) {
        // The query is written with String.format instead of ParamList: index 0 and size 20 give
        // message?index=0&size=20.
        String url = CommonConstants.BASE_URL + String.format("message?index=%1$d&size=%2$d", index, size);
        new GetRequest(url,
                new MessageListListener(this),
                new MessageListErrorListener(this)).send();
    }

    public void fetchMessagesByIds(List<HomeMessageEn> messages) {
        // Ids are joined with a leading comma and the first comma is then removed: item ids 3 and
        // 7 build ",3,7" and end as "3,7", giving message/3,7; a null or empty list leaves
        // message/ with no id.
        String ids = "";
        if (messages != null) {
            for (HomeMessageEn msg : messages) {
                ids += "," + msg.item_id;
            }
        }
        ids = ids.replaceFirst(",", "").trim();

        String url = CommonConstants.BASE_URL + String.format("message/%1$s", ids);
        // The ids are sent as a DELETE on message/{ids}, and the list goes to both listeners.
        new DeleteRequest(url,
                new MessageMarkReadListener(this, messages),
                new MessageMarkReadErrorListener(this, messages)).send();
    }

    public void markMessagesRead(List<HomeMessageEn> messages) {
        // Same id joining as fetchMessagesByIds, but the ids go into a PUT whose body sets
        // is_read.
        String ids = "";
        if (messages != null) {
            for (HomeMessageEn msg : messages) {
                ids += "," + msg.item_id;
            }
        }
        ids = ids.replaceFirst(",", "").trim();

        String url = CommonConstants.BASE_URL + String.format("message/%1$s", ids);
        JSONObject object = new JSONObject();
        // JSONObject.put declares JSONException, so the catch is required; when put succeeds the
        // body is {"is_read":true}.
        try {
            object.put("is_read", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        new PutRequest(url, body.getBytes(),
                new PutMessageReadListener(this, messages),
                new MessageReadErrorListener(this, messages)).send();
    }

    /**
     * 获取未读的消息数量
     */
    public void fetchMessageBadge() {
        String url = CommonConstants.BASE_URL + "message/badge";
        // No parameters are sent; the unread count comes back through BadgeCountListener.
        new GetRequest(url,
                new BadgeCountListener(this),
                new BadgeErrorListener(this)).send();
    }

    // 查询今天是否已签到
    public void isTodaySignedIn() {
        String url = CommonConstants.BASE_URL + "account/isTodaySignin";
        // Only a success listener is given.
        new GetRequest(url,
                new TodaySigninListener(this)).send();
    }

    public void fetchHomePageInfo(String user_id) {
        String url = CommonConstants.BASE_URL + "account/getHomePageInfo";

        ParamList paramList = new ParamList();
        // user_id is added without URL encoding.
        paramList.addParam("user_id", user_id);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new HomePageInfoListener(this),
                new HomePageInfoErrorListener(this)).send();
    }

    public void listStimulateRules() {
        String url = CommonConstants.BASE_URL + "wel/listStimulateRules";
        new GetRequest(url,
                new StimulateRulesListener(this),
                new StimulateRulesErrorListener(this)).send();
    }

    public void searchStaffByName(String staff_name, int page_count) {
        String url = CommonConstants.BASE_URL + "staff/listStaffByStaffName";

        ParamList paramList = new ParamList();
        // Encoding and sending sit in one try, so if encoding fails no request is sent at all,
        // unlike bindEmail and searchDepartments, which fall back to the raw text.
        try {
            paramList.addParam("staff_name", URLEncoder.encode(staff_name, "utf-8"));
            paramList.addParam("page_count", page_count);

            url = ParamList.buildUrl(paramList, url);

            new GetRequest(url,
                    new StaffByNameListener(this)).send();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void listBlessMePersons(String birthDay, long lastItemId, int pageCount) {
        String url = CommonConstants.BASE_URL + "birthday/getBlessmePersons";

        ParamList paramList = new ParamList();
        // birthDay and lastItemId are sent and also given to both listeners so results can be tied
        // to the day and page asked for.
        paramList.addParam("page_count", pageCount);
        paramList.addParam("birthday", birthDay);
        paramList.addParam("last_item_id", lastItemId);
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new BlessmePersonsSuccessListener(this, birthDay, lastItemId),
                new BlessmePersonsErrorListener(this, birthDay, lastItemId)).send();
    }

    public void fetchBlessCountBefore() {
        String url = CommonConstants.BASE_URL + "birthday/getBlessCountBefore";
        new GetRequest(url,
                new BlessCountSuccessListener(this),
                new BlessCountErrorListener(this)).send();
    }

    public void listBirthdaysToday(long lastItemId, int pageCount) {
        String url = CommonConstants.BASE_URL + "birthday/getBirthListToday";

        ParamList paramList = new ParamList();
        paramList.addParam("page_count", pageCount);
        paramList.addParam("last_item_id", lastItemId);

        url = ParamList.buildUrl(paramList, url);

        // lastItemId reaches both listeners along with being sent as last_item_id.
        new GetRequest(url,
                new BirthTodayListener(this, lastItemId),
                new BirthTodayErrorListener(this, lastItemId)).send();
    }

    public void fetchBirthdayIndex(int limit) {
        String url = CommonConstants.BASE_URL + "birthday/getBirthdayIndex";

        ParamList paramList = new ParamList();
        // limit is sent under the page_count name.
        paramList.addParam("page_count", limit);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new BirthdayIndexSuccessListener(this),
                new BirthdayIndexErrorListener(this)).send();
    }


    public void submitFeedback(String from, String content) {
        String url = CommonConstants.BASE_URL + "userfeedback/add";
        // from is sent as type and also given to both listeners, which pass it back as the payload
        // of the userfeedback/add notification on success and on failure.
        Map param = new HashMap<String, String>();
        param.put("type", from);
        param.put("content", content);
        String params = new Gson().toJson(param);
        new PostRequest(url, params.getBytes(),
                new FeedbackSuccessListener(this, from),
                new FeedbackErrorListener(this, from)).send();
    }

    public void listFeedbacks(long lastItemId, int pageCount) {
        String url = CommonConstants.BASE_URL + "userfeedback/listFeedBackByCreateBy";

        ParamList paramList = new ParamList();
        // Both listeners notify with an Object[] whose first element is lastItemId and whose
        // second is the parsed list or BusinessManager.NULL_2.
        paramList.addParam("last_item_id", lastItemId);
        paramList.addParam("page_count", pageCount);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new FeedbackListSuccessListener(this, lastItemId),
                new FeedbackListErrorListener(this, lastItemId)).send();
    }

    public void listSubdivisions(int departmentId, int parentId) {
        // The department id goes into the path: id 12 gives department/12/subdivision, and
        // BASE_URL is prepended on the next line.
        String url = String.format("department/%d/subdivision", departmentId);
        url = CommonConstants.BASE_URL + url;


        ParamList paramList = new ParamList();
        // Short.MAX_VALUE makes the page size 32767, sent as a string; parentId is not sent and
        // only reaches the listeners.
        paramList.addParam("page_size", Integer.toString(Short.MAX_VALUE));
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new DepartmentSubdivisionListener(this, departmentId, parentId),
                new DepartmentSubdivisionErrorListener(this, departmentId, parentId)).send();
    }


    public void changeMaritalStatus(int marital_status, String label) {
        String url = CommonConstants.BASE_URL + "account/changeMaritalStatus";

        ParamList paramList = new ParamList();
        // marital_status is sent; label reaches only the success listener, and the error listener
        // gets neither value.
        paramList.addParam("marital_status", marital_status);
        url = ParamList.buildUrl(paramList, url);


        new GetRequest(url,
                new ChangeMaritalStatusListener(this, marital_status, label),
                new ChangeMaritalStatusErrorListener(this)).send();
    }
    public void fetchHomePageDetailInfo(String user_id) {
        String url = CommonConstants.BASE_URL + "account/getHomePageDetailInfo";

        ParamList paramList = new ParamList();
        // user_id is added without URL encoding and is also given to both listeners.
        paramList.addParam("user_id", user_id);
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new HomePageDetailListener(this, user_id),
                new HomePageDetailErrorListener(this, user_id)).send();
    }

    /**
     * The page size is fixed at 20. The page argument is sent as the page index.
     */
    public void listAnnouncements(int page) {
        String url = CommonConstants.BASE_URL + "announcements";

        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("index", page);
        url = ParamList.buildUrl(paramList, url);

        // page is given to both listeners as well as being sent as index.
        new GetRequest(url,
                new AnnouncementsListener(this, page),
                new AnnouncementsErrorListener(this, page)).send();
    }

    public void addComment(String announcement_id, String content) {
        String url = CommonConstants.BASE_URL + "comment/add";
        // This body is built with JsonUtil.mapToJson rather than Gson; announcement_id is also
        // passed to both listeners.
        Map paramMap = new HashMap();
        paramMap.put("announcement_id", announcement_id);
        paramMap.put("content", content);

        new PostRequest(url, JsonUtil.mapToJson(paramMap).getBytes(),
                new AddCommentListener(this, announcement_id),
                new CommentAddErrorListener(this, announcement_id)).send();
    }

    public void changeSex(int sex, String sex_label) {
        String url = CommonConstants.BASE_URL + "account/changeSex";

        ParamList paramList = new ParamList();
        // sex is sent; sex_label reaches only the success listener.
        paramList.addParam("sex", sex);
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new ChangeSexListener(this, sex, sex_label),
                new ChangeSexErrorListener(this)).send();
    }

    /**
     * The email is UTF-8 URL-encoded before it is added, like the staff and department search terms.
     */
    public void bindEmail(String email) {
        String url = CommonConstants.BASE_URL + "account/bindEmail";

        ParamList paramList = new ParamList();
        String encodedEmail;
        try {
            // If encoding fails, the raw email is used, so the request is still sent.
            encodedEmail = URLEncoder.encode(email, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedEmail = email;
        }
        paramList.addParam("email", encodedEmail);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new BindEmailSuccessListener(this),
                new BindEmailErrorListener(this)).send();
    }

    public void fetchBindEmailResult() {
        String url = CommonConstants.BASE_URL + "account/getBindEmailResult";

        // null is passed as the error listener, so no error listener of this manager is registered
        // for this call.
        new GetRequest(url,
                new BindEmailResultListener(this), null).send();
    }

    public void unbindEmail(String email) {
        String url = CommonConstants.BASE_URL + "account/unbindEmail";

        ParamList paramList = new ParamList();
        String encodedEmail;
        try {
            // Same encoding fallback as bindEmail; there is no error listener.
            encodedEmail = URLEncoder.encode(email, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedEmail = email;
        }
        paramList.addParam("email", encodedEmail);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new UnbindEmailListener(this), null).send();
    }

    public void fetchCustomizedDisplay() {
        String url = CommonConstants.BASE_URL + "customizeddisplay/get";

        ParamList paramList = new ParamList();
        String keys[] = {"post", "position"};
        // TextUtils.join gives "post,position", sent as one keys value.
        paramList.addParam("keys", android.text.TextUtils.join(",", keys));

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url, new CustomizedDisplayListener(this)).send();
    }

    public void listStaffByDepartment(String deptId, String search) {
        String url = CommonConstants.BASE_URL + "staff/listStaffAndDepartment";

        ParamList paramList = new ParamList();
        // deptId is sent unencoded; search reaches only the success listener.
        paramList.addParam("department_id", deptId);
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new StaffDepartmentListener(this, search),
                new StaffDepartmentErrorListener(this)).send();
    }

    public void listTopDepartments() {
        // Only a success listener is given.
        String url = CommonConstants.BASE_URL + "department/listTopDepartment";

        new GetRequest(url,
                new TopDepartmentListener(this)).send();
    }

    public void listExchangeableProducts(int lastItemId, int pageCount) {
        String url = CommonConstants.BASE_URL + "mall/listExchangeableProducts";

        ParamList paramList = new ParamList();
        // Same last_item_id and page_count paging; lastItemId goes to both listeners.
        paramList.addParam("last_item_id", lastItemId);
        paramList.addParam("page_count", pageCount);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new ExchangeableProductsListener(this, lastItemId),
                new ExchangeableProductsErrorListener(this, lastItemId)).send();
    }

    public void fetchProductDetail(String productId) {
        String url = CommonConstants.BASE_URL + "mall/getProductDetail";

        ParamList paramList = new ParamList();
        // productId is sent and also passed to both listeners.
        paramList.addParam("product_id", productId);
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new ProductDetailListener(this, productId),
                new ProductDetailErrorListener(this, productId)).send();
    }

    public void exchangeProduct(String productId, int exchangeNum) {
        String url = CommonConstants.BASE_URL + "mall/exchange";

        ParamList paramList = new ParamList();
        paramList.addParam("product_id", productId);
        // No error listener is registered; productId and exchangeNum reach the success listener
        // only.
        paramList.addParam("exchange_num", exchangeNum);
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new ExchangeProductListener(this, productId, exchangeNum)).send();
    }

    public void listHotProducts(String productId) {
        String url = CommonConstants.BASE_URL + "mall/listHotProducts";

        ParamList paramList = new ParamList();
        paramList.addParam("product_id", productId);
        url = ParamList.buildUrl(paramList, url);

        // productId is sent and given to the success listener; there is no error listener.
        new GetRequest(url,
                new HotProductsListener(this, productId)).send();
    }

    public void listExchangedHistory(int lastItemId, int pageCount) {
        String url = CommonConstants.BASE_URL + "mall/listExchangedHistory";

        ParamList paramList = new ParamList();
        paramList.addParam("last_item_id", lastItemId);
        paramList.addParam("page_count", pageCount);

        url = ParamList.buildUrl(paramList, url);

        // lastItemId is echoed to both listeners, as in the other paged lists.
        new GetRequest(url,
                new ExchangedHistoryListener(this, lastItemId),
                new ExchangedHistoryErrorListener(this, lastItemId)).send();
    }

    public void fetchSigninList(int year, int month) {
        String url = CommonConstants.BASE_URL + "account/getSigninList";

        ParamList paramList = new ParamList();
        // year and month are joined by a hyphen with no zero padding, so month 3 is sent as 3, not
        // 03.
        paramList.addParam("month", year + "-" + month);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url, new SigninListListener(this)).send();
    }

    public void searchDepartments(String text) {
        String url = CommonConstants.BASE_URL + "department";

        ParamList paramList = new ParamList();
        // A page size of 32767 with last_item_id 0 asks for the first page at that size.
        paramList.addParam("page_size", Integer.toString(Short.MAX_VALUE));
        paramList.addParam("last_item_id", Integer.toString(0));
        String keyword;
        try {
            // On encoding failure the raw text is sent; the listeners always receive the original
            // text, not the encoded keyword.
            keyword = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            keyword = text;
        }
        paramList.addParam("keyword", keyword);
        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new DepartmentListener(this, text),
                new DepartmentErrorListener(this, text)).send();
    }

    public void sendValidateCode(String phone, String validType) {
        String url = CommonConstants.BASE_URL + "account/sendValidateCode";

        ParamList paramList = new ParamList();
        // Only the phone is sent; validType reaches both listeners.
        paramList.addParam("mobile_phone", phone);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new SendValidateCodeListener(this, validType),
                new SendValidateCodeErrorListener(this, validType)).send();
    }

    public void bindMobilePhone(String phone, String code, String validType) {
        String url = CommonConstants.BASE_URL + "account/bindMobilePhone";

        ParamList paramList = new ParamList();
        // phone and code are sent; validType and phone go to both listeners.
        paramList.addParam("mobile_phone", phone);
        paramList.addParam("validate_code", code);

        url = ParamList.buildUrl(paramList, url);

        new GetRequest(url,
                new BindMobilePhoneListener(this, validType, phone),
                new BindMobilePhoneErrorListener(this, validType, phone)).send();
    }

    public void unbindMobilePhone(String phone, String validType) {
        String url = CommonConstants.BASE_URL + "account/unbindMobilePhone";

        ParamList paramList = new ParamList();
        paramList.addParam("mobile_phone", phone);

        url = ParamList.buildUrl(paramList, url);

        // No error listener is registered for this call.
        new GetRequest(url,
                new UnbindMobilePhoneListener(this, validType), null).send();
    }

    public void bindMobilePhoneWithUserName(String phone, String code,String userName,String validType){
        // Same endpoint as bindMobilePhone with an extra UTF-8 encoded user_name. All the work is
        // inside the try, so an encoding failure sends nothing, and no error listener is
        // registered.
        try {
            String url = CommonConstants.BASE_URL + "account/bindMobilePhone";

            ParamList paramList = new ParamList();

            paramList.addParam("mobile_phone", phone);
            paramList.addParam("validate_code", code);
            paramList.addParam("user_name", URLEncoder.encode(userName,"UTF-8"));
            url = ParamList.buildUrl(paramList, url);
            new GetRequest(url,
                    new PhoneBindStatusListener(this,phone, validType), null).send();

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    /**
     * The bytes are wrapped in an UploadPhotoTask that receives this manager and is posted to
     * ThreadPool, instead of being sent as a request here.
     */
    public void uploadPhoto(byte[] data) {
        // 利用线程池
        ThreadPool.post(new UploadPhotoTask(this, "UploadPhoto", 10, data));
    }

    /**
     * 获取最新的版本信息
     */
    public void requestVersionUpdate() {

        // The check is skipped when the app version is empty, so in that case no request is sent
        // and no notification happens.
        String currentVersion = BaseRequest.getAppVersion(BaseApplication.getInstance());
        if (!TextUtils.isEmpty(currentVersion)) {
            // This endpoint uses VERSION_BASE_URL, not BASE_URL.
            String url = CommonConstants.VERSION_BASE_URL + "app/version/getNewest";
            FLog.f("DX-4197", "reqVersionUpdate");
            new GetRequest(url,
                    new VersionUpdateListener(this),
                    new VersionUpdateErrorListener(this)).send();
        }
    }

    /**
     * 获取外部应用列表
     */
    public void listExternalApps() {
        String url = CommonConstants.BASE_URL + "external/app/list";
        // No parameters are sent; results come back through ExternalAppListener or
        // ExternalAppErrorListener.
        new GetRequest(url,
                new ExternalAppListener(this),
                new ExternalAppErrorListener(this)).send();
    }

    /**
     * 获取外部模块列表
     */
    public void listExternalModules() {
        String url = CommonConstants.BASE_URL + "external/module/list";
        // One ApiResult is created per call and shared by both listeners.
        ApiResult out = new ApiResult<>();
        new GetRequest(url,
                new ModuleListListener(this, out),
                new ExternalModuleErrorListener(this, out)).send();
    }

    public void markAllMessagesRead() {
        // Same {"is_read":true} PUT body as markMessagesRead, but sent to message/read-all without
        // ids.
        String url = CommonConstants.BASE_URL + "message/read-all";
        JSONObject object = new JSONObject();
        try {
            object.put("is_read", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        new PutRequest(url, body.getBytes(),
                new ReadAllListener(this),
                new ReadAllErrorListener(this)).send();
    }
}
