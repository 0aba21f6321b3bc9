/*
 * Runs account operations off the main thread and reports each one to a caller-supplied callback.
 * Each public method starts an instrumented AsyncTask with three steps. onPreExecute checks
 * connectivity on the UI thread. doInBackground calls the matching AccountService method,
 * repeating it while the result is null or carries REQUEST_TIMEOUT. onPostExecute hands the
 * outcome to the callback. The user-info queries turn the result into onSuccess, onError or
 * onTimeout followed by onFinish, while the verify methods pass the raw result to onSuccess.
 */
package com.cn21.android.news.util;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.chinatelecom.account.lib.apk.QQVerifyResult;
import cn.com.chinatelecom.account.lib.apk.QueryUserInfoResult;
import cn.com.chinatelecom.account.lib.apk.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.apk.WeiboVerifyResult;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;

public class AccountTasks {

	static int retryLimit = 1;
	static int concurrencyLimit = 1;
	private static boolean running = false;
	private static boolean cancelled = false;
	private static int pendingCount = 0;

	public static void queryUserInfo(final Context context, final QueryUserInfoCallback callback) {

		AsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, QueryUserInfoResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 每次操作都进行NetworkError判断
				if (!NetworkUtils.isNetworkAvailable(context)) {
					callback.onNetworkError();
					// cancel(true) makes AsyncTask deliver onCancelled instead of onPostExecute.
					// An offline run therefore gets onNetworkError alone, with no onStart or
					// onFinish, and the loop's isCancelled() test keeps it from calling the
					// service.
					cancel(true);
					return;
				}
				callback.onStart();
			}

			@Override
			protected QueryUserInfoResult doInBackground(Void... params) {
				QueryUserInfoResult result = null;
				int count = 0;
				// count++ < 2 allows at most two service calls: count goes 0→1 on the first, 1→2
				// on the second, and 2 < 2 stops a third. Only a null or REQUEST_TIMEOUT result
				// causes the repeat.
				while ((result == null || ResultCode.REQUEST_TIMEOUT.equals(result.getResultCode())) && count++ < 2 && !isCancelled()) {
					result = AccountService.queryUserInfo(context);
				}
                if(result != null) {
					AppLog.debug("doInBackground", "#queryUserInfo# result="+result.toString());
				}
				// A REQUEST_TIMEOUT result from the final attempt is returned as is, so
				// onPostExecute reports it through onError; only a null result becomes onTimeout.
				return result;
			}

