/*
 * Shared constants for the share module. The result codes 1 to 13 are passed to
 * IResponseListener.onResult, and each is distinct, so callers can switch on them. The platform ID
 * and key fields are mutable statics: ShareToQQ overwrites QQ_APP_ID and QQ_APP_KEY on each call,
 * so they hold whatever bean was used last.
 */
package com.cn21.share.factory;

public class Constants {

	public final static int SHARE_SUCCESS = 1;
	public final static int SHARE_CANCEL = 2;
	public final static int SHARE_FAILED = 3;
	
	public final static int LOGIN_SUCCESS = 4;
	public final static int LOGIN_CANCEL = 5;
	public final static int LOGIN_FAILED = 6;
	
	public final static int LOGOUT_SUCCESS = 7;
	public final static int LOGOUT_CANCEL = 8;
	public final static int LOGOUT_FAILED = 9;
	
	public final static int GETUSER_SUCCESS = 10;
	public final static int GETUSER_FAILED = 11;
	
	public final static int APP_IS_INSTALLED =12;
	public final static int APP_NOT_INSTALLED =13;
	
	/**
	 * Flags for the Weibo share mode.
	 */
	public static final int WEIBO_SHARE_CLIENT = 0x0001;
    public static final int WEIBO_SHARE_ALL_IN_ONE = 0x0002;
	
    public static String WEIBO_APP_ID;
    public static String WEIBO_APP_KEY;
    public static String WEIBO_REDIRECT_URL;
    /**
     * Permission scopes as one comma-separated string, built from the parts concatenated below.
     */
    public static String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	
	public static String WEIXIN_APP_ID;
	public static String WEIXIN_APP_KEY;
	
	public static String QQ_APP_ID;
	public static String QQ_APP_KEY;
	
	public static String TIANYI_APP_ID;
	public static String TIANYI_APP_KEY;
	
	public static final String WEIBO_KEY_SHARE_TYPE = "key_share_type";
	/**
	 * ShareToQQ uses QQ as the name of the SharedPreferences file that holds the token, expires
	 * and openId entries.
	 */
	public static final String QQ = "QQ";
	public static final String WEIXIN = "WEIXIN";
	
	/**
	 * Name of the preferences file where ShareToQQ also writes qq_openid and qq_accesstoken after
	 * login.
	 */
	public static final String TOKENSP = "TOKENSP";
	
    /**
     * Each base ends in "?", so callers append query parameters directly.
     */
    public static String WEIXIN_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    public static String WEIXIN_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?";
    public static String WEIXIN_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo?";
}
