package cn.com.chinatelecom.account.lib.apk;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's credentials for the access token request: clientId, the request's timeStamp and its
 * sign, the HMAC-SHA1 (hex) of clientId + timeStamp keyed with the app secret.
 */
public class SuiteAuthParams {
    public String clientId;
    public String timeStamp;
    public String sign;
    private final String clientSecret;

    public SuiteAuthParams(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public void generateSign() {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(clientSecret.getBytes("UTF-8"), "HmacSHA1"));
            byte[] digest = mac.doFinal((clientId + timeStamp).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            sign = hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
