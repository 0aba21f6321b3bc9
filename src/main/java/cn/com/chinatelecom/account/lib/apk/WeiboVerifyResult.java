package cn.com.chinatelecom.account.lib.apk;

/**
 * Answer of the account service's Weibo account check: its result code and the answer as received.
 */
public class WeiboVerifyResult {
    private final String resultCode;
    private final String response;

    public WeiboVerifyResult(String resultCode, String response) {
        this.resultCode = resultCode;
        this.response = response;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "WeiboVerifyResult{resultCode=" + resultCode + ", response=" + response + "}";
    }
}
