/*
 * Sends usage statistics to the server. Each public report method fills an operation record. The
 * record's plain parameters are encoded whole into one "encryptParams" value and sent through
 * logAnalysis. ReportResponseCallback turns the reply into a boolean for an optional listener.
 * Only reportPageViewResult attaches a listener.
 */
package com.cn21.android.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.manage.ArticleListManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 本类用于统计信息上报到服务器
 */
public class StatsReporter {

    private static StatsReporter instance;

    private static String TAG = StatsReporter.class.getSimpleName();

    /**
     * Returns the cached instance, creating one when none exists yet.
     */
    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (ArticleListManager.class) {
                instance = new StatsReporter();
            }
        }
        return instance;
    }

    private void reportOperation(Context context, int opType,
                                 int objType, String objValue,
                                 int duration, int opResult) {
        reportOperationWithListener(context, opType, objType, objValue, duration, opResult, null);
    }

    /**
     * Numbers go out as decimal strings, and objValue is put as given. reqTime is local time in
     * the pattern yyyyMMddHHmmss, which is 14 digits from year down to seconds.
     */
    private void reportOperationWithListener(Context context, int opType,
                                             int objType, String objValue, int duration, int opResult, ReportResultListener listener) {
        Map<String, String> plainParams = new HashMap<String, String>();
        plainParams.put("openid", UserInfo.getOpenId());
        plainParams.put("reqTime", String.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis())));
        plainParams.put("opType", String.valueOf(opType));
        plainParams.put("objType", String.valueOf(objType));
        plainParams.put("objValue", objValue);
        plainParams.put("duration", String.valueOf(duration));
        plainParams.put("opResult", String.valueOf(opResult));
        String userIp = NetworkUtils.getIpAddress();
        if (!TextUtils.isEmpty(userIp)) {
            plainParams.put("userIp", userIp);
        } else {
            // A placeholder keeps userIp present when no address is found.
            plainParams.put("userIp", "0.0.0.0");
        }

        Map<String, String> encryptParams = new HashMap<String, String>();
        // The whole plain map becomes one encoded value, so the request carries only the
        // encryptParams key.
        encryptParams.put("encryptParams", RequestParams.encodeParams(plainParams));
        ServiceFactory.createService(context, NewsApi.class).logAnalysis(encryptParams, new ReportResponseCallback(this, listener));
    }

    public void reportPageView(Context context, String pageName) {
        // Page view sent with duration 0, result 0 and no listener, so the outcome is not
        // observed.
        reportOperation(context, 5, 1, pageName, 0, 0);
    }

    public void reportPageViewResult(Context context, final String pageName, boolean succ) {
        // opResult is 0 when succ is true and 1 otherwise. The DefaultReportListener reacts to
        // whether this report was delivered, not to succ.
        reportOperationWithListener(context, 3, 1, pageName, 0, succ ? 0 : 1, new DefaultReportListener(this));
    }
}
