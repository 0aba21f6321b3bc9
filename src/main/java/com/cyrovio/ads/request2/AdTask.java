/*
 * Base for background request tasks that run as Runnables and report back through an Android
 * Handler. Each report is a message whose what is the subclass's getMessageType, with a Bundle
 * attached. The helper methods fill status 1 for success and -2 for a network error, and
 * sendResult takes any status and description. buildRequestParams turns a JSON string into a query
 * string whose paras value is encrypted with the app secret held by AdManager.
 */
package com.cyrovio.ads.request2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.util.CryptoUtils;
import com.cyrovio.ads.util.XxteaCipher;

import java.io.Serializable;

/**
 * 请求任务
 * Title: AdTask.java<br>
 */
public abstract class AdTask implements Runnable {
	
	private Handler mHandler;
	protected Context mContext; 
	private static String DATA="data";
	private static String DESCRIPTION = "description";
	private static String STATUS = "status"; 
	private static String LOOP_KEY = "LOOP"; 
	private static String INDEX_KEY = "index";
	private static String BITMAP_KEY ="bitmap" ;
	private static String JSON_KEY = "json";
	private static String HEADER_KEY = "header";
	private static String IP_HOST = "http://203.0.113.29/";
	private static String AD_HOST = "http://adshows.example/";
	private String sessionId, authToken,reportUrl;
	private String apiUrl;

	public AdTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}
	
	protected final void sendData(Serializable serializable) {
		Bundle data = new Bundle();
		data.putInt(STATUS, 1);
	    data.putSerializable(DATA, serializable);
		sendMessage(data);
	}
	
	/**
	 * With a null handler the bundle is dropped silently.
	 */
	protected final void sendMessage(Bundle data) {
		if(mHandler != null) {
			Message message = mHandler.obtainMessage(getMessageType());
			message.setData(data);
			message.sendToTarget();
		}
	}
	
	/**
	 * Returns null when the secret is empty or encryption throws. The cipher key is the hex form
	 * of the secret's bytes in the platform default charset.
	 */
	private static String encryptParams(String params) {
		String ret = null;
		try{
			AdManager manager = AdManager.getInstance();
			String appSecret = manager.getAppSecret();
			if(!TextUtils.isEmpty(appSecret)) {
				XxteaCipher cipher = new XxteaCipher();
				ret = cipher.encryptToHex(params, "UTF-8", CryptoUtils.toHexString(appSecret.getBytes()));
			}
		} catch(Exception e) {
			FileLogger.log("param encrypt error:" + e.getMessage());

		}
		return ret;
	}
    
	/**
	 * Returns null when the app key is empty or any step throws, so callers must check the result
	 * before sending a request.
	 */
	protected String buildRequestParams(String json) {
		String ret = null;
		try {
			AdManager manager = AdManager.getInstance();
			String appKey = manager.getAppKey();
			String paras = null;
			if(!TextUtils.isEmpty(appKey) && (paras = encryptParams(json)) != null) {
				// If encryptParams returns null, no query string is built and ret stays
				// null.
				ret = "appKey=" + appKey
						+ "&clientType=10"
						+ "&format=json"
						+ "&version=v1.0"
						+ "&clientVersion=v1.2.0"
						+ "&paras=" + paras;
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Becomes the message's what value, which tells task types apart on a shared handler: 6 for
	 * images, 5 for third-party reports.
	 */
	protected abstract int getMessageType();

	protected final void sendResult(int status, String description) {
		Bundle data = new Bundle();
		data.putInt(STATUS, status);
		data.putString(DESCRIPTION, description);
		sendMessage(data);
	}
	
	protected final void sendNetworkError() {
		Bundle data = new Bundle();
		data.putInt(STATUS, -2);
		data.putString(DESCRIPTION, "网络异常");
		sendMessage(data);		
	}
	
	protected final void sendSuccess() {
		Bundle data = new Bundle();
		data.putInt(STATUS, 1);
		sendMessage(data);
	}

}
