/*
 * Builds signed requests from the device to the push server and keeps the register and server info
 * in a shared preference store. Each request method fills a parameter map and logs it through
 * logParams. It then turns the map into a payload p with ParamSigner.encodeParams under the app
 * secret, signs p with the same secret, and hands appId, the URL-encoded p and the signature to
 * HttpClient.get, with an endpoint name appended to the URL prefix. register2 and getMqttInfo2
 * parse the reply and, on errorCode 0, store it encrypted through saveRegisterInfo;
 * getSavedMqttInfo and getSavedRegisterPwd later read it back. register2 and fetchDeviceId are
 * both static synchronized, so registrations through them run one at a time, and reportAccount2
 * can start a registration when no device id is stored.
 */
package com.cn21.push.api;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.push.entity.ResRegister;
import com.cn21.push.util.AppConfig;
import com.cn21.push.util.Crypto;
import com.cn21.push.util.Logger;
import com.cn21.push.util.ParamSigner;
import com.cn21.push.util.PrefStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 服务端接口交互类
 */
public class NetAccessor {

    private static final String TAG = NetAccessor.class.getSimpleName();

    /**
     * Registers the device with the server and saves the returned register info locally.
     *
     * @param ctx
     * @return null if the request fails or any exception occurs
     */
    public synchronized static ResRegister register2(Context ctx, long appId, String appSecret) {
        // Holds the class lock for the whole network round trip, so a concurrent register2 or
        // fetchDeviceId call waits. fetchDeviceId calls in while it already holds the lock, which
        // the reentrant monitor allows.
        Logger.info(TAG, "NetAccessor register(), appId: " + appId);
        ResRegister resRegister = null;
        try {
            Map paramMap = new HashMap();
            paramMap.put("appId", appId + "");
            // The IMSI is kept in a local because it also keys the device id saved after a
            // successful reply.
            String imsi = AppConfig.getImsi(ctx);
            paramMap.put("imsi", imsi);
            paramMap.put("imei", AppConfig.getImei(ctx));
            paramMap.put("model", AppConfig.getModel());
            paramMap.put("sn", AppConfig.getSerialNumber(ctx));
            paramMap.put("os", AppConfig.getOsVersion());
            paramMap.put("appVersion", AppConfig.getAppVersion(ctx));
            paramMap.put("net", AppConfig.getNetworkType(ctx));
            // The timestamp is in milliseconds as a decimal string and becomes part of the signed
            // payload.
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            // The signature is computed over the raw p, not over the URL-encoded form put into
            // headMap.
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);
            // An empty or null reply returns null at once, without parsing or touching the store.
            String resp = HttpClient.get(HttpClient.getUrlPrefix() + "register.do", headMap);
            if (!TextUtils.isEmpty(resp)) {
                resRegister = RegisterResponseParser.parseRegister(resp);
            } else {
                return resRegister;
            }
            // 存储注册信息到本地
            if (resRegister != null && resRegister.errorCode == 0) {
                if (!TextUtils.isEmpty(resRegister.deviceId)) {
                    // An empty deviceId in a successful reply leaves any saved id as it was, yet
                    // the whole reply is still stored below.
                    AppConfig.saveDeviceId(ctx, imsi, resRegister.deviceId);
                }
                saveRegisterInfo(ctx, resp, appSecret);
            }
        } catch (Exception e) {
            // Any failure, including a parse or store error, is printed and swallowed. The method
            // then returns whatever resRegister held, which can be a parsed reply whose store step
            // failed.
            e.printStackTrace();
        }
        return resRegister;
    }

    /**
     * Asks the server for connection info for this device and the given pubIds, and persists a
     * successful reply like register2 does, but saves no device id. A parsed error reply moves the
     * saved register time back instead.
     */
    public static ResRegister getMqttInfo2(Context ctx, long appId, String deviceId, String appSecret, Set pubIds) {
        String pubIdStr = ""; // 格式将是类似 10001010,10001001,10001003
        // Joins pubIds into a comma list by appending each with a trailing comma and then cutting
        // the last one. For example, {"10001010","10001001"} gives "10001010,10001001", in Set
        // iteration order. This runs outside the try, so a non-String element throws
        // ClassCastException to the caller.
        if (pubIds != null && pubIds.size() > 0) {
            StringBuffer buf = new StringBuffer();
            Iterator iter = pubIds.iterator();
            while (iter.hasNext()) {
                String pubId = (String) iter.next();
                buf.append(pubId);
                buf.append(",");
            }
            String str = buf.toString();
            pubIdStr = str.substring(0, str.length() - 1);
        }

        Logger.info(TAG, "NetAccessor getMqttInfo(), appId : " + appId + ",  pubIdStr : " + pubIdStr);
        ResRegister resRegister = null;
        try {
            Map paramMap = new HashMap();
            // Unlike register2, this request carries no timestamp and is not synchronized.
            paramMap.put("sdkVersion", String.valueOf(AppConfig.getSdkVersion(ctx)));
            paramMap.put("appId", appId + "");
            paramMap.put("pubId", pubIdStr);
            paramMap.put("deviceId", deviceId);
            paramMap.put("net", AppConfig.getNetworkType(ctx));
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            String resp = HttpClient.get(HttpClient.getUrlPrefix() + "getServer.do", headMap);
            if (!TextUtils.isEmpty(resp)) {
                resRegister = RegisterResponseParser.parseRegister(resp);
            } else {
                return resRegister;
            }
            // 存储注册信息到本地
            if (resRegister != null && resRegister.errorCode == 0) {
                saveRegisterInfo(ctx, resp, appSecret);
            } else {
                // Reached when the parse returns null or errorCode is nonzero. An empty reply
                // returns earlier and leaves the saved time alone.
                scheduleRegisterRetry(ctx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resRegister;
    }

    /**
     * Writes only the register time key; the saved JSON and secret stay as they were. The value is
     * now minus 7,200,000 ms plus 1,800,000 ms, which is 5,400,000 ms before now.
     */
    private static void scheduleRegisterRetry(Context context) {
        PrefStore prefStore = new PrefStore(context, "cn21_push_prefernce_multi_process");
        // mark the saved register info as saved 1.5h ago
        long savedTime = System.currentTimeMillis() - 7200000L + 1800000L;
        prefStore.putLong("KEY_REGISTER_INFO_TIME", savedTime);
    }

    /**
     * Returns the reply last stored by saveRegisterInfo, decrypted. It returns null when nothing
     * is stored, when the stored value is empty (as after saving an empty reply), or when
     * decryption throws.
     */
    public static String getSavedMqttInfo(Context context) {
        String mqttInfoJson = null;
        try {
            PrefStore mPrefStore = new PrefStore(context, "cn21_push_prefernce_multi_process");
            String savedJson = mPrefStore.getString("KEY_MQTT_INFO_JSON", "");
            // 解密
            if (!TextUtils.isEmpty(savedJson)) {
                mqttInfoJson = Crypto.decrypt(savedJson, "DECRYPT_KEY_REGISTER_INFO_JSON");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mqttInfoJson;
    }

    /**
     * Returns the raw server reply for one public account, or null when building or sending the
     * request throws. Nothing is parsed or stored here.
     */
    public static String getPubAccount2(Context ctx, long appId, long pubId, String appSecret) {
        Logger.info(TAG, "NetAccessor getPubAccount(), appId: " + appId + ", pubId: " + pubId);
        String resp = null;
        try {
            Map paramMap = new HashMap();
            paramMap.put("appId", appId + "");
            paramMap.put("pubId", pubId + "");
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            resp = HttpClient.get(HttpClient.getUrlPrefix() + "getPubAccount.do", headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Sends a report about a public account, with an optional message id, and returns the raw
     * reply, or null on any exception.
     */
    public static String reportAccount2(Context ctx, long appId, long pubId, String reasonId, String extraReason,
                                        long msgId, String appSecret) {
        Logger.info(TAG, "NetAccessor reportAccount()  " + ", appId : " + appId + " , pubId : " + pubId + " , reasonId : "
                + reasonId + " , msgId : " + msgId);
        String json = null;
        try {
            Map paramMap = new HashMap();
            paramMap.put("appId", appId + "");
            paramMap.put("pubId", pubId + "");
            paramMap.put("reasonId", reasonId);
            paramMap.put("extraReason", extraReason);
            if (msgId == 0) { // 0表明是没有msgId，需要设空
                paramMap.put("msgId", "");
            } else {
                paramMap.put("msgId", msgId + "");
            }
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            // Uses the stored device id when one exists. Otherwise it registers over the network
            // first and blocks on the class lock, so one report can cost an extra register
            // request.
            paramMap.put("deviceId", fetchDeviceId(ctx, appId, appSecret) + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            json = HttpClient.get(HttpClient.getUrlPrefix() + "report/reportAccount.do", headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Unsubscribes the device from pubId, sending event and the joined pubIds as tags, and returns
     * the raw reply, or null on any exception.
     */
    public static String unSubscribePub2(Context ctx, long appId, String deviceId, long pubId, int event,
                                         List pubIds, String appSecret) {
        Logger.info(TAG, "NetAccessor unSubscribePub()  , appId : " + appId + " , pubId : " + pubId);
        String json = null;
        // 将pubIds拼接为逗号分隔的字符串
        String pubIdStr = "";
        // Same join as getMqttInfo2, but done by string concatenation over a List, so list order
        // is kept; for example, ["a","b"] gives "a,b". It also runs outside the try, so a
        // non-String element throws to the caller.
        if (pubIds != null && pubIds.size() > 0) {
            String tmpStr = "";
            Iterator iter = pubIds.iterator();
            while (iter.hasNext()) {
                String pubId2 = (String) iter.next();
                tmpStr = tmpStr + pubId2 + ",";
            }
            pubIdStr = tmpStr.substring(0, tmpStr.length() - 1);
        }
        try {
            Map paramMap = new HashMap();
            paramMap.put("appId", appId + "");
            paramMap.put("deviceId", deviceId);
            paramMap.put("pubId", pubId + "");
            paramMap.put("event", event + "");
            // tags is always sent, as an empty string when pubIds is null or empty, whereas
            // subscribePub2 leaves the key out in that case.
            paramMap.put("tags", pubIdStr);
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            json = HttpClient.get(HttpClient.getUrlPrefix() + "unSubscribe.do", headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 绑定账户信息到服务器
     *
     * @param ctx
     * @param appId     应用ID
     * @param mobile    当前登录用户手机号
     * @param userId    当前登录用户id，-1表示不传
     * @param openId    应用中账户ID
     * @param timestamp 时戳数（毫秒数）
     * @param appSecret
     */
    public static String bindAccountInfo2(Context ctx, long appId, String mobile, long userId,
                                          String openId, long timestamp, String appSecret) {
        // Returns null without any request when ctx, mobile, openId or appSecret is null. mobile
        // is required here, while unbindAccountInfo2 accepts it as null.
        String resp = null;
        Logger.debug(TAG, "NetAccessor bindAccountInfo(), appId: " + appId + ", mobile: " + mobile + ", userId: " + userId
                + ", openId: " + openId + ", timestamp: " + timestamp);

        boolean isParamValid = ctx != null && mobile != null && openId != null && appSecret != null;
        if (!isParamValid) {
            Logger.debug(TAG, "NetAccessor bindAccountInfo() illegal params !!");
            return resp;
        }

        Map paramMap = new HashMap();
        paramMap.put("mobile", mobile);
        // A userId of -1 keeps the key out of the map, so it is neither sent nor signed.
        if (userId != -1) {
            paramMap.put("userId", String.valueOf(userId));
        }
        paramMap.put("openId", openId);
        // The caller's timestamp is signed as given, not the current time as in the other
        // requests.
        paramMap.put("timestamp", String.valueOf(timestamp));
        paramMap.put("appId", String.valueOf(appId));

        // Encoding and signing run outside the try, and only UnsupportedEncodingException is
        // caught below, so runtime exceptions from ParamSigner or HttpClient reach the caller.
        String p = ParamSigner.encodeParams(paramMap, appSecret);
        String sign = ParamSigner.sign(p, appSecret);

        Map headMap = new HashMap();
        headMap.put("appId", String.valueOf(appId));
        try {
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            headMap.put("sign", sign);
            resp = HttpClient.get(HttpClient.getUrlPrefix() + "bind/accountInfo.do", headMap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * @return 服务器返回内容，出错时为空字符串
     */
    public static String subscribePub2(Context ctx, long appId, String deviceId, long pubId, List pubIds,
                                       String appSecret) {
        Logger.info(TAG, "NetAccessor subscribePub(), appId : " + appId + " , pubId : " + pubId);
        // Starts as an empty string, which is what remains as the result when an exception happens
        // before or during the request.
        String json = "";
        // 将pubIds拼接为逗号分隔的字符串
        String pubIdStr = "";
        if (pubIds != null && pubIds.size() > 0) {
            String tmpStr = "";
            Iterator iter = pubIds.iterator();
            while (iter.hasNext()) {
                String pubId2 = (String) iter.next();
                tmpStr = tmpStr + pubId2 + ",";
            }
            pubIdStr = tmpStr.substring(0, tmpStr.length() - 1);
        }

        try {
            Map paramMap = new HashMap();
            paramMap.put("sdkVersion", String.valueOf(AppConfig.getSdkVersion(ctx)));
            paramMap.put("appId", appId + "");
            paramMap.put("deviceId", deviceId);
            paramMap.put("pubId", pubId + "");
            // tags is sent only when the join produced text, so an empty list changes the signed
            // payload by dropping the key.
            if (pubIdStr.length() > 0) {
                paramMap.put("tags", pubIdStr);
            }
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            json = HttpClient.get(HttpClient.getUrlPrefix() + "subscribe.do", headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the raw subscription list reply for deviceId, or null on any exception.
     */
    public static String getSubscribeList2(Context ctx, long appId, String deviceId, String appSecret) {
        Logger.info(TAG, "NetAccessor getSubscribeList()  , appId : " + appId);
        String json = null;
        try {
            Map paramMap = new HashMap();
            paramMap.put("appId", appId + "");
            paramMap.put("deviceId", deviceId);
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            json = HttpClient.get(HttpClient.getUrlPrefix() + "getSubscribeList.do", headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * msgId is passed as the caller's string, unlike reportAccount2, which maps a msgId of 0 to an
     * empty value.
     */
    public static String markReadMsg2(Context ctx, long appId, String msgId, String deviceId, String appSecret) {
        Logger.info(TAG, "NetAccessor markReadMsg()  , appId: " + appId + " , msgId : " + msgId);
        String jsonStr = null;
        try {
            Map paramMap = new HashMap();
            paramMap.put("appId", appId + "");
            paramMap.put("deviceId", deviceId);
            paramMap.put("msgId", msgId);
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            jsonStr = HttpClient.get(HttpClient.getUrlPrefix() + "markReadMsg.do", headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Stores three values together: the encrypted reply, the time of saving and the encrypted app
     * secret. An empty or null json writes an empty string, a time of 0 and an empty secret, which
     * clears all three. Each value is encrypted under its own key name, and each reader must
     * decrypt with the matching name.
     */
    public static void saveRegisterInfo(Context context, String json, String appSecret) {
        try {
            PrefStore mPrefStore = new PrefStore(context, "cn21_push_prefernce_multi_process");
            String encryptedJson = "";
            long curTime = 0;
            String encryptedSecret = "";
            if (!TextUtils.isEmpty(json)) {
                // 保存json数据
                encryptedJson = Crypto.encrypt(json, "DECRYPT_KEY_REGISTER_INFO_JSON");

                // 保存注册json的保存时间
                curTime = System.currentTimeMillis();

                // 保存appSecret
                encryptedSecret = Crypto.encrypt(appSecret, "DECRYPT_KEY_REGISTER_PWD");
            }
            // The puts run only after both encryptions succeed, so an encrypt exception leaves the
            // previously stored values in place.
            mPrefStore.putString("KEY_MQTT_INFO_JSON", encryptedJson);
            mPrefStore.putLong("KEY_REGISTER_INFO_TIME", curTime);
            mPrefStore.putString("KEY_REGISTER_PWD_APP_SCRECT", encryptedSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes key=value pairs in HashMap order, each followed by '&', including the last one. Keys
     * named deviceId or appSecret are left out; for example, {appId=1, deviceId=x} logs
     * "appId=1&".
     */
    private static void logParams(Map paramMap) {
        StringBuffer paramsStr = new StringBuffer();
        Set keysSet = paramMap.keySet();
        Iterator iter = keysSet.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (!("appSecret".equals(key) || "deviceId".equals(key))) { // appSecret 和 deviceId 不记录
                paramsStr.append(key + "=" + ((String) paramMap.get(key)));
                paramsStr.append("&");
            }
        }
        Logger.debug(TAG, paramsStr.toString());
    }

    /**
     * Returns the app secret saved by saveRegisterInfo, decrypted. An empty stored value is
     * returned as read, and if decryption throws, the still-encrypted string read from the store
     * is returned.
     */
    public static String getSavedRegisterPwd(Context context) {
        String appSecret = null;
        try {
            PrefStore mPrefStore = new PrefStore(context, "cn21_push_prefernce_multi_process");
            appSecret = mPrefStore.getString("KEY_REGISTER_PWD_APP_SCRECT", null);
            // 解密
            if (!TextUtils.isEmpty(appSecret)) {
                appSecret = Crypto.decrypt(appSecret, "DECRYPT_KEY_REGISTER_PWD");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appSecret;
    }

    /**
     * Fetches the report reasons for the app as a raw reply, or null on any exception.
     */
    public static String getReason2(Context context, long appId, String appSecret) {
        Logger.info(TAG, "NetAccessor getReason()  , appId : " + appId);
        String json = null;
        try {
            Map paramMap = new HashMap();
            paramMap.put("appId", appId + "");
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            json = HttpClient.get(HttpClient.getUrlPrefix() + "report/getReason.do", headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 从服务器解绑账户信息
     *
     * @param ctx
     * @param appId     应用ID
     * @param mobile    当前登录用户手机号，可为null
     * @param userId    当前登录用户id，-1表示不传
     * @param openId    应用中账户ID
     * @param timestamp 时戳数（毫秒数）
     * @param appSecret
     */
    public static String unbindAccountInfo2(Context ctx, long appId, String mobile, long userId,
                                            String openId, long timestamp, String appSecret) {
        // Requires only ctx, openId and appSecret to be non-null. mobile is optional here and is
        // left out of the map when null.
        String resp = null;
        Logger.debug(TAG, "NetAccessor unbindAccountInfo(), appId: " + appId + ", mobile: " + mobile + ", userId: " + userId
                + ", openId: " + openId + ", timestamp: " + timestamp);

        boolean isParamValid = ctx != null && openId != null && appSecret != null;
        if (!isParamValid) {
            Logger.debug(TAG, "NetAccessor unbindAccountInfo() illegal params !!");
            return resp;
        }

        // Apart from the optional mobile, the map is built the same way as in bindAccountInfo2,
        // and the same narrow catch applies.
        Map paramMap = new HashMap();
        if (mobile != null) {
            paramMap.put("mobile", mobile);
        }
        if (userId != -1) {
            paramMap.put("userId", String.valueOf(userId));
        }
        paramMap.put("openId", openId);
        paramMap.put("timestamp", String.valueOf(timestamp));
        paramMap.put("appId", String.valueOf(appId));

        String p = ParamSigner.encodeParams(paramMap, appSecret);
        String sign = ParamSigner.sign(p, appSecret);

        Map headMap = new HashMap();
        headMap.put("appId", String.valueOf(appId));
        try {
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            headMap.put("sign", sign);
            resp = HttpClient.get(HttpClient.getUrlPrefix() + "unbind/accountInfo.do", headMap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Returns the raw search reply, or null on any exception. keyword is logged and placed in the
     * signed payload as given.
     */
    public static String searchPubAccount2(Context context, long appId, String keyword, String appSecret) {
        Logger.info(TAG, "NetAccessor searchPubAccount()  , appId : " + appId + ", keyword : " + keyword);
        String json = null;
        try {
            Map paramMap = new HashMap();
            paramMap.put("appId", appId + "");
            paramMap.put("keyword", keyword);
            paramMap.put("timestamp", System.currentTimeMillis() + "");
            logParams(paramMap);

            Map headMap = new HashMap();
            headMap.put("appId", appId + "");
            String p = ParamSigner.encodeParams(paramMap, appSecret);
            headMap.put("p", URLEncoder.encode(p, "UTF-8"));
            String sign = ParamSigner.sign(p, appSecret);
            headMap.put("sign", sign);

            json = HttpClient.get(HttpClient.getUrlPrefix() + "searchPubAccount.do", headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * return device id; if device id is available locally, return it; if not, fetch new one from server;
     * if new one is fetched, then save it locally.
     */
    public synchronized static String fetchDeviceId(Context ctx, long appId, String appSecret) {
        // A locally stored id wins. Otherwise register2 runs under the same lock, saves any new id
        // through AppConfig, and its deviceId is used only when errorCode is 0 and the id is
        // non-empty. In every other case the empty or null local value is returned, so callers can
        // receive an empty id.
        String deviceId = AppConfig.getDeviceId(ctx);
        Logger.info(TAG, "NetAccessor getDeviceIdFromNetwork(), appId: " + appId);
        if (TextUtils.isEmpty(deviceId)) {
            ResRegister resp = register2(ctx, appId, appSecret);
            if (resp != null && resp.errorCode == 0 && !TextUtils.isEmpty(resp.deviceId)) {
                deviceId = resp.deviceId;
            }
        }
        return deviceId;
    }

}
