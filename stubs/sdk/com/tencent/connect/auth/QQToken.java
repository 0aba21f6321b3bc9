// Stand-in for the QQ open SDK's session token (not served by any registry): the value
// Tencent.getQQToken hands to UserInfo in this app.
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;
    /** Absolute expiry in ms, 0 when no token is set. */
    public long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0
                && openId != null && openId.length() > 0
                && System.currentTimeMillis() < expiresAt;
    }
}
