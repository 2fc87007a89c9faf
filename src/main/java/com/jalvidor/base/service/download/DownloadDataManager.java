/*
 * Maps each download, course, chapter and practice operation onto a few generic ORMLite helpers:
 * match turns alternating column/value pairs into an AND-joined where clause, query and delete
 * build on it, and first picks the leading row. recordKeys and practiceKeys produce those pairs
 * from a download record, so a record's course info and chapter rows are found with the same
 * conditions they were saved under. Each public method catches SQLException itself, so a database
 * failure never reaches the caller. The save methods delete the rows with the same keys before
 * creating the new one, so repeated saves leave one row per key set.
 */
package com.jalvidor.base.service.download;

import android.content.Context;

import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.service.download.entity.ExerciseTable;
import com.jalvidor.base.service.download.entity.OfflineCourseChapter;
import com.jalvidor.base.service.download.entity.OfflineCourseClassList;
import com.jalvidor.lib.log.FLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of download_data.db: download records, course info, chapters and
 * practice pages. A record's rows are keyed by its plan, solution, course, user and version
 * (practice rows carry no solution). Database errors are logged; reads then give null, 0 or an
 * empty list.
 */
public class DownloadDataManager {
    /**
     * Tag passed to every FLog.e call below.
     */
    private static final String TAG = "DownloadDataManager";
    /**
     * Created once in the constructor; every read and write here goes through the DAOs it hands
     * out.
     */
    private final DownloadDatabaseHelper helper;

    public DownloadDataManager(Context context) {
        helper = new DownloadDatabaseHelper(context);
    }

