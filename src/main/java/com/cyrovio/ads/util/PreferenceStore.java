package com.cyrovio.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
	private SharedPreferences preferences = null; 
	
	private static final String PREFERENCE_NAME = "21CN_AD_preference";
	
	public PreferenceStore(Context context) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	public final void putLong(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public final String getString(String key) {
		return preferences.getString(key, "");
	}
	
	public final int getInt(String key) {
		return preferences.getInt(key, 0);
	}
	
	public final long getLong(String key) {
		return preferences.getLong(key, 0);
	}
	
	public final boolean contains(String key) {
		return preferences.contains(key);
	}
	
	public final void putInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public final void putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
