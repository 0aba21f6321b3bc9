/*
 * Parses the JSON reply to a subscribe request into a serializable result that carries the error
 * code, the error message and, on success, an openId.
 */
package com.cn21.push.entity;

import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅返回
 */
public class SubcribePubInfoRes implements Serializable
{
	private static final long serialVersionUID = 8661434232275893422L;

	public int errorCode;
	public String errorMsg;
	public String openId;
	
	/**
	 * 解析JSON数据
	 * 
	 * @param json
	 * @return
	 */
	public static SubcribePubInfoRes parseJson(String json)
	{
		if (!TextUtils.isEmpty(json))
		{
			try
			{
				JSONObject object = JSONObjectInstrumentation.init(json);
				SubcribePubInfoRes subscribePubInfoRes = new SubcribePubInfoRes();
				// optInt gives 0 when the key is absent, so a missing errorCode is read as
				// success.
				subscribePubInfoRes.errorCode = object.optInt("errorCode");
				subscribePubInfoRes.errorMsg = object.optString("errorMsg");
				if (subscribePubInfoRes.errorCode == 0)
				{
					// openId is read only when errorCode is 0 and stays null otherwise; optString
					// gives "" if the key is missing.
					subscribePubInfoRes.openId = object.optString("openId");
				}
				return subscribePubInfoRes;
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
