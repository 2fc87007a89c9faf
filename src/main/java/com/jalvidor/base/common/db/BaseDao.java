/*
 * Generic ORMLite data access for an entity type T, meant to be subclassed with a concrete T. The
 * constructor works out T from the subclass's generic superclass and gets its Dao from the shared
 * BaseDataHelper. The insert, update, delete and query methods all go through that one Dao. Each
 * turns a SQLException into -1, an empty list or null instead of throwing it.
 */
package com.jalvidor.base.common.db;

import android.content.Context;

import com.jalvidor.base.base.PlaceholderBase;
import com.j256.ormlite.dao.Dao;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BaseDao<T extends PlaceholderBase> {

    protected Dao<T, Integer> dao;

    /**
     * This works only when the runtime class is a subclass that names T, such as class XDao
     * extends BaseDao<X>: getGenericSuperclass then returns BaseDao<X>, and argument 0 is X. If
     * the class is created directly as new BaseDao<X>(), the cast to ParameterizedType fails; that
     * failure is caught like any other lookup failure, and dao stays null.
     */
    public BaseDao(Context context) {
        try {
            Class clazz = (Class) (((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
            dao = BaseDataHelper.getInstance(context).getDao(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条数据
     *
     * @param entity
     * @return
     */
    public int insert(T entity) {
        int aftNum;
        try {
            aftNum = dao.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
            // -1 marks failure for insert, update and delete alike, which keeps it distinct from a
            // result of 0 rows affected.
            aftNum = -1;
        }
        return aftNum;
    }

    /**
     * 更新一条数据
     *
     * @param entity
     * @return
     */
    public int update(T entity) {
        int aftNum;
        try {
            aftNum = dao.update(entity);
        } catch (SQLException e) {
            e.printStackTrace();
            aftNum = -1;
        }
        return aftNum;
    }

    /**
     * 删除一条数据
     *
     * @param entity
     * @return
     */
    public int delete(T entity) {
        int aftNum;
        try {
            aftNum = dao.delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
            aftNum = -1;
        }
        return aftNum;
    }

    /**
     * 查询全部数据
     *
     * @return
     */
    public List<T> queryAll() {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<T> data = new ArrayList<>();
        try {
            data = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 根据条件查询，设定了字段及值，则返回第一条数据
     *
     * @param columnName
     * @param value
     * @return
     */
    public T findFirst(String columnName, Object value) {
        // Stays null both when no row has columnName equal to value and when the query throws, so
        // callers can't tell the two cases apart.
        T data = null;
        try {
            data = dao.queryBuilder().where().eq(columnName, value).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }
}
