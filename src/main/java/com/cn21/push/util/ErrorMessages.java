package com.cn21.push.util;

import android.util.SparseArray;

/**
 * Messages for the error codes the push client puts into its own answers.
 */
public class ErrorMessages {

	private static final SparseArray<String> MESSAGES = new SparseArray<String>();

	static {
		MESSAGES.put(15003, "未订阅该公共账号，无需取消订阅");
		MESSAGES.put(51200001, "appId或appSecret为空，请先调用registerApp注册");
		MESSAGES.put(51200002, "已有订阅或取消订阅请求在进行，请稍后再试");
		MESSAGES.put(79700002, "订阅成功，未绑定账号信息");
		MESSAGES.put(79700003, "订阅成功，已绑定账号信息");
	}

	/**
	 * @return the message, or "未知错误" for a code not listed
	 */
	public static String getMessage(int errorCode) {
		return MESSAGES.get(errorCode, "未知错误");
	}
}
