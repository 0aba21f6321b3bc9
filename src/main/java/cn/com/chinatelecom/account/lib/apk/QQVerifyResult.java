package cn.com.chinatelecom.account.lib.apk;

/**
 * Answer of the account service's QQ account check: its result code and the answer as received.
 */
public class QQVerifyResult {
    private final String resultCode;
    private final String response;

    public QQVerifyResult(String resultCode, String response) {
        this.resultCode = resultCode;
        this.response = response;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "QQVerifyResult{resultCode=" + resultCode + ", response=" + response + "}";
    }
}
