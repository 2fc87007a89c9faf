/*
 * Routes the results of many study, course, exam, Q&A, magazine, training and live requests to
 * typed callback methods. onResponse compares the response key against a fixed set of string
 * literals, unpacks the payload and calls at most one matching hook. The payload can be a list, a
 * boxed number, an ApiResult, or an Object[] whose slots carry request arguments next to the
 * result. Keys it does not know are dropped. Every hook is an empty public method, so a subclass
 * overrides only the ones it listens for. The class has no fields, so an instance keeps no state
 * between calls.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.activity.CourseClassificationEn;
import com.jalvidor.base.ui.activity.CourseMemoryHelper;
import com.jalvidor.base.ui.activity.CoursePracticeStats;
import com.jalvidor.base.ui.activity.LearnProgressEn;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.base.ui.course.entity.CourseEvaluateTemplateEn;
import com.jalvidor.base.ui.course.entity.CourseExerciseDataEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseItemEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.CheckResultEn;
import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.base.ui.entity.ExamEn;
import com.jalvidor.base.ui.entity.ExamRankEn;
import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.base.ui.entity.ExamRecordsEn;
import com.jalvidor.base.ui.entity.FinishLearnEn;
import com.jalvidor.base.ui.entity.ListQueryEn;
import com.jalvidor.base.ui.entity.LiveBannerEn;
import com.jalvidor.base.ui.entity.LiveDetailEn;
import com.jalvidor.base.ui.entity.LiveEn;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.base.ui.entity.MagazineReadEn;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.SignCheckEn;
import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.base.ui.entity.StudyPlanItemEn;
import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.home.entity.HomeTaskItemEn;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGCommentAddEn;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;
import com.jalvidor.base.ui.lg.entity.LGAccountCommentEn;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.base.ui.lg.entity.ModuleLGProblemAndAnswerByTimeEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionAddEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.CollectionEn;
import com.jalvidor.base.common.entity.MessageData;
import com.jalvidor.base.common.entity.MessageResult;
import com.jalvidor.base.common.entity.PlanItem;
import com.jalvidor.base.common.entity.ScoreData;
import com.jalvidor.lib.core.BusinessObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete and stateless. A caller can create it as is, and then it reacts to nothing, or subclass
 * it and override only the hooks it needs.
 */
public class StudyApiResponseObserver implements BusinessObserver {

    /**
     * Builds a new one-element array on every call, so a caller that modifies the returned array
     * cannot change what later calls return.
     */
    @Override
    public int[] deliveryByManager() {
        return new int[]{3};
    }

