/*
 * Checks whether a millisecond timestamp is older than a limit counted back from now.
 */
package com.cn21.android.news.util;

public class TimeUtils {

	private static final long MILLI_BASE = 1000;
	private static final long EXPIRATION_TIME = 2 * 60 * MILLI_BASE; // 2min

	/**
	 * The test is strictly greater than: a timestamp 120000 ms old is still fresh, while one
	 * 120001 ms old is expired.
	 */
	public static boolean isExpired(Long mlldSeconds) {
		long now = System.currentTimeMillis();
		long interval = now - mlldSeconds;
		
		return interval > EXPIRATION_TIME; // 2min
	}

	public static boolean isExpiredWithin(Long mlldSeconds, long length) {
		long now = System.currentTimeMillis();
		long interval = now - mlldSeconds;
		
		return interval > length;
	}
}
