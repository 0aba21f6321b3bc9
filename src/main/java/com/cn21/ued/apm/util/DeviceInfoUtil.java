/*
 * Builds a device fingerprint and reads the app key from the manifest. The app key is taken from
 * the E189CN_APPKEY meta-data. A device identifier is appended, chosen as the telephony device ID,
 * then ANDROID_ID, then the ro.serialno system property. The joined string is MD5-hashed and
 * returned as hex.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;

public final class DeviceInfoUtil {

    /**
     * Calls android.os.SystemProperties.get through reflection with "unknown" as its default; any
     * reflection failure returns "".
     */
    private static String getSerialNumber() {
        String serialNumber = "";
        try {
            Class systemPropertiesClz = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClz.getMethod("get", String.class, String.class);
            serialNumber = (String) get.invoke(systemPropertiesClz, "ro.serialno", "unknown");
        } catch (Exception e) {
        }
        return serialNumber;
    }

    /**
     * Returns "" when the package cannot be found or it has no meta-data.
     */
    private static String readMetaData(Context context, String mateKey) {
        String value = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app;
        try {
            app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (app.metaData != null) {
                value = app.metaData.getString(mateKey, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return value;
    }

    public static String getAppKey(Context context) {
        return readMetaData(context, "E189CN_APPKEY");
    }

    public static String getDeviceFingerprint(Context context) {
        StringBuilder sb = new StringBuilder(String.valueOf(readMetaData(context, "E189CN_APPKEY")));
        TelephonyManager telephonyManager = null;
        if (context != null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        String deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : "";
        if (TextUtils.isEmpty(deviceId)) {
            // Concatenating with "" turns a null ANDROID_ID into the text "null".
            String androidID = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = androidID;
        }
        String deviceSn;
        if (TextUtils.isEmpty(deviceId)) {
            deviceSn = getSerialNumber();
        } else {
            deviceSn = deviceId;
        }

        sb.append(deviceSn);
        String origin = sb.toString();
        // Empty only when the app key and the device identifier are both empty.
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is converted with HexUtils.toBytes before MD5, and the digest is
            // hex-encoded; any failure returns "".
            byte[] digest = md.digest(HexUtils.toBytes(origin));
            return HexUtils.bytesToHex(digest);
        } catch (Exception e) {
            return "";
        }
    }
}
