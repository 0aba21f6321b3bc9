package com.cn21.push.util;

/**
 * Log switches of the push client, set through PushServiceManager.setDebugMode.
 */
public class LogConfig {

	/** Log to logcat. */
	public static boolean DEBUG = false;

	/** Also append each line to a log file on external storage. */
	public static boolean WRITE_TO_LOG = false;
}
