/*
 * Maps a Platform value to a new IShare implementation, built by reflection.
 */
package com.cn21.share.factory;

import android.util.Log;

public class ShareFactory {

	public static enum Platform {
		QQ, WEIXIN, TIANYI, SINA
	}

	private static final String TAG = ShareFactory.class.getSimpleName();

	/**
	 * Each call returns a fresh instance built through a public no-arg constructor, which is why
	 * the reflective exceptions are declared. A null platform matches no branch, so it is logged
	 * and null is returned.
	 */
	public static IShare createShareApi(Platform platform) throws IllegalAccessException,
			InstantiationException {
		IShare api = null;
		
		if (platform == Platform.QQ) {
			api = ShareToQQ.class.newInstance();
		} else if (platform == Platform.WEIXIN) {
			api = ShareToWeixin.class.newInstance();
		} else if (platform == Platform.SINA) {
			api = ShareToSina.class.newInstance();
		} else if (platform == Platform.TIANYI) {
			api = ShareToTianYi.class.newInstance();
		} else {
			Log.w(TAG, "Can't find the corresponding class");
		}

		return api;
	}

}
