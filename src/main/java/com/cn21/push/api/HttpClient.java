package com.cn21.push.api;

import com.cn21.push.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * HTTP access to the push server. Every request is a GET whose parameters travel in headers.
 */
public class HttpClient {

	private static final String TAG = HttpClient.class.getSimpleName();

	private static final String URL_PREFIX = "http://push.example/api/";

	private static final int TIMEOUT = 15000;

	public static String getUrlPrefix() {
		return URL_PREFIX;
	}

	/**
	 * @return the response body, or null when the request fails or the status is not 200
	 */
	public static String get(String url, Map headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				Iterator iter = headers.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry header = (Map.Entry) iter.next();
					conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
				}
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Logger.error(TAG, "get " + url + " status: " + status);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			String body = out.toString("UTF-8");
			Logger.debug(TAG, "get " + url + " response: " + body);
			return body;
		} catch (Exception e) {
			Logger.error(TAG, "get " + url + " failed: " + Logger.toStackTrace(e));
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
