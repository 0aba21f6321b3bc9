/*
 * Turns a registration response JSON string into a ResRegister holding the error code and message,
 * the device id, the keepalive and the server connection details. A string that fails to parse
 * yields null.
 */
package com.cn21.push.api;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cn21.push.entity.ResRegister;
import com.cn21.push.entity.ResRegister.ServerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponseParser {

	public static ResRegister parseRegister(String resp) {
		try {
			JSONObject json = JSONObjectInstrumentation.init(resp);
			if (json != null) {
				ResRegister res = new ResRegister();
				// Missing top-level keys give 0 from optInt or an empty string from optString
				// rather than failing.
				res.errorCode = json.optInt("errorCode");
				res.errorMsg = json.optString("errorMsg");
				res.deviceId = json.optString("deviceId");
				res.keepalive = json.optInt("keepalive");
				// getJSONObject throws if "server" is absent or not an object, so such a response
				// returns null instead of a partial ResRegister.
				JSONObject serverJson = json.getJSONObject("server");
				if (serverJson != null) {
					res.server = new ServerInfo();
					res.server.ip = serverJson.optString("ip");
					res.server.port = serverJson.optString("port");
					res.server.user = serverJson.optString("user");
					res.server.passwd = serverJson.optString("passwd");
				}
				return res;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
