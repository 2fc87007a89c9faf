package com.jalvidor.base.ui.course.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * OrmLite table of course study records, created with the database.
 */
@DatabaseTable(tableName = "CourseRecordEn")
public class CourseRecordEn {
    @DatabaseField(generatedId = true)
    public int id;
}
