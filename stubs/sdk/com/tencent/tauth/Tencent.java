// Stand-in for the QQ open SDK's Tencent class (not served by any registry): only the members this
// app calls. It answers as a QQ user who approved the login or sent the share would: the
// listener's onComplete gets a JSONObject like the one QQ returns, built from the app id. Calls
// made off the main thread are answered on it. lastShare keeps the last shared Bundle. A test may
// set nextShareError (the share fails with that detail) or nextShareCancel (the user backs out)
// for the next share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final String EXPIRES_IN = "7776000";

    public static volatile Bundle lastShare;
    public static volatile String nextShareError;
    public static volatile boolean nextShareCancel;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String openId = openIdFor(token.appId);
        String accessToken = "qq" + Integer.toHexString((openId + scope).hashCode());
        setAccessToken(accessToken, EXPIRES_IN);
        setOpenId(openId);
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("openid", openId);
            json.put("access_token", accessToken);
            json.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(listener, json);
        return 0;
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.openId = null;
        token.expiresAt = 0;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        token.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        token.expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, final IUiListener listener) {
        lastShare = params;
        final String error = nextShareError;
        boolean cancel = nextShareCancel;
        nextShareError = null;
        nextShareCancel = false;
        if (error != null || cancel) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(new UiError(-6, "share failed", error));
                    } else {
                        listener.onCancel();
                    }
                }
            });
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(listener, json);
    }

    static String openIdFor(String appId) {
        return String.format("%032X", (long) String.valueOf(appId).hashCode() & 0xffffffffL);
    }

    /** Calls onComplete at once on the main thread, else posts it there. */
    private static void answer(final IUiListener listener, final Object response) {
        if (listener == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static void onMain(Runnable run) {
        Looper main = Looper.getMainLooper();
        if (main == null || main == Looper.myLooper()) {
            run.run();
        } else {
            new Handler(main).post(run);
        }
    }
}
