/*
 * Implements IShare for WeChat through the WeChat SDK. login sends an auth request. getUserInfo
 * builds a token URL from the code or refresh token saved in the "WEIXIN" shared preferences and
 * passes it to a background task. shareText and shareWebPage wrap content in a SendMessageToWX
 * request for the timeline or a chat session. Each entry point first copies the bean's app ID
 * (and, for login and the user-info methods, the app key) into the static Constants fields, so
 * that state is shared across calls. logout blanks the saved code and refresh token, which sends
 * the next getUserInfo back to the authorization-code exchange.
 */
package com.cn21.share.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cn21.share.bean.ShareBean;
import com.cn21.share.bean.WeiXinShareBean;
import com.cn21.share.task.LoadWeiXinUserInfo;
import com.cn21.share.task.LoadWeiXinUserInfoViaToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShareToWeixin implements IShare {
	/**
	 * 将bitmap转化成PNG字节数组
	 * 
	 * @param bmp
	 *            要转换的bitmap
	 * @param needRecycle
	 *            为true时转换后回收bitmap
	 * @return 字节数组
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect; compression finishes writing
		// into the stream before the recycle below, so recycling does not lose the bytes.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// When needRecycle is true the caller's Bitmap is unusable afterwards; shareWebPage passes
		// true, so the bean's bitmap cannot be reused after a share.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		// Closing a ByteArrayOutputStream has no effect on its buffer, so result is already
		// complete here.
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private String buildTransaction(final String type) {
		// Appends the current epoch milliseconds to the type, e.g. "text" at 123456 ms gives
		// "text123456"; a null type gives just "123456". Two calls with the same type in the same
		// millisecond produce equal IDs.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * 把参数组成请求参数
	 * 
	 * @param params
	 *            参数map 示例：wd=java&ie=UTF-8&oe=UTF-8
	 * @return 编码后的请求参数字符串
	 */
	public static String getUrl(LinkedHashMap<String, String> params) {
		StringBuffer url = new StringBuffer();
		// Pairs are emitted in the LinkedHashMap's insertion order, so callers control the
		// parameter order.
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			try {
				url.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append(
						"=");
				// Values must be non-null, since toString is called on each; UTF-8 is a charset
				// every Java platform must support, so the catch is not reached in practice.
				url.append(URLEncoder.encode(entry.getValue().toString(),
						"UTF-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Drops the trailing "&": {appid="a b", code="x"} yields "appid=a+b&code=x". An empty map
		// leaves length 0, and substring(0, -1) throws StringIndexOutOfBoundsException, so params
		// must not be empty.
		return url.substring(0, url.length() - 1);
	}

	/**
	 * 获取微信用户信息
	 */
	@Override
	public void getUserInfo(Context context, ShareBean shareBean,
			IResponseListener responseListener) {
		// Validation runs before any static Constants field is written, so a rejected call leaves
		// the shared config unchanged.
		if (shareBean == null || TextUtils.isEmpty(shareBean.getAppId())
				|| TextUtils.isEmpty(shareBean.getAppKey())
				|| responseListener == null) {
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		}

		Constants.WEIXIN_APP_ID = shareBean.getAppId();
		Constants.WEIXIN_APP_KEY = shareBean.getAppKey();
		String url = null;
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences("WEIXIN",
				Context.MODE_PRIVATE);

		// Both values default to "", so a missing entry and a blanked one from logout behave the
		// same; an empty refresh token selects the code exchange, which sends the secret, while
		// any non-empty one selects the refresh grant, which does not.
		String code = preferences.getString("code", "");
		String refreshToken = preferences.getString("refreshtoken", "");
		// 获取access_token
		if ("".equals(refreshToken)) {
			param.put("appid", Constants.WEIXIN_APP_ID);
			param.put("secret", Constants.WEIXIN_APP_KEY);
			param.put("code", code);
			param.put("grant_type", "authorization_code");
			String data_url = getUrl(param);
			url = Constants.WEIXIN_TOKEN_URL + data_url;
		} else {// 刷新access_token
			param.put("appid", Constants.WEIXIN_APP_ID);
			param.put("grant_type", "refresh_token");
			param.put("refresh_token", refreshToken);
			String data_url = getUrl(param);
			url = Constants.WEIXIN_REFRESH_TOKEN_URL + data_url;
		}

		// The task receives the finished URL and the listener; this method returns without waiting
		// for any result.
		LoadWeiXinUserInfo loadTask = new LoadWeiXinUserInfo(context, url,
				responseListener);
		Object[] taskParams = new Object[0];
		// AsyncTask subclasses are started through AsyncTaskInstrumentation.execute with an empty
		// argument array; any other type is started with its own execute.
		if (!(loadTask instanceof AsyncTask)) {
			loadTask.execute(taskParams);
		} else {
			AsyncTaskInstrumentation.execute((AsyncTask) loadTask, taskParams);
		}
	}

	/**
	 * 通过已保存的token获取微信用户信息
	 * 
	 * @param context
	 * @param shareBean
	 * @param responseListener
	 */
	@Override
	public void getUserInfoViaToken(Context context, ShareBean shareBean,
			IResponseListener responseListener) {
		// Same validation and Constants update as getUserInfo; no URL is built, because the task
		// is given only the context and listener.
		if (shareBean == null || TextUtils.isEmpty(shareBean.getAppId())
				|| TextUtils.isEmpty(shareBean.getAppKey())
				|| responseListener == null) {
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		}

		Constants.WEIXIN_APP_ID = shareBean.getAppId();
		Constants.WEIXIN_APP_KEY = shareBean.getAppKey();

		LoadWeiXinUserInfoViaToken loadTask = new LoadWeiXinUserInfoViaToken(
				context, responseListener);
		Object[] taskParams = new Object[0];
		if (!(loadTask instanceof AsyncTask)) {
			loadTask.execute(taskParams);
		} else {
			AsyncTaskInstrumentation.execute((AsyncTask) loadTask, taskParams);
		}
	}

	@Override
	public void login(Context context, ShareBean shareBean,
			IResponseListener responseListener) {
		// Unlike getUserInfo, the listener is not part of this check, and this method uses it only
		// in the not-installed branch; the auth outcome is not delivered through it here.
		if (shareBean == null || TextUtils.isEmpty(shareBean.getAppId())
				|| TextUtils.isEmpty(shareBean.getAppKey())) {
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		}
		// 先设置应用ID和应用密钥
		Constants.WEIXIN_APP_ID = shareBean.getAppId();
		Constants.WEIXIN_APP_KEY = shareBean.getAppKey();

		// The registerApp call must come before sendReq so the SDK knows which app ID the request
		// belongs to.
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WEIXIN_APP_ID,
				false);
		api.registerApp(Constants.WEIXIN_APP_ID);
		if (!api.isWXAppInstalled()) {
			// 13 is the same code shareText and shareWebPage report when WeChat is not installed.
			responseListener.onResult(13, "");
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for a scope that covers the user's profile; state is a fixed string
		// that WeChat echoes back with the auth response.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo";
		// sendReq hands control to the WeChat app; the authorization result arrives outside this
		// method.
		api.sendReq(req);
	}

	@Override
	public void logout(Context context, ShareBean shareBean,
			IResponseListener responseListener) {

		// Overwrites code and refreshtoken with "" rather than removing them, which getUserInfo
		// treats as absent because it reads both with a "" default.
		SharedPreferences preferences = context.getSharedPreferences("WEIXIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("code", "");
		editor.putString("refreshtoken", "");
		// commit writes synchronously, so a getUserInfo call made right after logout already sees
		// the blanked values.
		editor.commit();
		if (responseListener != null) {
			// 7 is reported only after the values are committed; a null listener is allowed here.
			responseListener.onResult(7, "");
		}

	}

	@Override
	public void shareText(Context context, ShareBean shareBean,
			boolean isPicWeixinCircle, IResponseListener responseListener) {
		// Only the title and app ID are required; the app key is not used for sharing, so
		// Constants.WEIXIN_APP_KEY keeps whatever value an earlier call stored.
		if (shareBean == null || TextUtils.isEmpty(shareBean.getTitle())
				|| TextUtils.isEmpty(shareBean.getAppId())) {
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		}

		// 先设置应用ID
		Constants.WEIXIN_APP_ID = shareBean.getAppId();
		// 生成一个API接口
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WEIXIN_APP_ID,
				false);
		// 将app注册到微信
		api.registerApp(Constants.WEIXIN_APP_ID);

		if (!api.isWXAppInstalled()) {
			if (responseListener != null) {
				// 提示用户未安装微信，安装后在分享
				responseListener.onResult(13, "");
			}
			return;
		}
		if (responseListener != null) {
			// 12 is reported before the request is built and sent, so it signals that a send is
			// about to happen, not that the share succeeded.
			responseListener.onResult(12, "");
		}

		// ################ 以下是将纯文本字符串内容发送给朋友 ########################
		// 构造一个WXTextObject对象
		WXTextObject element = new WXTextObject();
		element.text = shareBean.getTitle();

		// 用WXTextObject对象初始化一个WXMediaMessage对象，填写描述
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = element;
		// The title serves as both the text body and the description.
		msg.description = shareBean.getTitle();

		// 构造一个Req对象，用于将请求发送到微信
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");// 字符串表示该请求的唯一性
		req.message = msg;

		// 设置分享区域（微信朋友圈或微信会话）
		if (isPicWeixinCircle) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		api.sendReq(req);
	}

	@Override
	public void shareWebPage(Context mContext, ShareBean shareBean,
			boolean isPicWeixinCircle, IResponseListener responseListener) {
		// The URL, description and bitmap come only from the WeChat-specific subclass; any other
		// bean, including null, fails this instanceof test and throws ClassCastException.
		if (!(shareBean instanceof WeiXinShareBean)) {
			throw new ClassCastException("需要WeiXinShareBean类");
		}

		WeiXinShareBean weiXinShareBean = (WeiXinShareBean) shareBean;
		if (weiXinShareBean == null
				|| TextUtils.isEmpty(weiXinShareBean.getAppId())) {
			throw new ParamNullException("ShareBean 中的 appid等不得为空");
		}

		final String url = weiXinShareBean.getUrl();
		final String text = weiXinShareBean.getDescription();
		final Bitmap bmp = weiXinShareBean.getBitmap();
		final String title = weiXinShareBean.getTitle();
		// A missing URL or description returns silently, before the app ID is stored and without
		// calling the listener.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(text)) {
			return;
		}
		// 先设置应用ID
		Constants.WEIXIN_APP_ID = weiXinShareBean.getAppId();
		// 生成一个API接口
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.WEIXIN_APP_ID,
				false);
		// 将app注册到微信
		api.registerApp(Constants.WEIXIN_APP_ID);

		if (!api.isWXAppInstalled()) {
			if (responseListener != null) {
				// 提示用户未安装微信，安装后在分享
				responseListener.onResult(13, "");
			}
			return;
		}

		if (responseListener != null) {
			responseListener.onResult(12, "");
		}

		// 创建一个对象，表示一个网页信息
		WXWebpageObject element = new WXWebpageObject();
		element.webpageUrl = url;

		// 构造一个WXMediaMessage对象，用来包装一个对应的信息描述
		WXMediaMessage msg = new WXMediaMessage(element);
		// The title is not checked, so it may be empty or null.
		msg.title = title;
		msg.description = text;

		// 将缩略图封装成字节数组
		if (bmp != null) {
			// The whole bitmap is PNG-encoded and then recycled.
			byte[] thumb = bmpToByteArray(bmp, true);
			msg.thumbData = thumb;
		}

		// 构造一个Req对象，用于把消息发送到微信
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The "webpage" prefix keeps these transaction IDs apart from the "text" IDs made by
		// shareText.
		req.transaction = buildTransaction("webpage");
		req.message = msg;

		// true targets the WeChat timeline; false targets a single chat session.
		if (isPicWeixinCircle) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		api.sendReq(req);
	}

}
