/*
 * Contract each social platform class implements. Results arrive through IResponseListener codes
 * from Constants rather than as return values.
 */
package com.cn21.share.factory;

import android.content.Context;

import com.cn21.share.bean.ShareBean;

/**
 * What the boolean flag means depends on the class; ShareToQQ reads it as "send to QZone".
 */
public interface IShare {

	/**
	 * 分享文本
	 */
	void shareText(Context context, ShareBean bean, boolean flag, IResponseListener listener);
	
	/**
	 * 分享图文链接
	 */
	void shareWebPage(Context context, ShareBean bean, boolean flag, IResponseListener listener);
	
	/**
	 * 获取用户信息，抽象方法
	 */
	void getUserInfo(Context context, ShareBean bean, IResponseListener listener);
	/**
	 * 通过 token 获取用户信息
	 */
	void getUserInfoViaToken(Context context, ShareBean bean, IResponseListener listener);
	
	/**
	 * 登录
	 */
	void login(Context context, ShareBean bean, IResponseListener listener);
	
	/**
	 * 注销登录
	 */
	void logout(Context context, ShareBean bean, IResponseListener listener);
	
}
