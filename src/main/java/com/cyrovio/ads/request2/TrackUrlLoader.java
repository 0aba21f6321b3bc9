/*
 * Sends one tracking request. The URL holds {name} macros; each macro key is filled from the
 * params map first, then by a dotted path into the JSON data, and {pv} and {timestamp} are filled
 * after that. The query is split off and passed through buildRequestParams before the request. The
 * outcome is reported as -2 when offline, a network error for a null reply, success for result 1,
 * and otherwise the reply's code and message. The setters return this so they can be chained
 * before run.
 */
package com.cyrovio.ads.request2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cyrovio.ads.util.SystemUtils;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackUrlLoader extends AdTask{
	private String[] macroKeys;
	private JSONObject data;
	private Map<String, String> params;
	private String url;
	private String pv;
	public TrackUrlLoader(Context context, Handler handler) {
		super(context, handler);
	}
	
	private static final String replaceParam(String src,String param,String value){	
		try {
			// Replaces every occurrence of the placeholder with the UTF-8 URL-encoded value, and
			// uses the raw value if encoding throws.
			return src.replace("{"+param+"}", URLEncoder.encode(value, "UTF-8"));
		} catch (Exception e) {
			return src.replace("{"+param+"}", value);
		}
	}
	
	public TrackUrlLoader setUrl(String url, final String[] macroKeys){		
		this.url = url;
		this.macroKeys = macroKeys;
		return this;
	}
	
	public TrackUrlLoader setParams(Map<String, String> params){
		this.params = params;
		return this;
	}
	
	/**
	 * 按路径在Json中查找宏参数的值，遇到数组时逐项查找
	 */
	private String findMacroValue(JSONObject data, final String[] macroKeys, int index){
		// Walks one key per level. For keys "ad.items.id" and data
		// {"ad":{"items":[{"x":1},{"id":"5"}]}}, it descends into ad, finds the items array, tries
		// each element from the next key, and returns "5" from the second element. The last key
		// returns its value as a string, or null when absent.
		for(;index < macroKeys.length;){
			if(data == null){
				break;
			}
			if(index == macroKeys.length - 1){
				return data.has(macroKeys[index]) ? data.optString(macroKeys[index]) : null;
			}else{
				JSONObject json = data.optJSONObject(macroKeys[index]);
				if(json != null){
					data = json;
					index = index+1;
					continue;
				}
				JSONArray array = data.optJSONArray(macroKeys[index]);
				if(array != null){
					int length = array.length();
					
					for(int i=0;i<length;i++){
						String value = findMacroValue(array.optJSONObject(i), macroKeys, index+1);
						if(value != null){
							return value;
						}
					}
				}
				// A key that is neither an object nor an array ends the search with null.
				break;
			}			
		}
		return null;
	}
	
	private String fillMacroString(String url, final String[] macroKeys, final JSONObject data, final Map<String, String> params){
		if (macroKeys != null) {
			for (String key : macroKeys) {
				if(params != null){
					// A value from the map takes priority over the JSON data. A key found in
					// neither keeps its placeholder.
					String value = params.get(key);
					if(value != null){
						url = replaceParam(url, key, value);
						continue;
					}
				}				
				if(data != null){
					String value = findMacroValue(data, key.split("\\."), 0);
					if(value != null){
						url = replaceParam(url, key, value);
						continue;
					}
				}
			}
		}
		return url;
	}
	
	public TrackUrlLoader setData(JSONObject data){
		this.data = data;
		return this;
	}
	
	public TrackUrlLoader setPv(String pv){
		this.pv = pv;
		return this;
	}
	
	@Override
	protected int getMessageType() {
		return 2;
	}

	@Override
	public void run() {
		if(!TextUtils.isEmpty(url)){
			String parsedUrl = url;
			if (macroKeys != null) {
				parsedUrl = fillMacroString(url,macroKeys,data,params);
				// {pv} and {timestamp} are replaced only when macro keys were set.
				parsedUrl = parsedUrl.replace("{pv}", pv);
				parsedUrl = parsedUrl.replace("{timestamp}", String.valueOf(System.currentTimeMillis()));
			}
			
			// 判断网络状况
			if (!SystemUtils.isNetworkConnected(mContext)) {
				// 网络异常状况的提醒
				Bundle bundle = new Bundle();
				bundle.putInt("status", -2);
				bundle.putString("description", "网络异常");
				// The filled URL goes back to the handler with the offline status.
				bundle.putString("data",parsedUrl);
				sendMessage(bundle);
			} else {
				String params = null;
				//分离URL参数
				int i = parsedUrl.indexOf("?");
				// The query is split off only when '?' appears after the first character.
				if(i > 0){
					params = parsedUrl.substring(i+1);
					parsedUrl = parsedUrl.substring(0, i);
				}
				
				// 填充请求地址参数
				String requestParams = buildRequestParams(params);

				// 请求网络
				String result = HttpUtil.request(parsedUrl, requestParams, null);

				// 网络错误处理
				if (result == null) {
					// A null reply is a network error; a reply that is not JSON is reported as -1
					// below.
					sendNetworkError();
					return;
				}

				try {
					JSONObject jResult = JSONObjectInstrumentation.init(result);
					int status = jResult.optInt("result");
					if (status == 1) {
						sendSuccess();
					} else {
						sendResult(status, jResult.optString("msg"));
					}
				} catch (JSONException e) {
					sendResult(-1, e.getMessage());
				}
			}			
		}
	}

}
