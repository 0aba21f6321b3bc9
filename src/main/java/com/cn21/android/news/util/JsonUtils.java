/*
 * Converts between JSON and objects through one shared Gson instance. Every method is synchronized
 * on the class, so calls from different threads run one at a time. Any exception is printed and
 * turns into a null return, which callers cannot tell apart from JSON that decodes to null.
 */
package com.cn21.android.news.util;

import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** 
 * @功能描述 json相关的封装
 *
 */

public class JsonUtils {
	private static Gson gson = new Gson();
	
	/**
	 * @功能描述 转化json为对象
	 * @param json json字符串
	 * @param typeToken TypeToken
	 */
	public synchronized static <T> T fromJson(String json, TypeToken<T> typeToken) {
		T t = null;
		try {
			Type type = typeToken.getType();

			// gson is assigned at class load and never reassigned, so this test holds and calls go
			// through GsonInstrumentation's wrapper.
			if (gson instanceof Gson) {
				t = GsonInstrumentation.fromJson(gson, json, type);				
			} else {
				t = gson.fromJson(json, type);				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	/**
	 * @功能描述 转化json为对象
	 * @param json json字符串
	 * @param clazz 对象Class
	 */
	public synchronized static <T> T fromJson(String json, Class<T> clazz) {
		T t = null;
		try {
			// A null or empty string returns null without calling Gson; the TypeToken overload
			// above passes such input straight to Gson.
			if (!TextUtils.isEmpty(json))
			{
				if (gson instanceof Gson) {
					t = GsonInstrumentation.fromJson(gson, json, clazz);
				} else {
					t = gson.fromJson(json, clazz);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * @功能描述 转化对象为json
	 */
	public synchronized static String toJson(Object object) {
		String json = null;
		try {
			if (gson instanceof Gson) {
				json = GsonInstrumentation.toJson(gson, object);
			} else {
				json = gson.toJson(object);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
