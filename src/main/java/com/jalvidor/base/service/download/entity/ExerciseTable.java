/*
 * Stores exercise data as a JSON string in one row of exercise_table, keyed by course, node,
 * version, solution, plan and user identifiers in public fields that ORMLite maps directly. The
 * class declares no constructor, so Java's default no-argument one serves ORMLite.
 */
package com.jalvidor.base.service.download.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 习题数据类
 *
 */
@DatabaseTable(tableName = "exercise_table")
public class ExerciseTable extends PlaceholderBase implements Serializable {

    /**
     *  序列号
     */
    private static final long serialVersionUID = -5269143026075888111L;

    /**
     *  主键
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     *  课程id
     */
    @DatabaseField
    public String course_id;

    /**
     * 节点id
     */
    @DatabaseField
    public String node_id;

    /**
     * 课程版本号
     */
    @DatabaseField
    public int version;

    /**
     *  解决方案id
     */
    @DatabaseField
    public String solutionId;

    /**
     *  计划id
     */
    @DatabaseField
    public String plan_id;

    /**
     *  用户id
     */
    @DatabaseField
    public String userId;

    /**
     *  json
     */
    @DatabaseField
    public String jsonString;

    /**
     * Must match the tableName in the class annotation.
     */
    public static String getTableName() {
        return "exercise_table";
    }
}
