/*
 * Performs blocking HTTP calls over HttpURLConnection, each opened through an instrumentation
 * wrapper. request sends a GET or POST and returns the decoded body of a 200 response, copying
 * chosen response headers into the caller's map. requestStatus sends a GET and reports only
 * whether the status was 200. downloadFile streams a URL into a file and keeps the file only when
 * the byte count matches Content-Length. All three share the static timeouts and the gzipEnabled
 * flag, and failures are logged through FileLogger and returned as null or false rather than
 * thrown.
 */
package com.cyrovio.ads.request2;

import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.HttpInstrumentation;
import com.cyrovio.ads.log.FileLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * http工具类
 * 
 */
public final class HttpUtil {

	private static int SUCCESS = 1;
	private static int RESULT_FAILED = -2;
	private static String ERROR_NETWORK 			= "网络异常";
	private static String ERROR_EMPTY_AD 			= "广告数据为空";
	private static String ERROR_IMAGE_LOAD 			= "加载广告图片失败";
	private static String ERROR_OTHER 				= "其他错误";
	private static int RESULT_UNKNOWN = -1;
	private static String AKEY = "akey";
	private static String APP_KEY = "appKey";
	private static String CLIENT_TYPE = "clientType";
	private static String FORMAT = "format";
	private static String VERSION = "version";
	private static String CLIENT_VERSION = "clientVersion";
	private static String PARAS = "paras";
	private static String CUSTOM_DATA = "customData";
	private static String RESULT = "result";
	private static String MSG = "msg";
	private static String PUBK = "pubk";
	private static String TS = "ts";
	private static String PK = "pk";
	private static String EXPIRE = "expire";
	private static String EXTDATA = "extdata";
	private static String TIMESTAMP = "timestamp";
	private static String POS_ID = "posId";
	/**
	 * Method names used by request; a null body picks GET and any non-null body picks POST.
	 */
	private static String GET = "GET";
	private static String POST = "POST";
	private static String POS_STYLE_TYPE = "posStyleType";
	private static String COUNT_PER_POS = "countPerPos";
	private static String USER_ACCESS = "userAccess";
	private static String NET = "net";
	private static String IP = "ip";
	private static String MAC = "mac";
	private static String UA = "ua";
	private static String LCT = "lct";
	private static String AW = "aw";
	private static String AH = "ah";
	private static String LT = "lt";
	private static String MML = "mml";
	private static String VTT = "vtt";
	private static String BN = "bn";
	private static String MN = "mn";
	private static String OS = "os";
	private static String RS = "rs";
	private static String DPI = "dpi";
	private static String IMEI = "imei";
	private static String ANID = "anid";
	private static String AAID = "aaid";
	private static String MNC = "mnc";
	private static String TRKS = "trks";
	private static String IS_TEST_MODEL = "isTestModel";
	private static String LAST_P_NAMES = "lastPNames";
	private static String SUPPORT_DSP = "supportDsp";
	/**
	 * http连接超时时间
	 */
	private static int CONNECT_TIMEOUT = 6 * 1000;
	/**
	 * http请求返回超时时间
	 */
	private static int READ_TIMEOUT = 8 * 1000;
	/**
	 * 是否使用gzip
	 */
	private static boolean gzipEnabled = false;

	/**
	 * 读取输入流，转化成字符串
	 */
	private static String readStreamToString(InputStream inputStream) {

		// Kept outside the try so the finally block can close it even when building the reader
		// fails.
		BufferedReader bufferedReader = null;
		StringBuilder jsonBuilder = null;

		try {

			jsonBuilder = new StringBuilder();

			// This flag must match the Accept-Encoding header that request sends; reading a plain
			// body through GZIPInputStream fails its header check and ends in the catch, giving
			// null.
			if (gzipEnabled) {
				bufferedReader = new BufferedReader(new InputStreamReader(
						new GZIPInputStream(inputStream), "UTF-8"));
			} else {
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
						"UTF-8"));
			}

			String temp = null;

