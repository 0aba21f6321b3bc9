package com.cn21.push.util;

/**
 * Base of the push manager: sets the initial log switch, which setDebugMode changes later.
 */
public abstract class BasePushManager {

	protected BasePushManager(boolean debug) {
		LogConfig.DEBUG = debug;
	}
}
