/*
 * Provides one shared facade through which an app records its credentials, binds to the push
 * service and calls the public-account endpoints. registerApp saves the appId and secret in
 * AppConfig and keeps the Context, and bindPushService and the request methods later depend on
 * that state, which checkParametersIsOk reloads. Most requests come in two forms: a synchronous
 * one that calls NetAccessor or SubscribeRequest on the calling thread, and an asynchronous one
 * that passes the same arguments to a task. Subscribe and unsubscribe share a one-slot flag and an
 * OpenIdCache entry keyed by their long id argument, and that entry decides whether a server round
 * trip is needed.
 */
package com.cn21.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cn21.push.api.NetAccessor;
import com.cn21.push.task.MarkReadTask;
import com.cn21.push.task.PubAccountInfoTask;
import com.cn21.push.task.ReasonTask;
import com.cn21.push.task.ReportAccountTask;
import com.cn21.push.task.SubscribeListTask;
import com.cn21.push.task.SubscribeRequest;
import com.cn21.push.task.SearchPubAccountTask;
import com.cn21.push.task.UnsubscribeRequest;
import com.cn21.push.util.OpenIdCache;
import com.cn21.push.util.AppConfig;
import com.cn21.push.util.LogConfig;
import com.cn21.push.util.ErrorMessages;
import com.cn21.push.util.Logger;
import com.cn21.push.util.PrefStore;
import com.cn21.push.util.BasePushManager;
import com.cn21.push.entity.BaseResult;
import com.cn21.push.entity.SubcribePubInfoRes;
import com.cn21.push.inter.PushListener;
import com.cn21.push.inter.ResponeListener;
import com.cn21.push.service.IPushService;
import com.cn21.push.service.IPushServiceCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务管理类
 *
 */
public class PushServiceManager extends BasePushManager {

	static final String TAG = PushServiceManager.class.getSimpleName();

	public static final int TYPE_APP = 0; // 作为APP类型注册

	public static final int TYPE_MSGCt = 1; // 作为消息中心类型注册

	/**
	 * Static, so every caller shares this pool. On API 11 and above, no more than three request
	 * tasks run at once, and later ones wait in the queue.
	 */
	private static ExecutorService LIMITED_TASK_EXECUTOR = Executors
			.newFixedThreadPool(3);

	/**
	 * Compared with null by isUserOnline and unRegisterApp; unRegisterApp sets it back to null
	 * after unbinding.
	 */
	IPushService mService = null;

	/**
	 * The same callback instance has to be handed to unregisterCallback in unRegisterApp.
	 */
	IPushServiceCallback mCallBack = new PushServiceCallback(this);

	/**
	 * Zero means not yet loaded; getAppId then reads it from AppConfig.
	 */
	long appId;

	String appSecret;

	/**
	 * Only register assigns this, so bindPushService, reBindReceive and setDataResponse do nothing
	 * until registerApp has run.
	 */
	private Context mContext;

	/**
	 * Set only by a bindPushService call with a nonzero id and a listener; the rebind methods
	 * reuse it.
	 */
	long pubId;

	private PushListener mDefaultListener;

	private PushStateListener userOnlineListener;

    /**
     * Marker written into the OpenIdCache entry after a successful unsubscribe, in place of a real
     * openId.
     */
    private final String EmptyOpenId = "entity";
    /**
     * 1000*60*60*24 = 86,400,000 ms, one day, passed to OpenIdCache.getOpenId as the cache
     * lifetime.
     */
    private final int SubscribeCacheExpires = 1000*60*60*24;


	// 防止用户发起多个订阅或取消订阅的信号量
	private volatile int subscribeMutexSemaphore = 1;

	/**
	 * Returns the single instance held by PushManagerHolder, so the fields below are shared by
	 * every caller.
	 */
	public static PushServiceManager getInstance() {
		return PushManagerHolder.instance;
	}

	protected PushServiceManager() {
		super(true);
	}

	/**
	 * 检查是否注册 判断context ，appid，secret，是否存在
	 *
	 */
	private boolean checkParametersIsOk(Context context) {

		// Besides validating, this refreshes the appId and appSecret fields, which the request
		// methods then read directly.
		if (context == null) {
			return false;
		}

		// getAppId returns the cached field when it is nonzero, so once it is set the context
		// argument no longer affects the value.
		appId = getAppId(context);
		appSecret = getAppSecret(context);

		if (appId == 0 || appSecret == null) {

			Logger.error(TAG, "the appId or appSecret is null , please call "
					+ "register method");
			return false;
		}

		return true;
	}

	/**
	 * ServiceConnection
	 */
	private ServiceConnection conn = new PushServiceConnection(this);

	/**
	 * Makes an intent to bind to a service from an implicit intent.
	 *
	 * @param context
	 *            Context used to bind service.
	 * @param implicitIntent
	 *            The implicit intent to create the explicit to bind to a
	 *            service.
	 * @return Explicit intent. When at least one service matches, an explicit
	 *         intent for the first match is returned. Otherwise, null is
	 *         returned.
	 */
	private Intent createExplicitFromImplicitIntent(Context context,
			Intent implicitIntent) {
		// Retrieve all services that can match the given intent
		PackageManager pm = context.getPackageManager();
		// Implicit service intents are rejected by bindService on Android 5.0 and later, so the
		// first matching component is used to build an explicit one.
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent,
				0);

