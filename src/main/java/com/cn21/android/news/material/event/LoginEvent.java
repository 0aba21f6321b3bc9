package com.cn21.android.news.material.event;

/**
 * Login progress, posted by ThirdPartyLogin through BusHelper.post. state and type carry the same
 * code: 0 logged out, 1 logged in, 2 third-party login succeeded, 3 third-party login failed,
 * 4 user info loaded, 5 user info query failed, 6 login cancelled, 7 third-party token verified.
 * The user fields are filled for codes 1 and 4.
 */
public class LoginEvent {
    public int state;
    public int type;
    /**
     * With code 1: true when the login screen should close at once.
     */
    public boolean finishNow;
    public String message;

    public String iconUrl;
    public String nickName;
    public int creditRank;
    public int userIsOriginal;
    public int needCredit;
    public int totalCredit;
    public int authorRecommendNum;
    public int revenue;
    public int vip;
    public String memo;
}
