package com.cn21.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the push client. The named stores are read by the app and by PushService,
 * so they are opened in multi-process mode.
 */
public class PrefStore {

	private static final String DEFAULT_NAME = "cn21_push_prefernce";

	private final SharedPreferences prefs;

	public PrefStore(Context context) {
		this(context, DEFAULT_NAME);
	}

	public PrefStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
	}

	public String get(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/**
	 * A null value removes the key.
	 */
	public void put(String key, String value) {
		if (value == null) {
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, value).commit();
		}
	}

	public String getString(String key, String defValue) {
		return get(key, defValue);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
