// Stand-in for the WeChat open SDK's WXAPIFactory (not served by any registry): only the member
// this app calls. The API answers as an installed WeChat that took the request would: requests
// are recorded in lastRequest and accepted. A test may set installed to false to play a phone
// without WeChat. A login request (SendAuth.Req) is answered as WeChat does once its user
// approves: it opens the app's wxapi.WXEntryActivity (the one its manifest declares) from the
// context handed to createWXAPI, with the answer extras: _wxapi_command_type 1,
// _wxapi_baseresp_errcode 0, _wxapi_sendauth_resp_token (a code made for this request) and
// _wxapi_sendauth_resp_state (the request's state). Share requests get no answer. handleIntent
// reads that answer back into a SendAuth.Resp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.concurrent.atomic.AtomicInteger;

public final class WXAPIFactory {
    public static volatile BaseReq lastRequest;
    public static volatile boolean installed = true;
    private static final AtomicInteger CODES = new AtomicInteger();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                if (installed && req instanceof SendAuth.Req) {
                    approve(context, (SendAuth.Req) req);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 1) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** WeChat's part once its user approves the login: the app's entry screen gets the answer. */
    static void approve(Context context, SendAuth.Req req) {
        Intent answer = new Intent().setComponent(entryActivity(context))
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_sendauth_resp_token", "code" + CODES.incrementAndGet())
                .putExtra("_wxapi_sendauth_resp_state", req.state);
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(answer);
    }

    static ComponentName entryActivity(Context context) {
        try {
            for (ActivityInfo activity : context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                if (activity.name.endsWith(".wxapi.WXEntryActivity")) {
                    return new ComponentName(context.getPackageName(), activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("the app declares no wxapi.WXEntryActivity");
    }
}
