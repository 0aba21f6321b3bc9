// Stand-in for the Weibo SDK's Oauth2AccessToken (not served by any registry): only the members
// this app calls.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** Reads access_token, uid and expires_in (seconds from now) from an auth result. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.token = nonNull(values.getString("access_token"));
            t.uid = nonNull(values.getString("uid"));
            try {
                long seconds = Long.parseLong(nonNull(values.getString("expires_in")));
                t.expiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
            } catch (NumberFormatException e) {
                t.expiresTime = 0;
            }
        }
        return t;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public boolean isSessionValid() {
        return token.length() > 0 && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setUid(String uid) {
        this.uid = nonNull(uid);
    }

    public void setToken(String token) {
        this.token = nonNull(token);
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
