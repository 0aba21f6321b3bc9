package com.cn21.share.factory;

/**
 * code is one of the Constants result values. msg may be empty.
 */
public interface IResponseListener {
	/**
	 * 响应回调，统一返回结构：code 为结果码，msg 为附带信息
	 */
	void onResult(int code, String msg);
}
