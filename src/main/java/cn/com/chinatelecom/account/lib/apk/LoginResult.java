package cn.com.chinatelecom.account.lib.apk;

/**
 * Result of the account login page, sent to the caller's Messenger: result 0 and the account's
 * tokens and user on success, otherwise the code and desc.
 */
public class LoginResult {
    public int result;
    public String desc;
    public String userToken;
    public String refreshToken;
    public String rfExpiresIn;
    public String userRefreshToken;
    public String userRfExpiresIn;
    public String timeStamp;
    public String loginNum;
    public String utExpiresIn;
    public String accessToken;
    public String atExpiresIn;
    public String openId;
    public String nickName;
    public String userIconUrl;
    public String userName;
    public String mailP;
    public long userId;
    public String emailName;
    public String mobileName;
    public int newAccount;
    public int loginType;
}
