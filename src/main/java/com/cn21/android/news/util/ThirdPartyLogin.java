package com.cn21.android.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cn21.android.news.activity.LoginActivity;
import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LoginEvent;
import com.cn21.android.news.model.UserRegisterEntity;
import com.cn21.share.bean.ShareBean;
import com.cn21.share.factory.Constants;
import com.cn21.share.factory.IResponseListener;
import com.cn21.share.factory.IShare;
import com.cn21.share.factory.ShareFactory;
import com.cn21.share.factory.ShareToSina;
import com.lhbg.qlyxqta.upsk.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Login with Weibo, QQ or WeChat, and the login state. The platform part (authorisation, the
 * platform's user info, logout) is done by the share kit's APIs. The user is then registered with
 * the news server, the profile is stored in UserInfo, and each step is posted on the bus as a
 * LoginEvent whose state and type both carry the step's code (see LoginEvent).
 */
public class ThirdPartyLogin {
    private static final String TAG = ThirdPartyLogin.class.getSimpleName();

    /**
     * Login styles stored in UserInfo. -1, the default, means nobody is logged in.
     */
    private static final int STYLE_SINA = 2;
    private static final int STYLE_QQ = 3;
    private static final int STYLE_WEIXIN = 4;

    static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_KEY";

    /**
     * LoginActivity answers with result code 200 and the extras login_to and login_state.
     */
    private static final int LOGIN_REQUEST_CODE = 200;

    /**
     * Time of the last stored profile. refreshUserInfo asks the server again only once this is
     * older than TimeUtils.isExpired allows.
     */
    private static final String KEY_USER_INFO_TIME = "key_user_info_time";

    /**
     * The Weibo login in progress, so its authorisation result can be handed back to it.
     */
    private static ShareToSina sinaApi;

    public static boolean isLoggedIn() {
        return UserInfo.getLoginedStyle() != -1;
    }

    /**
     * loginTo comes back in the result, so the caller knows what to do after the login.
     */
    public static void startLoginActivity(Activity activity, int loginTo, boolean finishAfterLogin) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login_to", loginTo);
        intent.putExtra("is_finish_after_login", finishAfterLogin);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        activity.overridePendingTransition(R.anim.activity_notmove, R.anim.activity_notmove);
    }

    public static void startLoginFor(Activity activity, int loginTo) {
        startLoginActivity(activity, loginTo, true);
    }

    /**
     * context must be an Activity.
     */
    public static void startLoginActivityDefault(Context context) {
        startLoginActivity((Activity) context, 0, true);
    }

    public static void loginSina(Activity activity, LoginCallback callback) {
        IShare api = createApi(ShareFactory.Platform.SINA);
        if (api != null) {
            sinaApi = (ShareToSina) api;
            ShareBean bean = createBean(STYLE_SINA);
            api.login(activity, bean, new PlatformListener(activity, api, bean, STYLE_SINA, callback));
        }
    }

    public static void loginQq(Activity activity, LoginCallback callback) {
        IShare api = createApi(ShareFactory.Platform.QQ);
        if (api != null) {
            ShareBean bean = createBean(STYLE_QQ);
            api.login(activity, bean, new PlatformListener(activity, api, bean, STYLE_QQ, callback));
        }
    }

    /**
     * Only sends the authorisation request to WeChat. WeChat answers to WXEntryActivity, which
     * goes on with fetchWeixinUserInfo or postLoginFailure. When WeChat is not installed the
     * callback gets onCancelled.
     */
    public static void loginWeixin(Activity activity, LoginCallback callback) {
        IShare api = createApi(ShareFactory.Platform.WEIXIN);
        if (api != null) {
            ShareBean bean = createBean(STYLE_WEIXIN);
            api.login(activity, bean, new PlatformListener(activity, api, bean, STYLE_WEIXIN, callback));
        }
    }

    /**
     * Hands the activity result of the Weibo authorisation screen to the Weibo login in progress.
     */
    public static void handleSinaAuthResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (sinaApi != null && sinaApi.getSSOHandler() != null) {
            sinaApi.getSSOHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the WeChat user with the token WXEntryActivity has stored, then registers the user.
     */
    public static void fetchWeixinUserInfo(Context context) {
        post(2);
        IShare api = createApi(ShareFactory.Platform.WEIXIN);
        if (api != null) {
            ShareBean bean = createBean(STYLE_WEIXIN);
            api.getUserInfoViaToken(context, bean, new PlatformListener(context, api, bean, STYLE_WEIXIN, null));
        }
    }

    public static void postLoginFailure() {
        post(3);
    }

    /**
     * Logs out of the platform used to log in, then drops the stored user and goes back to the
     * guest openid. Posts code 0.
     */
    public static void logout(Activity activity) {
        int style = UserInfo.getLoginedStyle();
        ShareFactory.Platform platform = null;
        if (style == STYLE_SINA) {
            platform = ShareFactory.Platform.SINA;
        } else if (style == STYLE_QQ) {
            platform = ShareFactory.Platform.QQ;
        } else if (style == STYLE_WEIXIN) {
            platform = ShareFactory.Platform.WEIXIN;
        }
        if (platform != null) {
            IShare api = createApi(platform);
            if (api != null) {
                ShareBean bean = createBean(style);
                api.logout(activity, bean, new PlatformListener(activity, api, bean, style, null));
            }
        }
        UserInfo.clearAll();
        UserInfo.setOpenId(UserInfo.getGuestOpenId());
        resetUserInfoTimestamp();
        post(0);
    }

    /**
     * Asks the server for the logged-in user's profile, at most once per expiry period (see
     * resetUserInfoTimestamp). On success the profile is stored and handed to the callback as a
     * LoginEvent with code 4; a failure is only logged.
     */
    public static void refreshUserInfo(Activity activity, final UserInfoCallback callback) {
        if (!TimeUtils.isExpired(PrefUtils.getLong(KEY_USER_INFO_TIME, 0))) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        ServiceFactory.createService(activity, NewsApi.class).getUser(RequestParams.buildRequestParams(activity, params),
                new Callback<UserRegisterEntity>() {
                    @Override
                    public void success(UserRegisterEntity entity, Response response) {
                        if (entity != null && entity.succeed()) {
                            callback.onUserInfoLoaded(saveUser(entity, 4));
                        } else {
                            AppLog.error(TAG, "refreshUserInfo: " + (entity == null ? null : entity.msg));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLog.error(TAG, "refreshUserInfo: " + error.getMessage());
                    }
                });
    }

    /**
     * Makes the next refreshUserInfo ask the server, e.g. after the user's credits have changed.
     */
    public static void resetUserInfoTimestamp() {
        PrefUtils.setLong(KEY_USER_INFO_TIME, 0);
    }

    private static IShare createApi(ShareFactory.Platform platform) {
        try {
            return ShareFactory.createShareApi(platform);
        } catch (Exception e) {
            AppLog.error(TAG, "createShareApi: " + e);
            postLoginFailure();
            return null;
        }
    }

    private static ShareBean createBean(int style) {
        ShareBean bean = new ShareBean();
        if (style == STYLE_SINA) {
            bean.setAppId(WEIBO_APP_ID);
            bean.setAppKey(WEIBO_APP_KEY);
            bean.setRedirect_url(WEIBO_REDIRECT_URL);
        } else if (style == STYLE_QQ) {
            bean.setAppId(QQ_APP_ID);
            bean.setAppKey(QQ_APP_KEY);
        } else {
            bean.setAppId(WEIXIN_APP_ID);
            bean.setAppKey(WEIXIN_APP_KEY);
        }
        return bean;
    }

    private static void post(int code) {
        LoginEvent event = new LoginEvent();
        event.state = code;
        event.type = code;
        BusHelper.post(event);
    }

    private static void postUserInfoFailure(Context context, String msg) {
        LoginEvent event = new LoginEvent();
        event.state = 5;
        event.type = 5;
        event.message = TextUtils.isEmpty(msg) ? context.getString(R.string.login_fail) : msg;
        BusHelper.post(event);
    }

    /**
     * Registers the platform user with the news server. platformUser is the platform's user info
     * JSON; the platform id and token come from where the share kit stored them at login. On
     * success the user is logged in with the given style and code 1 is posted; finishNow is true
     * when a phone number is already bound.
     */
    private static void registerUser(final Context context, final int style, String platformUser) {
        final String outerOpenId;
        final String token;
        final String nickName;
        final String iconUrl;
        final String unionId;
        try {
            JSONObject json = new JSONObject(platformUser);
            if (style == STYLE_SINA) {
                SharedPreferences sp = context.getSharedPreferences(Constants.TOKENSP, Context.MODE_PRIVATE);
                outerOpenId = sp.getString("weibo_uid", "");
                token = sp.getString("weibo_accesstoken", "");
                nickName = json.optString("screen_name");
                iconUrl = json.optString("avatar_large");
                unionId = "";
            } else if (style == STYLE_QQ) {
                SharedPreferences sp = context.getSharedPreferences(Constants.QQ, Context.MODE_PRIVATE);
                outerOpenId = sp.getString("openId", "");
                token = sp.getString("token", "");
                nickName = json.optString("nickname");
                iconUrl = json.optString("figureurl_qq_2");
                unionId = "";
            } else {
                SharedPreferences sp = context.getSharedPreferences(Constants.WEIXIN, Context.MODE_PRIVATE);
                outerOpenId = json.optString("openid", sp.getString("openid", ""));
                token = sp.getString("access_token", "");
                nickName = json.optString("nickname");
                iconUrl = json.optString("headimgurl");
                unionId = json.optString("unionid");
            }
        } catch (JSONException e) {
            AppLog.error(TAG, "registerUser: " + e.getMessage());
            postUserInfoFailure(context, null);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("loginType", String.valueOf(style));
        params.put("outerOpenId", outerOpenId);
        params.put("accessToken", token);
        params.put("nickName", nickName);
        params.put("iconUrl", iconUrl);
        params.put("guestOpenid", UserInfo.getGuestOpenId());
        params.put("deviceId", AppUtils.getDeviceId(context));
        ServiceFactory.createService(context, NewsApi.class).register(RequestParams.buildRequestParams(context, params),
                new Callback<UserRegisterEntity>() {
                    @Override
                    public void success(UserRegisterEntity entity, Response response) {
                        if (entity != null && entity.succeed()) {
                            UserInfo.setLoginedStyle(style);
                            UserInfo.setOuterOpenId(outerOpenId);
                            UserInfo.setOuterUnionId(unionId);
                            UserInfo.setAccessToken(token);
                            LoginEvent event = saveUser(entity, 1);
                            event.finishNow = !TextUtils.isEmpty(UserInfo.getPhoneNum());
                            BusHelper.post(event);
                        } else {
                            postUserInfoFailure(context, entity == null ? null : entity.msg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLog.error(TAG, "registerUser: " + error.getMessage());
                        postUserInfoFailure(context, null);
                    }
                });
    }

    /**
     * Stores the server's profile in UserInfo, stamps the time for refreshUserInfo and returns it
     * as a LoginEvent with the given code.
     */
    private static LoginEvent saveUser(UserRegisterEntity entity, int code) {
        if (!TextUtils.isEmpty(entity.openid)) {
            UserInfo.setOpenId(entity.openid);
        }
        if (!TextUtils.isEmpty(entity.phone)) {
            UserInfo.setPhoneNum(entity.phone);
        }
        UserInfo.setNickName(entity.nickName);
        UserInfo.setIconUrl(entity.iconUrl);
        UserInfo.setMemoInfo(entity.memo);
        UserInfo.setVip(entity.isVip);
        UserInfo.setUserIsOriginal(entity.isAuthor);
        UserInfo.setAuthorRoles(entity.roles);
        UserInfo.setIdCardStatus(entity.identityStatus);
        UserInfo.setTotalCredit(entity.totalCredit);
        UserInfo.setNeedCredit(entity.needCredit);
        UserInfo.setCreditRank(entity.creditRank);
        UserInfo.setRevenue(entity.profit);
        UserInfo.setAuthorRecommendNum(entity.recommend);
        PrefUtils.setLong(KEY_USER_INFO_TIME, System.currentTimeMillis());

        LoginEvent event = new LoginEvent();
        event.state = code;
        event.type = code;
        event.iconUrl = entity.iconUrl;
        event.nickName = entity.nickName;
        event.creditRank = entity.creditRank;
        event.userIsOriginal = entity.isAuthor;
        event.needCredit = entity.needCredit;
        event.totalCredit = entity.totalCredit;
        event.authorRecommendNum = entity.recommend;
        event.revenue = entity.profit;
        event.vip = entity.isVip;
        event.memo = entity.memo;
        return event;
    }

    /**
     * Results of one platform's calls, by the share kit's Constants codes. After the platform
     * login, the platform's user info is asked for; once it arrives the user is registered.
     */
    private static class PlatformListener implements IResponseListener {
        final Context context;
        final IShare api;
        final ShareBean bean;
        final int style;
        final LoginCallback callback;

        PlatformListener(Context context, IShare api, ShareBean bean, int style, LoginCallback callback) {
            this.context = context;
            this.api = api;
            this.bean = bean;
            this.style = style;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                case Constants.LOGIN_SUCCESS:
                    if (callback != null) {
                        callback.onAuthorized();
                    }
                    post(2);
                    api.getUserInfo(context, bean, this);
                    break;
                case Constants.GETUSER_SUCCESS:
                    post(7);
                    registerUser(context, style, msg);
                    break;
                case Constants.GETUSER_FAILED:
                    postUserInfoFailure(context, msg);
                    break;
                case Constants.LOGIN_CANCEL:
                    if (callback != null) {
                        callback.onCancelled();
                    }
                    post(6);
                    break;
                case Constants.APP_NOT_INSTALLED:
                    if (callback != null) {
                        callback.onCancelled();
                    }
                    break;
                case Constants.LOGIN_FAILED:
                    if (callback != null) {
                        callback.onError();
                    }
                    postLoginFailure();
                    break;
                case Constants.LOGOUT_SUCCESS:
                    if (callback != null) {
                        callback.onLoggedOut();
                    }
                    break;
                default:
                    AppLog.info(TAG, "platform result " + code + ": " + msg);
                    break;
            }
        }
    }
}
