/*
 * Opens the app's SQLite database, eln.db, through ORMLite, and creates or upgrades its tables.
 * getInstance keeps one shared helper, which the DAO classes ask for their Dao objects. onCreate
 * creates six entity tables if they are missing. onUpgrade drops or migrates tables according to
 * the old version and then reruns onCreate, so any absent table gets created.
 */
package com.jalvidor.base.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvidor.base.log.LogRecord;
import com.jalvidor.base.common.db.a.SessionLength;
import com.jalvidor.base.ui.course.entity.CourseCacheEn;
import com.jalvidor.base.ui.course.entity.CourseRecordEn;
import com.jalvidor.base.ui.entity.SearchHistoryEn;
import com.jalvidor.base.ui.moment.entity.MomentContact;
import com.jalvidor.lib.log.FLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class BaseDataHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Android calls onUpgrade when the stored version is lower than this value; the versions are
     * compared as plain ints against the thresholds in onUpgrade.
     */
    private static final int DATA_BASE_VERSION = 2000002;
    private static BaseDataHelper instance;

    public BaseDataHelper(Context context) {
        super(context, "eln.db", null, DATA_BASE_VERSION);
    }

    /**
     * Lazy singleton: the helper is built with the context passed on the first call, and contexts
     * passed on later calls are ignored.
     */
    public static BaseDataHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new BaseDataHelper(mContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        try {
            TableUtils.createTableIfNotExists(connectionSource, CourseCacheEn.class);
            TableUtils.createTableIfNotExists(connectionSource, CourseRecordEn.class);
            TableUtils.createTableIfNotExists(connectionSource, MomentContact.class);
            TableUtils.createTableIfNotExists(connectionSource, SessionLength.class);
            TableUtils.createTableIfNotExists(connectionSource, SearchHistoryEn.class);
            TableUtils.createTableIfNotExists(connectionSource, LogRecord.class);
        } catch (SQLException e) {
            // Failures are only logged here, and the exception does not propagate out of onCreate.
            FLog.e("onCreate", e, "Unable to create databases");
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            if (oldVersion < 2000001) {
                // Example: an upgrade from 2000000 drops SessionLengthEn, with true meaning errors
                // such as a missing table are ignored. The onCreate call below then recreates the
                // table empty, so the old session rows are discarded.
                TableUtils.dropTable(this.connectionSource, SessionLength.class, true);
            }
            if (oldVersion == 2000001) {
                migrateV2000001();
            }
            // Runs on every upgrade path and creates any entity table not yet present, leaving
            // existing tables untouched.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            FLog.e("onUpgrade", e, "Unable to onUpgrade databases");
        }
    }

    private void migrateV2000001() {
    }
}