			// readLine drops line terminators and each line gets "\n" back, so a body "a\r\nb"
			// comes out as "a\nb\n" and an empty stream gives "".
			while ((temp = bufferedReader.readLine()) != null) {
				jsonBuilder.append(temp + "\n");
			}
			return jsonBuilder.toString();

		} catch (Exception e) {

			// After logging, control falls through the finally block to the null return below.
			FileLogger.log("input stream convert to json error:" + e.getMessage());

		} finally {

			try {

				// Both streams are closed; closing the reader also closes the wrapped stream, and
				// an IOException here is only printed.
				if (inputStream != null) {
					inputStream.close();
				}

				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * http 请求，获取广告信息
	 * 
	 * @param requestUrl
	 *            平台地址
	 * @param requestBodyStr
	 *            发送数据
	 * @return 返回json字符串
	 */
	public static String request(String requestUrl, String requestBodyStr,
			Map<String, String> headersMap) {

		HttpURLConnection conn = null;
		URL url = null;

		DataOutputStream dos = null;

		String responseBodyString = null;
		InputStream inputStream = null;

		try {

			url = new URL(requestUrl);

			conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());

			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);

			// Output is only enabled when there is a body; an empty string still selects POST but
			// writes nothing, because of the isEmpty check below.
			conn.setDoOutput(requestBodyStr != null);
			conn.setUseCaches(false);

			if (requestBodyStr == null) {

				conn.setRequestMethod(GET);

			} else {

				conn.setRequestMethod(POST);
			}
			conn.setRequestProperty("Charset", "UTF-8");

			if (gzipEnabled) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}

			if (!TextUtils.isEmpty(requestBodyStr)) {

				dos = new DataOutputStream(conn.getOutputStream());

				dos.writeBytes(requestBodyStr);
				dos.flush();
				dos.close();
			}

			// Only exactly 200 counts; any other code, including other 2xx codes, is logged and
			// the method returns null.
			if (conn.getResponseCode() == 200) {

				// headersMap works both ways: the caller puts in the header names it wants, and
				// the values are replaced before the body is read.
				HttpUtil.copyResponseHeaders(conn.getHeaderFields(), headersMap);

				inputStream = conn.getInputStream();
				responseBodyString = HttpUtil.readStreamToString(inputStream);

			} else {

				FileLogger.log("platform request error, http response code:"
						+ conn.getResponseCode());
			}

		} catch (IllegalArgumentException e) {

			FileLogger.log("do request fail, IllegalArgumentException:"
					+ e.getMessage());

		} catch (IOException e) {

			e.printStackTrace();
			FileLogger.log("do request fail, IOException:" + e.getMessage());

		} catch (Exception e) {

			FileLogger.log("do request fail, other Exception:" + e.getMessage());

		} finally {

			// Disconnecting here is safe for the result because the body has already been read
			// into a String.
			if (conn != null) {

				conn.disconnect();
			}
		}
		return responseBodyString;
	}

	private static void setRequestHeaders(HttpURLConnection httpRequestConnection,
			JSONObject headers) {

		// A null connection or header object makes the call a no-op.
		if (httpRequestConnection == null || headers == null) {

			return;
		}

		Iterator<String> keys = headers.keys();

		while (keys.hasNext()) {

			String key = keys.next().toString();
			// optString turns non-string JSON values into text, so {"X-Id":5} sets the header X-Id
			// to "5".
			String value = headers.optString(key);

			httpRequestConnection.setRequestProperty(key, value);
		}

	}

	/**
	 * 根据请求返回值获取返回头信息
	 * 
	 * @param responseHeaderMap
	 * @param originalHeader
	 */
	private static void copyResponseHeaders(Map<String, List<String>> responseHeaderMap,
			Map<String, String> originalHeader) {

		// With a null map on either side, nothing is copied.
		if (originalHeader == null || responseHeaderMap == null) {
			return;
		}
		Set<String> keys = originalHeader.keySet();

		// Only names already in originalHeader are looked up; a name missing from the response
		// keeps its old value.
		for (String key : keys) {

			List<String> headerList = responseHeaderMap.get(key);

			if (headerList != null && !headerList.isEmpty()) {

				// Only the first value is kept, so two values for one header keep just the first.
				// Replacing a value for an existing key is not a structural change, so iterating
				// keySet stays valid.
				originalHeader.put(key, headerList.get(0));
			}
		}
	}

	/**
	 * 从网络下载图片
	 * 
	 * @param fileUrl
	 * @param outputFile
	 */
	public static boolean downloadFile(String fileUrl, File outputFile) {

		HttpURLConnection httpConnection = null;

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		InputStream is = null;

		Exception e1 = null;

		try {

			URL url = new URL(fileUrl);
			httpConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			httpConnection.setConnectTimeout(CONNECT_TIMEOUT);
			httpConnection.setReadTimeout(READ_TIMEOUT);

			// A non-200 code returns before the output file is opened, so an existing file is left
			// untouched.
			int code = httpConnection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return false;
			}

			// getContentLength gives -1 when the length is unknown, and the check below then
			// treats the download as incomplete.
			int totalSize = httpConnection.getContentLength();
			int readSize = 0;

			fos = new FileOutputStream(outputFile);
			bos = new BufferedOutputStream(fos);

			is = httpConnection.getInputStream();

			byte[] b = new byte[1024];
			int size = -1;

			// read may return fewer than 1024 bytes; for a 2500-byte body, reads of 1024, 1024 and
			// 452 give readSize 2500, which matches totalSize.
			while ((size = is.read(b)) != -1) {
				readSize += size;
				bos.write(b, 0, size);
			}

			bos.flush();

			// 只有已知长度且完整读取时才算成功
			if (totalSize > 0 && readSize == totalSize) {
				return true;
			}

			FileLogger.log("下载的图片不完整");
			outputFile.delete();
			return false;

		} catch (Exception e) {

			e1 = e;
			FileLogger.log("download image from web error:" + e1.getMessage());
			// fos being set means the file was already created or truncated, so the partial file
			// is removed; a failure before that leaves the file alone.
			if (fos != null) {
				outputFile.delete();
			}
			return false;

		} finally {

			// The buffered stream is closed before the file stream it wraps. Close errors are
			// ignored, because the return value was already chosen in the try or catch.
			try {

				if (bos != null) {
					bos.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (httpConnection != null) {
					httpConnection.disconnect();
				}

			} catch (IOException e) {

			}
		}

	}

	/**
	 * The flag is static, so a change affects every later request, response read and status call
	 * in the process.
	 */
	private static void setGzipEnabled(boolean gzipEnabled) {
		HttpUtil.gzipEnabled = gzipEnabled;
	}

	/**
	 * 网络发送状态的get请求，不关心返回信息
	 */
	public static boolean requestStatus(String requestUrl, String requestBodyStr,
			Map<String, String> headersMap) {

		HttpURLConnection conn = null;
		URL url = null;
		DataOutputStream dos = null;

		try {

			url = new URL(requestUrl);
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			conn.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
			conn.setReadTimeout(HttpUtil.READ_TIMEOUT);
			// The status request always goes out as a GET with no body.
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			//状态请求固定使用get方法
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");

			if (HttpUtil.gzipEnabled) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}

			if (!TextUtils.isEmpty(null)) {

				dos = new DataOutputStream(conn.getOutputStream());
				dos.writeBytes(null);
				dos.flush();
				dos.close();
			}

			// Only a 200 code yields true; the response body is never read.
			if (conn.getResponseCode() == 200) {
				HttpUtil.copyResponseHeaders(conn.getHeaderFields(), null);
			} else {
				FileLogger.log("platform request error, http response code:"
						+ conn.getResponseCode());
				return false;
			}

		} catch (IllegalArgumentException e) {
			FileLogger.log("do request fail, IllegalArgumentException:"
					+ e.getMessage());
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			FileLogger.log("do request fail, IOException:" + e.getMessage());
			return false;
		} catch (Exception e) {
			FileLogger.log("do request fail, other Exception:" + e.getMessage());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return true;
	}

	private static String toQueryString(JSONObject data) {
		if (data == null) {
			return null;
		}
		// Keys and values are appended as they are, without URL encoding, in the order the
		// JSONObject iterates them; {"a":1,"b":"x"} gives "a=1&b=x".
		StringBuffer buf = new StringBuffer();
		Iterator<String> iterator = data.keys();
		while (iterator.hasNext()) {
			String k = iterator.next().toString();
			String v = data.optString(k);
			buf.append(k).append("=").append(v).append("&");
		}
		// Removes the trailing "&"; an empty object yields "".
		if (buf.length() > 0) {
			buf.deleteCharAt(buf.length() - 1);
		}
		return buf.toString();
	}


}
