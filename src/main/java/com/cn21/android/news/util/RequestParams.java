/*
 * Builds the parameter map sent with requests: plain common fields from addCommonParams plus one
 * encryptParams entry holding the caller's parameters as a query string encrypted to hex with
 * XxteaCodec. The caller's pairs never appear in the map in clear.
 */
package com.cn21.android.news.util;

import android.content.Context;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {
	private static String TAG = RequestParams.class.getSimpleName();
	
	//cmd=login&userId=...
	public static String encodeParams(Map<String, String> queryMap) {
		StringBuilder builder = new StringBuilder();
		
		// Keys go in as given and only values are URL-encoded; pairs follow the map's iteration
		// order, so {cmd=login} becomes cmd=login before encryption. If encoding a value throws,
		// key= is still appended.
		for (HashMap.Entry<String, String> param : queryMap.entrySet()) {
			builder.append("&");
			
			builder.append(param.getKey());
			builder.append("=");
			try {
				builder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				
				AppLog.info(TAG, "key: "+param.getKey()+" value: "+param.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//去掉开头的"&"后加密
		if(builder.length() >= 1) {
			// Drops the & placed before the first pair; an empty map leaves an empty string to
			// encrypt.
			builder = new StringBuilder(builder.substring(1));
		}

		String hexData = XxteaCodec.encryptToHex(builder.toString(),XxteaCodec.secretKey);
		AppLog.info(TAG, hexData);
		
		return hexData;
	}
	
	public static void addCommonParams(Context context, Map<String, String> paramMap) {
		paramMap.put("version", AppUtils.getVersionName(context));
		// Client type is fixed at 2; channelId is empty when no channel meta-data exists.
		paramMap.put("clientType", "2");
		paramMap.put("clientVersion", AppUtils.getVersionCode(context) + "");
		paramMap.put("channelId", AppUtils.getChannelId(context));

	}

	public static Map<String, String> buildRequestParams(Context context, Map<String, String> paramMap) {
		Map<String, String> requestParamsMap = new HashMap<String, String>();
		addCommonParams(context, requestParamsMap);
		requestParamsMap.put("encryptParams", encodeParams(paramMap));
		return requestParamsMap;
	}
}
