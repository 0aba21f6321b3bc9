package cn.com.chinatelecom.account.lib.apk;

/**
 * Answer of the account service's WeChat account check: the WeChat token and openid for the
 * authorisation code, and the telecom account linked to that WeChat user (mobile may be empty).
 */
public class WeChatVerifyResult {
    private final String resultCode;
    private final String response;
    public String weChatToken;
    public String weChatOpenId;
    public String mobile;
    public String userId;

    public WeChatVerifyResult(String resultCode, String response) {
        this.resultCode = resultCode;
        this.response = response;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "WeChatVerifyResult{resultCode=" + resultCode + ", response=" + response + "}";
    }
}
