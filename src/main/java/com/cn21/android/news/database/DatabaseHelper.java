/*
 * Opens the app's SQLite database through ORMLite as one shared helper, creates its tables on
 * first install and hands typed DAOs to DBAccessor. On an upgrade from any version below 5000,
 * only the article detail table is rebuilt, and all other tables keep their rows.
 */
package com.cn21.android.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn21.android.news.MyApplication;
import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.model.CommentDbEntity;
import com.cn21.android.news.model.DataProcessEntity;
import com.cn21.android.news.model.FollowEntity;
import com.cn21.android.news.model.HotArticleItem;
import com.cn21.android.news.model.MarkNoInterested;
import com.cn21.android.news.model.MarkRead;
import com.cn21.android.news.model.NewestArticleItem;
import com.cn21.android.news.model.SearchEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getName();

    /**
     * Raising this number makes onUpgrade run on existing installs, but onUpgrade only acts when
     * the old version is below 5000.
     */
    private static final int DATABASE_VERSION = 5000;

    private static DatabaseHelper instance;

    /**
     * A zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Creates the single helper lazily under the lock, so concurrent first calls can't build two.
     * It needs MyApplication.instance to be set, which happens in the application's onCreate.
     */
    public static DatabaseHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DatabaseHelper(MyApplication.instance.getBaseContext());
            }
            return instance;
        }
    }

    private DatabaseHelper(Context context) {
        super(context, "kanjian.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // All nine tables share one try block, so the first failing createTable skips the ones
        // after it. The error is logged, not thrown.
        try {
            TableUtils.createTable(connectionSource, SearchEntity.class);
            TableUtils.createTable(connectionSource, HotArticleItem.class);
            TableUtils.createTable(connectionSource, NewestArticleItem.class);
            TableUtils.createTable(connectionSource, CommentDbEntity.class);
            TableUtils.createTable(connectionSource, FollowEntity.class);
            TableUtils.createTable(connectionSource, MarkRead.class);
            TableUtils.createTable(connectionSource, ArticleDetailEntity.class);
            TableUtils.createTable(connectionSource, DataProcessEntity.class);
            TableUtils.createTable(connectionSource, MarkNoInterested.class);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        // Example: from 4000 to 5000, the article detail table is dropped (a missing table is
        // ignored) and recreated empty. From 5000 on, nothing happens.
        if (i < 5000) {
            try {
                TableUtils.dropTable(connectionSource, ArticleDetailEntity.class, true);
                createArticleDetailTable(connectionSource);
            } catch (SQLException e) {
                Log.e(TAG, "Unable to upgrade database from version " + i + " to " +
                        "new " + i2, e);
            }
        }
    }

    private void createArticleDetailTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ArticleDetailEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public <T> Dao<T, Integer> daoFor(Class<T> clazz) throws SQLException {
        // Unchecked cast: every entity is assumed to use an Integer id.
        return (Dao<T, Integer>) getDao(clazz);
    }
}
