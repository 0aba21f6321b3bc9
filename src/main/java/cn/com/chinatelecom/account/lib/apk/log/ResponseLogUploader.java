package cn.com.chinatelecom.account.lib.apk.log;

import android.content.Context;

import cn.com.chinatelecom.account.util.AccountUtil;
import cn.com.chinatelecom.account.lib.apk.ResponseLogEntry;

import com.cloudapm.agent.android.instrumentation.JSONArrayInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 接口返回日志上报类
 * 
 */
public class ResponseLogUploader {

    public static Context context;

    public static String logType = "uploadResponseLog";

    public static String timeFormat = "yyyyMMddHHmmss";

    public static boolean enabled = true;

    private static int batchSize = 10;

    private final String uploadUrl = "http://open.account.example/api/clientSuit/uploadResponseLog.do";

    private final String backupUrl = "http://open.account.example/api/clientSuit/uploadResponseLog.do";

    public ResponseLogUploader(Context context)
    {
        this.context = context;
    }

    /**
     * 将日志列表序列化为URL编码的JSON数组，以便发送给服务器
     * 
     * @param logs
     *            日志列表
     */
    public String serialize(List<ResponseLogEntry> logs)
    {
        if (logs == null || logs.size() <= 0)
            return "";

        int size = logs.size();
        JSONArray array = new JSONArray();
        for (int i = 0; i < size; ++i)
        {
            ResponseLogEntry log = logs.get(i);
            JSONObject o = new JSONObject(); // 根据自定义格式上报
            try
            {
                o.putOpt("appName", log.appName);
                o.putOpt("appVersion", log.appVersion);
                o.putOpt("bindedEmail", log.bindedEmail);
                o.putOpt("bindedMobile", log.bindedMobile);
                o.putOpt("channelId", log.channelId);
                o.putOpt("city", log.city);
                o.putOpt("currentVersion", log.currentVersion);
                o.putOpt("imei", log.imei);
                o.putOpt("imsi", log.imsi);
                o.putOpt("ipAddress", log.ipAddress);
                o.putOpt("latitude", log.latitude);
                o.putOpt("longitude", log.longitude);
                o.putOpt("networkType", log.networkType);
                o.putOpt("openId", log.openId);
                o.put("optionAction", log.optionAction);
                o.putOpt("phoneModels", log.phoneModels);
                o.putOpt("responseCode", log.responseCode);
                o.putOpt("responseDesc", log.responseDesc);
                o.put("suiteType", log.suiteType);
                o.putOpt("sysVersion", log.sysVersion);
                o.putOpt("thirdId", log.thirdId);
                o.putOpt("timeStamp", log.timeStamp);
                o.putOpt("userId", log.userId);
                o.putOpt("username", log.username);
                o.putOpt("isRoot", AccountUtil.isRooted()); // 是否root过

                o.putOpt("apps", log.apps);
                o.putOpt("deviceBrand", log.deviceBrand); // 手机品牌

                array.put(o);
            } catch (JSONException e)
            {
                AccountUtil.logError("EAccount_SDK_DEBUG_TAG", e);
            }
        }
        return URLEncoder.encode(!(array instanceof JSONArray) ? array.toString() : JSONArrayInstrumentation.toString(array));
    }

    /**
     * 在后台线程中上传日志
     * 
     * @param logs
     * @param url
     */
    private void uploadAsync(final List<ResponseLogEntry> logs, final String optionAction, final String responseDesc, final String url)
    {
        if (logs == null || logs.size() <= 0)
            return;

        new Thread(new UploadTask(this, logs, optionAction, responseDesc, url)).start();
    }

    /**
     * 发送操作返回状态日志
     * 
     * @param suiteType
     *            接入方应用类型
     * @param responseCode
     *            接口返回码
     */
    public void logResponse(int suiteType, int responseCode, String channelId, String userId, String appId, String opt, String appVersion, String thirdPartyId, String phone, String email, String desc)
    {
        ResponseLogEntry log = new ResponseLogEntry(context, suiteType, responseCode, channelId, userId, appId, opt, appVersion, thirdPartyId, phone, email);
        List<ResponseLogEntry> logs = new ArrayList<ResponseLogEntry>();
        logs.add(log);
        uploadAsync(logs, opt, desc, "http://open.account.example/api/clientSuit/uploadResponseLog.do");
    }

    /**
     * 发送以JSON形式给出的接口返回日志
     * 
     * @param suiteType
     *            接入方应用类型
     * @param json
     *            接口返回内容
     */
    public void logJsonResponse(int suiteType, String opt, String desc, final JSONObject json)
    {
        ResponseLogEntry log = new ResponseLogEntry(context, suiteType, opt, json);
        List<ResponseLogEntry> logs = new ArrayList<ResponseLogEntry>();
        logs.add(log);
        uploadAsync(logs, opt, desc, "http://open.account.example/api/clientSuit/uploadResponseLog.do");
    }

}
