/*
 * ORMLite entity for table tb_FLog, one row per log file path. FileLogger creates and updates the
 * rows; LogUploadTask reads them to decide whether each file is uploaded or dropped.
 */
package com.jalvidor.base.log;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.jalvidor.base.base.PlaceholderBase;

/**
 * 日志
 */
@DatabaseTable(tableName = LogRecord.TABLE_NAME_LOG)
public class LogRecord extends PlaceholderBase {
    public static final String TABLE_NAME_LOG = "tb_FLog";


    /**
     * Assigned by the database on insert; lookups go by fileName.
     */
    @DatabaseField(generatedId = true, unique = true)
    public int id;

    @DatabaseField
    public String fileName;

    @DatabaseField
    public long time;
    
    @DatabaseField
    public String userId;

    /**需要上传的，即已开启日志的文件，注意，这里上传不是指上传动作到服务器。*/
    @DatabaseField
    public boolean needUpload;

    /**上传动作是否已经执行过*/
    @DatabaseField
    public boolean isUploadDone;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
