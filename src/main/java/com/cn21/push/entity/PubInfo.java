/*
 * Holds the publisher-info reply: the app package name plus the list of message-center package
 * names. parseJson builds it from a JSON reply, and convertArrayToString turns such a name array
 * into one comma-joined string.
 */
package com.cn21.push.entity;

import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubInfo
{
	public String appPackageName;
	public String[] msgCenterPackageNames;
	/**
	 * 将数组转成字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String convertArrayToString(String[] str)
	{
		if (str != null && str.length > 0)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length; i++)
			{
				sb.append(str[i]).append(",");
			}
			String resString = sb.toString();
			// Every element gets a trailing comma, so the final one is cut off, e.g. {"a","b"}
			// builds "a,b," and returns "a,b".
			resString = resString.substring(0, resString.length() - 1);
			return resString;
		}
		// A null or zero-length array gives null, not an empty string.
		return null;
	}

	/**
	 * 解析 json 数据
	 * 
	 * @param json
	 * @return
	 */
	public static PubInfo parseJson(String json)
	{
		if (!TextUtils.isEmpty(json))
		{
			JSONObject object;
			try
			{
				object = JSONObjectInstrumentation.init(json);
				int errorCode = object.optInt("errorCode");
				PubInfo pubInfo = null;
				
				// optInt yields 0 when "errorCode" is absent, so a reply without it counts as
				// success; any non-zero code makes the method return null.
				if (errorCode == 0)
				{
					pubInfo = new PubInfo();
					JSONArray packageList = object.optJSONArray("packageList");
					if (packageList != null && packageList.length() > 0)
					{
						pubInfo.msgCenterPackageNames = new String[packageList.length()];
						for (int i = 0; i < packageList.length(); i++)
						{
							String packageName = packageList.optString(i);
							pubInfo.msgCenterPackageNames[i] = packageName;
						}
					}
					JSONObject pubInfoObject = object.optJSONObject("pubInfo");
					// When "pubInfo" is missing, appPackageName stays null, while
					// msgCenterPackageNames may still be filled.
					if (errorCode == 0 && pubInfoObject != null)
					{
						pubInfo.appPackageName = pubInfoObject.optString("appPackageName");
					}
				}
				return pubInfo;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return null;
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
				return null;
			}
			
		}
		return null;
	}
}
