/*
 * Static helpers over the DAOs that DatabaseHelper hands out, one DAO per entity class. Every
 * method catches SQLException and returns a neutral value instead: 0 for counts and null for lists
 * and builders, so callers must check for these. A few failures are logged; most are dropped
 * silently. whereFor and deleteWhere are meant to be used together to delete rows by a condition.
 */
package com.cn21.android.news.database;

import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.model.ArticleContentEntity;
import com.cn21.android.news.model.CommentDbEntity;
import com.cn21.android.news.model.FollowEntity;
import com.cn21.android.news.model.HotArticleItem;
import com.cn21.android.news.model.MarkRead;
import com.cn21.android.news.model.NewestArticleItem;
import com.cn21.android.news.model.SearchEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class DBAccessor {
    /**
     * The DAO is chosen from the runtime class of data. Returns the row count from create, or 0 if
     * the insert fails.
     */
    public static <T> int insert(T data) {
        int result = 0;
        try {
            Dao dao = DatabaseHelper.getInstance().daoFor(data.getClass());
            result = dao.create(data);
        } catch (SQLException e) {
            AppLog.debug("DBAccessor", e.getMessage());
        }

        return result;
    }

    /**
     * Updates the row by the entity's id. Returns the number of rows changed, or 0 on failure,
     * with nothing logged.
     */
    public static <T> int update2(T data) {
        int result = 0;
        try {
            Dao dao = DatabaseHelper.getInstance().daoFor(data.getClass());
            result = dao.update(data);
        } catch (SQLException e) {
        }

        return result;
    }

    public static <T> int delete(T data) {
        int result = 0;
        try {
            Dao dao = DatabaseHelper.getInstance().daoFor(data.getClass());
            result = dao.delete(data);
        } catch (SQLException e) {
        }

        return result;
    }

    /**
     * A delete builder with no where clause removes every row of the table. Returns the number of
     * rows deleted.
     */
    public static <T> int deleteAll(Class<T> cls) {
        int result = 0;
        try {
            DeleteBuilder<T, Integer> deleteBuilder = DatabaseHelper.getInstance().daoFor(cls).deleteBuilder();
            result = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> int deleteCollection(Collection<T> data, Class<T> cls) {
        int result = 0;
        try {
            // Null or empty input returns 0 without touching the database.
            if (data == null || data.size() == 0) {
                return 0;
            } else {
                result = DatabaseHelper.getInstance().daoFor(cls).delete(data);
            }
        } catch (SQLException e) {
        }

        return result;
    }

    public static <T> List<T> queryAll(Class<T> tClass) {
        // Stays null on failure rather than becoming an empty list.
        List<T> result = null;
        try {
            result = DatabaseHelper.getInstance().daoFor(tClass).queryForAll();
        } catch (SQLException e) {

        }
        return result;
    }

    public static <T> List<T> queryByFields(Class<T> tClass, Map<String, Object> fields) {
        List<T> result = null;
        try {
            // Each map entry is a column name and its value; a row must match all of them.
            result = DatabaseHelper.getInstance().daoFor(tClass).queryForFieldValuesArgs(fields);
        } catch (SQLException e) {

        }
        return result;
    }

    public static <T> Where<T, Integer> whereFor(Class<T> tClass) {
        Where<T, Integer> result = null;
        try {
            // Built from a delete builder so it fits deleteWhere below. Returns null if the DAO
            // can't be created.
            result = DatabaseHelper.getInstance().daoFor(tClass).deleteBuilder().where();
        } catch (SQLException e) {

        }
        return result;
    }

    public static <T> QueryBuilder<T, Integer> queryBuilderFor(Class<T> tClass) {
        QueryBuilder<T, Integer> result = null;
        try {
            result = DatabaseHelper.getInstance().daoFor(tClass).queryBuilder();
        } catch (SQLException e) {

        }
        return result;
    }

    public static <T> int deleteWhere(Class<T> tClass, Where<T, Integer> where) {
        int result = 0;
        try {
            DeleteBuilder<T, Integer> deleteBuilder = DatabaseHelper.getInstance().daoFor(tClass).deleteBuilder();
            // The given where becomes the clause of a fresh builder. Returns the number of rows
            // removed, or 0 on failure.
            deleteBuilder.setWhere(where);
            result = deleteBuilder.delete();
        } catch (SQLException e) {
            AppLog.debug("DBAccessor", e.getMessage());
        }
        return result;
    }

    /**
     * Empties seven tables in turn. Each deleteAll catches its own failure, so one failing table
     * doesn't stop the others.
     */
    public static void clearAllTables() {
        deleteAll(SearchEntity.class);
        deleteAll(HotArticleItem.class);
        deleteAll(NewestArticleItem.class);
        deleteAll(CommentDbEntity.class);
        deleteAll(FollowEntity.class);
        deleteAll(MarkRead.class);
        deleteAll(ArticleContentEntity.class);
    }
}
