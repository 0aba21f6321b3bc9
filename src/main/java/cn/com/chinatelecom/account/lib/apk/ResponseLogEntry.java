package cn.com.chinatelecom.account.lib.apk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.com.chinatelecom.account.lib.apk.log.ResponseLogUploader;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One answer of the account service as it is reported to the log upload: what was asked
 * (optionAction), what came back (responseCode, responseDesc, the user's ids) and the device.
 */
public class ResponseLogEntry {
    public String appName;
    public String appVersion;
    public String bindedEmail;
    public String bindedMobile;
    public String channelId;
    public String city;
    public String currentVersion;
    public String imei;
    public String imsi;
    public String ipAddress;
    public String latitude;
    public String longitude;
    public String networkType;
    public String openId;
    public String optionAction;
    public String phoneModels;
    public int responseCode;
    public String responseDesc;
    public int suiteType;
    public String sysVersion;
    public String thirdId;
    public String timeStamp;
    public String userId;
    public String username;
    public String apps;
    public String deviceBrand;

    public ResponseLogEntry(Context context, int suiteType, int responseCode, String channelId, String userId, String appId, String opt, String appVersion, String thirdPartyId, String phone, String email) {
        this(context, suiteType, opt);
        this.responseCode = responseCode;
        this.channelId = channelId;
        this.userId = userId;
        this.appName = appId;
        this.appVersion = appVersion;
        this.thirdId = thirdPartyId;
        this.bindedMobile = phone;
        this.bindedEmail = email;
    }

    /**
     * json is the service's answer: result, msg and the user's ids.
     */
    public ResponseLogEntry(Context context, int suiteType, String opt, JSONObject json) {
        this(context, suiteType, opt);
        this.responseCode = json.optInt("result", -1);
        this.responseDesc = json.optString("msg", null);
        this.userId = json.optString("userId", null);
        this.openId = json.optString("openId", null);
        this.username = json.optString("userName", null);
        this.bindedMobile = json.optString("mobileName", null);
        this.bindedEmail = json.optString("emailName", null);
    }

    private ResponseLogEntry(Context context, int suiteType, String opt) {
        this.suiteType = suiteType;
        this.optionAction = opt;
        this.timeStamp = new SimpleDateFormat(ResponseLogUploader.timeFormat).format(new Date());
        this.phoneModels = Build.MODEL;
        this.deviceBrand = Build.BRAND;
        this.sysVersion = Build.VERSION.RELEASE;
        this.currentVersion = String.valueOf(Build.VERSION.SDK_INT);
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            this.networkType = info == null ? null : info.getTypeName();
        }
    }
}