    /** Adds column = value conditions joined with AND; the values go in as statement arguments. */
    private static <T> Where<T, Long> match(Where<T, Long> where, Object... pairs) throws SQLException {
        // Pairs are read two at a time, the even slot a column name (cast to String) and the odd
        // slot its value; ("courseId", "7", "userId", "u") becomes courseId = ? AND userId = ?. An
        // odd-length array runs past its end at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            // and() goes only between conditions, never before the first one.
            if (i > 0) {
                where.and();
            }
            where.eq((String) pairs[i], new SelectArg(pairs[i + 1]));
        }
        // Returning the same Where lets delete and countState append further conditions to it.
        return where;
    }

    /**
     * Selects the rows matching the pairs, sorted ascending by orderBy when it is given.
     */
    private static <T> List<T> query(Dao<T, Long> dao, String orderBy, Object... pairs) throws SQLException {
        QueryBuilder<T, Long> qb = dao.queryBuilder();
        match(qb.where(), pairs);
        if (orderBy != null) {
            qb.orderBy(orderBy, true);
        }
        return qb.query();
    }

    /**
     * Null for a null or empty list, so every single-row read below returns null when nothing
     * matches.
     */
    private static <T> T first(List<T> rows) {
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    /** Deletes the matching rows; with olderThan set, only those of a lower version. */
    private static <T> void delete(Dao<T, Long> dao, Integer olderThan, Object... pairs) throws SQLException {
        DeleteBuilder<T, Long> db = dao.deleteBuilder();
        Where<T, Long> where = match(db.where(), pairs);
        // With olderThan null every matching row goes; with olderThan 3, rows of version 1 or 2
        // are deleted while version 3 and above stay.
        if (olderThan != null) {
            where.and().lt("version", new SelectArg(olderThan));
        }
        db.delete();
    }

    /**
     * Five pairs, in the column names shared by the download, course info and chapter tables.
     */
    private static Object[] recordKeys(CourseDownloadInfo info) {
        return new Object[]{"planId", info.planId, "solutionId", info.solutionId, "courseId", info.courseId, "userId", info.userId, "version", info.version};
    }

    /**
     * The practice table names plan_id and course_id in snake case and has no solution column, so
     * these keys match the record's practices under any solution of the plan.
     */
    private static Object[] practiceKeys(CourseDownloadInfo info) {
        return new Object[]{"plan_id", info.planId, "course_id", info.courseId, "userId", info.userId, "version", info.version};
    }

    /** All download records of the user, oldest first. */
    public List<CourseDownloadInfo> queryDownloadInfos(String userId) {
        try {
            // Sorted by time ascending, so the list runs in the order the records were stored.
            return query(helper.getDownloadDao(), "time", "userId", userId);
        } catch (SQLException e) {
            FLog.e(TAG, e, "queryDownloadInfos");
            // An empty list rather than null, so callers can iterate without a check.
            return new ArrayList<CourseDownloadInfo>();
        }
    }

    /** Saves the record; isNew adds it as a new row, otherwise its row is updated. */
    public void updateDownloadInfo(CourseDownloadInfo info, boolean isNew) {
        try {
            // create adds a row; update writes over the row whose id matches info's.
            if (isNew) {
                helper.getDownloadDao().create(info);
            } else {
                helper.getDownloadDao().update(info);
            }
        } catch (SQLException e) {
            FLog.e(TAG, e, "updateDownloadInfo");
        }
    }

    /** The stored record of this course in this plan, lowest version first. */
    public CourseDownloadInfo queryDownloadInfo(String planId, String solutionId, String courseId, String userId) {
        try {
            // Ordered by version ascending, so when several versions of the course are stored the
            // lowest one is returned.
            return first(query(helper.getDownloadDao(), "version",
                    "planId", planId, "solutionId", solutionId, "courseId", courseId, "userId", userId));
        } catch (SQLException e) {
            FLog.e(TAG, e, "queryDownloadInfo");
            return null;
        }
    }

    private long countState(String courseId, String userId, int version, DownloadState state) {
        try {
            QueryBuilder<CourseDownloadInfo, Long> qb = helper.getDownloadDao().queryBuilder();
            // No plan or solution condition, so the count spans every plan holding this course
            // version.
            Where<CourseDownloadInfo, Long> where = match(qb.where(), "courseId", courseId, "userId", userId, "version", version);
            // A null state leaves out the state condition and counts records in any state.
            if (state != null) {
                where.and().eq("downloadState", new SelectArg(state));
            }
            return qb.countOf();
        } catch (SQLException e) {
            FLog.e(TAG, e, "countState");
            // A failure gives 0, the same as when no rows match.
            return 0;
        }
    }

    public long countFinished(String courseId, String userId, int version) {
        return countState(courseId, userId, version, DownloadState.FINISHED);
    }

    public long countDownloading(String courseId, String userId, int version) {
        // Only STARTED counts as downloading; WAIT and PAUSED records are not included.
        return countState(courseId, userId, version, DownloadState.STARTED);
    }

    /** Download records of this course, user and version, in any plan. */
    public int countCourseDownloads(String courseId, String userId, int version) {
        return (int) countState(courseId, userId, version, null);
    }

    public void deleteDownloadRecord(CourseDownloadInfo info) {
        try {
            // Removes the one row whose id matches the record's.
            helper.getDownloadDao().delete(info);
        } catch (SQLException e) {
            FLog.e(TAG, e, "deleteDownloadRecord");
        }
    }

    public void deletePractices(CourseDownloadInfo info) {
        try {
            delete(helper.getPracticeDao(), null, practiceKeys(info));
        } catch (SQLException e) {
            FLog.e(TAG, e, "deletePractices");
        }
    }

    public void deleteChapters(CourseDownloadInfo info) {
        try {
            // Chapter rows live in the table behind the solution DAO.
            delete(helper.getSolutionDao(), null, recordKeys(info));
        } catch (SQLException e) {
            FLog.e(TAG, e, "deleteChapters");
        }
    }

    public void deleteCourseInfo(CourseDownloadInfo info) {
        try {
            delete(helper.getCourseInfoDao(), null, recordKeys(info));
        } catch (SQLException e) {
            FLog.e(TAG, e, "deleteCourseInfo");
        }
    }

    /** The deleteOld* methods remove the rows of this course and user with a lower version. */
    public void deleteOldDownloadRecords(CourseDownloadInfo info) {
        try {
            // The version goes in as olderThan instead of a key, so rows of every lower version of
            // this course and user are removed, in any plan.
            delete(helper.getDownloadDao(), info.version, "courseId", info.courseId, "userId", info.userId);
        } catch (SQLException e) {
            FLog.e(TAG, e, "deleteOldDownloadRecords");
        }
    }

    public void deleteOldPractices(CourseDownloadInfo info) {
        try {
            delete(helper.getPracticeDao(), info.version, "course_id", info.courseId, "userId", info.userId);
        } catch (SQLException e) {
            FLog.e(TAG, e, "deleteOldPractices");
        }
    }

    public void deleteOldCourseInfo(CourseDownloadInfo info) {
        try {
            delete(helper.getCourseInfoDao(), info.version, "courseId", info.courseId, "userId", info.userId);
        } catch (SQLException e) {
            FLog.e(TAG, e, "deleteOldCourseInfo");
        }
    }

    public void deleteOldChapters(CourseDownloadInfo info) {
        try {
            delete(helper.getSolutionDao(), info.version, "courseId", info.courseId, "userId", info.userId);
        } catch (SQLException e) {
            FLog.e(TAG, e, "deleteOldChapters");
        }
    }

    /** The save* methods replace the row with the same keys. */
    public void saveCourseInfo(OfflineCourseClassList courseInfo) {
        try {
            // The key set includes version, so saving a new version adds a row beside the older
            // ones until deleteOldCourseInfo removes them.
            delete(helper.getCourseInfoDao(), null, "planId", courseInfo.planId, "solutionId", courseInfo.solutionId,
                    "courseId", courseInfo.courseId, "userId", courseInfo.userId, "version", courseInfo.version);
            helper.getCourseInfoDao().create(courseInfo);
        } catch (SQLException e) {
            FLog.e(TAG, e, "saveCourseInfo");
        }
    }

    public void saveChapter(OfflineCourseChapter chapter) {
        try {
            delete(helper.getSolutionDao(), null, "planId", chapter.planId, "solutionId", chapter.solutionId,
                    "courseId", chapter.getCourseId(), "userId", chapter.userId, "version", chapter.version);
            helper.getSolutionDao().create(chapter);
        } catch (SQLException e) {
            FLog.e(TAG, e, "saveChapter");
        }
    }

    public void saveExercise(ExerciseTable exercise) {
        try {
            // Practice rows are keyed per node as well, so each node of a course has its own row.
            delete(helper.getPracticeDao(), null, "plan_id", exercise.plan_id, "course_id", exercise.course_id,
                    "node_id", exercise.node_id, "userId", exercise.userId, "version", exercise.version);
            helper.getPracticeDao().create(exercise);
        } catch (SQLException e) {
            FLog.e(TAG, e, "saveExercise");
        }
    }

    public OfflineCourseClassList loadOfflineClass(CourseDownloadInfo record) {
        try {
            // Null when no course info row matches the record's five keys.
            return first(query(helper.getCourseInfoDao(), null, recordKeys(record)));
        } catch (SQLException e) {
            FLog.e(TAG, e, "loadOfflineClass");
            return null;
        }
    }

    public String loadChapterJson(CourseDownloadInfo record) {
        try {
            OfflineCourseChapter chapter = first(query(helper.getSolutionDao(), null, recordKeys(record)));
            // A missing chapter row gives null rather than an empty string.
            return chapter == null ? null : chapter.getOfflineJson();
        } catch (SQLException e) {
            FLog.e(TAG, e, "loadChapterJson");
            return null;
        }
    }

    /** The practice pages saved for a node; practice rows carry no solution id. */
    public ExerciseTable queryExercise(String planId, String solutionId, String courseId, String nodeId, String userId, int version) {
        try {
            // The conditions use plan, course, node, user and version only; the solutionId
            // argument plays no part in the match.
            return first(query(helper.getPracticeDao(), null, "plan_id", planId, "course_id", courseId,
                    "node_id", nodeId, "userId", userId, "version", version));
        } catch (SQLException e) {
            FLog.e(TAG, e, "queryExercise");
            return null;
        }
    }
}