		// Make sure at least one match was found
		if (resolveInfo == null || resolveInfo.size() < 1) {
			Logger.debug(TAG, "createExplicitFromImplicitIntent() "
					+ "no such service matching the specified intent.");
			return null;
		}
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		// Create a new intent. Use the old one for extras and such reuse
		Intent explicitIntent = new Intent(implicitIntent);

		// Set the component to be explicit
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

	private long getAppId(Context context) {

		// Lazy load: with appId = 0 the value comes from AppConfig, otherwise the cached value is
		// returned.
		if (appId == 0) {
			appId = AppConfig.getAppId(context);
		}
		return appId;
	}

	private String getAppSecret(Context context) {

		// Same lazy load as getAppId, with null as the unloaded value.
		if (appSecret == null) {
			appSecret = AppConfig.getAppSecret(context);
		}
		return appSecret;
	}

	/**
	 * 通知用户已经在线....
	 *
	 */
	final void notifyUserOnline() {

		// Listener set by setUserOnlineListener; without one the notification is dropped.
		if (userOnlineListener != null) {

			userOnlineListener.onStateChanged();
		}
	}

	/**
	 * 注册到推送服务器
	 *
	 */
	private void register(Context context, long appId, String secret) {
		Logger.debug(TAG, "register ----> context: " + context + ", appId: "
				+ appId + ", registerType: " + 0 + ", appSecret: "
				+ "保密");

		// Persisting the values lets checkParametersIsOk reload them even after the in-memory
		// fields have been cleared.
		AppConfig.setAppId(context, appId);
		AppConfig.setAppSecret(context, secret);
		AppConfig.setRegistered(context, true);

		// Setting mContext here is what enables bindPushService and the rebind methods afterwards.
		this.mContext = context;
		this.appId = appId;
		this.appSecret = secret;
	}

	/**
	 * 绑定推送服务 . Binds to existing service or creates a new one and binds to it.
	 *
	 */
	public boolean bindPushService(long pubId, PushListener mDefaultListener) {
		// Returns false when registerApp has not run (mContext is null), when pubId is 0, when the
		// listener is null, or when no installed service answers the action. Otherwise it returns
		// bindService's result.
		boolean result = false;
		if (checkParametersIsOk(mContext)) {

			if (pubId != 0 && mDefaultListener != null) {
				this.pubId = pubId;
				this.mDefaultListener = mDefaultListener;

				// The action string is the fully qualified name of the IPushService interface, so
				// the service has to declare that action.
				String actionNameStr = IPushService.class.getName();
				Logger.debug(TAG, "bindPushService  ----->  Action name : " + actionNameStr);
				Intent actionIntent = new Intent(actionNameStr);
				actionIntent = createExplicitFromImplicitIntent(mContext, actionIntent);
				if (actionIntent != null) {
					result = mContext.bindService(actionIntent, conn, Context.BIND_AUTO_CREATE);
				}
			}
		}
		return result;
	}

	/**
	 * 查看公共账号详情（同步接口）
	 *
	 * @param context
	 * @param pubId
	 *            公共账号id
	 * @return 返回的json字符串
	 */
	public String getPubAccountInfo(Context context, long pubId) {

		// Returns null without any request when the context is null or no credentials are stored.
		if (!checkParametersIsOk(context)) {
			return null;
		}
		return NetAccessor.getPubAccount2(context, appId, pubId, appSecret);
	}

