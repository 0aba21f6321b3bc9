package com.cn21.android.news.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lhbg.qlyxqta.upsk.R;

import org.apache.http.message.BasicNameValuePair;

/**
 * Starts activities with the app's slide-in animation. Each BasicNameValuePair becomes a string
 * extra, its name the key.
 */
public class IntentUtil {

    /**
     * The animation is set right after the start, from the calling activity, so it applies to
     * this transition.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras);
        startActivity(activity, intent);
    }

    public static void startActivity(Activity activity, Class<?> cls, BasicNameValuePair... params) {
        Intent intent = new Intent(activity, cls);
        for (BasicNameValuePair param : params) {
            intent.putExtra(param.getName(), param.getValue());
        }
        startActivity(activity, intent);
    }

    public static void startActivityWithParams(Activity activity, Class<?> cls, BasicNameValuePair... params) {
        startActivity(activity, cls, params);
    }

    public static void start(Activity activity, Class<?> cls, Bundle extras) {
        startActivity(activity, cls, extras);
    }

    public static void start(Activity activity, Class<?> cls, BasicNameValuePair... params) {
        startActivity(activity, cls, params);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, new Intent(activity, cls), requestCode);
    }
}
