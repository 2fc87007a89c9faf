/*
 * Records per-user, per-day activity counts and online time in the SessionLengthEn table. A day is
 * the yyyy-MM-dd string of an event's time, and a user id plus that string identify a row.
 * getOrCreateRecord computes the new totals for an event without saving them. addUsageRecord2
 * writes a record carried on the event, updating that day's existing row or inserting a new one.
 * The other methods read or delete all of a user's rows.
 */
package com.jalvidor.base.common.db;

import com.jalvidor.base.common.db.a.SessionLength;
import com.jalvidor.base.common.util.ChangeEvent;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SessionLengthDao {

    /**
     * Set from the shared helper using the application context, and left null if the lookup
     * throws.
     */
    Dao<SessionLength, Integer> dao;

    public SessionLengthDao() {
        try {
            dao = BaseDataHelper.getInstance(BaseApplication.getInstance()).getDao(SessionLength.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<SessionLength> queryByUserId(String userId) {
        List<SessionLength> lengths = null;
        try {
            lengths = dao.queryBuilder().where().eq(SessionLength.KEY_USER_ID, userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lengths;
    }

    public void deleteByUserId(String userId) {
        try {
            DeleteBuilder<SessionLength, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(SessionLength.KEY_USER_ID, userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if there is no event or the event has no sessionLength. The lookup uses
     * changeEv.userId and the date of changeEv.time, while the values written come from
     * changeEv.sessionLength.
     */
    public void addUsageRecord2(ChangeEvent changeEv) {
        if (changeEv == null || changeEv.sessionLength == null) return;
        String statistics_date = formatDate(changeEv.time);
        FLog.d("SessionLength", "addUsageRecord() " + changeEv.toString());

        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put(SessionLength.KEY_USER_ID, changeEv.userId);
        queryMap.put(SessionLength.KEY_STATISTICS_DATE, statistics_date);

        try {
            List<SessionLength> queryList = dao.queryForFieldValues(queryMap);
            if (queryList != null && queryList.size() > 0) {
                // Values are copied onto the stored row, rather than saving the event's object, so
                // the existing generated id is kept and update hits that row. If duplicates exist,
                // only the first match is updated.
                SessionLength record = queryList.get(0);//查询到的本地数据库记录
                record.statistics_date = changeEv.sessionLength.statistics_date;
                record.statistics_date_long = changeEv.sessionLength.statistics_date_long;
                record.user_id = changeEv.sessionLength.user_id;

                record.active_count = changeEv.sessionLength.active_count;
                record.last_active_time = changeEv.sessionLength.last_active_time;

                record.online_time = changeEv.sessionLength.online_time;

                int result = dao.update(record);
                FLog.d("SessionLength", "addUsageRecord() update en:" + statistics_date + " active=" + record.active_count + " online=" + record.online_time + " return=" + result);
            } else {
                // With no row yet for that user and day, the event's object itself is inserted and
                // receives a new generated id.
                int result = dao.create(changeEv.sessionLength);
                FLog.d("SessionLength", "addUsageRecord() create en:" + statistics_date + " active=" + changeEv.sessionLength.active_count + " online=" + changeEv.sessionLength.online_time + " return=" + result);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only computes totals; nothing is written to the table here. Example: a stored row with
     * active_count 3 and online_time 100, plus an active event with onlineTime 20, yields
     * active_count 4, online_time 120 and the event's time as statistics_date_long. With no stored
     * row, an onlineTime of 0 gives online_time 1, and an onlineTime of 5 gives 5.
     */
    public SessionLength getOrCreateRecord(ChangeEvent changeEv) {
        String statistics_date = formatDate(changeEv.time);
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put(SessionLength.KEY_USER_ID, changeEv.userId);
        queryMap.put(SessionLength.KEY_STATISTICS_DATE, statistics_date);

        List<SessionLength> queryList = null;
        try {
            queryList = dao.queryForFieldValues(queryMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        SessionLength sessionLength;
        // A failed lookup leaves queryList null, so a new record is built as if none existed.
        if (queryList != null && queryList.size() > 0) {
            sessionLength = queryList.get(0);
            if (changeEv.active) {
                sessionLength.active_count = sessionLength.active_count + 1;
                sessionLength.statistics_date_long = changeEv.time;
            }
            sessionLength.online_time = sessionLength.online_time + changeEv.onlineTime;
        } else {
            sessionLength = new SessionLength();
            sessionLength.statistics_date = statistics_date;
            sessionLength.statistics_date_long = changeEv.time;
            if (changeEv.active) {
                sessionLength.active_count = 1;
            } else {
                sessionLength.active_count = 0;
            }
            sessionLength.online_time = changeEv.onlineTime > 1 ? changeEv.onlineTime : 1;
            sessionLength.user_id = changeEv.userId;
        }
        return sessionLength;
    }

    /**
     * Uses the device's default time zone, so an event near midnight is counted on the local day.
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date(time));
    }
}
