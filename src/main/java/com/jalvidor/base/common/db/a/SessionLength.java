/*
 * ORMLite entity for the SessionLengthEn table: one row holds a user's activity count and online
 * time for one day.
 */
package com.jalvidor.base.common.db.a;

import com.jalvidor.base.base.PlaceholderBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 会话时长
 */
@DatabaseTable(tableName = "SessionLengthEn")
public class SessionLength extends PlaceholderBase {

    /**
     * These keys equal the field names, and ORMLite uses field names as column names when none is
     * given, so queries by these keys match the columns.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_STATISTICS_DATE = "statistics_date";

    @DatabaseField(generatedId = true)
    private int id;

    //统计日期	yyyy-MM-dd格式
    @DatabaseField
    public String statistics_date;

    /**
     * Holds the event time in milliseconds that getOrCreateRecord stores next to the day string.
     */
    @DatabaseField
    public long statistics_date_long;

    //用户ID
    @DatabaseField
    public String user_id;

    //活动次数
    @DatabaseField
    public long active_count;

    /**
     * Not annotated, so ORMLite neither stores nor loads it, and its value is lost on a round trip
     * through the table.
     */
    public String last_active_time;

    //在线时长
    @DatabaseField
    public long online_time;

}
