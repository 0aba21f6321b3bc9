/*
 * Reports third-party monitoring URLs and keeps the ones not yet reported in preferences as one
 * semicolon-joined string. This lets a later run retry them. A static lock serializes runs across
 * all instances, so two tasks never rewrite the stored pool at once. New URLs are merged into the
 * stored pool and saved before any request is made.
 */
package com.cyrovio.ads.request2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.PreferenceStore;
import com.cyrovio.ads.util.SystemUtils;

import java.util.List;

/**
 * 第三方监测地址上报
 *
 */
public final class ThirdPartyTask extends AdTask {

	private static final String PREF_THIRDS_KEY = "pref_thirds";
	private PreferenceStore prefs;
	private static final Object LOCK = new Object();

	private List<String> thirdPartyUrls = null;

	public ThirdPartyTask(Context context, Handler handler) {
		super(context, handler);
		prefs = new PreferenceStore(context);
	}
	
	/**
	 * The list is read when run executes, not when it is set.
	 */
	public final void setThirdUrls(List<String> urls) {
		thirdPartyUrls = urls;
	}

	@Override
	protected final int getMessageType() {
		return 5;
	}

	@Override
	public final void run() {
		try{
			synchronized (LOCK) {
				String urlPool = collectUrls();
				if(urlPool != null){
					// With no network the merged pool stays saved for a later run.
					if(!SystemUtils.isNetworkConnected(mContext)) {
						sendNetworkError();
						return ;
					}
					
					// split drops trailing empty strings, so "a;b;" gives only "a" and "b".
					String[] urls = urlPool.split(";");
					if(urls != null) {
						StringBuffer failedPool = new StringBuffer();
						for(String url : urls) {
							boolean isSuc = HttpUtil.requestStatus(url, null, null);
							if(isSuc){
								// Only failed URLs stay in the stored pool. Each URL sends its own
								// success or failure message.
								sendSuccess();
							}else{
								failedPool.append(url).append(";");
								sendResult(-1, "广告数据为空");
							}
						}
						// Replaces the pool with the failures only. If "a" succeeds and "b" fails,
						// the pool becomes "b;".
						prefs.putString(PREF_THIRDS_KEY, failedPool.toString());
					}else{
						prefs.putString(PREF_THIRDS_KEY, "");
					}
				}
			}
		}catch (Exception e){
			FileLogger.log("第三方监测地址上报失败:"+e.getMessage());
		}
	}
	
	private String collectUrls(){
		StringBuffer urlPool = new StringBuffer();
		
		String urls = prefs.getString(PREF_THIRDS_KEY);
		if(!TextUtils.isEmpty(urls)){
			urlPool.append(urls);
		}
		
		if(thirdPartyUrls != null){
			for(String s : thirdPartyUrls) {
				String thirdUrl = s + ";";
				urlPool.append(thirdUrl);
			}
		}
		
		// With nothing to report, no message is sent at all.
		if(urlPool.length() <= 0){
			FileLogger.log("没有必要访问第三方地址");
			return null;
		}
		
		urls = urlPool.toString();
		prefs.putString(PREF_THIRDS_KEY, urls);
		
		return urls;
	}
}
