// Stand-in for the Weibo SDK's UsersAPI (not served by any registry): only the members this app
// calls. show answers with a small user JSON built from the uid.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    public void show(long uid, RequestListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", uid);
            json.put("idstr", String.valueOf(uid));
            json.put("screen_name", "weibo_" + uid);
            json.put("name", "weibo_" + uid);
            json.put("gender", "m");
            json.put("profile_image_url", "https://avatar.example/weibo/" + uid + "/50");
            json.put("avatar_large", "https://avatar.example/weibo/" + uid + "/180");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(json.toString());
    }
}