			@Override
			protected void onPostExecute(QueryUserInfoResult result) {
				// A non-null result with BACK_OK goes to onSuccess, any other non-null code goes
				// to onError, and null (every attempt returned null) goes to onTimeout.
				if (result != null) {
					if (ResultCode.BACK_OK.equals(result.getResultCode())) {
						if (callback != null) {
							callback.onSuccess(result);
						} else {
							AppLog.error("AccountTasks", "QueryUserInfoResult onSuccess, but callback is NULL!");
						}
					} else {
						if (callback != null) {
							callback.onError();
						}else {
							AppLog.error("AccountTasks", "QueryUserInfoResult onError, but callback is NULL!");
						}
					}
				} else {
					if (callback != null) {
						callback.onTimeout();
					}else {
						AppLog.error("AccountTasks", "QueryUserInfoResult onTimeout, but callback is NULL!");
					}
				}
				// onFinish follows whichever of the three outcomes fired, closing the pair opened
				// by onStart.
				if (callback != null)
					callback.onFinish();
			}

		});
	}

	public static void verifyQqAccount(final Context context, final String accessToken, final QQVerifyCallback callback) {

		AsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, QQVerifyResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 每次操作都进行NetworkError判断
				if (!NetworkUtils.isNetworkAvailable(context)) {
					// Offline is the only case reported through onFailure; the cancel below means
					// onSuccess is not called for this run.
					callback.onFailure();
					cancel(true);
					return;
				}

			}

			@Override
			protected QQVerifyResult doInBackground(Void... params) {
				QQVerifyResult result = null;
				int count = 0;
				// Verification allows up to three calls (count++ < 3), one more than the user-info
				// queries, with the same null and REQUEST_TIMEOUT test.
				while ((result == null || ResultCode.REQUEST_TIMEOUT.equals(result.getResultCode())) && count++ < 3 && !isCancelled()) {
					result = AccountService.verifyQqAccount(context, accessToken);
				}
                if(result != null) {
					AppLog.debug("doInBackground", "#verifyQqAccount# result="+result.toString());
				}
				return result;
			}

			@Override
			protected void onPostExecute(QQVerifyResult result) {
				// onSuccess receives the result whatever its code, including null when every
				// attempt returned null, so the callback must inspect it itself.
				if (callback != null)
					callback.onSuccess(result);
				else {
					AppLog.error("AccountTasks", "QQVerifyResult onSuccess, but callback is NULL!");
				}
			}

		});
	}

	
	/**
	 * Same flow and outcome mapping as queryUserInfo, but the service looks the user up by the
	 * given account string.
	 */
	public static void queryUserInfoByAccount(final Context context, final String account, final QueryUserInfoCallback callback) {

		AsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, QueryUserInfoResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 每次操作都进行NetworkError判断
				if (!NetworkUtils.isNetworkAvailable(context)) {
					callback.onNetworkError();
					cancel(true);
					return;
				}
				callback.onStart();
			}

			@Override
			protected QueryUserInfoResult doInBackground(Void... params) {
				QueryUserInfoResult result = null;
				int count = 0;
				while ((result == null || ResultCode.REQUEST_TIMEOUT.equals(result.getResultCode())) && count++ < 2 && !isCancelled()) {
					result = AccountService.queryUserInfoByAccount(context, account);
				}
                if(result != null) {
					AppLog.debug("doInBackground", "#queryUserInfoByAccount# result="+result.toString());
				}
				return result;
			}

			@Override
			protected void onPostExecute(QueryUserInfoResult result) {
				if (result != null) {
					if (ResultCode.BACK_OK.equals(result.getResultCode())) {
						if (callback != null) {
							callback.onSuccess(result);
						} else {
							AppLog.error("AccountTasks", "QueryUserInfoResult onSuccess, but callback is NULL!");
						}
					} else {
						if (callback != null) {
							callback.onError();
						}else {
							AppLog.error("AccountTasks", "QueryUserInfoResult onError, but callback is NULL!");
						}
					}
				} else {
					if (callback != null) {
						callback.onTimeout();
					}else {
						AppLog.error("AccountTasks", "QueryUserInfoResult onTimeout, but callback is NULL!");
					}
				}
				if (callback != null)
					callback.onFinish();
			}

		});
	}
	
	/**
	 * Same flow as verifyQqAccount, with the WeChat service call and callback type.
	 */
	public static void verifyWeChatAccount(final Context context, final String accessToken, final WeChatVerifyCallback callback) {
		AsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, WeChatVerifyResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 每次操作都进行NetworkError判断
				if (!NetworkUtils.isNetworkAvailable(context)) {
					callback.onFailure();
					cancel(true);
					return;
				}
			}

			@Override
			protected WeChatVerifyResult doInBackground(Void... params) {
				WeChatVerifyResult result = null;
				int count = 0;
				while ((result == null || ResultCode.REQUEST_TIMEOUT.equals(result.getResultCode())) && count++ < 3 && !isCancelled()) {
					result = AccountService.verifyWeChatAccount(context, accessToken);
				}
                if(result != null) {
					AppLog.debug("doInBackground", "#verifyWeChatAccount# result="+result.toString());
				}
				return result;
			}

			@Override
			protected void onPostExecute(WeChatVerifyResult result) {
				if (callback != null)
					callback.onSuccess(result);
				else {
					AppLog.error("AccountTasks", "WeChatVerifyResult onSuccess, but callback is NULL!");
				}
			}

		});
	}
	/**
	 * Same flow as verifyQqAccount, with the Weibo service call and callback type.
	 */
	public static void verifyWeiboAccount(final Context context, final String accessToken, final WeiboVerifyCallback callback) {
		
		AsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, WeiboVerifyResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 每次操作都进行NetworkError判断
				if (!NetworkUtils.isNetworkAvailable(context)) {
					callback.onFailure();
					cancel(true);
					return;
				}
			}
			
			@Override
			protected WeiboVerifyResult doInBackground(Void... params) {
				WeiboVerifyResult result = null;
				int count = 0;
				while ((result == null || ResultCode.REQUEST_TIMEOUT.equals(result.getResultCode())) && count++ < 3 && !isCancelled()) {
					result = AccountService.verifyWeiboAccount(context, accessToken);
				}
                if(result != null) {
					AppLog.debug("doInBackground", "#verifyWeiboAccount# result="+result.toString());
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(WeiboVerifyResult result) {
				if (callback != null)
					callback.onSuccess(result);
				else {
					AppLog.error("AccountTasks", "WeiboVerifyResult onSuccess, but callback is NULL!");
				}
			}
			
		});
	}

}
