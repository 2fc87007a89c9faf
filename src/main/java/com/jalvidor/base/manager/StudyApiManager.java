/*
 * Builds and sends the HTTP calls for study plans, courses, quizzes, Q&A, evaluations, magazines,
 * training classes and live sessions. Each method forms a URL under CommonConstants.BASE_URL, adds
 * query parameters through ParamList or a JSON body, and hands listeners to a GetRequest,
 * PostRequest or PutRequest before calling send(). The listeners receive this manager plus the
 * call's context, passed either as constructor arguments or packed into an ApiResult's extras.
 * Only loadGuessLike and deleteViewHistory call notifyObserver directly. The class declares no
 * fields, so each call is one independent request. Paging uses several schemes: index/size,
 * page/page_count, index/cnt for search, and last_item_id/page_count for cursor lists.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.entity.CourseEvaluate;
import com.jalvidor.base.common.entity.QuestionEntity;
import com.jalvidor.base.common.entity.ShareMessage;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.json.GetRequest;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.json.ParamList;
import com.jalvidor.base.json.PostRequest;
import com.jalvidor.base.json.PutRequest;
import com.jalvidor.base.ui.activity.QuestionInviteRequest;
import com.jalvidor.base.ui.activity.SceneCreateParams;
import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.base.ui.entity.ListQueryEn;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.Plan;
import com.jalvidor.base.ui.entity.SignInfoEn;
import com.jalvidor.base.ui.lg.entity.LGAttachmentEn;
import com.jalvidor.base.ui.lg.entity.LGCommentAddEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BusinessManager, which supplies notifyObserver and NULL_2 used below. Every public
 * method here returns void, so a caller learns the outcome only through the listener or observer
 * path.
 */
public class StudyApiManager extends BusinessManager {

    public StudyApiManager(ElnRuntime runtime) {
    }

    /**
     * shouldShowError is forwarded to the request unchanged. Callers pass false for background
     * refreshes where a failure should stay silent, and true when the user asked for the list.
     */
    public void loadStudyArrange(boolean shouldShowError) {
        String url = CommonConstants.BASE_URL + "studyArrange/index/list";
        GetRequest request = new GetRequest(url, new StudyArrangeListSuccessListener(this), new StudyArrangeListErrorListener(this));
        request.setShouldShowError(shouldShowError);
        request.send();
    }

    /**
     * The log line tags id as "label". That is the only name it prints for it.
     */
    public void loadMoreStudyPlans(int index, int size, String sort, String type, long id) {
        FLog.d("StudyPlan", "reqStudyPlan() req page=" + index + " size=" + size +
                " sort=" + sort + " type=" + type + " label=" + id);

        // The query object is serialized by Gson and converted with getBytes(), which uses the
        // platform default charset. The same ListQueryEn instance is also handed to both
        // listeners, so they can see exactly what was requested.
        ListQueryEn listQueryEn = new ListQueryEn(index, size, sort, type, id);
        byte[] data = new Gson().toJson(listQueryEn).getBytes();
        String url = CommonConstants.BASE_URL + "studyArrange/more/list";
        // Both listeners get every paging value (index, size, sort, type, id). This lets a
        // response be matched to the page it was asked for even when several pages are in flight.
        new PostRequest(url, data, new StudyPlanMoreSuccessListener(this, index, size,
                sort, type, id, listQueryEn), new StudyPlanMoreErrorListener(this, index,
                size, sort, type, id, listQueryEn)).send();
    }

    /**
     * The cache is only read here; nothing in this method writes "guess_like". A parse failure of
     * the cached JSON is printed and otherwise ignored, so the network request below is still
     * sent.
     */
    public void loadGuessLike() {
        // Publish the cached result first, then refresh it from the server
        String json = SharedPrefs.getInstance().getString("guess_like", null);
        if (json != null) {
            try {
                ArrayList<OptionalCourseEn> optionalCourseList = JsonUtil.fromJsonList(json, OptionalCourseEn.class);
                // The cached list is published under the same key as the endpoint path. An
                // observer therefore cannot tell it apart from a fresh server result by key alone
                // and may receive the list twice.
                notifyObserver(true, "optional-course/recommendation", optionalCourseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String url = CommonConstants.BASE_URL + "optional-course/recommendation";
        GetRequest request = new GetRequest(url, new GuessLikeSuccessListener(this),
                new GuessLikeErrorListener(this));
        // Errors are not shown to the user. The cached copy, if present, has already been
        // published above.
        request.setShouldShowError(false);
        request.send();
    }

    /**
     * Only a success listener is passed, and error display is turned off. This count request
     * reports nothing of its own when it fails.
     */
    public void getUnFinishedTaskCount(){
        String url = CommonConstants.BASE_URL + "myTask/getUnFinishedTaskCount";
        GetRequest request = new GetRequest(url, new UnFinishedTaskCountListener(this));
        request.setShouldShowError(false);
        request.send();
    }

    /**
     * The three ids fill a numeric path: plan 5, solution 6, course 7 give
     * "plan/5/solution/6/course/7". The same ids are stored as longs under "planId", "solutionId"
     * and "courseId" so the listeners can read them back with getLong.
     */
    public void loadPlanCourse(long plan_id, long solution_id, long course_id) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d", plan_id, solution_id, course_id);
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        new GetRequest(url, new PlanCourseSuccessListener(this, apiResult),
                new PlanCourseErrorListener(this, apiResult)).send();
    }

    /**
     * Quiz methods take their ids as Strings. They store them under the shorter keys "plan",
     * "solution" and "exam" with putString, so their listeners must use getString with those keys,
     * not the long-valued keys used by course methods.
     */
    public void loadQuiz(String plan_id, String solution_id, String exam_id) {

        ApiResult apiResult = new ApiResult();
        apiResult.extras.putString("plan", plan_id);
        apiResult.extras.putString("solution", solution_id);
        apiResult.extras.putString("exam", exam_id);

        // %s inserts the strings as given, so a null id becomes the text "null" in the path rather
        // than failing here.
        final String url = CommonConstants.BASE_URL + String.format("plan/%1$s/solution/%2$s/quiz/%3$s", plan_id, solution_id, exam_id);
        new GetRequest(url, new QuizLoadSuccessListener(this, apiResult), new QuizLoadErrorListener(this, apiResult)).send();
    }

    /**
     * Same path and extras as loadPlanCourse with "/chapter" appended. A listener can therefore
     * share handling code keyed on planId, solutionId and courseId.
     */
    public void loadCourseChapters(long plan_id, long solution_id, long course_id) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/chapter", plan_id, solution_id, course_id);
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        new GetRequest(url, new CourseChapterSuccessListener(this, apiResult), new CourseChapterErrorListener(this, apiResult)).send();
    }

    /**
     * Sent as a PUT with no body. The server-side action is chosen only by the
     * ".../exercise/optimum" path built from the three string ids.
     */
    public void loadOptimumExercise(String plan_id, String solution_id, String exam_id) {
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putString("plan", plan_id);
        apiResult.extras.putString("solution", solution_id);
        apiResult.extras.putString("exam", exam_id);
        String url = CommonConstants.BASE_URL + String.format("plan/%1$s/solution/%2$s/quiz/%3$s/exercise/optimum", plan_id, solution_id, exam_id);
        new PutRequest(url, new ExerciseOptimumSuccessListener(this, apiResult), new PlanOptimumErrorListener(this, apiResult)).send();
    }

    /**
     * Reads the assessment for one course. The extras mirror loadPlanCourse so the assessment
     * result can be tied back to the same course.
     */
    public void loadCourseAssessment(long plan_id, long solution_id, long course_id) {
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/assessment", plan_id, solution_id, course_id);
        new GetRequest(url, new AssessmentListener(this, apiResult), new AssessmentErrorListener(this, apiResult)).send();
    }

    /**
     * rank_size is a String and goes into the query as "size". For example, size "10" on plan "1",
     * solution "2", exam "3" gives "plan/1/solution/2/quiz/3/rank" plus a size=10 query.
     */
    public void loadQuizRank(String plan_id, String solution_id, String exam_id, String rank_size) {
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putString("plan", plan_id);
        apiResult.extras.putString("solution", solution_id);
        apiResult.extras.putString("exam", exam_id);
        String url = CommonConstants.BASE_URL + String.format("plan/%1$s/solution/%2$s/quiz/%3$s/rank", plan_id, solution_id, exam_id);
        ParamList paramList = new ParamList();
        paramList.addParam("size", rank_size);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QuizRankListener(this, apiResult), new QuizRankErrorListener(this, apiResult)).send();
    }