	/**
	 * 查看公共账号详情（异步接口）
	 *
	 * @param context
	 * @param pubId
	 *            公共账号id
	 * @param listener
	 *            异步请求监听器
	 */
	public void getPubAccountInfo(Context context, long pubId, ResponeListener listener) {

		Logger.debug(TAG, "getPubAccountInfo  -----> ");

		// The fallback callback runs only when a listener is present. With a failed check and a
		// null listener, the else branch still builds and starts the task.
		if (!checkParametersIsOk(context) && listener != null) {

			listener.onCallBack(null);
		} else {

			PubAccountInfoTask task = new PubAccountInfoTask(context, appId,
					pubId, appSecret, new PushMessageForwarder(this,
					listener));
			// Before Honeycomb (API 11) the task uses the default execute path; on newer versions
			// it goes to the shared three-thread pool.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				AsyncTaskInstrumentation.execute(task);
			} else {
				AsyncTaskInstrumentation.executeOnExecutor(task, LIMITED_TASK_EXECUTOR);
			}
		}
	}

	public long getPubId() {
		return pubId;
	}

	/**
	 * 获取异常信息（同步接口）
	 *
	 */
	public String getReason(Context context) {
		// Returns null without any request when the credentials cannot be loaded.
		if (!checkParametersIsOk(context)) {
			return null;
		}
		return NetAccessor.getReason2(context, appId, appSecret);

	}

	/**
	 * 获取异常信息（异步接口）
	 *
	 * @param context
	 * @param listener
	 *            异步请求监听器
	 */
	public void getReason(Context context, ResponeListener listener) {

		Logger.debug(TAG, "getReason  -----> ");

		if (!checkParametersIsOk(context) && listener != null) {

			listener.onCallBack(null);
		} else {

			ReasonTask task = new ReasonTask(context, appId, appSecret,
					new PushErrorForwarder(this, listener));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				AsyncTaskInstrumentation.execute(task);
			} else {
				AsyncTaskInstrumentation
						.executeOnExecutor(task, LIMITED_TASK_EXECUTOR);
			}
		}
	}

	/**
	 * 根据安装的手机，得到用户已订阅的账号信息列表（同步接口）
	 *
	 * @param context
	 * @return 返回的json字符串
	 */
	public String getSubscribeList(Context context) {
		if (!checkParametersIsOk(context)) {
			return null;
		}
		// The value returned by fetchDeviceId is passed as the openId argument; if it is null or
		// empty the method returns null.
		String openId = NetAccessor.fetchDeviceId(context, appId, appSecret);
		if (!TextUtils.isEmpty(openId)) {
			return NetAccessor.getSubscribeList2(context, appId, openId, appSecret);
		}
		return null;
	}

	/**
	 * 根据用户账号，得到用户已订阅的账号信息列表（异步接口）
	 *
	 * @param context
	 * @param listener
	 *            异步请求监听器
	 */
	public void getSubscribeList(Context context, ResponeListener listener) {

		Logger.debug(TAG, "getSubscribeList  -----> ");

		if (!checkParametersIsOk(context) && listener != null) {

			listener.onCallBack(null);
		} else {

			SubscribeListTask task = new SubscribeListTask(context, appId,
					appSecret, new PushStatusForwarder(this, listener));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				AsyncTaskInstrumentation.execute(task);
			} else {
				AsyncTaskInstrumentation
						.executeOnExecutor(task, LIMITED_TASK_EXECUTOR);
			}
		}
	}

	/**
	 * 查询用户是否在线
	 *
	 * @return boolean
	 */
	public boolean isUserOnline() {

		boolean b = false;

		try {

			// False when the service is not bound. The remote call is only made when mService is
			// non-null.
			b = mService != null && mService.isMqttOnline();
		} catch (RemoteException e) {

			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 标记消息已读（同步接口）
	 *
	 * @param context
	 * @param msgId
	 *            消息id（可以多个，用”,”隔开）
	 * @return 返回的json字符串
	 */
	public String markReadMsg(Context context, String msgId) {

		Logger.debug(TAG, "markReadMsg  -----> ");

		if (!checkParametersIsOk(context)) {
			return null;
		}
		// Same device-id lookup as getSubscribeList; an empty id returns null.
		String openId = NetAccessor.fetchDeviceId(context, appId, appSecret);
		if (!TextUtils.isEmpty(openId)) {
			return NetAccessor.markReadMsg2(context, appId, msgId, openId, appSecret);
		}
		return null;
	}

	/**
	 * 标记消息已读（异步接口）
	 *
	 * @param context
	 * @param msgId
	 *            消息id（可以多个，用”,”隔开）
	 * @param listener
	 *            异步请求监听器
	 */
	public void markReadMsg(Context context, String msgId, ResponeListener listener) {

		Logger.debug(TAG, "markReadMsg  -----> ");

		if (!checkParametersIsOk(context) && listener != null) {
			listener.onCallBack(null);
		} else {

			MarkReadTask task = new MarkReadTask(context, appId, msgId,
					appSecret, new PushEventForwarder(this, listener));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				AsyncTaskInstrumentation.execute(task);
			} else {
				AsyncTaskInstrumentation
						.executeOnExecutor(task, LIMITED_TASK_EXECUTOR);
			}
		}
	}

	/**
	 * 手动注册后调用了removeAccount或者cleanAccount后手动绑定需调用此方法（宿主app是自动启动的）
	 */
	public void reBindReceive() {

		// Requires an earlier registerApp (mContext) and a successful bindPushService (pubId).
		// Otherwise nothing happens.
		if (mContext != null && pubId != 0) {

			bindPushService(pubId, mDefaultListener);
		}
	}

	/**
	 * 自动注册后调用了removeAccount或者cleanAccount后手动绑定需调用此方法（宿主app是自动启动的）
	 */
	public void reBindReceiveForRemovePkg() {

		// After unRegisterApp, appId is 0 and appSecret is null, so this returns without
		// rebinding.
		if (mContext == null   || appId == 0 || appSecret == null) {
			return;
		}
		Logger.debug(TAG, "reBindReceiveForRemovePkg ()--");

		// Writes the credentials back into AppConfig, including the registered flag, before
		// binding again.
		register(mContext, appId, appSecret);
		bindPushService(pubId, mDefaultListener);

	}

	/**
	 * 开机自动启动时调用，目前只输出日志
	 *
	 * @param context
	 */
	public void reBootReceive(Context context) {
		Logger.debug(TAG, "reBootReceive ()");
	}

	/**
	 * 注册到推送服务器
	 *
	 * @param context
	 * @param id
	 *            开发者应用 ID
	 * @param secret
	 *            开发者应用的密码
	 */
	public void registerApp(Context context, long id, String secret) {
		Logger.debug(TAG, "registerApp()");
		// Unlike the request methods, which return null, invalid input here throws
		// IllegalArgumentException.
		if (context == null) {
			throw new IllegalArgumentException("The context cannot be null");
		}

		if (id == 0 || secret == null) {
			throw new IllegalArgumentException(
					"The appId and appSecret cannot be null");
		}

		register(context, id, secret);
	}

	/**
	 * 注册监听用户消息推送监听器
	 *
	 * @param listener
	 *            用户消息推送监听器
	 */
	public void registerPushListener(PushListener listener) {

		// Replaces the listener given to bindPushService; setDataResponse delivers to whichever
		// was set last.
		this.mDefaultListener = listener;

	}

	/**
	 * 单点登录上报接口（以弹出独立网页的方式在<br>
	 * 消息中心查看已订阅的公共账号详情 ）（同步接口）
	 *
	 * @param context
	 * @param pubId
	 *            公共账号id
	 * @param openId
	 *            接收方用户账号openId
	 * @param accessToken
	 *            接收方用户的accessToken
	 * @param expiresAt
	 *            accessToken有效时间
	 * @return 请求结果
	 */
	public String reportAccount(Context context, long pubId, String openId,
			String accessToken, long expiresAt) {

		// Returns null on missing credentials, as the other synchronous requests do.
		if (!checkParametersIsOk(context)) {
			return null;
		}

		return NetAccessor.reportAccount2(context, appId, pubId, openId, accessToken,
				expiresAt, appSecret);

	}

	/**
	 * 单点登录上报接口（以弹出独立网页的方式在<br>
	 * 消息中心查看已订阅的公共账号详情 ）（异步接口）
	 *
	 * @param context
	 * @param pubId
	 *            公共账号id
	 * @param openId
	 *            接收方用户账号openId
	 * @param accessToken
	 *            接收方用户的accessToken
	 * @param expiresAt
	 *            accessToken有效时间
	 * @param listener
	 *            异步请求监听器
	 */
	public void reportAccount(Context context, long pubId, String openId,
			String accessToken, long expiresAt, ResponeListener listener) {

		// The log tag text says getReason, but this path runs ReportAccountTask.
		Logger.debug(TAG, "getReason  -----> ");

		if (!checkParametersIsOk(context) && listener != null) {

			listener.onCallBack(null);
		} else {

			ReportAccountTask task = new ReportAccountTask(context, appId,
					pubId, openId, accessToken, expiresAt, appSecret,
					new PushTokenForwarder(this, listener));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				AsyncTaskInstrumentation.execute(task);
			} else {
				AsyncTaskInstrumentation.executeOnExecutor(task,
						LIMITED_TASK_EXECUTOR);
			}
		}
	}

	/**
	 * 搜索公共账号（同步接口）
	 *
	 * @param context
	 * @param searchWord
	 *            公共账号关键字，简称或全称。
	 * @return 返回的json字符串
	 */
	public String searchPubAccount(Context context, String searchWord) {
		if (!checkParametersIsOk(context)) {
			return null;
		}
		return NetAccessor.searchPubAccount2(context, appId, searchWord, appSecret);
	}

	/**
	 * 模糊查询公共账号列表（异步接口）
	 *
	 * @param context
	 * @param searchWord
	 *            公共账号关键字，简称或全称。
	 * @param listener
	 *            异步请求监听器
	 */
	public void searchPubAccount(Context context, String searchWord,
			ResponeListener listener) {

		Logger.debug(TAG, "searchPubAccount  -----> ");

		if (!checkParametersIsOk(context) && listener != null) {

			listener.onCallBack(null);
		} else {

			SearchPubAccountTask task = new SearchPubAccountTask(context, appId,
					searchWord, appSecret, new PushMessageForwarder(this,
							listener));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				AsyncTaskInstrumentation.execute(task);
			} else {
				AsyncTaskInstrumentation
						.executeOnExecutor(task, LIMITED_TASK_EXECUTOR);
			}
		}
	}

	/**
	 * 设置是否接收消息(对不需要使用推送功能的应用可以不推送消息) .
	 *
	 * @param isAllow
	 */
	public void setAllowPushMsg(boolean isAllow, Context context) {

		Logger.debug(TAG, "setAllowPushMsg--" + isAllow);

		PrefStore prefStore = new PrefStore(context);
		// Stored under the ALLOW_PUSH_MSG key and read elsewhere.
		prefStore.putBoolean("ALLOW_PUSH_MSG", isAllow);
	}

	public void setDataResponse(long pubId, String data) {

		// Data is delivered only while a listener exists, a context is set and AppConfig still
		// reports the app as registered. After unRegisterApp the first and last of these fail.
		if (mDefaultListener != null && mContext != null
				&& AppConfig.isRegistered(mContext)) {

			Logger.debug(TAG, "pushListener.onPushResponse  -----> data : " + data);
			mDefaultListener.onPushResponse(pubId, data);
		}
	}

	/**
	 * 设置是否要显示log信息集合
	 *
	 * @param isDebug
	 */
	public void setDebugMode(boolean isDebug) {
		// Both flags are static, so the change applies to every logger user in the process.
		LogConfig.DEBUG = isDebug;
		LogConfig.WRITE_TO_LOG = isDebug;
	}

	/**
	 * 注册监听设置监听器
	 *
	 * @param listener
	 */
	public void setUserOnlineListener(PushStateListener listener) {

		this.userOnlineListener = listener;
	}

	/**
	 * 订阅公共账号(同步接口)
	 *
	 * @param context
	 * @param pubAccounts
	 *            公共账号id（可以多个，用”,”隔开）
	 * @return 返回的json字符串
	 */
	public String subscribePub(Context context, long resId, List pubAccounts) {
		// Uses no extra info and -1 for locUpdDt, so the full method takes its getBindState
		// branch.
		return this.subscribePub(context, resId, pubAccounts, null, -1L);
	}

	/**
	 * 实体卡订阅公共账号(同步接口)
	 *
	 * @param context
	 * @param fldInfo
	 *            资源id
	 * @param pubAccounts
	 *            公共账号id（可以多个，用”,”隔开）
	 * @param extraInfo
	 *            额外信息（用户业务信息）
	 * @return 返回的json字符串
	 */
	public String subscribePub(Context context, long fldInfo,
							   List pubAccounts, String extraInfo) {
		// Passes -1 for locUpdDt.
		return this.subscribePub(context, fldInfo, pubAccounts, extraInfo, -1L);
	}


	/**
	 * Flow: claim the shared flag, check credentials, then try the OpenIdCache entry for fldInfo.
	 * A usable entry avoids the subscribe call; otherwise it subscribes through NetAccessor and
	 * writes a new entry. Either way it then calls bindExtraInfo when extraInfo is given, or
	 * getBindState otherwise, and returns JSON text. The result can be null.
	 */
	public String subscribePub(Context context, long fldInfo,
							   List pubAccounts, String extraInfo, long locUpdDt) {

		String errorStr = null;
		// 判断多请求信号量是否有效
		synchronized (this) {
		// A second subscribe or unsubscribe arriving while one is running gets error 51200002
		// immediately and does not wait.
		if (subscribeMutexSemaphore == 0) {
			errorStr = ErrorMessages.getMessage(51200002);
			return "{\"errorCode\":\"" + 51200002
					+ "\"," + "\"errorMsg\":\"" + errorStr + "\"}";

		} else {
			subscribeMutexSemaphore = 0;
		}
		}

		if (!checkParametersIsOk(context)) {
			errorStr = ErrorMessages.getMessage(51200001);
			Logger.error(TAG, "subscribePub() " + errorStr);
			// The flag must go back to 1 on this early return, or every later subscribe would fail
			// with 51200002.
			subscribeMutexSemaphore = 1;
			return "{\"errorCode\":\"" + 51200001
					+ "\"," + "\"errorMsg\":\"" + errorStr + "\"}";
		}

		boolean canRequest = false;
		String cacheOpenId = OpenIdCache.getOpenId(context, fldInfo, SubscribeCacheExpires);
		if (!TextUtils.isEmpty(cacheOpenId)) {
			// Entry formats are "openId" or "pubId1,pubId2,...,openId". For example,
			// "101,102,oid9" with pubAccounts ["101","102"] gives 3-1 = 2 matching ids, so
			// canRequest becomes true and cacheOpenId becomes "oid9". The single value "oid9" is
			// reused only when pubAccounts is null or empty.
			String[] openIds = cacheOpenId.split(",");

			// 缓存中只有openId且未指定公共账号时，直接使用缓存
			if (openIds.length < 2 && !EmptyOpenId.equals(cacheOpenId) && (null == pubAccounts || pubAccounts.size() == 0)) {
				canRequest = true;
			} else if (null != pubAccounts && pubAccounts.size() > 0
					&& openIds.length - 1==pubAccounts.size()
					&& !EmptyOpenId.equals(openIds[openIds.length-1])) {
				// Matching uses List.contains, so pubAccounts has to hold Strings equal to the
				// cached ids. Integer 101 would not match "101".
				boolean found = true;
				for (int i = 0; i < openIds.length-1; i++) {
					if (!pubAccounts.contains(openIds[i])) {
						found = false;
						break;
					}
				}
				if (found) {
					canRequest = true;
					cacheOpenId = openIds[openIds.length-1];
				} else {
					// Clearing cacheOpenId sends control to the network branch below.
					cacheOpenId = null;
				}

			} else {
				// Also covers an entry ending in the EmptyOpenId marker, so an account that was
				// unsubscribed is subscribed again through the server.
				cacheOpenId = null;
			}
		}

		String json = null;
		if (canRequest && null != cacheOpenId) {
			Logger.debug(TAG, "subscribePub()  -----> 取得本地数据不为空  :" + cacheOpenId);

			if (extraInfo != null) {
				
				// The openId is added to the returned JSON because the bind response is returned
				// in place of a subscribe response.
				json = new SubscribeRequest().bindExtraInfo(context, appId,extraInfo, locUpdDt, cacheOpenId,
								System.currentTimeMillis(), appSecret);
				if (json != null) {
					try {
						JSONObject jo = new JSONObject(json);
						jo.put("openId", cacheOpenId);

						json = jo.toString();
					} catch (JSONException e) {
						e.printStackTrace();
						Logger.debug(TAG,"subscribePub() 存在订阅缓存，解析绑定返回的json串出现异常，json: "+json);
					}
				}
				// 用完一定要置信号量为1
				subscribeMutexSemaphore = 1;

			} else {
				// The reply is read as comma-separated fields. Exactly four fields with a first
				// field other than "fail" yields 79700003; any other shape yields 79700002.
				String bindJson = new SubscribeRequest().getBindState(context, cacheOpenId);
				if (null != bindJson) {
					int errorCode;
					String[] strs = bindJson.split(",");
					if (strs != null && strs.length == 4) {
						String isOk = strs[0];
						if ("fail".equals(isOk)) {
							errorCode = 79700002;
						} else {
							errorCode = 79700003;
						}
					} else {
						errorCode = 79700002;
					}

					// Response built by hand, carrying the chosen error code, its message and the
					// cached openId.
					json = "{\"errorCode\":\"" + errorCode+ "\",\"errorMsg\":\""
							+ ErrorMessages.getMessage(errorCode) + "\"" + ",\"openId\":\""+ cacheOpenId + "\"}";

					subscribeMutexSemaphore = 1;

				} else {
					// When getBindState returns null, the stored cache info is returned with error
					// code 79700002 added.
					String cacheInfo = OpenIdCache.getCacheInfo(cacheOpenId);

					int errorCode = 79700002;
					try {
						JSONObject jo = new JSONObject(cacheInfo);
						jo.put("errorCode", errorCode);
						jo.put("errorMsg", ErrorMessages.getMessage(errorCode));

						subscribeMutexSemaphore = 1;
						json = jo.toString();
					} catch (JSONException e) {
						// json stays null on this path, so the caller receives null.
						Logger.error(TAG, "subscribePub() json解析错误: "+ cacheInfo);
						e.printStackTrace();
						subscribeMutexSemaphore = 1;
					}
				}
			}
		} else {
			// Without a device id there is no subscribe request, json stays null, and the method
			// returns null after resetting the flag.
			String deviceID = NetAccessor.fetchDeviceId(context, appId, appSecret);
			if (!TextUtils.isEmpty(deviceID)) {
				// 获取订阅同步json
				json = NetAccessor.subscribePub2(context, appId, deviceID,fldInfo, pubAccounts, appSecret);
			}

			if (null != json) {
				// Error code 15002 is handled the same as 0: both save the openId and continue to
				// the bind step.
				SubcribePubInfoRes subRes = SubcribePubInfoRes.parseJson(json);
				if (null != subRes
						&& (subRes.errorCode == 0 || subRes.errorCode == 15002)) {
					Logger.debug(TAG, "subscribePub  -----> 保存订阅成功返回的openId : "
							+ subRes.openId);
					// The entry written here follows the format the cache check above expects. For
					// example, ["101","102"] with openId "oid9" is saved as "101,102,oid9".
					if (null != pubAccounts && pubAccounts.size() != 0) {
						StringBuilder accountIdAndOpenId = new StringBuilder();
						for (int i = 0; i < pubAccounts.size(); i++) {
							// The cast throws ClassCastException for non-String elements.
							// String.valueOf turns a null element into the text "null".
							String pubId = (String) pubAccounts.get(i);
							pubId = String.valueOf(pubId);
							accountIdAndOpenId.append(pubId + ",");
						}
						accountIdAndOpenId.append(subRes.openId);
						OpenIdCache.saveOpenId(context, fldInfo, accountIdAndOpenId.toString());
					} else {
						OpenIdCache.saveOpenId(context, fldInfo, subRes.openId);
					}

					if (extraInfo != null) {

						// Same bind step as the cached path, this time with the openId the server
						// just returned.
						json = new SubscribeRequest().bindExtraInfo(context, appId, extraInfo,
										locUpdDt, subRes.openId, System.currentTimeMillis(), appSecret);
						if (json != null) {
							try {
								JSONObject jo = new JSONObject(json);
								jo.put("openId", subRes.openId);

								json = jo.toString();
							} catch (JSONException e) {
								e.printStackTrace();
								Logger.debug(TAG,
										"subscribePub() 存在订阅缓存，解析绑定返回的json串出现异常，json: "
												+ json);
								subscribeMutexSemaphore = 1;
								// Unlike the cached path, a parse failure here replaces the
								// response with a fixed -1 error.
								return "{\"errorCode\":\"-1\",\"errorMsg\":\"解析json错误\"}";
							}
						}
						// 用完一定要置信号量为1
						subscribeMutexSemaphore = 1;

					} else {
						// A null reply is treated like a malformed one (79700002).
						String bindJson = new SubscribeRequest().getBindState(context, subRes.openId);
						int errorCode;
						if (null != bindJson) {
							String[] strs = bindJson.split(",");
							if (strs != null && strs.length == 4) {
								String isOk = strs[0];
								if ("fail".equals(isOk)) {
									errorCode = 79700002;
								} else {
									errorCode = 79700003;
								}
							} else {
								errorCode = 79700002;
							}
						} else {
							errorCode = 79700002;
						}

						// 在订阅返回的json中加入绑定结果
						try {
							// Overwrites the subscribe response's errorCode with the bind result
							// and adds the openId, so a successful subscribe can still come back
							// with 79700002.
							JSONObject jo = new JSONObject(json);
							jo.put("errorCode", errorCode);
							jo.put("errorMsg",
									ErrorMessages.getMessage(errorCode));
							jo.put("openId", subRes.openId);
							json = jo.toString();

							// 用完一定要置信号量为1
							subscribeMutexSemaphore = 1;
						} catch (JSONException e) {
							e.printStackTrace();
							// 用完一定要置信号量为1
							subscribeMutexSemaphore = 1;
							json = "{\"errorCode\":\"-1\",\"errorMsg\":\"解析json错误\"}";
						}
					}
				} else {
					// 用完一定要置信号量为1
					subscribeMutexSemaphore = 1;
				}
			} else {
				Logger.error(TAG, "subscribePub()[同步] 获取deviceId失败");
				subscribeMutexSemaphore = 1;
			}
		}
		return json;
	}

	/**
	 * 订阅公共账号(异步接口)
	 *
	 * @param context
	 * @param pubAccounts
	 *            公共账号id（可以多个，用”,”隔开）
	 * @param listener
	 *            异步请求监听器
	 */
	public void subscribePub(Context context, long fldId, List pubAccounts,
							 ResponeListener listener) {
		// Delegates with null extraInfo and -1 for locUpdDt.
		this.subscribePub(context, fldId, pubAccounts, null, -1, listener);
	}

	/**
	 * 实体卡订阅公共账号(异步接口)
	 *
	 * @param context
	 * @param fldId
	 *            资源id
	 * @param pubAccounts
	 *            公共账号id（可以多个，用”,”隔开）
	 * @param extraInfo
	 *            额外信息（用户业务信息）
	 * @param listener
	 *            异步请求监听器
	 */
	public void subscribePub(Context context, long fldId, List pubAccounts,
							 String extraInfo, ResponeListener listener) {
		this.subscribePub(context, fldId, pubAccounts, extraInfo, -1, listener);
	}


	/**
	 * There is no credential check here; the task performs the work, with the pool choice used by
	 * the other async methods.
	 */
	public void subscribePub(Context context, long fldId, List pubAccounts,
							 String extraInfo, long locUpdDt, ResponeListener listener) {

		SubscribePubTask task = new SubscribePubTask(this, context, fldId, pubAccounts,
				extraInfo, locUpdDt, listener);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AsyncTaskInstrumentation.execute(task);
		} else {
			AsyncTaskInstrumentation.executeOnExecutor(task, LIMITED_TASK_EXECUTOR);
		}
	}


	/**
	 * 取消推送注册
	 *
	 */
	public void unRegisterApp() {

		Logger.debug(TAG, "unRegisterApp()");

		try {

			// The in-memory state is cleared before the service call, so the credentials are gone
			// even if the code below throws.
			appId = 0;
			appSecret = null;
			mDefaultListener = null;

			if (null != mService && mContext != null) {

				Bundle bundle = new Bundle();
				// The service is told which registration type to drop, using the pub_type value
				// stored in AppConfig.
				int userID = AppConfig.getPubType(mContext);

				bundle.putInt("pub_type", userID);
				try {
					mService.unregisterCallback(bundle, mCallBack);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// Unbinding uses the same conn that bindPushService passed in.
				mContext.unbindService(conn);;
				mService = null;

			}

			// Clearing the stored values stops checkParametersIsOk from reloading them. If
			// mContext was never set they remain stored and are reloaded on the next check.
			if (mContext != null) {

				AppConfig.setAppId(mContext, 0);
				AppConfig.setAppSecret(mContext, null);
				AppConfig.setRegistered(mContext, false);
			}
		} catch (Exception e) {

			// Any failure during teardown is only printed.
			e.printStackTrace();
		}

	}

	/**
	 * 取消订阅公共账号(同步接口)
	 *
	 * @param context
	 * @param pubIds
	 *            公共账号id（可以多个，用”,”隔开）
	 * @return 返回的json字符串
	 */
	public String unSubscribePub(Context context, long iOpenId, int userTpye,
								 List pubIds) {

		// 先判断多请求信号量是否有效

		String errorMsg = null;
		synchronized (this) {
		// Same shared flag as subscribePub, so an unsubscribe also fails with 51200002 while a
		// subscribe is running.
		if (subscribeMutexSemaphore == 0) {
			errorMsg = ErrorMessages.getMessage(51200002);
			return "{\"errorCode\":\"" + 51200002
					+ "\"," + "\"errorMsg\":\"" + errorMsg + "\"}";
		} else {
			subscribeMutexSemaphore = 0;
		}
		}

		if (!checkParametersIsOk(context)) {
			errorMsg = ErrorMessages.getMessage(51200001);
			Logger.error(TAG, "subscribePub() " + errorMsg);
			subscribeMutexSemaphore = 1;
			return "{\"errorCode\":\"" + 51200001
					+ "\"," + "\"errorMsg\":\"" + errorMsg + "\"}";
		}

		// If the device id is empty, nothing is sent and null is returned after resetting the
		// flag.
		String deviceId = NetAccessor.fetchDeviceId(context, appId, appSecret);

		String json = null;
		if (!TextUtils.isEmpty(deviceId)) {

			String cacheOpenId = OpenIdCache.getOpenId(context, iOpenId, SubscribeCacheExpires);
			Logger.debug(TAG, "cacheOpenId  -----> " + cacheOpenId);

			boolean canUnSubscribe = true;

			if (!TextUtils.isEmpty(cacheOpenId)) {
				// Skips the server only when the entry shows a completed unsubscribe for the same
				// request. "entity" with no pubIds skips; "101,entity" with pubIds ["101"] skips.
				// A missing, expired or differing entry still sends the request.
				String[] openIds = cacheOpenId.split(",");

				// 缓存中只有空标记，说明没有订阅过
				if (openIds.length == 1 && EmptyOpenId.equals(cacheOpenId) && (pubIds == null || pubIds.size() == 0)) {
					canUnSubscribe = false;
					Logger.debug(TAG, "unSubscribePub  -----> 取得本地数据为空 ，没有订阅过，不能取消订阅");
				} else if (null != pubIds && pubIds.size() > 0 && openIds.length-1 == pubIds.size()
						&& EmptyOpenId.equals(openIds[openIds.length-1])) {
					boolean found = true;
					for (int i = 0; i < openIds.length-1; i++) {
						if (!pubIds.contains(openIds[i])) {
							found = false;
							break;
						}
					}
					if (found) {
						canUnSubscribe = false;
						Logger.debug(TAG, "unSubscribePub  -----> 取得本地数据为空 ，没有订阅过，不能取消订阅");
					}
				}
			}

			if (canUnSubscribe) {
				Logger.debug(TAG, "unSubscribePub  -----> 取得本地数据不为空，可以取消订阅");
				json = NetAccessor.unSubscribePub2(context, appId, deviceId, iOpenId, userTpye, pubIds, appSecret);

				// A result code of 15003 counts as success, like 0.
				BaseResult result = OpenIdCache.parseResult(json);

				if (null != result
						&& (result.errorCode == 0 || result.errorCode == 15003)) {

					Logger.debug(TAG, "unSubscribePub  -----> 将本地保存的openId清除");
					// The entry for iOpenId is replaced with the ids followed by the EmptyOpenId
					// marker, e.g. ["101"] becomes "101,entity", which the check above then
					// recognises.
					if (null != pubIds && pubIds.size() != 0) {
						StringBuilder accountIdAndOpenId = new StringBuilder();
						for (int i = 0; i < pubIds.size(); i++) {
							String pubId = (String) pubIds.get(i);
							pubId = String.valueOf(pubId);
							accountIdAndOpenId.append(pubId + ",");
						}
						accountIdAndOpenId.append(EmptyOpenId);
						OpenIdCache.saveOpenId(context, iOpenId, accountIdAndOpenId.toString());
					} else {
						OpenIdCache.saveOpenId(context, iOpenId, EmptyOpenId);
					}

					Logger.debug(TAG, "unSubscribePub  -----> 解除账号绑定ing..");
					// Unbinding runs only after a successful unsubscribe. It uses the openId from
					// the cache text read before the entry was overwritten above.
					String unbindOpenId = cacheOpenId == null ? null
							: cacheOpenId.substring(cacheOpenId.lastIndexOf(',') + 1);
					// Taking the text after the last comma turns "101,oid9" into "oid9". With no
					// comma, lastIndexOf gives -1, so the whole string is used. An entry that
					// already ends in the marker yields "entity".
					String bindJsonStr = new UnsubscribeRequest(context, appId,
							unbindOpenId, System.currentTimeMillis(), appSecret, null).unbind(
							context, appId, unbindOpenId, System.currentTimeMillis(),
							appSecret);

					try {
						JSONObject jo = new JSONObject(bindJsonStr);
						// optInt returns 0 when errorCode is missing, so a response without that
						// key returns the unsubscribe result.
						int errorCode = jo.optInt("errorCode");
						// 用完一定要置信号量为1
						subscribeMutexSemaphore = 1;
						// 解绑成功时返回取消订阅的结果，否则返回解绑的结果
						return errorCode == 0 ? json : jo.toString();
					} catch (JSONException e) {
						e.printStackTrace();
						// The unsubscribe has already succeeded and the cache is updated, but a
						// fixed -1 error is returned.
						errorMsg = "取消订阅成功，解绑账号失败。解析json错误。";
						json = "{\"errorCode\":\"-1\",\"errorMsg\":\"" + errorMsg
								+ "\"}";
						// 用完一定要置信号量为1
						subscribeMutexSemaphore = 1;
						return json;
					}
				}
				// 用完一定要置信号量为1
				subscribeMutexSemaphore = 1;

			} else {
				// 用完一定要置信号量为1
				subscribeMutexSemaphore = 1;
				// Replaces the network call with OpenIdCache's not-subscribed response.
				json = OpenIdCache.buildNotSubscribedJson();
			}
		} else {
			// 用完一定要置信号量为1
			subscribeMutexSemaphore = 1;
		}

		return json;
	}

	/**
	 * 取消订阅公共账号(异步接口)
	 *
	 * @param context
	 * @param pubAccounts
	 *            公共账号id（可以多个，用”,”隔开）
	 * @param listener
	 *            异步请求监听器
	 */
	public void unSubscribePub(Context context, long iOpenId, int userTpye,
							   List pubAccounts, ResponeListener listener) {

		// As with async subscribe, there is no early credential check here; the task runs on the
		// same executor choice.
		UnsubscribePubTask task = new UnsubscribePubTask(this, context, iOpenId,
				userTpye, pubAccounts, listener);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AsyncTaskInstrumentation.execute(task);
		} else {
			AsyncTaskInstrumentation
					.executeOnExecutor(task, LIMITED_TASK_EXECUTOR);
		}
	}
}
