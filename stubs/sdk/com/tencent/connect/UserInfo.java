// Stand-in for the QQ open SDK's UserInfo (not served by any registry): only the members this app
// calls. getUserInfo answers with a small profile JSONObject built from the session's openid. A test
// may set nextError (the request fails with that detail) for the next request.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static volatile String nextError;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String error = nextError;
        nextError = null;
        if (error != null) {
            listener.onError(new UiError(-6, "request failed", error));
            return;
        }
        String openId = token.openId == null ? "" : token.openId;
        String tail = openId.length() > 6 ? openId.substring(openId.length() - 6) : openId;
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("msg", "");
            json.put("nickname", "QQ user " + tail);
            json.put("gender", "男");
            json.put("figureurl_qq_1", "https://avatar.example/qq/" + token.appId + "/" + openId + "/40");
            json.put("figureurl_qq_2", "https://avatar.example/qq/" + token.appId + "/" + openId + "/100");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            listener.onComplete(json);
        }
    }
}
