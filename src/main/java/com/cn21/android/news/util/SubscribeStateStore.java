/*
 * Stores a subscribe-state string per group in the default shared preferences. The key joins a
 * fixed prefix, the group id and the SIM subscriber id, so states saved under one SIM are not read
 * under another.
 */
package com.cn21.android.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscribeStateStore
{
    /**
     * getSubscriberId needs the READ_PHONE_STATE permission. A null or non-digit id becomes an
     * empty string, so all such cases share one key per group.
     */
    private static String getSimSubscriberId(Context pContext)
    {
        String subscriberId = ((TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE))
                .getSubscriberId();

        if (subscriberId != null && isNumeric(subscriberId))
        {
            return subscriberId;
        }
        else
        {
            subscriberId = "";
        }
        return subscriberId;

    }

    private static boolean isNumeric(String str)
    {
        // The star also matches an empty string, so an empty subscriber id counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // The state is stored per group and per SIM subscriber.
    public static String getSubscribeState(Context pCurContext, long pGroupId)
    {
        String subscribe = null;

        // Example: group 12 with subscriber id 123 reads key KEY_SUBSCRIBE_STATE12123; null comes
        // back when nothing was saved under it.
        subscribe = PreferenceManager.getDefaultSharedPreferences(pCurContext).getString(
                "KEY_SUBSCRIBE_STATE" + pGroupId + SubscribeStateStore.getSimSubscriberId(pCurContext), null);
        return subscribe;
    }

    public static void saveSubscribeState(Context pCurContext, long pGroupId, String pSubscribeState)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(pCurContext);
        String key = "KEY_SUBSCRIBE_STATE" + pGroupId + SubscribeStateStore.getSimSubscriberId(pCurContext);
        // commit writes to disk synchronously and blocks the caller until done, unlike apply.
        sp.edit().putString(key, pSubscribeState).commit();
    }
}
