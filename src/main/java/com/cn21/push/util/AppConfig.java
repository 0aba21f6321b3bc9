package com.cn21.push.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cn21.push.PushServiceManager;

/**
 * Registration state and device facts of the push client. The state is kept in the
 * multi-process store, so PushService reads what the app wrote.
 */
public class AppConfig {

	private static final String PREF_NAME = "cn21_push_prefernce_multi_process";

	/**
	 * Version of this push client, sent to the server with subscribe.do and getServer.do.
	 */
	private static final int SDK_VERSION = 1;

	public static long getAppId(Context context) {
		return new PrefStore(context, PREF_NAME).getLong("KEY_APP_ID", 0);
	}

	public static void setAppId(Context context, long appId) {
		new PrefStore(context, PREF_NAME).putLong("KEY_APP_ID", appId);
	}

	public static String getAppSecret(Context context) {
		return new PrefStore(context, PREF_NAME).getString("KEY_APP_SECRET", null);
	}

	/**
	 * A null secret removes the saved one.
	 */
	public static void setAppSecret(Context context, String appSecret) {
		new PrefStore(context, PREF_NAME).putString("KEY_APP_SECRET", appSecret);
	}

	public static boolean isRegistered(Context context) {
		return new PrefStore(context, PREF_NAME).getBoolean("KEY_REGISTERED", false);
	}

	public static void setRegistered(Context context, boolean registered) {
		new PrefStore(context, PREF_NAME).putBoolean("KEY_REGISTERED", registered);
	}

	/**
	 * This client registers its callback as an app (PushServiceConnection uses pub_type 0).
	 */
	public static int getPubType(Context context) {
		return PushServiceManager.TYPE_APP;
	}

	/**
	 * @return the SIM's IMSI, or null when it cannot be read
	 */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the IMEI, or null when it cannot be read
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the SIM serial number, or null when it cannot be read
	 */
	public static String getSerialNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * @return the active network's type name (e.g. "WIFI", "MOBILE"), or "" with no network
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
		return info == null ? "" : info.getTypeName();
	}

	public static int getSdkVersion(Context context) {
		return SDK_VERSION;
	}

	/**
	 * Saves the device id the server gave together with the IMSI it was registered under.
	 */
	public static void saveDeviceId(Context context, String imsi, String deviceId) {
		PrefStore store = new PrefStore(context, PREF_NAME);
		store.putString("KEY_IMSI", imsi);
		store.putString("KEY_DEVICE_ID", deviceId);
	}

	public static String getDeviceId(Context context) {
		return new PrefStore(context, PREF_NAME).getString("KEY_DEVICE_ID", null);
	}

	/**
	 * The MQTT client id is the device id.
	 */
	public static String getClientId(Context context) {
		return getDeviceId(context);
	}

	/**
	 * True when a device id is saved and the SIM now differs from the one it was registered under.
	 */
	public static boolean isImsiChanged(Context context) {
		PrefStore store = new PrefStore(context, PREF_NAME);
		if (TextUtils.isEmpty(store.getString("KEY_DEVICE_ID", null))) {
			return false;
		}
		return !TextUtils.equals(store.getString("KEY_IMSI", null), getImsi(context));
	}
}
