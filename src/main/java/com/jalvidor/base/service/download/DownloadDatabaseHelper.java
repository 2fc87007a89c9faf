/*
 * Manages the SQLite file "download_data.db" through OrmLite at schema version 2208. onCreate
 * builds every table for a fresh install. onUpgrade applies, in ascending order, each step whose
 * threshold lies between the old and new versions. The DAO getters create their Dao on first use
 * and return the cached one afterwards, and the upgrade steps use them to run raw ALTER TABLE
 * statements.
 */
package com.jalvidor.base.service.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.service.download.entity.DownloadInfo;
import com.jalvidor.base.service.download.entity.ExerciseTable;
import com.jalvidor.base.service.download.entity.OfflineCourseChapter;
import com.jalvidor.base.service.download.entity.OfflineCourseClassList;
import com.jalvidor.lib.log.FLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DownloadDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private Dao<CourseDownloadInfo, Long> downloadDao;
    private Dao<OfflineCourseClassList, Long> courseInfoDao;
    private Dao<OfflineCourseChapter, Long> solutionDao;
    private Dao<ExerciseTable, Long> practiceDao;

    public DownloadDatabaseHelper(Context context) {
        // Raising this number makes onUpgrade run on existing installs, and a new step needs its
        // own threshold check there.
        super(context, "download_data.db", null, 2208);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // An SQLException is only logged and not rethrown, so a failed create goes no further than
        // the log.
        try {
            TableUtils.createTable(connectionSource, DownloadInfo.class);

            TableUtils.createTable(connectionSource, CourseDownloadInfo.class);
            TableUtils.createTable(connectionSource, OfflineCourseClassList.class);
            TableUtils.createTable(connectionSource, OfflineCourseChapter.class);
            TableUtils.createTable(connectionSource, ExerciseTable.class);
        } catch (SQLException e) {
            FLog.e(DownloadDatabaseHelper.class.getName(), e, "Unable to create databases");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Example: from 2203 all three steps run in order, from 2205 only the solutionId step
        // runs, and from 2208 none run. All steps share one try, so an SQLException skips the
        // remaining steps and is only logged.
        try {
            if (newVersion >= 2204 && oldVersion < 2204) {
                addPlanIdColumn();
            }
            if (newVersion >= 2205 && oldVersion < 2205) {
                rebuildTables();
            }
            if (newVersion >= 2208 && oldVersion < 2208) {
                addSolutionIdColumn();
            }
        } catch (SQLException e) {
            FLog.e(DownloadDatabaseHelper.class.getName(), e, "Unable to upgrade databases");
        }
    }

    /**
     * Existing rows get planId "0", and registerPlanObserver sends no course request for a planId
     * of 0.
     */
    private void addPlanIdColumn() throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("alter table ").append(CourseDownloadInfo.getTableName())
                .append(" add column planId VARCHAR default 0");
        getDownloadDao().executeRaw(sql.toString());
    }

    /**
     * Drops with ignoreErrors set, so a missing table doesn't throw. It then recreates the four
     * course tables from their entity classes, and all stored download data is lost.
     */
    private void rebuildTables() throws SQLException {
        TableUtils.dropTable(connectionSource, DownloadInfo.class, true);
        TableUtils.dropTable(connectionSource, CourseDownloadInfo.class, true);
        TableUtils.dropTable(connectionSource, OfflineCourseClassList.class, true);
        TableUtils.dropTable(connectionSource, OfflineCourseChapter.class, true);
        TableUtils.dropTable(connectionSource, ExerciseTable.class, true);

        TableUtils.createTable(connectionSource, CourseDownloadInfo.class);
        TableUtils.createTable(connectionSource, OfflineCourseClassList.class);
        TableUtils.createTable(connectionSource, OfflineCourseChapter.class);
        TableUtils.createTable(connectionSource, ExerciseTable.class);
    }

    /**
     * Adds solutionId with default "0" to the download, course info, chapter and exercise tables,
     * one statement each through the matching DAO.
     */
    private void addSolutionIdColumn() throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("alter table ").append(CourseDownloadInfo.getTableName())
                .append(" add column solutionId VARCHAR default 0");
        getDownloadDao().executeRaw(sql.toString());

        sql.setLength(0);
        sql.append("alter table ").append(OfflineCourseClassList.getTableName())
                .append(" add column solutionId VARCHAR default 0");
        getCourseInfoDao().executeRaw(sql.toString());

        sql.setLength(0);
        sql.append("alter table ").append(OfflineCourseChapter.getTableName())
                .append(" add column solutionId VARCHAR default 0");
        getSolutionDao().executeRaw(sql.toString());

        sql.setLength(0);
        sql.append("alter table ").append(ExerciseTable.getTableName())
                .append(" add column solutionId VARCHAR default 0");
        getPracticeDao().executeRaw(sql.toString());
    }

    /**
     * Created on the first call and cached after that; an SQLException from getDao reaches the
     * caller.
     */
    public Dao<CourseDownloadInfo, Long> getDownloadDao() throws SQLException {
        if (downloadDao == null) {
            downloadDao = getDao(CourseDownloadInfo.class);
        }
        return downloadDao;
    }

    public Dao<OfflineCourseClassList, Long> getCourseInfoDao() throws SQLException {
        if (courseInfoDao == null) {
            courseInfoDao = getDao(OfflineCourseClassList.class);
        }
        return courseInfoDao;
    }

    public Dao<OfflineCourseChapter, Long> getSolutionDao() throws SQLException {
        if (solutionDao == null) {
            solutionDao = getDao(OfflineCourseChapter.class);
        }
        return solutionDao;
    }

    public Dao<ExerciseTable, Long> getPracticeDao() throws SQLException {
        if (practiceDao == null) {
            practiceDao = getDao(ExerciseTable.class);
        }
        return practiceDao;
    }
}
