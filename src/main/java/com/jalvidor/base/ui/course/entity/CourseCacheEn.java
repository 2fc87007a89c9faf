package com.jalvidor.base.ui.course.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * OrmLite table of cached course data, created with the database.
 */
@DatabaseTable(tableName = "CourseCacheEn")
public class CourseCacheEn {
    @DatabaseField(generatedId = true)
    public int id;
}