    /**
     * The body is a one-entry map, {"is_arranged":true}. Unlike the quiz methods, the ids go
     * straight to the listeners instead of through an ApiResult.
     */
    public void markExamArranged(String plan_id, String exam_id){
        String url = CommonConstants.BASE_URL + String.format("plan/%1$s/exam/%2$s", plan_id, exam_id);
        Map<String, Boolean> arrange = new HashMap<>(1);
        arrange.put("is_arranged", true);
        String data = JsonUtil.mapToJson(arrange);
        new PutRequest(url, data.getBytes(), new ExamArrangeSuccessListener(this, plan_id, exam_id),
                new ExamArrangeErrorListener(this, plan_id, exam_id)).send();
    }

    /**
     * A PUT with no body to ".../quit". The string ids ride in the extras so the listener knows
     * which quiz was left.
     */
    public void quitQuiz(String plan_id, String solution_id, String exam_id) {
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putString("plan", plan_id);
        apiResult.extras.putString("solution", solution_id);
        apiResult.extras.putString("exam", exam_id);
        String url = CommonConstants.BASE_URL + String.format("plan/%1$s/solution/%2$s/quiz/%3$s/quit", plan_id, solution_id, exam_id);
        new PutRequest(url, new QuizQuitSuccessListener(this, apiResult), new QuizQuitErrorListener(this, apiResult)).send();
    }

