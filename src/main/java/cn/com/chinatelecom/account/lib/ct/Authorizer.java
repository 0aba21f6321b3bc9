package cn.com.chinatelecom.account.lib.ct;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import cn.com.chinatelecom.account.lib.apk.AuthResult;
import cn.com.chinatelecom.account.lib.apk.LoginResult;
import cn.com.chinatelecom.account.lib.apk.SuiteAuthParams;
import cn.com.chinatelecom.account.util.AccountUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/**
 * The app's entry to the telecom account: init with the app's id and secret, then log in through
 * the account's login page (eAccountLogin, blocking, so not on the UI thread) or directly
 * (eSurfingLogin). The login's access token and openId are kept in the "eAccount" preferences.
 */
public class Authorizer {
    private static final String E_SURFING_LOGIN_URL = "http://open.account.example/api/oauth2/eSurfingLogin.do";
    private static final String PREFS = "eAccount";

    private static Authorizer instance;

    private final Context context;
    private final String appId;
    private final String appSecret;

    private Authorizer(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public static void init(Context context, String appId, String appSecret) {
        instance = new Authorizer(context.getApplicationContext(), appId, appSecret);
    }

    /**
     * null until init has been called.
     */
    public static Authorizer getInstance(Context context) {
        return instance;
    }

    /**
     * Opens the login page (DownloadApkActivity) and waits for its result.
     */
    public AppResult eAccountLogin() {
        final LoginResult[] answer = new LoginResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread("eAccountLogin");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = (LoginResult) msg.obj;
                done.countDown();
            }
        };
        Intent intent = new Intent(context, DownloadApkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appId", appId);
        intent.putExtra("appSecret", appSecret);
        intent.putExtra("messenger", new Messenger(handler));
        context.startActivity(intent);
        try {
            done.await();
        } catch (InterruptedException e) {
            AccountUtil.logException(e);
            return new AppResult(false, "登录中断");
        } finally {
            thread.quit();
        }
        LoginResult result = answer[0];
        if (result.result == 0) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("accessToken", result.accessToken)
                    .putString("openId", result.openId)
                    .commit();
        }
        return new AppResult(result.result == 0, result.desc);
    }

    /**
     * Logs in without the login page, as the network's user of this device. Returns null when
     * the service cannot be reached.
     */
    public AuthResult eSurfingLogin(int suiteType, int loginType, String account) {
        HttpURLConnection connection = null;
        try {
            String url = E_SURFING_LOGIN_URL + "?" + buildTokenParams(null) + "&suiteType=" + suiteType + "&loginType=" + loginType;
            if (account != null) {
                url += "&account=" + URLEncoder.encode(account, "UTF-8");
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            AuthResult result = new AuthResult();
            result.result = json.optInt("result", -1);
            result.accessToken = json.optString("accessToken", null);
            if (result.result == 0) {
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString("accessToken", result.accessToken).commit();
            }
            return result;
        } catch (Exception e) {
            AccountUtil.logException(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Query parameters that sign a request for this app: clientId, timeStamp, sign and, when
     * given, the access token.
     */
    public String buildTokenParams(String accessToken) {
        SuiteAuthParams params = new SuiteAuthParams(appId, appSecret);
        params.timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        params.generateSign();
        String query = "clientId=" + params.clientId + "&timeStamp=" + params.timeStamp + "&sign=" + params.sign;
        if (accessToken != null) {
            try {
                query += "&accessToken=" + URLEncoder.encode(accessToken, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                AccountUtil.logException(e);
            }
        }
        return query;
    }

    /**
     * Forgets the kept login (access token and openId) of the account that logged in last.
     */
    public void eAccountLogout(String openId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("accessToken").remove("openId").commit();
    }
}
