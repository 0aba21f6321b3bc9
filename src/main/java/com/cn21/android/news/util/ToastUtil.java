package com.cn21.android.news.util;

import android.content.Context;
import android.widget.Toast;

import com.lhbg.qlyxqta.upsk.R;

/**
 * Short toasts for plain messages and for actions that earn credits.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The credits are appended to the message with the credits string, e.g. "Check-in reward +5
     * points" for 5 credits.
     */
    public static void showToastWithCredits(Context context, String msg, int credits) {
        showToast(context, msg + " +" + credits + context.getString(R.string.credits));
    }
}
