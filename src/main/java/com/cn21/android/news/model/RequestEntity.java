package com.cn21.android.news.model;

/**
 * package：com.cn21.android.news.model
 * describe :接口统一添加请求返回对象基类
 */

public class RequestEntity extends BaseEntity {

	// code: 10000正常 FINANCIAL_ERRPR10000 10001未登录 FINANCIAL_ERRPR10001 10002非作者身份 FINANCIAL_ERRPR10002 其它异常
	// FINANCIAL_ERRPR10005
	public int code;
}
