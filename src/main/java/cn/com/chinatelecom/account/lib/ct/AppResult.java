package cn.com.chinatelecom.account.lib.ct;

/**
 * Outcome of Authorizer.eAccountLogin: success, or the service's description of the failure.
 */
public class AppResult {
    private final boolean success;
    private final String errorDesc;

    AppResult(boolean success, String errorDesc) {
        this.success = success;
        this.errorDesc = errorDesc;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
