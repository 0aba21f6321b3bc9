/*
 * Static helpers over the SQLite database from the ApmDbHelper singleton. They keep one user row,
 * product id and public key, page status rows and four caches of timestamped payload strings (user
 * behavior, user event, custom event, error report). Each report method reads up to 20 cached rows
 * and joins their payloads with newlines. It encrypts the result with AgentConfig.key, encodes it
 * and posts it together with the stored product id and public key. On a code of 0 it takes the
 * returned key into AgentConfig.key and deletes that many cached rows. SQL failures are swallowed
 * and turn into a no-op, an empty string or null. The shared state is the static fields of
 * AgentConfig.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cloudapm.agent.android.instrumentation.SQLiteInstrumentation;
import com.cn21.ued.apm.model.UserInfo;
import com.cn21.ued.apm.config.AgentConfig;

import org.json.JSONObject;

public class ApmCacheDao {
    static {
        ApmCacheDao.class.getName();
    }

    /**
     * 存储用户信息
     */
    public static void saveUser(Context context, UserInfo user) {
        // Nothing is stored unless the user has both an apmId and a createTime; a null user
        // returns here before any database access.
        if (user == null || StringUtils.isEmpty(user.getApmId()) || StringUtils.isEmpty(user.getCreateTime()))
            return;
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        Cursor rawQuery = null;
        try {
            // The query is used only for its row count; if it throws, the method returns without
            // inserting.
            rawQuery = SQLiteInstrumentation.rawQuery(writableDatabase,
                    "select * from user", null);
        } catch (Exception e) {
            return;
        }
        int count = rawQuery.getCount();
        // The insert happens only when the user table is empty, so the first saved user stays and
        // later calls store nothing.
        if (count == 0) {
            if (user != null && !StringUtils.isEmpty(user.getApmId()) && !StringUtils.isEmpty(user.getCreateTime()))
                try {
                    // The insert has no column list, so the values must follow the table's column
                    // order: imei, mac, apmId, createTime.
                    SQLiteInstrumentation.execSQL(writableDatabase,
                            "insert into user values(?,?,?,?)",
                            new String[]{
                                    user.getImei(),
                                    user.getMac(),
                                    user.getApmId(),
                                    user.getCreateTime()
                            });
                } catch (Exception ignored) {
                }
        }
        // Closes the cursor whether or not a row was inserted.
        if (!rawQuery.isClosed())
            rawQuery.close();
    }

    /**
     * 存储userBehavior数据
     */
    public static void saveUbCache(Context context, String data) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();

        try {
            // datetime('now') fills the first column with SQLite's current UTC time; the payload
            // goes in the second column, which the report methods read with getString(1).
            SQLiteInstrumentation.execSQL(readableDatabase,
                    "insert into ub_cache values(datetime('now'),?)",
                    new String[]{data});
        } catch (Exception ignored) {
        }
    }

    /**
     * 存储userEvent数据
     */
    public static void saveUeCache(Context context, String data) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        try {
            SQLiteInstrumentation.execSQL(writableDatabase,
                    "insert into ue_cache values(datetime('now'),?)",
                    new String[]{data});
        } catch (Exception ignored) {
        }
    }

    /**
     * 存储页面状态
     */
    public static void savePageStatus(Context context, String pageMark, String status) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        try {
            // A new row is added on each call, so calling twice with the same pageMark gives two
            // rows, and hasPage then sees it as present.
            SQLiteInstrumentation.execSQL(readableDatabase,
                    "insert into page_info(pageMark,status) values(?,?)",
                    new String[]{pageMark, status});
        } catch (Exception ignored) {
        }
    }

    /**
     * 将status为1的页面重置为0
     */
    public static void resetPageStatus(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        try {
            // Moves every page from status 1 back to status 0 in one statement; rows with other
            // statuses are untouched.
            SQLiteInstrumentation.execSQL(readableDatabase,
                    "update page_info set status = 0 where status = 1");
        } catch (Exception ignored) {
        }
    }

    /**
     * 存储errorReport数据
     */
    public static void saveExceptionCache(Context context, String data) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        try {
            SQLiteInstrumentation.execSQL(writableDatabase,
                    "insert into exception_cache values(datetime('now'),?)",
                    new String[]{data});
        } catch (Exception ignored) {
        }
    }

    /**
     * 更新页面状态
     */
    public static void updatePageStatus(Context context, String pageMark, String status) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        try {
            // The bind order matches the placeholders, status first and then pageMark; every row
            // with that pageMark is updated.
            SQLiteInstrumentation.execSQL(readableDatabase,
                    "update page_info set status = ?  where pageMark = ?",
                    new String[]{status, pageMark});
        } catch (Exception ignored) {
        }
    }

    /**
     * 存储customEvent数据
     */
    public static void saveCustomEventCache(Context context, String data) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase writableDatabase = instance.getWritableDatabase();
        try {
            SQLiteInstrumentation.execSQL(writableDatabase,
                    "insert into customevent_cache values(datetime('now'),?)",
                    new String[]{data});
        } catch (Exception ignored) {
        }
    }

    /**
     * 存储productId和publicKey
     */
    public static void saveProductInfo(Context context, String productId, String publicKey) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        try {
            // Each call inserts another row; getProductId and getPublicKey read a single row
            // through "limit 1", with no ordering.
            SQLiteInstrumentation.execSQL(readableDatabase,
                    "insert into product_info(productId,publicKey) values(?,?)",
                    new String[]{productId, publicKey});
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断数据库中page_info表中是否有status为1的页面
     */
    public static boolean hasPendingPage(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from page_info where status = 1",
                    null);
        } catch (Exception ignored) {
            return false;
        }
        // True when at least one page has status 1; the cursor is closed on both branches before
        // returning.
        if (rawQuery.getCount() > 0) {
            if (!rawQuery.isClosed())
                rawQuery.close();
            return true;
        } else {
            if (!rawQuery.isClosed())
                rawQuery.close();
            return false;
        }
    }

    /**
     * 获取status为0的页面的pageMark
     */
    public static String getPendingPageMark(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from page_info where status = 0",
                    null);
        } catch (Exception ignored) {
            return "";
        }
        String string = "";
        // Only the first matching row's pageMark is returned; "" is returned when no row has
        // status 0 or when the query fails.
        if (rawQuery.getCount() > 0) {
            rawQuery.moveToFirst();
            string = rawQuery.getString(rawQuery.getColumnIndex("pageMark"));
        }
        if (!rawQuery.isClosed())
            rawQuery.close();
        return string;
    }

    /**
     * 删除指定pageMark且status为2的页面记录
     */
    public static void deletePage(Context context, String pageMark) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        try {
            // Only rows with status 2 are removed, so the same pageMark with status 0 or 1 stays
            // in the table.
            SQLiteInstrumentation.execSQL(readableDatabase,
                    "delete from page_info where pageMark = ? and status = 2",
                    new String[]{pageMark});
        } catch (Exception ignored) {
        }
    }

    /**
     * 上报ub_cache中缓存的数据
     */
    public static void reportUbCache(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            // Twenty rows is the batch size; each call sends at most one batch.
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from ub_cache limit 20",
                    null);
        } catch (Exception ignored) {
            return;
        }
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body does not run
        // and nothing is sent.
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            try {

                // With no region set, the method stops before sending and the cached rows stay for
                // a later call.
                if (StringUtils.isBlank(AgentConfig.region))
                    break;

                StringBuilder stringBuilder = new StringBuilder();

                // Appends the payload column of every fetched row followed by "\n", which leaves
                // the cursor past the last row.
                do {
                    stringBuilder.append(rawQuery.getString(1)).append("\n");
                    rawQuery.moveToNext();
                } while (!rawQuery.isAfterLast());

                // The substring drops the final "\n"; for example, rows "a" and "b" give "a\nb\n",
                // which becomes "a\nb" before it is encrypted with AgentConfig.key and encoded.
                String tempKey = EncodeHelper.encode(DesHelper.encryptWithKey(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1), AgentConfig.key));
                String ubReportUrl = "http://report.example/api/appReportRest/userBehavior";
                // The product id and the public key each come from a separate query on
                // product_info; the request also carries the current time in milliseconds and
                // AgentConfig.protocolVersion.
                String result = PushServiceConnection.postReport(ubReportUrl, System.currentTimeMillis(), tempKey, getProductId(context), 2, 1, getPublicKey(context), AgentConfig.protocolVersion);
                boolean reported = false;
                if (!StringUtils.isBlank(result)) {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                    String code = String.valueOf(jsonObject.getInt("code"));
                    // If the code text cannot be parsed, -5 is used, which matches neither branch
                    // below, so the rows are kept.
                    int codeInt = StringUtils.toIntOrDefault(code, -5);
                    // A code of -1 turns debugMode on and clears region, so later calls stop at
                    // the region check until region is set again; the rows are not deleted.
                    if (codeInt == -1) {
                        //打开调试开关，清空region
                        AgentConfig.debugMode = true;
                        AgentConfig.region = "";
                        if (!rawQuery.isClosed())
                            rawQuery.close();
                        break;
                    } else {
                        //更新key
                        if (codeInt == 0) {
                            // The key returned by the server replaces AgentConfig.key, which
                            // encrypts the next batch; "" is passed as the fallback.
                            AgentConfig.key = StringUtils.orDefault(jsonObject.getString("key"), "");
                            reported = true;
                        }
                    }
                }

                if (reported)
                for (int i = 0; i < rawQuery.getCount(); i++) {
                    try {
                        SQLiteInstrumentation.execSQL(readableDatabase,
                                "delete from ub_cache where rowid in (select rowid from ub_cache limit 1)");
                    } catch (Exception ignored) {
                    }
                }

            } catch (Exception e) {

            } finally {
                // The cursor is closed after the first pass, whether the send succeeded or failed.
                if (!rawQuery.isClosed())
                    rawQuery.close();
            }
        }
        if (!rawQuery.isClosed())
            rawQuery.close();
    }

    /**
     * 判断数据库中page_info表中是否有pageMark记录
     */
    public static boolean hasPage(Context context, String pageMark) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from page_info where pageMark = ?", new String[]{pageMark});
        } catch (Exception igonred) {
            return false;
        }
        if (rawQuery.getCount() > 0) {
            if (!rawQuery.isClosed())
                rawQuery.close();
            return true;
        } else {
            if (!rawQuery.isClosed())
                rawQuery.close();
            return false;
        }
    }

    /**
     * 上报ue_cache中缓存的数据
     */
    public static void reportUeCache(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from ue_cache limit 20",
                    null);
        } catch (Exception ignored) {
            return;
        }
        // Same flow as reportUbCache, except that there is no region check and no handling of code
        // -1.
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                do {
                    stringBuilder.append(rawQuery.getString(1)).append("\n");
                    rawQuery.moveToNext();
                } while (!rawQuery.isAfterLast());
                String tempKey = EncodeHelper.encode(DesHelper.encryptWithKey(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1), AgentConfig.key));
                String ubReportUrl = "http://report.example/api/appReportRest/userEvent";
                // This endpoint is sent AgentConfig.apiVersion as its version argument.
                String result = PushServiceConnection.postReport(ubReportUrl, System.currentTimeMillis(), tempKey, getProductId(context), 2, 1, getPublicKey(context), AgentConfig.apiVersion);
                boolean reported = false;
                if (!StringUtils.isBlank(result)) {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                    String code = String.valueOf(jsonObject.getInt("code"));
                    // An unparsable code becomes -1, which is not 0, so the rows stay cached.
                    int codeInt = StringUtils.toIntOrDefault(code, -1);
                    if (codeInt == 0) {
                        AgentConfig.key = StringUtils.orDefault(jsonObject.getString("key"), "");
                        reported = true;
                    }
                }
                if (reported)
                for (int i = 0; i < rawQuery.getCount(); i++) {
                    try {
                        SQLiteInstrumentation.execSQL(readableDatabase,
                                "delete from ue_cache where rowid in (select rowid from ue_cache limit 1)");
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {

            } finally {
                if (!rawQuery.isClosed())
                    rawQuery.close();
            }
        }
        if (!rawQuery.isClosed())
            rawQuery.close();
    }

    /**
     * 上报customevent_cache中缓存的数据
     */
    public static void reportCustomEventCache(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from customevent_cache limit 20",
                    null);
        } catch (Exception ignored) {
            return;
        }
        // Same flow as reportUeCache, applied to customevent_cache.
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                do {
                    stringBuilder.append(rawQuery.getString(1)).append("\n");
                    rawQuery.moveToNext();
                } while (!rawQuery.isAfterLast());
                String tempKey = EncodeHelper.encode(DesHelper.encryptWithKey(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1), AgentConfig.key));
                String ubReportUrl = "http://report.example/api/appReportRest/customEvent";
                // This endpoint is sent AgentConfig.legacyVersion as its version argument.
                String result = PushServiceConnection.postReport(ubReportUrl, System.currentTimeMillis(), tempKey, getProductId(context), 2, 1, getPublicKey(context), AgentConfig.legacyVersion);
                boolean reported = false;
                if (!StringUtils.isBlank(result)) {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                    String code = String.valueOf(jsonObject.getInt("code"));
                    int codeInt = StringUtils.toIntOrDefault(code, -1);
                    if (codeInt == 0) {
                        AgentConfig.key = StringUtils.orDefault(jsonObject.getString("key"), "");
                        reported = true;
                    }
                }
                if (reported)
                for (int i = 0; i < rawQuery.getCount(); i++) {
                    try {
                        SQLiteInstrumentation.execSQL(readableDatabase,
                                "delete from customevent_cache where rowid in (select rowid from customevent_cache limit 1)");
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {

            } finally {
                if (!rawQuery.isClosed())
                    rawQuery.close();
            }
        }
        if (!rawQuery.isClosed())
            rawQuery.close();
    }

    /**
     * 上报exception_cache中缓存的数据
     */
    public static void reportExceptionCache(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from exception_cache limit 20",
                    null);
        } catch (Exception ignored) {
            return;
        }
        // Same flow as reportUeCache, applied to exception_cache.
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                do {
                    stringBuilder.append(rawQuery.getString(1)).append("\n");
                    rawQuery.moveToNext();
                } while (!rawQuery.isAfterLast());
                String tempKey = EncodeHelper.encode(DesHelper.encryptWithKey(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1), AgentConfig.key));
                String exceptionReportUrl = "http://report.example/api/appReportRest/errorReport";
                // This endpoint is sent AgentConfig.schemaVersion as its version argument.
                String result = PushServiceConnection.postReport(exceptionReportUrl, System.currentTimeMillis(), tempKey, getProductId(context), 2, 1, getPublicKey(context), AgentConfig.schemaVersion);
                boolean reported = false;
                if (!StringUtils.isBlank(result)) {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                    String code = String.valueOf(jsonObject.getInt("code"));
                    // An unparsable code becomes -5, so the rows are kept.
                    int codeInt = StringUtils.toIntOrDefault(code, -5);
                    if (codeInt == 0) {
                        AgentConfig.key = StringUtils.orDefault(jsonObject.getString("key"), "");
                        reported = true;
                    }
                }
                if (reported)
                for (int i = 0; i < rawQuery.getCount(); i++) {
                    try {
                        SQLiteInstrumentation.execSQL(readableDatabase,
                                "delete from exception_cache where rowid in (select rowid from exception_cache limit 1)");
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (!rawQuery.isClosed())
                    rawQuery.close();
            }
        }
        if (!rawQuery.isClosed())
            rawQuery.close();
    }


    /**
     * 查询最新的user信息
     */
    public static UserInfo getLatestUser(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from user t order by t.createTime desc limit 1", null);
        } catch (Exception e) {
            return null;
        }
        if (rawQuery.getCount() > 0) {
            String apmId;
            String mac;
            String imei;
            String send_time;
            rawQuery.moveToFirst();
            imei = rawQuery.getString(rawQuery.getColumnIndex("imei"));
            mac = rawQuery.getString(rawQuery.getColumnIndex("mac"));
            apmId = rawQuery.getString(rawQuery.getColumnIndex("apmid"));
            send_time = rawQuery.getString(rawQuery.getColumnIndex("createTime"));
            UserInfo user = new UserInfo();
            user.setApmId(apmId);
            user.setCreateTime(send_time);
            user.setImei(imei);
            user.setMac(mac);
            // Besides building the UserInfo, the four column values are copied into these
            // AgentConfig static fields as they stand.
            AgentConfig.hostUrl = imei;
            AgentConfig.reportUrl = mac;
            AgentConfig.configUrl = apmId;
            AgentConfig.cacheDir = send_time;
            if (!rawQuery.isClosed())
                rawQuery.close();
            return user;
        } else {
            if (!rawQuery.isClosed())
                rawQuery.close();
            return null;
        }
    }

    /**
     * productId和publicKey是否都已存储
     */
    public static boolean isProductInfoReady(Context context) {
        // Runs two separate queries on product_info.
        String productId = getProductId(context);
        String publicKey = getPublicKey(context);
        // True only when both values are non-blank; a missing row gives null for both, and the
        // result is false.
        if (!StringUtils.isBlank(productId) && !StringUtils.isBlank(publicKey)) {
            return true;
        }
        return false;
    }

    /**
     * 获取productId
     */
    public static String getProductId(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from product_info limit 1", null);
        } catch (Exception e) {
            return null;
        }
        // Returns productId from the first row; null is returned when the table is empty or the
        // query throws.
        if (rawQuery.getCount() > 0) {
            rawQuery.moveToFirst();
            String productId = rawQuery.getString(rawQuery.getColumnIndex("productId"));
            if (!rawQuery.isClosed())
                rawQuery.close();
            return productId;
        } else if (!rawQuery.isClosed()) {
            rawQuery.close();
        }
        return null;
    }

    /**
     * 获取publicKey
     */
    public static String getPublicKey(Context context) {
        ApmDbHelper instance = ApmDbHelper.getInstance(context);
        SQLiteDatabase readableDatabase = instance.getReadableDatabase();
        Cursor rawQuery = null;
        try {
            rawQuery = SQLiteInstrumentation.rawQuery(readableDatabase,
                    "select * from product_info limit 1", null);
        } catch (Exception e) {
            return null;
        }
        // Returns publicKey from the first row; null is returned when the table is empty or the
        // query throws.
        if (rawQuery.getCount() > 0) {
            rawQuery.moveToFirst();
            String publicKey = rawQuery.getString(rawQuery.getColumnIndex("publicKey"));
            if (!rawQuery.isClosed())
                rawQuery.close();
            return publicKey;
        } else if (!rawQuery.isClosed()) {
            rawQuery.close();
        }
        return null;
    }
}
