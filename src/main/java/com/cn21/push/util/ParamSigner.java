package com.cn21.push.util;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;

/**
 * Request parameters of the push server: encodeParams joins them as a query string
 * (key=value&..., values URL-encoded) and encrypts it with the app secret (Crypto); sign is the
 * MD5 in hex of the encoded params followed by the app secret.
 */
public class ParamSigner {

	/**
	 * @return the encrypted query string, or null when it cannot be encrypted
	 */
	public static String encodeParams(Map params, String appSecret) {
		StringBuilder query = new StringBuilder();
		try {
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry param = (Map.Entry) iter.next();
				if (query.length() > 0) {
					query.append("&");
				}
				query.append(param.getKey()).append("=");
				// A null value is sent as an empty one.
				Object value = param.getValue();
				query.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
			return Crypto.encrypt(query.toString(), appSecret);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String sign(String encodedParams, String appSecret) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return Crypto.toHex(md5.digest((encodedParams + appSecret).getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
