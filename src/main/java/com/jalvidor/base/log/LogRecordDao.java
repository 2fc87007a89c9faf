/*
 * Looks up LogRecord rows by log file path, built on BaseDao, so FileLogger can reuse a row when
 * reopening a file.
 */
package com.jalvidor.base.log;

import android.content.Context;

import com.jalvidor.base.common.db.BaseDao;

/**
 * 日志
 */
public class LogRecordDao extends BaseDao<LogRecord> {

    /**
     * 增删改查
     */
    public LogRecordDao(Context context) {
        super(context);
    }

    public synchronized LogRecord findByFileName(String logPath) {
        return findFirst("fileName", logPath);
    }
}
