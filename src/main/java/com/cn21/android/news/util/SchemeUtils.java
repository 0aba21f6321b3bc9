/*
 * Pulls a nested URI out of a URL's kjscheme query parameter, and returns null when that parameter
 * is absent or empty.
 */
package com.cn21.android.news.util;

import android.net.Uri;
import android.text.TextUtils;

public class SchemeUtils {

	private static final String SCHEME_KEY = "kjscheme";

	public static Uri extractKjScheme(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getQueryParameter(SCHEME_KEY);
		if (!TextUtils.isEmpty(scheme)) {
			return Uri.parse(scheme);
		} else {
			return null;
		}
	}
}
