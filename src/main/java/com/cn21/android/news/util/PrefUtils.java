/*
 * Wraps the app's default SharedPreferences with typed getters and setters. The preferences object
 * is fetched once when the class loads, from MyApplication.instance, so that instance must be set
 * before any method here is first called. Each setter commits synchronously on the calling thread
 * and ignores the returned success flag; each getter returns the given default when the key is
 * absent.
 */
package com.cn21.android.news.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cn21.android.news.MyApplication;

public final class PrefUtils {

	private static final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance.getBaseContext());
	
	public static void remove2(String keys) {
		prefs.edit().remove(keys).commit();
	}

	public static void setInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public static void setLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public static void setString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
	
	public static void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	
	public static boolean contains(String key) {
		return prefs.contains(key);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

}
