package com.cn21.android.news.util;

import android.content.Context;

import cn.com.chinatelecom.account.lib.apk.QQVerifyResult;
import cn.com.chinatelecom.account.lib.apk.QueryUserInfoResult;
import cn.com.chinatelecom.account.lib.apk.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.apk.WeiboVerifyResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking calls to the telecom account service; AccountTasks runs them in the background and
 * retries while the result is REQUEST_TIMEOUT. The answer's "result" becomes the result code; a
 * call that fails on the network gives REQUEST_TIMEOUT.
 */
public class AccountService {
    private static final String TAG = AccountService.class.getSimpleName();

    private static final String BASE_URL = "http://open.account.example/api/account/";

    private static final int TIMEOUT = 10000;

    /**
     * The telecom account of this device.
     */
    public static QueryUserInfoResult queryUserInfo(Context context) {
        String response = call("queryUserInfo.do", "deviceId", AppUtils.getDeviceId(context));
        return new QueryUserInfoResult(resultCode(response), response);
    }

    public static QueryUserInfoResult queryUserInfoByAccount(Context context, String account) {
        String response = call("queryUserInfo.do", "account", account);
        return new QueryUserInfoResult(resultCode(response), response);
    }

    public static QQVerifyResult verifyQqAccount(Context context, String accessToken) {
        String response = call("verifyQQ.do", "accessToken", accessToken);
        return new QQVerifyResult(resultCode(response), response);
    }

    public static WeiboVerifyResult verifyWeiboAccount(Context context, String accessToken) {
        String response = call("verifyWeibo.do", "accessToken", accessToken);
        return new WeiboVerifyResult(resultCode(response), response);
    }

    /**
     * accessToken is the WeChat authorisation code; the answer carries the WeChat token and
     * openid for it, and the telecom account linked to the WeChat user.
     */
    public static WeChatVerifyResult verifyWeChatAccount(Context context, String accessToken) {
        String response = call("verifyWeChat.do", "accessToken", accessToken);
        WeChatVerifyResult result = new WeChatVerifyResult(resultCode(response), response);
        JSONObject json = parse(response);
        if (json != null) {
            result.weChatToken = json.optString("weChatToken");
            result.weChatOpenId = json.optString("weChatOpenId");
            result.mobile = json.optString("mobile");
            result.userId = json.optString("userId");
        }
        return result;
    }

    private static String resultCode(String response) {
        if (response == null) {
            return ResultCode.REQUEST_TIMEOUT;
        }
        JSONObject json = parse(response);
        return json == null ? "-1" : json.optString("result", "-1");
    }

    private static JSONObject parse(String response) {
        if (response == null) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            AppLog.error(TAG, "parse: " + e.getMessage());
            return null;
        }
    }

    /**
     * The answer's body, or null when the service could not be reached.
     */
    private static String call(String path, String key, String value) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(BASE_URL + path + "?" + key + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            AppLog.error(TAG, path + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
