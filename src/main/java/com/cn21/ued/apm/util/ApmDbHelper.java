/*
 * Defines the local SQLite store "uedapm.db" at schema version 3 through one shared
 * SQLiteOpenHelper. Android calls onCreate on a new file to build seven tables, and onUpgrade on
 * an older file to add only the tables that version lacks. Every statement uses "if not exists",
 * so running a step again leaves existing tables and their rows alone. Each statement goes either
 * straight to the database or through SQLiteInstrumentation.execSQL, depending on an instanceof
 * test.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cloudapm.agent.android.instrumentation.SQLiteInstrumentation;

public final class ApmDbHelper extends SQLiteOpenHelper {
    /**
     * Built lazily; stays null until the first getInstance call.
     */
    private static ApmDbHelper instance;
    
    private ApmDbHelper(Context context) {
	// Version 3 is what makes Android call onUpgrade when it opens files written at version 1 or
	// 2.
	super(context, "uedapm.db", null, 3);
    }
    
    /**
     * Only the first caller's context builds the helper; any context passed on later calls is
     * ignored.
     */
    public static ApmDbHelper getInstance(Context context) {
	if(null == instance) {
	    instance = new ApmDbHelper(context);
	}
	return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
	// 用户相关信息表
	if(!(database instanceof SQLiteDatabase)) {
            database.execSQL("CREATE TABLE if not exists [user] ("
            		+ "[imei] varchar, "
            		+ "[mac] varchar, "
            		+ "[apmid] varchar, "
            		+ "[createTime] varchar"
            		+ ");");
        } else {
            SQLiteInstrumentation.execSQL(database, "CREATE TABLE if not exists [user] ("
            	+ "[imei] varchar, "
        		+ "[mac] varchar, "
        		+ "[apmid] varchar, "
        		+ "[createTime] varchar"
        		+ ");");
        }
	
	// UE 缓存数据
	if(!(database instanceof SQLiteDatabase)) {
		 // ue_cache, ub_cache, exception_cache and customevent_cache share one shape: an insert
		 // time plus a varchar payload.
		 database.execSQL("CREATE TABLE if not exists [ue_cache] ("
				 + " [insertTime] datetime, "
				 + "[insertData] VARCHAR"
				 + ");");
	} else {
		SQLiteInstrumentation.execSQL(
				database, 
				"CREATE TABLE if not exists [ue_cache] ("
			    + " [insertTime] datetime, "
			    + "[insertData] VARCHAR"
			    + ");");
	}
	
	// UB 缓存数据
	if(!(database instanceof SQLiteDatabase)) {
		 database.execSQL("CREATE TABLE if not exists [ub_cache] ("
				 + " [insertTime] datetime, "
				 + "[insertData] VARCHAR"
				 + ");");
	} else {
		SQLiteInstrumentation.execSQL(
				database,
				"CREATE TABLE if not exists [ub_cache] ("
			    + " [insertTime] datetime, "
			    + "[insertData] VARCHAR"
			    + ");");
	}
	
	// 异常类型 缓存数据
	if(!(database instanceof SQLiteDatabase)) {
		 database.execSQL("CREATE TABLE if not exists [exception_cache] ("
				 + " [insertTime] datetime, "
				 + "[insertData] varchar"
				 + ");");
	} else {
		SQLiteInstrumentation.execSQL(
				database,
				"CREATE TABLE if not exists [exception_cache] ("
			    + " [insertTime] datetime, "
			    + "[insertData] varchar"
			    + ");");
	}
	
	//页面信息保存表
	if(!(database instanceof SQLiteDatabase)){
		 database.execSQL(" CREATE TABLE if not exists [page_info] ( [pageMark] VARCHAR , [status] VARCHAR);");
	}else{
		SQLiteInstrumentation.execSQL(database,
				" CREATE TABLE if not exists [page_info] ( [pageMark] VARCHAR , [status] VARCHAR);");
	}
	
	// 自定义事件数据表
	if(!(database instanceof SQLiteDatabase)) {
		 database.execSQL("CREATE TABLE if not exists  [customevent_cache] ("
				 + " [insertTime] datetime, "
				 + "[insertData] varchar"
				 + ");");
	} else {
		SQLiteInstrumentation.execSQL(
				database, 
				"CREATE TABLE if not exists  [customevent_cache] ("
			    + " [insertTime] datetime, "
			    + "[insertData] varchar"
			    + ");");
	}
	
	// 产品信息表
	if(!(database instanceof SQLiteDatabase)) {
		 database.execSQL(" CREATE TABLE if not exists [product_info] ( [productId] VARCHAR , [publicKey] VARCHAR);");
	} else {
		SQLiteInstrumentation.execSQL(
				database, 
				" CREATE TABLE if not exists [product_info] ( [productId] VARCHAR , [publicKey] VARCHAR);");
	}

    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	    // When the version stays the same or goes down, no step runs.
	    if(newVersion > oldVersion) {
		// Starts at the step after oldVersion and falls through the later steps.
		switch (oldVersion + 1) {
		    // Example: a version 1 file gives oldVersion + 1 = 2, so it creates page_info and
		    // customevent_cache here and then product_info in case 3; a version 2 file enters at
		    // case 3 and gets only product_info.
		    case 2: // ver 2
			if(!(database instanceof SQLiteDatabase)){
				 database.execSQL("CREATE TABLE if not exists [page_info] ( [pageMark] VARCHAR , [status] VARCHAR)");
		    	} else {
		    		 SQLiteInstrumentation.execSQL(
		    		 		database,
		    		 		"CREATE TABLE if not exists [page_info] ( [pageMark] VARCHAR , [status] VARCHAR)");
		    	}
			
			if(!(database instanceof SQLiteDatabase)) {
				database.execSQL("CREATE TABLE if not exists  [customevent_cache] (" + " [insertTime] datetime, "
					+ "[insertData] varchar)");
			} else {
				SQLiteInstrumentation.execSQL(
					database, "CREATE TABLE if not exists  [customevent_cache] (" + " [insertTime] datetime, "
					+ "[insertData] varchar)");
			}
			// fall through
		    case 3: // ver 3
			if(!(database instanceof SQLiteDatabase)){
				database.execSQL("CREATE TABLE if not exists [product_info] ( [productId] VARCHAR , [publicKey] VARCHAR)");
	    	       } else {
	    		       SQLiteInstrumentation.execSQL(database,
	    			    "CREATE TABLE if not exists [product_info] ( [productId] VARCHAR , [publicKey] VARCHAR)");
	    	           
	    	       }
			break;
		// A file already at version 3 or later gives 4 or more and lands here, so nothing changes.
		default:
			break;
		}
	    }
    }
    
}
