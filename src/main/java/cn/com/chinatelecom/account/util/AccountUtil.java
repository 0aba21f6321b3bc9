package cn.com.chinatelecom.account.util;

import android.util.Log;

import java.io.File;

/**
 * Logging and device checks of the account library.
 */
public class AccountUtil {
    private static final String TAG = "EAccount_SDK_DEBUG_TAG";

    public static void logException(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void logError(String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }

    /**
     * True when an su binary is found in one of the usual places.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