    /**
     * Paging uses index and size taken from the caller. Only the ids go into the extras, so a
     * listener that needs the page number cannot read it from ApiResult.
     */
    public void loadQuizRecords(String plan_id, String solution_id, String exam_id, int index, int size) {
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putString("plan", plan_id);
        apiResult.extras.putString("solution", solution_id);
        apiResult.extras.putString("exam", exam_id);
        String url = CommonConstants.BASE_URL + String.format("plan/%1$s/solution/%2$s/quiz/%3$s/record", plan_id, solution_id, exam_id);
        ParamList paramList = new ParamList();
        paramList.addParam("index", index);
        paramList.addParam("size", size);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QuizRecordsSuccessListener(this, apiResult), new QuizRecordsErrorListener(this, apiResult)).send();
    }

    /**
     * The Plan object is put under "completed_in_plan" and the whole map is serialized by
     * JsonUtil.mapToJson. How the nested Plan is rendered depends on that helper.
     */
    public void completeCourse(long plan_id, long solution_id, long course_id, Plan plan) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/complete", plan_id, solution_id, course_id);
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        Map<String, Plan> body = new HashMap<>(1);
        body.put("completed_in_plan", plan);
        String data = JsonUtil.mapToJson(body);
        new PutRequest(url, data.getBytes(), new CourseCompleteSuccessListener(this, apiResult),
                new CourseCompleteErrorListener(this, apiResult)).send();
    }

    /**
     * The node id is the fourth path segment and is also kept in the extras as "nodeId". The
     * success listener receives plan_id and course_id a second time as direct arguments, beside
     * the ApiResult.
     */
    public void markChapterNodeRead(long plan_id, long solution_id, long course_id, long node_id) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/chapter-node/%4$d", plan_id, solution_id, course_id, node_id);
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        apiResult.extras.putLong("nodeId", node_id);
        Map<String, Boolean> body = new HashMap<>(1);
        body.put("has_read", true);
        String data = JsonUtil.mapToJson(body);
        new PutRequest(url, data.getBytes(), new ChapterNodeReadSuccessListener(this, plan_id, course_id, apiResult),
                new ChapterNodeReadErrorListener(this, apiResult)).send();
    }

    /**
     * Unlike markExamArranged, the flag comes from the caller, so the same PUT both sets and
     * clears the arrangement. For example, false sends {"is_arranged":false}.
     */
    public void setCourseArranged(long plan_id, long course_id, boolean isArranged){
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/course/%2$d", plan_id, course_id);
        Map<String, Boolean> arrange = new HashMap<>(1);
        arrange.put("is_arranged", isArranged);
        String data = JsonUtil.mapToJson(arrange);
        new PutRequest(url, data.getBytes(), new CourseArrangeSuccessListener(this, plan_id, course_id),
                new CourseArrangeErrorListener(this, plan_id, course_id)).send();
    }

    /**
     * The node id is the only path variable and is passed as-is to both listeners. No ApiResult is
     * built.
     */
    public void loadPlanNode(long planNodeId) {
        String url = CommonConstants.BASE_URL + String.format("plan/node/%1$d", planNodeId);
        new GetRequest(url, new PlanNodeSuccessListener(this, planNodeId), new PlanNodeErrorListener(this, planNodeId)).send();
    }

    /**
     * The page size is fixed at 20 while index comes from the caller. A caller paging through
     * scenes should step index by its own convention, since the listeners get no index back.
     */
    public void loadCourseScene(long plan_id, long solution_id, long course_id, int index) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/scene", plan_id, solution_id, course_id);
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        ParamList paramList = new ParamList();
        paramList.addParam("index", index);
        paramList.addParam("size", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new CourseSceneSuccessListener(this, apiResult),
                new CourseSceneErrorListener(this, apiResult)).send();
    }

    /**
     * params must not be null: its content field is read before sending, and Gson serializes the
     * whole object as the body. The content is also copied into the extras so the listener can
     * show what was posted.
     */
    public void submitCourseScene(long plan_id, long solution_id, long course_id, SceneCreateParams params) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/scene", plan_id, solution_id, course_id);
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        apiResult.extras.putString("content", params.content);
        String data = new Gson().toJson(params);
        new PostRequest(url, data.getBytes(), new SceneSubmitSuccessListener(this, apiResult),
                new SceneSubmitErrorListener(this, apiResult)).send();
    }

    /**
     * Only a success listener is supplied; the error slot is null, unlike loadCourseScene and the
     * other course loaders.
     */
    public void loadCoursePractice(long plan_id, long solution_id, long course_id){
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/practice", plan_id, solution_id, course_id);
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        new GetRequest(url, new CoursePracticeListener(this, apiResult), null).send();
    }

    /**
     * Reads the schema with a GET. markCourseSchemaRead writes to the same path with a PUT.
     */
    public void loadCourseSchema(long plan_id, long course_id) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/course/%2$d/schema", plan_id, course_id);
        new GetRequest(url, new CourseSchemaSuccessListener(this, plan_id, course_id),
                new CourseSchemaErrorListener(this, plan_id, course_id)).send();
    }

    /**
     * The body is built by hand rather than through JsonUtil. For example, isLike true gives
     * {"is_like":true}. The extras keep the flag under "like" so the listener can update the UI
     * without parsing the response.
     */
    public void likeCourse(boolean isLike, long plan_id, long course_id) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/course/%2$d/like", plan_id, course_id);
        String data = String.format("{\"is_like\":%1$s}", Boolean.toString(isLike));
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("courseId", course_id);
        apiResult.extras.putBoolean("like", isLike);
        new PutRequest(url, data.getBytes(), new CourseLikeSuccessListener(this, apiResult),
                new CourseLikeErrorListener(this, apiResult)).send();
    }

    /**
     * The body key is "is_favor", but the extras key is spelled "favour". A listener must read
     * "favour" with getBoolean.
     */
    public void favorCourse(boolean isFavor, long plan_id, long solution_id, long course_id) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/favor", plan_id, solution_id, course_id);
        String data = String.format("{\"is_favor\":%1$s}", Boolean.toString(isFavor));
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        apiResult.extras.putBoolean("favour", isFavor);
        new PutRequest(url, data.getBytes(), new CourseFavorSuccessListener(this, apiResult),
                new CourseFavorErrorListener(this, apiResult)).send();
    }

    /**
     * Writes {"is_read":true} to the schema path that loadCourseSchema reads.
     */
    public void markCourseSchemaRead(long plan_id, long course_id) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/course/%2$d/schema", plan_id, course_id);
        Map<String, Boolean> body = new HashMap<>(1);
        body.put("is_read", true);
        String data = JsonUtil.mapToJson(body);
        // The success listener takes (courseId, planId) and is given (course_id, plan_id), while
        // the error listener takes (planId, courseId) and is given (plan_id, course_id). Keep each
        // order when editing.
        new PutRequest(url, data.getBytes(), new CourseSchemaReadSuccessListener(this, course_id, plan_id),
                new CourseSchemaReadErrorListener(this, plan_id, course_id)).send();
    }

    /**
     * This list pages with page and page_count (fixed at 20), not index and size. The page number
     * is not forwarded to the listeners.
     */
    public void loadMyTasks(int page) {
        String url = CommonConstants.BASE_URL + "myTask/list";
        ParamList paramList = new ParamList();
        paramList.addParam("page", page);
        paramList.addParam("page_count", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new MyTasksSuccessListener(this), new MyTasksErrorListener(this)).send();
    }

    /**
     * plan_id goes into the query rather than the path, and both listeners receive it to match the
     * detail to its plan.
     */
    public void loadTaskDetail(String plan_id) {
        String url = CommonConstants.BASE_URL + "myTask/detail";
        ParamList paramList = new ParamList();
        paramList.addParam("plan_id", plan_id);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new TaskDetailSuccessListener(this, plan_id), new TaskDetailErrorListener(this, plan_id)).send();
    }

    /**
     * The index is forwarded to both listeners, so a first page (for example index 0 or 1,
     * whichever the caller uses) can replace the list while later pages append.
     */
    public void loadFavorList(int index, int size) {
        String url = CommonConstants.BASE_URL + "my/favor/list";
        ParamList paramList = new ParamList();
        paramList.addParam("index", index);
        paramList.addParam("size", size);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new FavorListSuccessListener(this, index), new FavorListErrorListener(this, index)).send();
    }

    /**
     * Besides index, the type filter is sent and forwarded to both listeners. This keeps results
     * for different quiz types apart when tabs load at once. Page size is fixed at 20.
     */
    public void loadMyQuizzes(int index, int type) {
        String url = CommonConstants.BASE_URL + "quizs/my";
        ParamList paramList = new ParamList();
        paramList.addParam("index", index);
        paramList.addParam("size", 20);
        paramList.addParam("type", type);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new MyQuizzesSuccessListener(this, index, type), new MyQuizzesErrorListener(this, index,type)).send();
    }

    /**
     * Fixed page size 20, with the index forwarded to both listeners so they know whether this is
     * the first page.
     */
    public void loadLearnedCourses(int index) {
        String url = CommonConstants.BASE_URL + "plan/course/learned";
        ParamList paramList = new ParamList();
        paramList.addParam("index", index);
        paramList.addParam("size", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new LearnedCoursesSuccessListener(this, index), new LearnedCoursesErrorListener(this, index)).send();
    }

    /**
     * Same paging as loadLearnedCourses. Entries loaded here are the CourseHistoryEn items that
     * deleteViewHistory later sends back.
     */
    public void loadViewHistory(int index) {
        String url = CommonConstants.BASE_URL + "viewhistory/list";
        ParamList paramList = new ParamList();
        paramList.addParam("index", index);
        paramList.addParam("size", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new ViewHistorySuccessListener(this, index), new ViewHistoryErrorListener(this, index)).send();
    }

    /**
     * A plain GET on ".../download" with the usual long ids in the extras. Only the server
     * response, handled by the listeners, carries any download data.
     */
    public void downloadCourse(long plan_id, long solution_id, long course_id) {
        String url = CommonConstants.BASE_URL + String.format("plan/%1$d/solution/%2$d/course/%3$d/download", plan_id, solution_id, course_id);
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("planId", plan_id);
        apiResult.extras.putLong("solutionId", solution_id);
        apiResult.extras.putLong("courseId", course_id);
        new GetRequest(url, new DownloadCourseSuccessListener(this, apiResult), new DownloadCourseErrorListener(this, apiResult)).send();
    }

    /**
     * No parameters and no ApiResult. It differs from loadGuessLike in both the path ("recommend"
     * versus "recommendation") and in having no cache.
     */
    public void loadRecommendCourses() {
        String url = CommonConstants.BASE_URL + "optional-course/recommend";
        new GetRequest(url, new RecommendCoursesSuccessListener(this),
                new RecommendCoursesErrorListener(this)).send();
    }

    /**
     * The extras repeat the query values, index and a size of 20, so the listener can tell whether
     * it got a full page. For example, fewer than 20 items would suggest the end.
     */
    public void loadStudyArrangeClassification(int index) {
        String url = CommonConstants.BASE_URL + "studyArrange/classification/list";
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putInt("index", index);
        apiResult.extras.putInt("size", 20);
        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("index", index);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new StudyArrangeClassificationSuccessListener(this, apiResult),
                new StudyArrangeClassificationErrorListener(this, apiResult)).send();
    }

    /**
     * Mirrors loadStudyArrangeClassification for optional courses, with the same index/size
     * extras.
     */
    public void loadOptionalClassification(int index) {
        String url = CommonConstants.BASE_URL + "optional-course/classification/list";
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putInt("index", index);
        apiResult.extras.putInt("size", 20);
        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("index", index);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new OptionalClassificationSuccessListener(this, apiResult),
                new OptionalClassificationErrorListener(this, apiResult)).send();
    }

    /**
     * classification_id goes only to the success listener. The error listener gets just the
     * manager, and the index is not passed to either.
     */
    public void loadNewestByClassification(String classificationId, int index) {
        String url = CommonConstants.BASE_URL + "optional-course/search-newest-by-classification";
        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("classification_id", classificationId);
        paramList.addParam("index", index);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new NewestByClassificationSuccessListener(this, classificationId),
                new NewestByClassificationErrorListener(this)).send();
    }

    /**
     * Same shape as loadNewestByClassification, differing only in the path. Keep the two in step
     * when editing parameters.
     */
    public void loadHottestByClassification(String classificationId, int index) {
        String url = CommonConstants.BASE_URL + "optional-course/search-hottest-by-classification";
        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("classification_id", classificationId);
        paramList.addParam("index", index);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new HottestByClassificationSuccessListener(this, classificationId),
                new HottestByClassificationErrorListener(this)).send();
    }

    /**
     * A null or empty list returns at once without sending or notifying. Callers get no callback
     * in that case.
     */
    public void deleteViewHistory(ArrayList<CourseHistoryEn> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        String url = CommonConstants.BASE_URL + "viewhistory/delete";

        String data = null;
        try {
            JSONArray jsonArray = new JSONArray();
            // Each history entry becomes {"task_id", "task_type", "plan_id"}, so two entries give
            // {"view_history":[{...},{...}]}. en.getPlan() must not be null, or the loop stops
            // with an exception outside the JSONException catch.
            for (int index = 0; index < list.size(); index++) {
                CourseHistoryEn en = list.get(index);
                JSONObject obj = new JSONObject();
                obj.put("task_id", en.task_id);
                obj.put("task_type", en.task_type);
                obj.put("plan_id", en.getPlan().getId());
                jsonArray.put(obj);
            }
            JSONObject json = new JSONObject();
            json.put("view_history", jsonArray);
            data = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data stays null only when a JSONException was thrown while building. The observer is
        // then told of failure under the endpoint key with NULL_2, and nothing is sent.
        if (data == null) {
            notifyObserver(false, "viewhistory/delete", NULL_2);
            return;
        }

        new PostRequest(url, data.getBytes(), new DeleteViewHistorySuccessListener(this), new DeleteViewHistoryErrorListener(this)).send();
    }

    /**
     * Unpaged listeners: the index is sent but not forwarded, so the caller must remember which
     * page it asked for.
     */
    public void loadNewestOptionalCourses(int index) {
        String url = CommonConstants.BASE_URL + "optional-course/newest";
        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("index", index);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new NewestOptionalCoursesSuccessListener(this), new NewestOptionalCoursesErrorListener(this)).send();
    }

    /**
     * Same paging as loadNewestOptionalCourses against "optional-course/list".
     */
    public void loadOptionalCourses(int index) {
        String url = CommonConstants.BASE_URL + "optional-course/list";
        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("index", index);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new OptionalCoursesSuccessListener(this), new OptionalCoursesErrorListener(this)).send();
    }

    /**
     * Deletion is done with a GET carrying the id as a query parameter. The id is handed to both
     * listeners so the matching question can be removed locally.
     */
    public void deleteQuestion(long questionId) {
        String url = CommonConstants.BASE_URL + "question/delete";
        ParamList paramList = new ParamList();
        paramList.addParam("id", questionId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QuestionDeleteSuccessListener(this, questionId), new QuestionDeleteErrorListener(this, questionId)).send();
    }

    /**
     * Same request shape as deleteQuestion on "question/report".
     */
    public void reportQuestion(long questionId) {
        String url = CommonConstants.BASE_URL + "question/report";
        ParamList paramList = new ParamList();
        paramList.addParam("id", questionId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QuestionReportSuccessListener(this, questionId), new QuestionReportErrorListener(this, questionId)).send();
    }

    /**
     * Only answer_id is sent; questionId is passed just to the listeners, so they can find the
     * answer inside its question.
     */
    public void unlikeAnswer(long questionId, long answerId) {
        String url = CommonConstants.BASE_URL + "qa/answer/like/delete";
        ParamList paramList = new ParamList();
        paramList.addParam("answer_id", answerId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new UnlikeAnswerSuccessListener(this, questionId, answerId), new UnlikeAnswerErrorListener(this, questionId, answerId)).send();
    }

    /**
     * The counterpart of unlikeAnswer on ".../like/add", with the same arguments and listener
     * wiring.
     */
    public void likeAnswer(long questionId, long answerId) {
        String url = CommonConstants.BASE_URL + "qa/answer/like/add";
        ParamList paramList = new ParamList();
        paramList.addParam("answer_id", answerId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new LikeAnswerSuccessListener(this, questionId, answerId), new LikeAnswerErrorListener(this, questionId, answerId)).send();
    }

    public void loadTopQaSearch() {
        String url = CommonConstants.BASE_URL + "qa/search/top";
        new GetRequest(url, new TopQaSearchSuccessListener(this), new TopQaSearchErrorListener(this)).send();
    }

    /**
     * The invite request is serialized whole by Gson. Only a success listener is given; the error
     * slot is null.
     */
    public void addQuestionInvitee(QuestionInviteRequest inviteRequest) {
        String url = CommonConstants.BASE_URL + "question/addInvitee";
        String data = new Gson().toJson(inviteRequest);
        new PostRequest(url, data.getBytes(), new InviteeAddSuccessListener(this), null).send();
    }

    /**
     * Gson turns the string map into a JSON object. For example, id 42 and content "more detail"
     * give {"question_id":"42","content":"more detail"} in HashMap order, with the id sent as a
     * quoted string.
     */
    public void appendQuestion(long questionId, String content) {
        String url = CommonConstants.BASE_URL + "question/appendQuestion";
        Map<String, String> body = new HashMap<>();
        body.put("question_id", Long.toString(questionId));
        body.put("content", content);
        String data = new Gson().toJson(body);
        new PostRequest(url, data.getBytes(), new AppendQuestionSuccessListener(this, content, questionId),
                new AppendQuestionErrorListener(this, questionId)).send();
    }

    /**
     * last_item_id is added only when positive, so 0 or a negative value asks for the first page
     * of 20 invitees.
     */
    public void loadQuestionInvitees(long questionId, long lastItemId) {
        String url = CommonConstants.BASE_URL + "question/listInvitees";
        ParamList paramList = new ParamList();
        paramList.addParam("question_id", questionId);
        paramList.addParam("page_count", 20);
        if (lastItemId > 0) {
            paramList.addParam("last_item_id", lastItemId);
        }
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QuestionInviteesSuccessListener(this), new QuestionInviteesErrorListener(this)).send();
    }

    /**
     * The answer body reuses QuestionEntity. The listener receives question_id, content and
     * attachments, so it can insert the new answer without reloading.
     */
    public void addAnswer(long question_id, String question_author_id, String content, ArrayList<LGAttachmentEn> attachments) {
        String url = CommonConstants.BASE_URL + "qa/answer/add";
        QuestionEntity questionEntity = new QuestionEntity();
        questionEntity.content = content;
        questionEntity.question_id = question_id;
        questionEntity.question_author_id = question_author_id;
        questionEntity.attachments = attachments;
        String data = new Gson().toJson(questionEntity);
        new PostRequest(url, data.getBytes(), new AddAnswerSuccessListener(this,
                question_id, content, attachments), new AddAnswerErrorListener(this)).send();
    }

    /**
     * The ids of courses already shown are joined with commas so the server can exclude them. Ids
     * 3, 7 and 9 give "3,7,9"; a null or empty list sends an empty value.
     */
    public void loadGuessYouLike(List<OptionalCourseEn> items) {
        String url = CommonConstants.BASE_URL + "optional-course/guess-you-like";
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    builder.append(items.get(i).id);
                } else {
                    builder.append(",").append(items.get(i).id);
                }
            }
        }
        ParamList paramList = new ParamList();
        paramList.addParam("exist_course_ids", builder.toString());
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new GuessYouLikeSuccessListener(this), new GuessYouLikeErrorListener(this)).send();
    }

    /**
     * Unlike the other list calls, this one sends its paging in a POST body. All four values are
     * Strings, so index and size go out as JSON strings.
     */
    public void loadEvaluations(String bizId, String typeCode, String index, String size) {
        String url = CommonConstants.BASE_URL + "evaluation/list";
        Map<String, String> params = new HashMap<>();
        params.put("biz_id", bizId);
        params.put("type_code", typeCode);
        params.put("index", index);
        params.put("size", size);
        String data = JsonUtil.mapToJson(params);
        new PostRequest(url, data.getBytes(), new EvaluationListSuccessListener(this), new EvaluationListErrorListener(this)).send();
    }

    /**
     * last_item_id is always sent, even 0, with a fixed page_count of 20. isRefresh is not sent;
     * it only tells the listeners whether to replace or append.
     */
    public void loadQuestions(long lastItemId, boolean isRefresh) {
        String url = CommonConstants.BASE_URL + "question/list";
        ParamList paramList = new ParamList();
        paramList.addParam("last_item_id", lastItemId);
        paramList.addParam("page_count", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QuestionListSuccessListener(this, lastItemId, isRefresh),
                new QuestionListErrorListener(this, lastItemId, isRefresh)).send();
    }

    /**
     * Keywords are wrapped in "#" before encoding, so "java" becomes "%23java%23". If encoding
     * throws, path stays empty and an empty query is sent. The cnt parameter is the page size
     * (20).
     */
    public void searchCourses(int index, String keywords) {
        String url = CommonConstants.BASE_URL + "qa/search/course";
        String path = "";
        try {
            path = URLEncoder.encode("#" + keywords + "#", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ParamList paramList = new ParamList();
        paramList.addParam("query", path);
        paramList.addParam("index", index);
        paramList.addParam("cnt", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new SearchCourseSuccessListener(this, index, keywords),
                new QaSearchCourseErrorListener(this, index, keywords)).send();
    }

    /**
     * biz_id and type_code pick the template. The same pair is used by loadEvaluations, with
     * type_code in the same role.
     */
    public void loadEvaluationTemplate(String bizId, String typeCode) {
        String url = CommonConstants.BASE_URL + "evaluation/get-template";
        ParamList paramList = new ParamList();
        paramList.addParam("biz_id", bizId);
        paramList.addParam("type_code", typeCode);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new EvaluationTemplateListener(this), new EvaluationTemplateErrorListener(this)).send();
    }

    /**
     * The evaluate object is both serialized as the body and handed to both listeners, so they can
     * show or roll back the submitted rating.
     */
    public void addEvaluation(CourseEvaluate evaluate) {
        String url = CommonConstants.BASE_URL + "evaluation/add";
        String data = new Gson().toJson(evaluate);
        new PostRequest(url, data.getBytes(), new EvaluationAddListener(this, evaluate),
                new EvaluationAddErrorListener(this, evaluate)).send();
    }

    /**
     * The listeners get neither plan_id nor index, so the caller must track which class and page
     * the reply belongs to.
     */
    public void loadTrainingClassStudents(String plan_id, int index) {
        String url = CommonConstants.BASE_URL + "training_class/list_student";
        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("index", index);
        paramList.addParam("plan_id", plan_id);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new TrainingStudentsSuccessListener(this), new TrainingStudentsErrorListener(this)).send();
    }

    /**
     * The class id goes in the query as "id" and is passed to both listeners.
     */
    public void loadTrainingClassDetail(String training_class_id) {
        String url = CommonConstants.BASE_URL + "training_class/detail";
        ParamList paramList = new ParamList();
        paramList.addParam("id", training_class_id);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new TrainingClassDetailSuccessListener(this, training_class_id),
                new TrainingClassDetailErrorListener(this, training_class_id)).send();
    }

    public void loadMagazines() {
        String url = CommonConstants.BASE_URL + "magazine/list";
        new GetRequest(url, new MagazineListSuccessListener(this), new MagazineListErrorListener(this)).send();
    }

    /**
     * pageCount is chosen by the caller here, unlike the fixed 20 elsewhere. magazineId and page
     * go to both listeners; pageCount does not.
     */
    public void loadMagazineVolumes(long magazineId, int page, int pageCount) {
        String url = CommonConstants.BASE_URL + "magazine/vol/list";
        ParamList paramList = new ParamList();
        paramList.addParam("magazine_id", magazineId);
        paramList.addParam("page", page);
        paramList.addParam("page_count", pageCount);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new MagazineVolListSuccessListener(this, magazineId, page),
                new MagazineVolListErrorListener(this, magazineId, page)).send();
    }

    /**
     * Both ids go into the query and to both listeners, so a reply can be matched to its volume.
     */
    public void loadMagazineVolumeDetail(long magazineId, long volumeId) {
        String url = CommonConstants.BASE_URL + "magazine/vol/detail";
        ParamList paramList = new ParamList();
        paramList.addParam("magazine_id", magazineId);
        paramList.addParam("volume_id", volumeId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new MagazineVolDetailSuccessListener(this, magazineId, volumeId),
                new MagazineVolDetailErrorListener(this, magazineId, volumeId)).send();
    }

    /**
     * Favoring is a GET with volume_id. cancelMagazineFavor is its exact counterpart on
     * ".../cancel".
     */
    public void addMagazineFavor(long volumeId) {
        String url = CommonConstants.BASE_URL + "magazine/favor/add";
        ParamList paramList = new ParamList();
        paramList.addParam("volume_id", volumeId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new MagazineFavorAddSuccessListener(this, volumeId),
                new MagazineFavorAddErrorListener(this, volumeId)).send();
    }

    /**
     * Same query and listener wiring as addMagazineFavor.
     */
    public void cancelMagazineFavor(long volumeId) {
        String url = CommonConstants.BASE_URL + "magazine/favor/cancel";
        ParamList paramList = new ParamList();
        paramList.addParam("volume_id", volumeId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new MagazineFavorCancelSuccessListener(this, volumeId),
                new MagazineFavorCancelErrorListener(this, volumeId)).send();
    }

    /**
     * Cursor paging: last_item_id is included only when positive, so 0 starts from the newest
     * answers. accountId and lastItemId go to both listeners so they can tell a first load from a
     * continuation.
     */
    public void loadAnswersByAccount(String accountId, long lastItemId) {
        String url = CommonConstants.BASE_URL + "qa/answer/listByAccountId";
        ParamList paramList = new ParamList();
        paramList.addParam("page_count", 20);
        paramList.addParam("account_id", accountId);
        if (lastItemId > 0) {
            paramList.addParam("last_item_id", lastItemId);
        }
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new AccountAnswerListSuccessListener(this, accountId, lastItemId),
                new AccountAnswerListErrorListener(this, accountId, lastItemId)).send();
    }

    /**
     * Unlike loadAnswersByAccount, last_item_id is always sent here, even when it is 0 or
     * negative.
     */
    public void loadFollowedQuestions(String accountId, long lastItemId) {
        String url = CommonConstants.BASE_URL + "question/listFollow";
        ParamList paramList = new ParamList();
        paramList.addParam("page_count", 20);
        paramList.addParam("account_id", accountId);
        paramList.addParam("last_item_id", lastItemId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new FollowQuestionListSuccessListener(this, accountId, lastItemId),
                new FollowQuestionListErrorListener(this, accountId, lastItemId)).send();
    }

    /**
     * Same cursor rule as loadAnswersByAccount: last_item_id is added only when positive.
     */
    public void loadQuestionsByAccount(String accountId, long lastItemId) {
        String url = CommonConstants.BASE_URL + "question/listByAccountId";
        ParamList paramList = new ParamList();
        paramList.addParam("page_count", 20);
        paramList.addParam("account_id", accountId);
        if (lastItemId > 0) {
            paramList.addParam("last_item_id", lastItemId);
        }
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new LatestQuestionListSuccessListener(this, accountId, lastItemId),
                new LatestQuestionListErrorListener(this, accountId, lastItemId)).send();
    }

    /**
     * Built with the single-listener GetRequest constructor, so only a success listener is
     * attached. applyTrainingClass and cancelTrainingApply follow the same pattern.
     */
    public void giveUpTrainingClass(String plan_id) {
        String url = CommonConstants.BASE_URL + "training_class/give_up";
        ParamList paramList = new ParamList();
        paramList.addParam("plan_id", plan_id);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new TrainingGiveUpSuccessListener(this, plan_id)).send();
    }

    /**
     * Same shape as giveUpTrainingClass on "training_class/apply".
     */
    public void applyTrainingClass(String plan_id) {
        String url = CommonConstants.BASE_URL + "training_class/apply";
        ParamList paramList = new ParamList();
        paramList.addParam("plan_id", plan_id);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new TrainingApplySuccessListener(this, plan_id)).send();
    }

    /**
     * Same shape as giveUpTrainingClass on "training_class/cancel_apply".
     */
    public void cancelTrainingApply(String plan_id) {
        String url = CommonConstants.BASE_URL + "training_class/cancel_apply";
        ParamList paramList = new ParamList();
        paramList.addParam("plan_id", plan_id);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new TrainingCancelApplySuccessListener(this, plan_id)).send();
    }

    /**
     * signInfoEn must not be null, since all location and class fields are read from it. Note that
     * the "county" key is filled from getDistrict(). The source is always "android".
     * training_class_id and sign_code are not sent; they go only to the listeners.
     */
    public void signTrainingClass(SignInfoEn signInfoEn, String plan_id, String training_class_id, String sign_code) {
        Map<String, Object> body = new HashMap<>();
        body.put("signing_id", signInfoEn.getSignId());
        body.put("plan_id", plan_id);
        body.put("course_id", signInfoEn.getCourseId());
        body.put("class_end_time", signInfoEn.getEndTime());
        body.put("province", signInfoEn.getProvince());
        body.put("city", signInfoEn.getCity());
        body.put("county", signInfoEn.getDistrict());
        body.put("address", signInfoEn.getAddress());
        body.put("longitude", signInfoEn.getLongitude());
        body.put("latitude", signInfoEn.getLatitude());
        body.put("source", "android");
        String url = CommonConstants.BASE_URL + "training_class/sign";

        String data = JsonUtil.mapToJson(body);
        new PostRequest(url, data.getBytes(), new TrainingSignSuccessListener(this,
                training_class_id, sign_code), new TrainingSignErrorListener(this,
                training_class_id, sign_code)).send();
    }

    /**
     * If encoding throws, no query parameter is added at all and the request is still sent with
     * only index and cnt. searchAnswers follows the same rule.
     */
    public void searchQuestions(String keywords, int index) {
        String url = CommonConstants.BASE_URL + "qa/search/question";
        ParamList paramList = new ParamList();
        try {
            paramList.addParam("query", URLEncoder.encode(keywords, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramList.addParam("index", index);
        paramList.addParam("cnt", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new SearchQuestionSuccessListener(this), new SearchQuestionErrorListener(this)).send();
    }

    /**
     * Identical to searchQuestions except for the path, including the skipped query when encoding
     * fails.
     */
    public void searchAnswers(String keywords, int index) {
        String url = CommonConstants.BASE_URL + "qa/search/answer";
        ParamList paramList = new ParamList();
        try {
            paramList.addParam("query", URLEncoder.encode(keywords, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramList.addParam("index", index);
        paramList.addParam("cnt", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new SearchAnswerSuccessListener(this), new SearchAnswerErrorListener(this)).send();
    }

    /**
     * One question by id. The id is also handed to both listeners.
     */
    public void loadQuestion(long questionId) {
        String url = CommonConstants.BASE_URL + "question/get";
        ParamList paramList = new ParamList();
        paramList.addParam("id", questionId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QuestionGetSuccessListener(this, questionId), new QuestionGetErrorListener(this, questionId)).send();
    }

    /**
     * Pages with index and cnt (20), and forwards both question_id and index to the listeners.
     */
    public void loadAnswers(long question_id, int index) {
        String url = CommonConstants.BASE_URL + "qa/answer/list";
        ParamList paramList = new ParamList();
        paramList.addParam("question_id", question_id);
        paramList.addParam("index", index);
        paramList.addParam("cnt", 20);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new AnswerListSuccessListener(this, question_id, index),
                new AnswerListErrorListener(this, question_id, index)).send();
    }

    /**
     * status is always sent as 1 and page_count as 20. last_item_id follows the positive-only
     * cursor rule, and type and lastItemId are forwarded to both listeners.
     */
    public void loadPersonalMessages(int type, long lastItemId) {
        String url = CommonConstants.BASE_URL + "personalSpace/message/list";
        ParamList paramList = new ParamList();
        paramList.addParam("page_count", 20);
        paramList.addParam("type", type);
        paramList.addParam("status", 1);
        if (lastItemId > 0) {
            paramList.addParam("last_item_id", lastItemId);
        }
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new PersonalMessageListSuccessListener(this, type, lastItemId),
                new PersonalMessageListErrorListener(this, type, lastItemId)).send();
    }

    /**
     * The question body reuses ShareMessage with content, receivers and attachments. The error
     * slot takes QuestionAddListener, which gets only the manager.
     */
    public void addQuestion(String content, String[] receivers, ArrayList<LGAttachmentEn> attachments) {
        String url = CommonConstants.BASE_URL + "question/add";
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.content = content;
        shareMessage.receivers = receivers;
        shareMessage.attachments = attachments;
        String data = new Gson().toJson(shareMessage);
        new PostRequest(url, data.getBytes(), new QuestionAddSuccessListener(this, content, attachments),
                new QuestionAddListener(this)).send();
    }

    /**
     * key must not be null because it is trimmed before use. The one-argument URLEncoder.encode
     * uses the platform default charset. The untrimmed key goes to the success listener.
     */
    public void searchCoursesByName(String key, int pageIndex) {
        String url = CommonConstants.BASE_URL + "optional-course/search-newest-by-name";
        ParamList paramList = new ParamList();
        paramList.addParam("size", 20);
        paramList.addParam("index", pageIndex);
        paramList.addParam("name", URLEncoder.encode(key.trim()));
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new OptionalCourseSearchListener(this, key), new OptionalCourseErrorListener(this)).send();
    }

    /**
     * The comment entity is serialized with JsonUtil.toJson2 rather than Gson. The same object is
     * passed to both listeners.
     */
    public void addQaComment(LGCommentAddEn lgCommentAddEn) {
        String url = CommonConstants.BASE_URL + "qa/comment/add";
        String data = JsonUtil.toJson2(lgCommentAddEn);
        new PostRequest(url, data.getBytes(), new LgCommentAddListener(this, lgCommentAddEn),
                new LgCommentAddErrorListener(this, lgCommentAddEn)).send();
    }

    /**
     * Comments page 10 at a time, not 20. last_item_id is always sent, and only answerId reaches
     * the listeners.
     */
    public void loadComments(long answerId, long lastItemId) {
        String url = CommonConstants.BASE_URL + "qa/comment/list";
        ParamList paramList = new ParamList();
        paramList.addParam("answer_id", answerId);
        paramList.addParam("last_item_id", lastItemId);
        paramList.addParam("page_count", 10);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QaCommentListListener(this, answerId), new QaCommentListErrorListener(this, answerId)).send();
    }

    /**
     * commentCount is not sent. It goes only to the listeners, so the observer can take the
     * answer's comments off the question's count.
     */
    public void deleteAnswer(long questionId, long answerId, int commentCount) {
        // The id is sent as "id", not "answer_id", alongside question_id.
        String url = CommonConstants.BASE_URL + "qa/answer/delete";
        ParamList paramList = new ParamList();
        paramList.addParam("id", answerId);
        paramList.addParam("question_id", questionId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QaAnswerDeleteListener(this, questionId, answerId, commentCount),
                new QaAnswerDeleteErrorListener(this, questionId, answerId, commentCount)).send();
    }

    /**
     * All four ids are sent. replyUserId is not forwarded to the listeners, which receive only the
     * question, answer and comment ids.
     */
    public void deleteComment(long questionId, long answerId, long commentId,long replyUserId) {
        String url = CommonConstants.BASE_URL + "qa/comment/delete";
        ParamList paramList = new ParamList();
        paramList.addParam("answer_id", answerId);
        paramList.addParam("comment_id", commentId);
        paramList.addParam("question_id", questionId);
        paramList.addParam("reply_user_id", replyUserId);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QaCommentDeleteListener(this, questionId, answerId, commentId),
                new QaCommentDeleteErrorListener(this, questionId, answerId, commentId)).send();
    }

    /**
     * Same positive-only cursor rule and listener arguments as loadAnswersByAccount.
     */
    public void loadCommentsByAccount(String accountId, long lastItemId) {
        String url = CommonConstants.BASE_URL + "qa/comment/listByAccountId";
        ParamList paramList = new ParamList();
        paramList.addParam("page_count", 20);
        paramList.addParam("account_id", accountId);
        if (lastItemId > 0) {
            paramList.addParam("last_item_id", lastItemId);
        }
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new QaCommentByAccountListener(this, accountId, lastItemId),
                new QaCommentByAccountErrorListener(this, accountId, lastItemId)).send();
    }

    /**
     * An empty ApiResult is still passed, so the listeners can rely on a non-null extras bundle.
     */
    public void loadLiveBanner(){
        ApiResult apiResult = new ApiResult();
        String url = CommonConstants.BASE_URL + "live/banner";
        new GetRequest(url, new LiveBannerListener(this, apiResult), new LiveBannerErrorListener(this, apiResult)).send();
    }

    /**
     * The query is written into the format string instead of ParamList. Index 0 and size 10 give
     * "live?index=0&size=10". The same values are kept in the extras.
     */
    public void loadLives(int index, int size){
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putInt("index", index);
        apiResult.extras.putInt("size", size);
        String url = CommonConstants.BASE_URL + String.format(Locale.getDefault(), "live?index=%1$d&size=%2$d",
                index, size);
        new GetRequest(url, new LiveListListener(this, apiResult), new LiveListErrorListener(this, apiResult)).send();
    }

    /**
     * The live id fills the path, as in "live/15", and is stored under "itemId".
     */
    public void loadLiveDetail(long lid){
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("itemId", lid);
        String url = CommonConstants.BASE_URL + String.format(Locale.getDefault(), "live/%1$d", lid);
        new GetRequest(url, new LiveDetailListener(this, apiResult), new LiveDetailErrorListener(this, apiResult)).send();
    }

    /**
     * room_uuid is inserted into the query without encoding, so it must already be URL-safe. Both
     * id and room_uuid are kept in the extras.
     */
    public void loadLiveUrl(long lid, String room_uuid){
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putLong("itemId", lid);
        apiResult.extras.putString("room_uuid", room_uuid);
        String url = CommonConstants.BASE_URL + String.format(Locale.getDefault(), "live/%1$d/url?room_uuid=%2$s"
                , lid, room_uuid);
        new GetRequest(url, new LiveUrlListener(this, apiResult), new LiveUrlErrorListener(this, apiResult)).send();
    }

    /**
     * No parameters; an empty ApiResult is passed so listeners share one signature with
     * loadMoreNewStaff.
     */
    public void loadNewStaff() {
        ApiResult apiResult = new ApiResult();
        String url = CommonConstants.BASE_URL + "new-staff/index";
        new GetRequest(url, new NewStaffIndexListener(this, apiResult), new NewStaffIndexErrorListener(this, apiResult)).send();
    }

    /**
     * Builds "new-staff/more?index=..&size=..". The same two values are stored in the extras for
     * the listener.
     */
    public void loadMoreNewStaff(int index, int size) {
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putInt("index", index);
        apiResult.extras.putInt("size", size);
        String url = CommonConstants.BASE_URL + String.format("new-staff/more?index=%1$d&size=%2$d", index, size);
        new GetRequest(url, new NewStaffMoreListener(this, apiResult), new NewStaffMoreErrorListener(this, apiResult)).send();
    }

    /**
     * Same query form as loadMoreNewStaff on "live/history", with index and size kept in the
     * extras.
     */
    public void loadLiveHistory(int index, int size) {
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putInt("index", index);
        apiResult.extras.putInt("size", size);
        String url = CommonConstants.BASE_URL + String.format("live/history?index=%1$d&size=%2$d", index, size);
        new GetRequest(url, new LiveHistoryListener(this, apiResult), new LiveHistoryErrorListener(this, apiResult)).send();
    }

    public void loadLivesByType(int index, String type){
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putInt("index", index);
        apiResult.extras.putString("type", type);
        // index is formatted with %s and the size is fixed at 20. For example, index 2 and type
        // "hot" give "lives?index=2&size=20&type=hot", appended after BASE_URL.
        String url = CommonConstants.BASE_URL + String.format("lives?index=%1$s&size=%2$d&type=%3$s",
                index, 20, type);
        new GetRequest(url, new LivesListener(this, apiResult), new LivesErrorListener(this, apiResult)).send();
    }

    /**
     * Unlike the long-id course methods, the ids are stored with putString under "planId" and
     * "solutionId". A listener must use getString with these keys.
     */
    public void loadPlanSolution(String plan_id, String solution_id){
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putString("planId", plan_id);
        apiResult.extras.putString("solutionId", solution_id);
        String url = CommonConstants.BASE_URL + String.format(Locale.getDefault(), "plan/%1$s/solution/%2$s", plan_id, solution_id);
        new GetRequest(url, new PlanSolutionListener(this, apiResult), new PlanSolutionErrorListener(this, apiResult)).send();
    }

    /**
     * keyword must not be null; it is trimmed and encoded with the default charset for the query.
     * The untrimmed keyword and status are kept in the extras.
     */
    public void searchStudyArrange(int index, int size, String keyword, int status) {
        ApiResult apiResult = new ApiResult();
        apiResult.extras.putString("keyword", keyword);
        apiResult.extras.putInt("status", status);
        String url = CommonConstants.BASE_URL + "studyArrange/search";
        ParamList paramList = new ParamList();
        paramList.addParam("index", index);
        paramList.addParam("size", size);
        paramList.addParam("keyword", URLEncoder.encode(keyword.trim()));
        paramList.addParam("status", status);
        url = ParamList.buildUrl(paramList, url);
        new GetRequest(url, new StudyArrangeSearchListener(this, apiResult),
                new StudyArrangeSearchErrorListener(this, apiResult)).send();
    }
}
