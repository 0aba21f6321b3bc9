package cn.com.chinatelecom.account.lib.apk;

/**
 * Answer of the account service's user-info query: its result code and the answer as received.
 */
public class QueryUserInfoResult {
    private final String resultCode;
    private final String response;

    public QueryUserInfoResult(String resultCode, String response) {
        this.resultCode = resultCode;
        this.response = response;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "QueryUserInfoResult{resultCode=" + resultCode + ", response=" + response + "}";
    }
}