    /**
     * Matching is by exact equality with the literal as receiver, so a null responseUrl matches
     * nothing and calls no hook instead of throwing. Many keys are format templates such as
     * plan/%1$d/..., so the sender must pass the unformatted template, not the filled-in path.
     * Casts such as (long) or (int) on an Object unbox. A null then throws NullPointerException,
     * and a differently boxed value (an Integer where a Long is read) throws ClassCastException,
     * out of this method before any hook runs.
     */
    @Override
    public void onResponse(boolean onSuccess, String responseUrl, Object object) {
        // 多种业务逻辑返回值是ArrayList的，这里根据不同的网络请求分别解析
        if ("studyArrange/index/list".equals(responseUrl)) {
            // A non-list payload, such as null, is passed on as null rather than cast. The generic
            // cast is unchecked, so a list of another element type gets through here and fails
            // only where an element is read.
            onStudyArrangeList(onSuccess, object instanceof ArrayList ? (ArrayList<HomeTaskItemEn>) object : null);
        } else if ("studyArrange/more/list".equals(responseUrl)) {
            // The payload layout is [ListQueryEn pager, ArrayList items]. Any other shape,
            // including a bare list, reaches the hook with both arguments null. A right-length
            // array with a wrong slot type nulls just that slot.
            if (object instanceof Object[] && ((Object[]) object).length == 2) {
                Object objs[] = (Object[]) object;
                onStudyArrangeMoreList(onSuccess, objs[1] instanceof ArrayList ? (ArrayList<HomeTaskItemEn>) objs[1] : null, objs[0] instanceof ListQueryEn ? (ListQueryEn) objs[0] : null);
            } else {
                onStudyArrangeMoreList(onSuccess, null, null);
            }
        } else if ("myTask/getUnFinishedTaskCount".equals(responseUrl)) {
            // The payload must be a non-null Integer. Casting Object to int unboxes, so null
            // throws NullPointerException and a Long throws ClassCastException.
            onUnfinishedTaskCount(onSuccess, (int) object);
        } else if ("plan/%1$d/solution/%2$d/course/%3$d".equals(responseUrl)) {
            // ApiResult branches pass the object through after an unchecked cast. Null stays null
            // and reaches the hook, while an object that is not an ApiResult throws
            // ClassCastException here.
            onCourseDetail(onSuccess, (ApiResult<CourseInfoEn>) object);
        } else if ("plan/%1$d/solution/%2$d/course/%3$d/chapter".equals(responseUrl)) {
            onCourseChapters(onSuccess, (ApiResult<CourseTrainAndChapterEn>) object);
        } else if ("plan/%1$d/solution/%2$d/course/%3$d/assessment".equals(responseUrl)) {
            onCourseAssessment(onSuccess, (ApiResult<CourseChallengeEn>) object);
        } else if ("myTask/getUnFinishedTaskCount".equals(responseUrl)) {
            onUnfinishedTaskCount(onSuccess, (int) object);
        } else if ("plan/%1$s/solution/%2$s/quiz/%3$s".equals(responseUrl)) {
            // The quiz keys use %1$s placeholders rather than %1$d, and the sender has to use that
            // exact spelling for a match.
            onQuiz(onSuccess, (ApiResult<ExamEn>) object);
        } else if ("plan/%1$s/solution/%2$s/quiz/%3$s/exercise/optimum".equals(responseUrl)) {
            onQuizOptimum(onSuccess, (ApiResult) object);
        } else if ("plan/%1$s/solution/%2$s/quiz/%3$s/rank".equals(responseUrl)) {
            onQuizRank(onSuccess, (ApiResult<ExamRankEn>) object);
        } else if ("ACT_ADD_EXAM_ARRANGEMENT".equals(responseUrl)) {
            // Both ids default to the empty string when the payload is not a two-slot array. In
            // the array case slot 0 is the arrangement id and slot 1 the exam id, and each must be
            // a String or null, or the cast throws.
            String id = "", examId = "";
            if (object instanceof Object[] && ((Object[]) object).length == 2) {
                id = (String) ((Object[]) object)[0];
                examId = (String) ((Object[]) object)[1];
            }
            onExamArrangementAdded(onSuccess, id, examId);
        } else if ("plan/%1$s/solution/%2$s/quiz/%3$s/quit".equals(responseUrl)) {
            onQuizQuit(onSuccess, (ApiResult) object);
        } else if ("plan/%1$s/solution/%2$s/quiz/%3$s/record".equals(responseUrl)) {
            onQuizRecord(onSuccess, (ApiResult<ExamRecordsEn>) object);
        } else if ("optional-course/recommendation".equals(responseUrl)) {
            onRecommendedCourses(onSuccess, object instanceof ArrayList ? (ArrayList<OptionalCourseEn>) object : null);
        } else if ("plan/%1$d/solution/%2$d/course/%3$d/complete".equals(responseUrl)) {
            onCourseComplete(onSuccess, (ApiResult<CourseCompleteEn>) object);
        } else if ("plan/%1$d/solution/%2$d/course/%3$d/chapter-node/%4$d".equals(responseUrl)) {
            onChapterNode(onSuccess, (ApiResult<ChapterReadEn>) object);
        } else if ("ACT_PUT_COURSE_ARRANGE".equals(responseUrl)) {
            // Unlike most branches, the hook runs only when the payload is an Object[]; any other
            // payload drops the response. An array of the wrong length reports ids 0 and 0. Slots
            // must be boxed Long: an Integer id, such as Integer 12, throws ClassCastException
            // instead of widening.
            long planId = 0;
            long courseId = 0;
            if (object instanceof Object[]) {
                if (((Object[]) object).length == 2) {
                    planId = (long) ((Object[]) object)[0];
                    courseId = (long) ((Object[]) object)[1];
                }
                onCourseArrangeSaved(onSuccess, planId, courseId);
            }
        } else if ("plan/node/%1$d".equals(responseUrl)) {
            // As in the arrangement branch, a payload that is not an array calls no hook at all.
            // Slot 0 carries the exercise data and becomes null when it holds another type.
            if (object instanceof Object[]) {
                CourseExerciseDataEn exerciseData = null;
                long nodeId = 0;
                if (((Object[]) object).length == 2) {
                    exerciseData = (((Object[]) object)[0] instanceof CourseExerciseDataEn) ? (CourseExerciseDataEn) ((Object[]) object)[0] : null;
                    // Slot 1 must be a Long; it reaches the hook as nodeId.
                    nodeId = (long) ((Object[]) object)[1];
                }
                onPlanNode(onSuccess,exerciseData, nodeId);
            }
        } else if ("plan/%1$d/solution/%2$d/course/%3$d/scene".equals(responseUrl)) {
            onCourseScene(onSuccess, (ApiResult<List<CourseItemEn>>) object);
        } else if ("ACT_POST_COURSE_SCENE".equals(responseUrl)) {
            onCoursePostScene(onSuccess, (ApiResult<LearnProgressEn>) object);
        } else if ("plan/%1$d/solution/%2$d/course/%3$d/practice".equals(responseUrl)) {
            onCoursePractice(onSuccess, (ApiResult<CoursePracticeStats>) object);
        } else if ("plan/%1$d/course/%2$d/schema".equals(responseUrl)) {
            // The expected layout is [CourseMemoryHelper, Long, Long]. Slot 1 arrives in the
            // hook's planId parameter and slot 2 in courseId. A payload that is not an array calls
            // no hook, and an array of another length reports null, 0 and 0.
            long id = 0;
            long itemId = 0;
            CourseMemoryHelper resultData = null;
            if (object instanceof Object[]) {
                if (((Object[]) object).length == 3) {
                    resultData = (((Object[]) object)[0] instanceof CourseMemoryHelper) ? (CourseMemoryHelper) ((Object[]) object)[0] : null;
                    id = (long) ((Object[]) object)[1];
                    itemId = (long) ((Object[]) object)[2];
                }
                onCourseSchema(onSuccess, resultData, id, itemId);
            }
        } else if ("ACT_PUT_COURSE_MEMORY_SCHEMA".equals(responseUrl)) {
            // Same layout and rules as the schema branch above, except that slot 0 is kept only
            // when it is a ChapterReadEn.
            long id = 0;
            long itemId = 0;
            ChapterReadEn resultData = null;
            if (object instanceof Object[]) {
                if (((Object[]) object).length == 3) {
                    resultData = (((Object[]) object)[0] instanceof ChapterReadEn) ? (ChapterReadEn) ((Object[]) object)[0] : null;
                    id = (long) ((Object[]) object)[1];
                    itemId = (long) ((Object[]) object)[2];
                }
                onMemorySchema(onSuccess, resultData, id, itemId);
            }
        } else if ("myTask/list".equals(responseUrl)) {
            onMyTasks(onSuccess, object instanceof ArrayList ? (ArrayList<TaskEn>) object : null);
        } else if ("myTask/detail".equals(responseUrl)) {
            // The layout is [String id, TaskDetailEn, Boolean fromLocal], with the id first; the
            // training detail branch orders its slots differently. Any other shape still calls the
            // hook, with an empty id, a null detail and fromLocal false.
            boolean isFromLocal = false;
            String id = "";
            TaskDetailEn detail = null;
            if (object instanceof Object[] && ((Object[]) object).length == 3) {
                id = (String) ((Object[]) object)[0];
                detail = (((Object[]) object)[1] instanceof TaskDetailEn) ? (TaskDetailEn) ((Object[]) object)[1] : null;
                isFromLocal = (boolean) ((Object[]) object)[2];
            }
            onTaskDetail(onSuccess, detail, id, isFromLocal);
        } else if ("my/favor/list".equals(responseUrl)) {
            // Slot 0, the pager, is read from any Object[], so even a failed response must carry a
            // boxed Integer there. Slot 1 is read only on success and is cast without a type
            // check, so on success it must be an ArrayList or null. On failure the list is null
            // whatever slot 1 holds.
            int pager = 0;
            ArrayList<CollectionEn> favors = null;
            if (object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                pager = (int) objs[0];
                if (onSuccess) {
                    favors = (ArrayList<CollectionEn>) objs[1];
                }
            }
            onFavorList(onSuccess, pager, favors);
        } else if ("plan/%1$d/course/%2$d/like".equals(responseUrl)) {
            onCourseLike(onSuccess, (ApiResult) object);
        } else if ("plan/%1$d/solution/%2$d/course/%3$d/favor".equals(responseUrl)) {
            onCourseFavor(onSuccess, (ApiResult) object);
        } else if ("quizs/my".equals(responseUrl)) {
            int page = 0;
            int type = 0;
            ArrayList<ExamRecord> record = null;
            // Slots 0 and 1 (the page and the type asked for) are required. The record list in slot 2
            // is optional and stays null when the array has only two elements.
            if (object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                page = (int) objs[0];
                type = (int) objs[1];
                // Only a length of exactly 3 is read, so a longer array also leaves record null.
                if (objs.length == 3) {
                    record = (objs[2] instanceof ArrayList) ? (ArrayList<ExamRecord>) objs[2] : null;
                }
                // The hook is called only for an Object[] payload; any other payload is dropped.
                onMyQuizzes(onSuccess, page, type, record);
            }
        } else if ("plan/course/learned".equals(responseUrl)) {
            // Slot 0, the pager, must be a boxed Integer. Slot 1 is read only for a two-slot array
            // and is cast without an instanceof check, so it must be an ArrayList or null. A
            // payload that is not an array calls no hook.
            int pager = 0;
            ArrayList<FinishLearnEn> learns = null;
            if (object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                pager = (int) objs[0];
                if (objs.length == 2) {
                    learns = (ArrayList<FinishLearnEn>) objs[1];
                }
                onLearnedCourses(onSuccess, pager, learns);
            }
        } else if ("viewhistory/list".equals(responseUrl)) {
            // Same pager layout as the learned-course branch, but slot 1 is type-checked and
            // becomes null when it is not an ArrayList.
            int pager = 0;
            ArrayList<CourseHistoryEn> views = null;
            if (object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                pager = (int) objs[0];
                if (objs.length == 2) {
                    views = (objs[1] instanceof ArrayList) ? (ArrayList<CourseHistoryEn>) objs[1] : null;
                }
                onViewHistory(onSuccess, pager, views);
            }
        } else if ("plan/%1$d/solution/%2$d/course/%3$d/download".equals(responseUrl)) {
            onCourseDownload(onSuccess, (ApiResult<String>) object);
        } else if ("optional-course/recommend".equals(responseUrl)) {
            // The layout is [OptionalCourseEn first, ArrayList the rest]. Each slot is
            // type-checked on its own, and any other shape still calls the hook with nulls.
            OptionalCourseEn first = null;
            ArrayList<OptionalCourseEn> additionals = null;
            if (object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if (objs.length == 2) {
                    first = (objs[0] instanceof OptionalCourseEn) ? (OptionalCourseEn) objs[0] : null;
                    additionals = (objs[1] instanceof ArrayList) ? (ArrayList<OptionalCourseEn>) objs[1] : null;
                }
            }
            onOptionalCourseRecommend(onSuccess, first, additionals);
        } else if ("studyArrange/label/list".equals(responseUrl)) {
            onStudyLabels(onSuccess, object instanceof ArrayList ? (ArrayList<CourseClassificationEn>) object : null);
        } else if ("optional-course/search-newest-by-classification".equals(responseUrl)) {
            // The layout is [String tag, List courses]. The tag falls back to the empty string,
            // not null, when the payload is missing, has another length or holds a non-String in
            // slot 0.
            String tagNdx = "";
            List<OptionalCourseEn> courses = null;
            if (object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if (objs.length == 2) {
                    tagNdx = (objs[0] instanceof String) ? (String) objs[0] : "";
                    courses = (objs[1] instanceof List) ? (List<OptionalCourseEn>) objs[1] : null;
                }
            }
            onNewestCourses(onSuccess, tagNdx, courses);
        } else if ("optional-course/search-hottest-by-classification".equals(responseUrl)) {
            // Mirrors the newest-by-classification branch; the tag reaches the hook as its labelId
            // parameter.
            String tagNdx = "";
            List<OptionalCourseEn> courses = null;
            if (object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if (objs.length == 2) {
                    tagNdx = (objs[0] instanceof String) ? (String) objs[0] : "";
                    courses = (objs[1] instanceof List) ? (List<OptionalCourseEn>) objs[1] : null;
                }
            }
            onHottestCourses(onSuccess, tagNdx, courses);
        } else if ("viewhistory/delete".equals(responseUrl)) {
            onViewHistoryDeleted(onSuccess);
        } else if ("optional-course/newest".equals(responseUrl)) {
            // Tested as List rather than ArrayList, so any List implementation is passed on here.
            onNewestOptionalCourses(onSuccess, object instanceof List ? (List<OptionalCourseEn>) object : null);
        } else if ("optional-course/list".equals(responseUrl)) {
            onOptionalCourses(onSuccess, object instanceof List ? (List<OptionalCourseEn>) object : null);
        } else if ("question/delete".equals(responseUrl)) {
            // Only a boxed Long is accepted. Any other payload, including an Integer such as 5,
            // reports id 0L.
            onQuestionDeleted(onSuccess, object instanceof Long ? (long) object : 0L);
        } else if ("question/report".equals(responseUrl)) {
            onQuestionReported(onSuccess, object instanceof Long ? (long) object : 0L);
        } else if ("qa/answer/like/delete".equals(responseUrl)) {
            long questionId = 0;
            long commentId = 0;
            // The payload is a primitive long[], not an Object[], holding [questionId, commentId].
            // It needs at least two elements, or indexing throws ArrayIndexOutOfBoundsException.
            // Any other payload reports 0 and 0.
            if (object instanceof long[]) {
                long[] ids = (long[]) object;
                questionId = ids[0];
                commentId = ids[1];
            }
            onAnswerLikeDeleted(onSuccess, questionId, commentId);
        } else if("qa/answer/like/add".equals(responseUrl)) {
            long questionId = 0;
            long commentId = 0;
            // Same long[] layout and defaults as the like-delete branch.
            if (object instanceof long[]) {
                long[] ids = (long[]) object;
                questionId = ids[0];
                commentId = ids[1];
            }
            onAnswerLikeAdded(onSuccess, questionId, commentId);
        } else if ("qa/search/top".equals(responseUrl)) {
            onQaSearchTop(onSuccess, object instanceof ArrayList ? (ArrayList<String>) object : null);
        } else if ("question/addInvitee".equals(responseUrl)) {
            // The payload must be a non-null Integer, as with the task count; the value reaches
            // the hook as grade.
            onQuestionInviteeAdded(onSuccess, (int) object);
        } else if ("question/appendQuestion".equals(responseUrl)) {
            long questionId = 0;
            LGQuestionAddEn resultDate = null;
            BlogCommentResultEn scores = null;
            // There is no length check, so any Object[] must have at least three slots, [Long
            // questionId, result, scores], or indexing throws ArrayIndexOutOfBoundsException.
            // Slots 1 and 2 become null when their types differ; slot 0 must be a Long.
            if (object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                questionId = (long) objs[0];
                resultDate = (objs[1] instanceof LGQuestionAddEn) ? (LGQuestionAddEn) objs[1] : null;
                scores = (objs[2] instanceof BlogCommentResultEn) ? (BlogCommentResultEn) objs[2] : null;
            }
            onQuestionAppended(onSuccess, questionId, resultDate, scores);
        } else if ("question/listInvitees".equals(responseUrl)) {
            onQuestionInvitees(onSuccess, object instanceof LGInviteeEn ? (LGInviteeEn) object : null);
        } else if ("qa/answer/add".equals(responseUrl)) {
            // This branch ignores onSuccess and derives the flag from the payload type. An
            // LGAnswerEn reports success with the answer. A MessageData reports failure with that
            // data in the scores parameter. Anything else, null included, reports failure with two
            // nulls.
            if (object instanceof LGAnswerEn) {
                onAnswerAdded(true, (LGAnswerEn) object, null);
            } else if (object instanceof MessageData) {
                onAnswerAdded(false, null, (MessageData) object);
            } else {
                onAnswerAdded(false, (LGAnswerEn) null, (MessageData) null);
            }
        } else if ("optional-course/guess-you-like".equals(responseUrl)) {
            onGuessYouLike(onSuccess, object instanceof List ? (List<OptionalCourseEn>) object : null);
        } else if ("evaluation/list".equals(responseUrl)) {
            onEvaluations(onSuccess, object instanceof List ? (ArrayList<CourseEvaluateEn>) object : null);
        } else if("question/list".equals(responseUrl)) {
            long lastItemId = 0;
            boolean isRefresh = false;
            List<LGProblemEn> questions = null;
            // The array needs at least three slots: [lastItemId Long, isRefresh Boolean, list]. Slot 2
            // becomes null unless it is an ArrayList.
            if(object instanceof Object[]) {
                // Both leading slots are unboxed, so slot 0 must be a Long and slot 1 a Boolean. A
                // payload that is not an array reaches the hook as 0, false and null.
                Object[] objs = (Object[]) object;
                lastItemId = (long) objs[0];
                isRefresh = (boolean) objs[1];
                questions = (objs[2] instanceof ArrayList) ? (List<LGProblemEn>) objs[2] : null;
            }
            onQuestionList(onSuccess, lastItemId, isRefresh, questions);
        } else if("qa/search/course".equals(responseUrl)) {
            // The layout is [Integer categoryId, String searchText, list] with no length check, so
            // an array shorter than three slots throws ArrayIndexOutOfBoundsException. A payload
            // that is not an array reports 0, null and null.
            int categoryId = 0;
            String searchText = null;
            ArrayList<LGProblemEn> questions = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                categoryId = (int) objs[0];
                searchText = (String) objs[1];
                questions = (objs[2] instanceof ArrayList) ? (ArrayList<LGProblemEn>) objs[2] : null;
            }
            onQaSearchCourse(onSuccess, categoryId, searchText, questions);
        } else if("evaluation/get-template".equals(responseUrl)) {
            onEvaluationTemplate(onSuccess, (object instanceof CourseEvaluateTemplateEn ? (CourseEvaluateTemplateEn) object : null));
        } else if("evaluation/add".equals(responseUrl)) {
            // A valid payload has exactly three slots: [score or tags, Long courseId, String
            // message]. Both score and tags are read from slot 0, so at most one of them is
            // non-null. Any other shape reports null, null, 0 and an empty message.
            ScoreData score = null;
            String[] tags = null;
            long courseId = 0;
            String message = "";
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(objs.length == 3) {
                    score = (objs[0] instanceof ScoreData) ? (ScoreData) objs[0] : null;
                    tags = (objs[0] instanceof String[]) ? (String[]) objs[0] : null;
                    courseId = (long) objs[1];
                    message = (String) objs[2];
                }
            }
            onEvaluationAdded(onSuccess, score, tags, courseId, message);
        } else if("training_class/list_student".equals(responseUrl)) {
            onTrainingStudents(onSuccess, object instanceof List ? (List<StudentEn>) object : null);
        } else if("magazine/list".equals(responseUrl)) {
            onMagazines(onSuccess, object instanceof ArrayList ? (ArrayList<MagazineEn>) object : null);
        } else if("magazine/vol/list".equals(responseUrl)) {
            // Exactly three slots, [Long magazineId, Integer reqSize, MagazineEn]. Other shapes
            // report 0, 0 and null, and the hook is still called.
            long magazineId = 0;
            int reqSize = 0;
            MagazineEn magazineVolumes = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(objs.length == 3) {
                    magazineId = (long) objs[0];
                    reqSize = (int) objs[1];
                    magazineVolumes = (objs[2] instanceof MagazineEn) ? (MagazineEn) objs[2] : null;
                }
            }
            onMagazineVolumes(onSuccess, magazineId, reqSize, magazineVolumes);
        } else if("magazine/vol/detail".equals(responseUrl)) {
            // Exactly three slots, [Long magazineId, Long volId, MagazineReadEn]. Other shapes
            // report 0, 0 and null.
            long magazineId = 0;
            long volId = 0;
            MagazineReadEn detail = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(objs.length == 3) {
                    magazineId = (long) objs[0];
                    volId = (long) objs[1];
                    detail = (objs[2] instanceof MagazineReadEn) ? (MagazineReadEn) objs[2] : null;
                }
            }
            onMagazineVolumeDetail(onSuccess, magazineId, volId, detail);
        } else if("magazine/favor/add".equals(responseUrl)) {
            // The payload must be a non-null Long; an Integer or null throws before the hook runs.
            // The same holds for the cancel branch below.
            onMagazineFavorAdded(onSuccess, (long) object);
        } else if("magazine/favor/cancel".equals(responseUrl)) {
            onMagazineFavorCancelled(onSuccess, (long) object);
        } else if("training_class/detail".equals(responseUrl)) {
            // The layout is [TrainingCourseEn, Boolean fromLocal, String id], so the id comes
            // last, unlike the task-detail branch. Slots 1 and 2 are cast directly and must be a
            // Boolean and a String or null.
            TrainingCourseEn training = null;
            boolean isFromLocal = false;
            String id = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(3 == objs.length) {
                    training = objs[0] instanceof TrainingCourseEn ? (TrainingCourseEn) objs[0] : null;
                    isFromLocal = (boolean) objs[1];
                    id = (String) objs[2];
                }
            }
            onTrainingDetail(onSuccess, training, isFromLocal, id);
        } else if( "qa/answer/listByAccountId".equals(responseUrl)) {
            // The layout is [String accountId, Long timeStamp, ArrayList answers]. The
            // followed-question and account-question branches that follow use the same order with
            // their own item types.
            long timeStamp = 0;
            String accountId = "";
            ArrayList<LGAnswerEn> answers = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
              if(3 == objs.length) {
                  accountId = (String) objs[0];
                  timeStamp = (long) objs[1];
                  answers = (objs[2] instanceof ArrayList)? (ArrayList<LGAnswerEn>) objs[2] : null;
              }
            }
            onAccountAnswers(onSuccess, accountId, timeStamp, answers);
        } else if ( "question/listFollow".equals(responseUrl)) {
            long timeStamp = 0;
            String accountId = "";
            ArrayList<LGQuestionFollowEn> follows = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(3 == objs.length) {
                    accountId = (String) objs[0];
                    timeStamp = (long) objs[1];
                    follows = (objs[2] instanceof ArrayList)? (ArrayList<LGQuestionFollowEn>) objs[2] : null;
                }
            }
            onFollowedQuestions(onSuccess, accountId, timeStamp, follows);
        } else if ( "question/listByAccountId".equals(responseUrl)) {
            long timeStamp = 0;
            String accountId = "";
            ArrayList<LGLastestSujectEn> questions = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(3 == objs.length) {
                    accountId = (String) objs[0];
                    timeStamp = (long) objs[1];
                    questions = (objs[2] instanceof ArrayList)? (ArrayList<LGLastestSujectEn>) objs[2] : null;
                }
            }
            onAccountQuestions(onSuccess, accountId, timeStamp, questions);
        } else if("training_class/give_up".equals(responseUrl)) {
            // Any payload that is not a String, null included, reports a null training id.
            onTrainingGiveUp(onSuccess, object instanceof String? (String) object : null);
        } else if("training_class/apply".equals(responseUrl)) {
            // The layout is [CheckResultEn, String id]. Each slot is type-checked, so a wrong type
            // nulls that slot rather than throwing.
            CheckResultEn checkResult = null;
            String id = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(2 == objs.length) {
                   checkResult = (objs[0] instanceof CheckResultEn)? (CheckResultEn) objs[0] : null;
                    id = (objs[1] instanceof String) ? (String) objs[1] : null;
                }
            }
            onTrainingApplied(onSuccess, checkResult, id);
        } else if("training_class/cancel_apply".equals(responseUrl)) {
            onTrainingApplyCancelled(onSuccess, object instanceof  String ? (String) object : null);
        } else if("training_class/sign".equals(responseUrl)) {
            // The layout is [SignCheckEn, String id, String title], and slot 1 reaches the hook as
            // its code parameter. Every slot is type-checked.
            SignCheckEn signResult = null;
            String id = null;
            String title = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(3 == objs.length) {
                    signResult = (objs[0] instanceof SignCheckEn)? (SignCheckEn) objs[0] : null;
                    id = (objs[1] instanceof String)? (String) objs[1] : null;
                    title = (objs[2] instanceof String)? (String) objs[2] : null;
                }
            }
            onTrainingSigned(onSuccess, signResult, id, title);
        } else if("qa/search/question".equals(responseUrl)) {
            onQaSearchQuestions(onSuccess, object instanceof ArrayList ? (ArrayList<LGProblemEn>) object : null);
        } else if("qa/search/answer".equals(responseUrl)) {
            onQaSearchAnswers(onSuccess, object instanceof ArrayList ? (ArrayList<ModuleLGProblemAndAnswerByTimeEn>) object : null);
        } else if("question/get".equals(responseUrl)) {
            // Slot 1 holds either the question or a Boolean fromLocal flag, so the hook never gets
            // both a non-null question and fromLocal true. For example, [7L, Boolean.TRUE] reports
            // id 7, a null question and fromLocal true. Slot 0 must be a Long, and the array needs
            // at least two slots.
            long id = 0;
            LGProblemEn resultData = null;
            boolean isFromLocal = false;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                id = (long) objs[0];
                if(objs[1] instanceof LGProblemEn) {
                    resultData = (LGProblemEn) objs[1];
                } else if(objs[1] instanceof Boolean) {
                    isFromLocal = (boolean) objs[1];
                }
            }
            onQuestionDetail(onSuccess, id, resultData, isFromLocal);
        } else if("qa/answer/list".equals(responseUrl)) {
            // There is no length check, so any Object[] needs three slots, [Long questionId,
            // Integer reqSize, list]. Slot 2 becomes null unless it is an ArrayList.
            long questionId = 0;
            int reqSize = 0;
            ArrayList<LGAnswerEn> answers = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                questionId = (long) objs[0];
                reqSize = (int) objs[1];
                answers = (objs[2] instanceof ArrayList) ? (ArrayList<LGAnswerEn>) objs[2] : null;
            }
            onAnswerList(onSuccess, questionId, reqSize, answers);
        } else if("personalSpace/message/list".equals(responseUrl)) {
            // Exactly three slots, [Integer type, Long timeStamp, List]. Here the type is an
            // Integer, while the account-comment branch below reads a String type in slot 0.
            long timeStamp = 0;
            int type = 0;
            List<LGAnswerCommentEn> datas = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(objs.length == 3) {
                    type = (int) objs[0];
                    timeStamp = (long) objs[1];
                    datas = (objs[2] instanceof List) ? (List<LGAnswerCommentEn>) objs[2] : null;
                }
            }
            onPersonalMessages(onSuccess, type, timeStamp, datas);
        } else if("question/add".equals(responseUrl)) {
            // Any Object[] needs at least two slots, [MessageResult, LGProblemEn], each
            // type-checked. A payload that is not an array reports two nulls.
            MessageResult messageResult = null;
            LGProblemEn resultData = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                messageResult = objs[0] instanceof MessageResult ? (MessageResult ) objs[0] : null;
                resultData = objs[1] instanceof LGProblemEn ? (LGProblemEn) objs[1] : null;
            }
            onQuestionAdded(onSuccess, messageResult, resultData);
        } else if("optional-course/search-newest-by-name".equals(responseUrl)) {
            // A payload that is not an array is replaced by an empty two-slot array, so the hook
            // then gets a null key and a null list. Slot 0 is cast without a check and must be a
            // String or null.
            Object[] objs = object instanceof Object[] ? (Object[]) object : new Object[2];
            onCoursesSearch(onSuccess, (String) objs[0], objs[1] instanceof List ? (List<OptionalCourseEn>) objs[1] : null);
        } else if("qa/comment/add".equals(responseUrl)) {
            LGCommentAddEn data = null;
            BlogCommentResultEn scores = null;
            // Exactly two slots, [LGCommentAddEn, BlogCommentResultEn], each type-checked; other
            // shapes report two nulls.
            if(object instanceof Object[] && ((Object[]) object).length == 2) {
                Object[] objs = (Object[]) object;
                data = objs[0] instanceof LGCommentAddEn ? (LGCommentAddEn) objs[0] : null;
                scores = objs[1] instanceof BlogCommentResultEn ? (BlogCommentResultEn) objs[1] : null;
            }
            onCommentAdded(onSuccess, data , scores);
        } else if("qa/comment/list".equals(responseUrl)) {
            long answerId = 0;
            List<LGCommentEn> comments = null;
            // Exactly two slots, [Long answerId, List]. Slot 0 is unboxed and must be a Long.
            if(object instanceof Object[] && ((Object[]) object).length == 2) {
                Object[] objs = (Object[]) object;
                answerId = (long) objs[0];
                comments = objs[1] instanceof List ? (List<LGCommentEn>) objs[1] : null;
            }
            onComments(onSuccess, answerId, comments);
        } else if("qa/answer/delete".equals(responseUrl)) {
            // Exactly three slots, [Long questionId, Long answerId, Integer sizeForFetchNew].
            // Other shapes report zeros, and the hook is still called.
            long questionId = 0;
            long answerId = 0;
            int sizeForFetchNew = 0;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(objs.length == 3) {
                    questionId = (long) objs[0];
                    answerId = (long) objs[1];
                    sizeForFetchNew = (int) objs[2];
                }
            }
            onAnswerDeleted(onSuccess, questionId, answerId, sizeForFetchNew);
        } else if("qa/comment/delete".equals(responseUrl)) {
            long questionId = 0;
            long answerId = 0;
            long commentId = 0;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                // The order is [questionId, answerId, commentId], all boxed Long.
                if(objs.length == 3) {
                    questionId = (long) objs[0];
                    answerId = (long) objs[1];
                    commentId = (long) objs[2];
                }
            }
            onCommentDeleted(onSuccess, questionId, answerId, commentId);
        } else if("qa/comment/listByAccountId".equals(responseUrl)) {
            // Exactly three slots, [String type, Long timeStamp, ArrayList]. Other shapes report
            // an empty type, 0 and null.
            long timeStamp = 0;
            String type = "";
            ArrayList<LGAccountCommentEn> datas = null;
            if(object instanceof Object[]) {
                Object[] objs = (Object[]) object;
                if(3 == objs.length) {
                    type = (String) objs[0];
                    timeStamp = (long) objs[1];
                    datas = (objs[2] instanceof ArrayList)? (ArrayList<LGAccountCommentEn>) objs[2] : null;
                }
            }
            onAccountComments(onSuccess, type, timeStamp, datas);
        } else if("live/banner".equals(responseUrl)) {
            // Live and new-staff keys are matched including their query-string templates, such as
            // ?index=%1$d&size=%2$d, so the sender must pass them unfilled.
            onLiveBanners(onSuccess, (ApiResult<List<LiveBannerEn>>) object);
        } else if("live?index=%1$d&size=%2$d".equals(responseUrl)) {
            onLives(onSuccess, (ApiResult<List<LiveEn>>) object);
        } else if("live/%1$d".equals(responseUrl)) {
            onLiveDetail(onSuccess, (ApiResult<LiveDetailEn>) object);
        } else if("live/%1$d/url?room_uuid=%2$s".equals(responseUrl)) {
            onLiveUrl(onSuccess, (ApiResult<String>) object);
        } else if("live/new".equals(responseUrl)) {
            onLiveCreated(onSuccess, (ApiResult<Boolean>) object);
        } else if("new-staff/index".equals(responseUrl)) {
            onNewStaffIndex(onSuccess, (ApiResult<TaskEn>) object);
        } else if("new-staff/more?index=%1$d&size=%2$d".equals(responseUrl)) {
            onNewStaffMore(onSuccess, (ApiResult<List<TaskEn>>) object);
        } else if("live/history?index=%1$d&size=%2$d".equals(responseUrl)) {
            onLiveHistory(onSuccess, (ApiResult<List<LiveEn>>) object);
        } else if("/lives?index=%1$s&size=%2$d&type=%3$s".equals(responseUrl)) {
            onLiveSearch(onSuccess, (ApiResult<List<LiveEn>>) object);
        } else if("studyArrange/classification/list".equals(responseUrl)) {
            onStudyArrangeClassifications(onSuccess, (ApiResult<List<CourseClassificationEn>>) object);
        } else if("optional-course/classification/list".equals(responseUrl)) {
            onOptionalCourseClassifications(onSuccess, (ApiResult<List<CourseClassificationEn>>) object);
        }else if("plan/%1$s/solution/%2$s".equals(responseUrl)) {
            onPlanSolution(onSuccess, (ApiResult<StudyPlanItemEn>) object);
        } else if("studyArrange/search".equals(responseUrl)) {
            // After this branch the chain ends, so an unknown key runs no hook and returns
            // silently.
            onStudyArrangeSearch(onSuccess, (ApiResult<List<PlanItem>>) object);
        }
    }

    /**
     * From here on each hook is empty and does nothing unless a subclass overrides it. Every hook
     * receives the dispatcher's onSuccess unchanged except onAnswerAdded.
     */
    public void onStudyArrangeList(boolean onSuccess, ArrayList<HomeTaskItemEn> taskData){};
    public void onStudyArrangeMoreList(boolean onSuccess, ArrayList<HomeTaskItemEn> taskData, ListQueryEn taskPager){}
    /**
     * taskCount is the unboxed Integer payload.
     */
    public void onUnfinishedTaskCount(boolean onSuccess, int taskCount){}
    public void onCourseDetail(boolean onSuccess, ApiResult<CourseInfoEn> courseDetail){}
    public void onCourseChapters(boolean onSuccess, ApiResult<CourseTrainAndChapterEn> courseTrainAndChapter){}
    public void onCourseAssessment(boolean onSuccess, ApiResult<CourseChallengeEn> courseChallenge){}
    public void onQuiz(boolean onSuccess, ApiResult<ExamEn> data){}
    public void onQuizOptimum(boolean onSuccess, ApiResult data){}
    public void onQuizRank(boolean onSuccess, ApiResult<ExamRankEn> rankEn){}
    /**
     * arrangementId is slot 0 of the payload and examId is slot 1. Both are empty strings when the
     * payload is not a two-slot array.
     */
    public void onExamArrangementAdded(boolean onSuccess, String arrangementId, String examId){}
    public void onQuizQuit(boolean onSuccess, ApiResult data){}
    public void onQuizRecord(boolean onSuccess, ApiResult<ExamRecordsEn> data){}
    public void onRecommendedCourses(boolean onSuccess, ArrayList<OptionalCourseEn> data){}
    public void onCourseComplete(boolean onSuccess, ApiResult<CourseCompleteEn> data){}
    public void onChapterNode(boolean onSuccess, ApiResult<ChapterReadEn> data){}
    /**
     * Called only for an Object[] payload; both ids are 0 when its length is not 2.
     */
    public void onCourseArrangeSaved(boolean onSuccess, long planId, long courseId){}
    /**
     * nodeId receives slot 1 of the payload array, or 0 when the length differs.
     */
    public void onPlanNode(boolean onSuccess, CourseExerciseDataEn data, long nodeId){}
    public void onCourseScene(boolean onSuccess, ApiResult<List<CourseItemEn>> data){}
    public void onCoursePostScene(boolean onSuccess, ApiResult<LearnProgressEn> data){}
    public void onCoursePractice(boolean onSuccess, ApiResult<CoursePracticeStats> data){}
    /**
     * planId and courseId carry slots 1 and 2 of the payload. Called only for an Object[] payload.
     */
    public void onCourseSchema(boolean onSuccess, CourseMemoryHelper record, long planId, long courseId){}
    /**
     * Same slot mapping as onCourseSchema, and also called only for an Object[] payload.
     */
    public void onMemorySchema(boolean onSuccess, ChapterReadEn record, long planId, long courseId){}
    public void onMyTasks(boolean onSuccess, ArrayList<TaskEn> tasks){}
    /**
     * planId receives the String in slot 0 of the task-detail payload, or the empty string for a
     * malformed payload.
     */
    public void onTaskDetail(boolean onSuccess, TaskDetailEn data, String planId, boolean fromLocal){}
    /**
     * favors is null whenever onSuccess is false, even if the payload carried a list.
     */
    public void onFavorList(boolean onSuccess, int pager, ArrayList<CollectionEn> favors){}
    public void onCourseLike(boolean onSuccess, ApiResult data){}
    public void onCourseFavor(boolean onSuccess, ApiResult data){}
    /**
     * page comes from slot 0 and type from slot 1. records is null when the array has only
     * two slots.
     */
    public void onMyQuizzes(boolean onSuccess, int page, int type, ArrayList<ExamRecord> records){}
    public void onLearnedCourses(boolean onSuccess, int pager, ArrayList<FinishLearnEn> learns){}
    public void onViewHistory(boolean onSuccess, int pager, ArrayList<CourseHistoryEn> views){}
    public void onCourseDownload(boolean onSuccess, ApiResult<String> data){}
    public void onOptionalCourseRecommend(boolean onSuccess, OptionalCourseEn first, ArrayList<OptionalCourseEn> additionals){}
    public void onStudyLabels(boolean onSuccess, ArrayList<CourseClassificationEn> data){}
    /**
     * labelId receives the tag string from slot 0, or the empty string when the payload is
     * malformed.
     */
    public void onHottestCourses(boolean onSuccess, String labelId, List<OptionalCourseEn> data){}
    public void onNewestCourses(boolean onSuccess, String labelId, List<OptionalCourseEn> data){}
    public void onViewHistoryDeleted(boolean onSuccess){}
    /**
     * Receives the optional-course/list payload.
     */
    public void onOptionalCourses(boolean onSuccess, List<OptionalCourseEn> searchHottest){}
    /**
     * Receives the optional-course/newest payload.
     */
    public void onNewestOptionalCourses(boolean onSuccess, List<OptionalCourseEn> searchNewest){}
    public void onQuestionDeleted(boolean onSuccess, long id){}
    public void onQuestionReported(boolean onSuccess, long id){}
    /**
     * questionId and commentId are elements 0 and 1 of a long[] payload, both 0 for any other
     * payload.
     */
    public void onAnswerLikeDeleted(boolean onSuccess, long questionId, long commentId) { };
    public void onAnswerLikeAdded(boolean onSuccess, long questionId, long commentId){}
    public void onQaSearchTop(boolean onSuccess, ArrayList<String> data){}
    /**
     * grade is the unboxed Integer payload of question/addInvitee.
     */
    public void onQuestionInviteeAdded(boolean onSuccess, int grade){}
    public void onQuestionAppended(boolean onSuccess, long questionId, LGQuestionAddEn resultData, BlogCommentResultEn scores){}
    public void onQuestionInvitees(boolean onSuccess, LGInviteeEn data){}
    /**
     * onSuccess here comes from the payload type, not from the dispatcher's flag, and scores holds
     * the MessageData on failure.
     */
    public void onAnswerAdded(boolean onSuccess, LGAnswerEn result, MessageData scores){}
    public void onGuessYouLike(boolean onSuccess, List<OptionalCourseEn> data){}
    public void onEvaluations(boolean onSuccess, ArrayList<CourseEvaluateEn> evaluateEns){}
    /**
     * isRefresh receives the flag from slot 1.
     */
    public void onQuestionList(boolean onSuccess, long lastItemId, boolean isRefresh, List<LGProblemEn> questionList){}
    public void onQaSearchCourse(boolean onSuccess, int categoryId, String questionStr, ArrayList<LGProblemEn> questionList){}
    public void onEvaluationTemplate(boolean onSuccess, CourseEvaluateTemplateEn data){}
    /**
     * trainingId receives the course id from slot 1 and trainingTitle the message from slot 2. At
     * most one of score and tags is non-null.
     */
    public void onEvaluationAdded(boolean onSuccess, ScoreData score, String[] tags, long trainingId, String trainingTitle){}
    public void onTrainingStudents(boolean onSuccess, List<StudentEn> leaders){}
    public void onMagazines(boolean onSuccess, ArrayList<MagazineEn> data){}
    /**
     * reqSize is slot 1 of the payload, passed through unchanged.
     */
    public void onMagazineVolumes(boolean onSuccess, long magazineId, int reqSize, MagazineEn volumes){}
    public void onMagazineVolumeDetail(boolean onSuccess, long magazineId, long volId, MagazineReadEn detailData){}
    public void onMagazineFavorAdded(boolean onSuccess, long magazineId){}
    public void onMagazineFavorCancelled(boolean onSuccess, long magazineId){}
    /**
     * id comes from slot 2 of the payload, after the Boolean flag.
     */
    public void onTrainingDetail(boolean onSuccess, TrainingCourseEn training, boolean fromLocal, String id){}
    public void onAccountAnswers(boolean onSuccess, String accountId, long stamp, ArrayList<LGAnswerEn> answers){}
    public void onFollowedQuestions(boolean onSuccess, String accountId, long stamp, ArrayList<LGQuestionFollowEn> follows){}
    public void onAccountQuestions(boolean onSuccess, String accountId, long stamp, ArrayList<LGLastestSujectEn> questions){}
    public void onTrainingGiveUp(boolean onSuccess, String trainingId){}
    public void onTrainingApplied(boolean onSuccess, CheckResultEn checkResult, String trainingId){}
    public void onTrainingApplyCancelled(boolean onSuccess, String trainingId){}
    /**
     * code receives the id from slot 1, and title the string in slot 2.
     */
    public void onTrainingSigned(boolean onSuccess, SignCheckEn signResult, String code, String title){}
    public void onQaSearchQuestions(boolean onSuccess, ArrayList<LGProblemEn> data){}
    public void onQaSearchAnswers(boolean onSuccess, ArrayList<ModuleLGProblemAndAnswerByTimeEn> data){}
    /**
     * resultData and fromLocal share slot 1, so fromLocal is false whenever resultData is
     * non-null.
     */
    public void onQuestionDetail(boolean onSuccess, long id, LGProblemEn resultData, boolean fromLocal){}
    public void onAnswerList(boolean onSuccess, long questionId, int reqSize, ArrayList<LGAnswerEn> answers){}
    public void onPersonalMessages(boolean onSuccess, int type, long stamp, List<LGAnswerCommentEn> datas){}
    public void onQuestionAdded(boolean onSuccess, MessageResult messageResult, LGProblemEn resultData){}
    /**
     * key is slot 0 of the payload, or null when the payload is not an array.
     */
    public void onCoursesSearch(boolean onSuccess, String key, List<OptionalCourseEn> data){}
    public void onCommentAdded(boolean onSuccess, LGCommentAddEn data, BlogCommentResultEn scores){}
    public void onComments(boolean onSuccess, long answerId, List<LGCommentEn> comments){}
    /**
     * sizeForFetchNew is slot 2 of the payload, or 0 when the array has another length.
     */
    public void onAnswerDeleted(boolean onSuccess, long questionId, long answerId, int sizeForFetchNew){}
    public void onCommentDeleted(boolean onSuccess, long questionId, long answerId, long commentId){}
    public void onAccountComments(boolean onSuccess, String type, long stamp, ArrayList<LGAccountCommentEn> datas){}
    public void onLiveBanners(boolean onSuccess, ApiResult<List<LiveBannerEn>> liveBanners){}
    public void onLives(boolean onSuccess, ApiResult<List<LiveEn>> lives){}
    public void onLiveDetail(boolean onSuccess, ApiResult<LiveDetailEn> liveDetail){}
    public void onLiveUrl(boolean onSuccess, ApiResult<String> url){}
    public void onLiveCreated(boolean onSuccess, ApiResult<Boolean> success){}
    public void onNewStaffIndex(boolean onSuccess, ApiResult<TaskEn> task){}
    public void onNewStaffMore(boolean onSuccess, ApiResult<List<TaskEn>> tasks){}
    public void onLiveHistory(boolean onSuccess, ApiResult<List<LiveEn>> lives){}
    public void onLiveSearch(boolean onSuccess, ApiResult<List<LiveEn>> lives){}
    public void onStudyArrangeClassifications(boolean onSuccess, ApiResult<List<CourseClassificationEn>> labels){}
    public void onOptionalCourseClassifications(boolean onSuccess, ApiResult<List<CourseClassificationEn>> labels){}
    public void onPlanSolution(boolean onSuccess, ApiResult<StudyPlanItemEn> studyPlanEn){}
    public void onStudyArrangeSearch(boolean onSuccess, ApiResult<List<PlanItem>> plans){}

}
