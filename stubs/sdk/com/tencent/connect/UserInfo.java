// Stand-in for the QQ open SDK's UserInfo (not served by any registry): only the members this app
// calls. getUserInfo answers with a small profile JSONObject built from the session's openid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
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
