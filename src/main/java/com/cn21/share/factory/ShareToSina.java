/*
 * Connects the app to Weibo through the Sina SDK: login runs SSO authorization, logout calls
 * LogoutAPI, getUserInfo calls UsersAPI with the stored token, and shareText and shareWebPage send
 * a multi-message through IWeiboShareAPI. Each public entry point checks that the context is an
 * Activity and that the ShareBean has the fields it needs, then stores the activity and listener
 * in fields that the asynchronous callbacks read later. Tokens are kept through AccessTokenKeeper,
 * and login also copies them into the "TOKENSP" preferences file. Outcomes reach
 * IResponseListener.onResult as integer codes: 4/5/6 for login, 9 for logout, 10/11 for user info,
 * 1/2/3 for web-page sharing.
 */
package com.cn21.share.factory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cn21.share.bean.ShareBean;
import com.cn21.share.bean.WeiBoShareBean;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareToSina implements IShare {

	/** 微博授权信息 */
	private AuthInfo mAuthInfo;
	/**
	 * Created by each login call and returned by getSSOHandler; it is null until login has run.
	 */
	private SsoHandler mSsoHandler;
	/** 微博用户信息接口，调用前需要先进行 Oauth2 认证。 */
	private UsersAPI mUsersAPI;

	private IWeiboShareAPI mWeiboShareAPI;

	/*********************************** 程序内部使用 **********************************/
	Activity mActivity;

	/**
	 * Set from the authorization bundle on login, and reread from AccessTokenKeeper by getUserInfo
	 * and both share methods.
	 */
	Oauth2AccessToken mAccessToken;

	private String mCode;

	/**
	 * Replaced by every public call, and each callback reads it only when it fires, so a callback
	 * left over from an earlier call reports to the most recent listener.
	 */
	IResponseListener mResponseListener;

	/**
	 * Shared by every getUserInfo call. A non-empty response is passed on raw as code 10 and an
	 * empty one reports nothing; an exception reports 11.
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				if (mResponseListener != null)
					mResponseListener.onResult(10, response);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			if (mResponseListener != null)
				mResponseListener.onResult(11, e.toString());
		}
	};

	@Override
	public void login(Context context, ShareBean shareBean, IResponseListener listener) {
		if (!(context instanceof Activity))
			throw new ClassCastException("需要Activity类");
		// The redirect URL is required here, but not in logout or getUserInfo, because AuthInfo
		// needs it for authorization.
		if (shareBean == null || TextUtils.isEmpty(shareBean.getAppId()) || TextUtils.isEmpty(shareBean.getAppKey())
				|| TextUtils.isEmpty(shareBean.getRedirect_url()))
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		mActivity = (Activity) context;
		mResponseListener = listener;

		// These are static fields shared by every caller. getUserInfo uses the key from its own
		// ShareBean rather than WEIBO_APP_KEY.
		Constants.WEIBO_APP_ID = shareBean.getAppId();
		Constants.WEIBO_APP_KEY = shareBean.getAppKey();
		Constants.WEIBO_REDIRECT_URL = shareBean.getRedirect_url();

		// Built from the static constants that were just overwritten, so it matches this call's
		// ShareBean.
		mAuthInfo = new AuthInfo(mActivity, Constants.WEIBO_APP_ID, Constants.WEIBO_REDIRECT_URL,
				Constants.WEIBO_SCOPE);

		// 创建微博实例
		mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
		// Returns at once; the outcome arrives later in AuthListener.
		mSsoHandler.authorize(new AuthListener());

	}

	@Override
	public void logout(Context context, ShareBean shareBean, IResponseListener listener) {
		if (!(context instanceof Activity))
			throw new ClassCastException();
		mActivity = (Activity) context;
		mResponseListener = listener;

		// Validated after the fields are assigned, so a bad bean still replaces the stored
		// activity and listener before the exception is thrown.
		if (shareBean == null || TextUtils.isEmpty(shareBean.getAppId()) || TextUtils.isEmpty(shareBean.getAppKey()))
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		Constants.WEIBO_APP_ID = shareBean.getAppId();
		Constants.WEIBO_APP_KEY = shareBean.getAppKey();

		// Logs out whatever token AccessTokenKeeper currently holds; the reply goes to
		// LogOutRequestListener.
		LogoutAPI logoutAPI = new LogoutAPI(mActivity, Constants.WEIBO_APP_KEY, AccessTokenKeeper.readAccessToken(mActivity));
		logoutAPI.logout(new LogOutRequestListener());
	}

	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	// 分享图片消息参数设置
	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	// 分享多信息内容
	private WebpageObject getWebpageObj(String title, String url, Bitmap thumb) {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID on each share gives every web-page object its own identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.description = String.format("【%1$s】（分享自 WeiboSDKDemo %2$s）", title, url);
		mediaObject.title = title;
		mediaObject.description = title;
		if (thumb != null) {
			mediaObject.setThumbImage(thumb);
		}
		mediaObject.actionUrl = url;
		mediaObject.defaultText = title;
		return mediaObject;
	}

	/**
	 * 微博认证授权回调类。
	 * 授权成功后，将 access_token、expires_in、uid 等信息保存到SharedPreferences中。
	 */
	class AuthListener implements WeiboAuthListener {

		/**
		 * A valid session is saved twice, once through AccessTokenKeeper and once under three keys
		 * in "TOKENSP", and then code 4 is reported. Anything else reports code 6.
		 */
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
				SharedPreferences settings = mActivity.getSharedPreferences("TOKENSP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				String uid = mAccessToken.getUid();
				// Stored as the decimal string of getExpiresTime.
				String expires_in = String.valueOf(mAccessToken.getExpiresTime());
				// The raw token is read straight from the bundle's "access_token" entry rather
				// than from the parsed token object.
				String token = values.getString("access_token");
				editor.putString("weibo_uid", uid);
				editor.putString("weibo_expiresin", expires_in);
				editor.putString("weibo_accesstoken", token);
				editor.commit();

				if (mResponseListener != null)
					mResponseListener.onResult(4, "");
			} else {
				// A bundle with no valid session but a "code" entry adds that code to the error
				// message; without one the message is only the prefix.
				String code = values.getString("code");
				String message = "登录有错： ";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}

				if (mResponseListener != null)
					mResponseListener.onResult(6, message);
			}
		}

		@Override
		public void onCancel() {
			if (mResponseListener != null)
				mResponseListener.onResult(5, "");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (mResponseListener != null)
				mResponseListener.onResult(6, e.toString());
		}
	}

	/**
	 * 登出的监听器，接收登出处理结果。（API 请求结果的监听器）
	 */
	class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				try {
					// getString throws JSONException when "result" is absent, so a reply without
					// that field ends in the catch block and reports code 9.
					JSONObject obj = JSONObjectInstrumentation.init(response);
					String value = obj.getString("result");

					// The stored token is cleared only when "result" is "true", ignoring case.
					// Success is never reported to the listener; a false or malformed response
					// reports 9.
					if ("true".equalsIgnoreCase(value)) {
						AccessTokenKeeper.clear(mActivity);
					} else if (mResponseListener != null) {
						mResponseListener.onResult(9, response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (mResponseListener != null)
						mResponseListener.onResult(9, e.toString());
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (mResponseListener != null)
				mResponseListener.onResult(9, e.toString());
		}
	}

	@Override
	public void getUserInfo(Context context, ShareBean shareBean, IResponseListener listener) {
		if (!(context instanceof Activity))
			throw new ClassCastException("需要Activity类");
		if (shareBean == null || TextUtils.isEmpty(shareBean.getAppId()) || TextUtils.isEmpty(shareBean.getAppKey()))
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		mActivity = (Activity) context;
		mResponseListener = listener;

		// Uses the persisted token, so a valid token saved by an earlier login is enough without
		// logging in again.
		mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);
		if (mAccessToken != null && mAccessToken.isSessionValid()) {
			mUsersAPI = new UsersAPI(mActivity, shareBean.getAppKey(), mAccessToken);
			// The uid string must be numeric; otherwise Long.parseLong throws
			// NumberFormatException out of this method.
			long uid = Long.parseLong(mAccessToken.getUid());
			mUsersAPI.show(uid, mListener);
		} else {
			// A missing or expired token reports code 11 synchronously, before any request is
			// made.
			if (mResponseListener != null)
				mResponseListener.onResult(11, "需要先登录");

		}
	}

	private static final String OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";

	@Override
	public void getUserInfoViaToken(Context context, ShareBean shareBean, IResponseListener listener) {
	}

	@Override
	public void shareText(Context context, ShareBean shareBean, boolean isAutoAuth, IResponseListener listener) {
		if (!(context instanceof Activity))
			throw new ClassCastException("需要Activity类");
		// The title is required because it is the only content this share sends.
		if (shareBean == null || TextUtils.isEmpty(shareBean.getTitle()) || TextUtils.isEmpty(shareBean.getAppId())
				|| TextUtils.isEmpty(shareBean.getAppKey()))
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		mActivity = (Activity) context;
		mResponseListener = listener;
		Constants.WEIBO_APP_ID = shareBean.getAppId();
		Constants.WEIBO_APP_KEY = shareBean.getAppKey();
		// The app is registered with the Weibo client before sendRequest is used.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, Constants.WEIBO_APP_ID);
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj(shareBean.getTitle());

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// Passed with the stored token so the SDK can authorize during the share.
		mAuthInfo = new AuthInfo(mActivity, shareBean.getAppId(), shareBean.getRedirect_url(), Constants.WEIBO_SCOPE);

		// Only an exception reaches the listener here, as code 3. Completion just persists the
		// returned token, and cancel does nothing.
		mWeiboShareAPI.sendRequest(mActivity, request, mAuthInfo, mAccessToken.getToken(), new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				if (mResponseListener != null)
					mResponseListener.onResult(3, e.toString());
			}

			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(mActivity, newToken);
			}

			@Override
			public void onCancel() {
			}
		});

	}

	@Override
	public void shareWebPage(Context context, ShareBean shareBean, boolean isAutoAuth, IResponseListener listener) {
		if (!(context instanceof Activity))
			throw new ClassCastException("需要Activity类");
		// instanceof is false for null, so a null bean throws ClassCastException here rather than
		// ParamNullException.
		if (!(shareBean instanceof WeiBoShareBean))
			throw new ClassCastException("需要WeiBoShareBean类");

		mActivity = (Activity) context;
		mResponseListener = listener;
		WeiBoShareBean weiBoShareBean = (WeiBoShareBean) shareBean;

		if (weiBoShareBean == null || TextUtils.isEmpty(weiBoShareBean.getAppId())
				|| TextUtils.isEmpty(weiBoShareBean.getAppKey()))
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		Constants.WEIBO_APP_ID = weiBoShareBean.getAppId();
		Constants.WEIBO_APP_KEY = weiBoShareBean.getAppKey();
		String url = weiBoShareBean.getUrl();
		String title = weiBoShareBean.getTitle();
		String description = weiBoShareBean.getDescription();

		Bitmap bitmap = weiBoShareBean.getBitmap();
		// A missing description, URL or title ends the call quietly, with no callback.
		if (TextUtils.isEmpty(description) || TextUtils.isEmpty(url) || TextUtils.isEmpty(title))
			return;

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, Constants.WEIBO_APP_ID);
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端

		mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The bean's description becomes the web-page title, description and default text, while
		// its title becomes the text object. For example, description "News" and title "Hi" give a
		// page titled "News" with the text "Hi".
		weiboMessage.mediaObject = getWebpageObj(description, url, bitmap);
		// The bitmap is used twice, as the page thumbnail and as a separate image object.
		if (bitmap != null)
			weiboMessage.imageObject = getImageObj(bitmap);
		weiboMessage.textObject = getTextObj(title);

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		mAuthInfo = new AuthInfo(mActivity, shareBean.getAppId(), shareBean.getRedirect_url(), Constants.WEIBO_SCOPE);

		mWeiboShareAPI.sendRequest(mActivity, request, mAuthInfo, mAccessToken.getToken(), new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				if (mResponseListener != null)
					mResponseListener.onResult(3, e.toString());
			}

			@Override
			public void onComplete(Bundle bundle) {
				// Completion saves the returned token and reports 1; cancel reports 2 and an
				// exception reports 3.
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(mActivity, newToken);
				if (mResponseListener != null)
					mResponseListener.onResult(1, "");
			}

			@Override
			public void onCancel() {
				if (mResponseListener != null)
					mResponseListener.onResult(2, "");
			}
		});
	}

	
	/**
	 * Returns the handler from the most recent login, or null if login has not run.
	 */
	public SsoHandler getSSOHandler() {
		return mSsoHandler;
	}

}
