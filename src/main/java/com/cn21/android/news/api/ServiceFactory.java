/*
 * Turns API interfaces into Retrofit proxies. createService builds one shared adapter on first use
 * and then reuses it; that adapter has an OkHttp client allowing eight seconds each to connect and
 * to read, and full request logging sent to AppLog. createHelpService builds a fresh adapter
 * against a second endpoint on every call, with the default client and logging.
 */
package com.cn21.android.news.api;

import android.content.Context;

import com.cn21.android.news.util.AppLog;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceFactory {

	public static RestAdapter restAdapter;

	public static String tag = ServiceFactory.class.getSimpleName();

	private static OkHttpClient createHttpClient() {
		OkHttpClient httpClient = new OkHttpClient();
		httpClient.setConnectTimeout(8, TimeUnit.SECONDS);
		httpClient.setReadTimeout(8, TimeUnit.SECONDS);
		return httpClient;
	}

	public static <T> T createService(Context context, Class<T> service) {
		// The check is repeated inside the lock so that two threads racing on first use build only
		// one adapter.
		if (restAdapter == null) {
			synchronized (ServiceFactory.class) {
				if (restAdapter == null) {
					restAdapter = new RestAdapter.Builder()
							.setEndpoint("http://api.example")
							.setLogLevel(RestAdapter.LogLevel.FULL)
							.setClient(new OkClient(createHttpClient()))
							.setLog(new RestAdapter.Log() {
								@Override
								public void log(String message) {
									AppLog.info(tag, message);
								}
							}).build();
				}
			}
		}
		return restAdapter.create(service);
	}

	public static <T> T createHelpService(Context context, Class<T> service) {
		RestAdapter adapter = null;
		synchronized (ServiceFactory.class) {
			adapter = new RestAdapter.Builder()
			.setEndpoint("http://help.example")
			.build();
		}
		
		return adapter.create(service);
	}

}
