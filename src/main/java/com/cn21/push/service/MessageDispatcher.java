/*
 * Routes each incoming push message by its dispatch field and reports the result to the server as
 * an ack on /PubAck/V1 in the form "msgId,code". Delivery uses two routes: binder callbacks held
 * in RemoteCallbackTracker lists (the CompatingOld methods) and explicit startService intents to
 * packages that resolve the com.cn21.push.ACTION_HANDLE_MSG action. Package names are cached in
 * the cn21_push_prefernce_pubid_package preferences; when the pubId's app package or the center
 * list is missing, the account info is fetched and DispatchOneCallback or DispatchThreeCallback
 * finishes the delivery and the ack later. A side already reached through a callback is not
 * started again by intent.
 */
package com.cn21.push.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cn21.push.PushServiceManager;
import com.cn21.push.inter.ResponeListener;
import com.cn21.push.util.KeyUtil;
import com.cn21.push.util.Logger;
import com.cn21.push.util.PrefStore;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class MessageDispatcher {

	/**
	 * Shared with the dispatch callbacks so their log lines carry the same tag.
	 */
	static final String TAG = MessageDispatcher.class.getSimpleName();

	/**
	 * 接受到推送消息分发
	 * 
	 * @param context
	 * @param pubId
	 *            账号id [服务器提供]
	 * @param extraDataJsonString
	 *            推送消息 [服务器提供]
	 * @param mClient
	 *            推送ack回执 [SDK自己发送]
	 * @param otherCallbacks
	 *            发送给消息中心的callback
	 * @param calbacks
	 *            处理dispatch为1的消息的发送callback
	 */
	public static void dispatchMessage(Context context, long pubId,
			String extraDataJsonString, MqttAsyncClient mClient,
			RemoteCallbackTracker otherCallbacks,
			RemoteCallbackTracker calbacks) {

		try {
			// Any exception while parsing or dispatching lands in the catch below, which only
			// logs, so in that case no ack is published for the message.
			JSONObject msgJsonObj = JSONObjectInstrumentation.init(extraDataJsonString);
			// 消息id [服务器提供]
			String msgId = String.valueOf(msgJsonObj.optLong("msgId"));
			// optInt gives 0 when dispatch is absent, which takes the 502 branch; a missing msgId
			// likewise becomes "0" above, not an empty string, so an ack is still sent.
			int dispatch = msgJsonObj.optInt("dispatch");

			// Only the callback route uses this bundle; the intent route sends pubId and the raw
			// JSON as extras instead.
			Bundle pubBundle = new Bundle();
			// 账号id [服务器提供]
			pubBundle.putLong("TOPIC", pubId);
			// 推送消息 [服务器提供]
			pubBundle.putString("EXTRA_DATA", extraDataJsonString);

			// Only -1, 1 and 3 deliver anything; 0, 9 and every other value are acked with 502 and
			// nothing is delivered.
			if (dispatch == -1) {
				Logger.d(TAG, "handleDispatch() dispatch = -1, SDK自己处理");
				handleDispatchNegative(context, mClient, pubId, msgId,
						msgJsonObj.optString("msgType"),
						msgJsonObj.optString("appAction"));
			} else if (dispatch == 1) {
				Logger.d(TAG, "handleDispatch() dispatch = 1, 分发给app和消息中心");
				handleDispatch1(context, mClient, msgId, pubId,
						extraDataJsonString, calbacks, otherCallbacks,
						pubBundle);
			} else if (dispatch == 3) {
				Logger.d(TAG, "handleDispatch() dispatch = 3, 分发给消息中心");
				handleDispatch3(context, mClient, msgId, pubId,
						extraDataJsonString, otherCallbacks, pubBundle);
			} else if (dispatch == 0) {
				publishAckMsg(mClient, msgId, 502);
				Logger.d(TAG, "handleDispatch() dispatch = 0, may be used later on.");
			} else if (dispatch == 9) {
				publishAckMsg(mClient, msgId, 502);
				Logger.d(TAG, "handleDispatch() dispatch = 9, may be used later on.");
			} else {
				publishAckMsg(mClient, msgId, 502);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.d(TAG, "handleDispatch() exception: " + e.getMessage()
					+ ", msg: " + extraDataJsonString);
		}
	}

	/**
	 * dispatch 为负数特殊处理
	 * 
	 * @param context
	 * @param mClient
	 * @param pubId
	 * @param msgId
	 * @param msgType
	 * @param appAction
	 */
	private static void handleDispatchNegative(Context context,
			MqttAsyncClient mClient, long pubId, String msgId, String msgType,
			String appAction) {

		// The 202 ack is sent before msgType is checked, so every dispatch -1 message is acked
		// even when it is not a command.
		publishAckMsg(mClient, msgId, 202);
		Logger.d(TAG, "handleDispatchNeg1() pubId: " + pubId);

		// Only msgType COMMAND with appAction "01" acts, writing null over the cached
		// message-center list and over this pubId's app package entry.
		if (null != msgType && msgType.equals("COMMAND")) {
			if (null != appAction && appAction.equals("01")) {
				Logger.d(TAG, "handleDispatchNeg1() clear pub info");
				PrefStore publicationStore = new PrefStore(context,
						"cn21_push_prefernce_pubid_package");
				publicationStore.put("KEY_MSGCENTER_PKGNAME", null);
				publicationStore.put(
						KeyUtil.encode(String.valueOf(pubId)),
						null);
			}
		}
	}

	/**
	 * 特殊处理dispatch = 3, 发送给消息中心
	 * 
	 * @param context
	 * @param mClient
	 * @param msgId
	 * @param pubId
	 * @param extraDataJsonString
	 * @param otherCallbacks
	 * @param pubBundle
	 */
	private static synchronized void handleDispatch3(Context context,
			MqttAsyncClient mClient, String msgId, long pubId,
			String extraDataJsonString, RemoteCallbackTracker otherCallbacks,
			Bundle pubBundle) {

		// the sruation targetMsgCenter equals the msgCenter is not considered
		// 兼容老版本sdk, 发送给老版本sdk 给本账号的接收程序, 判断标准是oldTargetSended
		// 发送给老版本sdk 给其它接收程序, 同一个包中的不算表示发送给另一个消息中心
		// 只要一个成功就算自己成功, 另一个成功, 那么服务器不需要再发送 即加上oldMsgCenterSended
		boolean oldTargetSended = sendToTargetMsgCenterCompatingOld(
				otherCallbacks, pubId, pubBundle);
		// Both callback-route searches run before the cache lookup, and their flags are passed on
		// so the intent route skips whichever side they reached. Being static synchronized, this
		// method and handleDispatch1 lock the same class and never run at the same time.
		boolean oldMsgCenterSended = sendToOtherMsgCentersCompatingOld(
				otherCallbacks, pubId, pubBundle);
		Logger.d(TAG, "handleDispatch_3() oldTargetSended: "
				+ oldTargetSended + ", oldMsgCenterSended: " + oldMsgCenterSended);

		boolean unknownPub = false;
		String localAppPackageName = getLocalAppPackageName(context, pubId);
		String[] localMsgCenterPackageNames = getLocalMsgCenterPackageNames(context);
		// The pubId is treated as unknown when its app package is missing or the center list is
		// missing or empty; either gap sends the delivery through the account lookup.
		if (null == localAppPackageName
				|| null == localMsgCenterPackageNames
				|| localMsgCenterPackageNames.length == 0) {

			unknownPub = true;
		}

		if (unknownPub) {
			// 未知的账号
			ResponeListener callback = new DispatchThreeCallback(pubId,
					oldTargetSended, oldMsgCenterSended, context, mClient,
					msgId, extraDataJsonString);
			// For an unknown pubId the ack is published later from
			// DispatchThreeCallback.onCallBack, not from this method.
			PushServiceManager.getInstance().getPubAccountInfo(context, pubId, callback);
		} else {

			// The target is the pubId's own package, started only if it also appears in the cached
			// center list; example: package A with list [A, B] starts A here, and
			// sendToOtherMsgCenters then skips A and tries B.
			boolean targetSended = oldTargetSended ? oldTargetSended
					: sendToTargetMsgCenter(context, mClient, msgId,
							localMsgCenterPackageNames, localAppPackageName,
							pubId, extraDataJsonString);
			boolean msgCenterSended = oldMsgCenterSended ? oldMsgCenterSended
					: sendToOtherMsgCenters(context, mClient, msgId,
							localMsgCenterPackageNames, pubId,
							localAppPackageName, extraDataJsonString);

			if (targetSended) {
				if (msgCenterSended) {
					// 完全推送成功
					publishAckMsg(mClient, msgId, 200);
				} else {
					// 目标消息中心推送成功, 其他消息中心推送失败
					publishAckMsg(mClient, msgId, 201);
				}
			} else {
				if (msgCenterSended) {
					// 目标消息中心推送失败, 其他消息中心推送成功
					publishAckMsg(mClient, msgId, 500);
				} else {
					// 完全推送失败
					publishAckMsg(mClient, msgId, 501);
				}
			}
		}
	}

	/**
	 * 特殊处理dispatch = 1,发送给APP和消息中心
	 * 
	 * @param context
	 * @param mClient
	 * @param msgId
	 * @param pubId
	 * @param extraDataJsonString
	 * @param calbacks
	 * @param otherCallbacks
	 * @param pubBundle
	 */
	private static synchronized void handleDispatch1(Context context,
			MqttAsyncClient mClient, String msgId, long pubId,
			String extraDataJsonString, RemoteCallbackTracker calbacks,
			RemoteCallbackTracker otherCallbacks, Bundle pubBundle) {

		// the sruation targetMsgCenter equals the msgCenter is not considered
		// 兼容老版本sdk, 下发给老版本sdk 给本账号的接收程序, 判断标准是oldTargetSended
		// 下发给老版本sdk 给其它接收程序, 同一个包中的不算表示发送给另一个消息中心
		// 只要一个成功就算自己成功, 另一个成功, 那么服务器不需要再发送 即加上oldMsgCenterSended
		boolean oldTargetSended = sendToAppCompatingOld(calbacks, pubId,
				pubBundle);
		// The app search matches callbacks of exactly this pubId, while the other search serves
		// callbacks of every other pubId, one call per pubId.
		boolean oldMsgCenterSended = sendToOtherMsgCentersCompatingOld(
				otherCallbacks, pubId, pubBundle);
		Logger.d(TAG, "handleDispatch_1() oldTargetSended: "
				+ oldTargetSended + ", oldMsgCenterSended: " + oldMsgCenterSended);

		boolean unknownPub = false;
		String localAppPackageName = getLocalAppPackageName(context, pubId);
		String[] localMsgCenterPackageNames = getLocalMsgCenterPackageNames(context);
		if (null == localAppPackageName
				|| null == localMsgCenterPackageNames
				|| localMsgCenterPackageNames.length == 0) {

			unknownPub = true;
		}

		if (unknownPub) {
			// 未知的账号
			ResponeListener callback = new DispatchOneCallback(pubId,
					oldTargetSended, oldMsgCenterSended, context, mClient,
					msgId, extraDataJsonString);
			// DispatchOneCallback starts the missing sends and publishes the ack once the account
			// info arrives.
			PushServiceManager.getInstance().getPubAccountInfo(context, pubId, callback);
		} else {
			// The short-circuit keeps an app reached via its callback from also being started by
			// intent; example: flags (true, false) with cached data call only
			// sendToOtherMsgCenters and ack 200 or 201.
			boolean targetSended = oldTargetSended ? oldTargetSended
					: sendToApp(context, mClient, msgId, localAppPackageName,
							pubId, extraDataJsonString);
			boolean msgCenterSended = oldMsgCenterSended ? oldMsgCenterSended
					: sendToOtherMsgCenters(context, mClient, msgId,
							localMsgCenterPackageNames, pubId,
							localAppPackageName, extraDataJsonString);

			if (targetSended) {
				if (msgCenterSended) {
					// 完全推送成功
					publishAckMsg(mClient, msgId, 200);
				} else {
					// App推送成功, 消息中心推送失败
					publishAckMsg(mClient, msgId, 201);
				}
			} else {
				if (msgCenterSended) {
					// App推送失败, 消息中心推送成功
					publishAckMsg(mClient, msgId, 500);
				} else {
					// 完全推送失败
					publishAckMsg(mClient, msgId, 501);
				}
			}
		}
	}

	/**
	 * 兼容老版本sdk, 即老版本的sdk不知道同包判断, 先发送给自己的接收程序
	 * 
	 * @param calbacks
	 * @param targetPubId
	 * @param pubBundle
	 * @return true: 找到并发送, false: 没找到或者失败
	 */
	private static boolean sendToAppCompatingOld(
			RemoteCallbackTracker calbacks, long targetPubId, Bundle pubBundle) {

		// Stays false when no callback carries the pubId or when the search throws before a match.
		boolean retVal = false;

		Logger.d(TAG, "sendToAppCompatingOld() searching app.. targetPubId: " + targetPubId);
		try {
			// The inner finally pairs every beginBroadcast with finishBroadcast, even when a
			// callback throws partway through the loop.
			int N = calbacks.beginBroadcast();
			try {
			for (int i = 0; i < N; i++) {
				IPushServiceCallback publishCallback = (IPushServiceCallback) calbacks
						.getBroadcastItem(i);

				long pubId = publishCallback.getPubId();
				// Stops at the first match, so only one registration for the pubId receives the
				// bundle.
				if (targetPubId == pubId) {
					Logger.d(TAG, "sendToAppCompatingOld() target pubId finded: " + publishCallback.getPubId());
					retVal = true;
					publishCallback.response(pubBundle);
					break;
				}
			}
			} finally {
				calbacks.finishBroadcast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	private static String[] getLocalMsgCenterPackageNames(Context context) {
		String localMsgCenterPackageName = null;
		String[] packageNames = null;
		PrefStore publicationStore = new PrefStore(context,
				"cn21_push_prefernce_pubid_package");
		localMsgCenterPackageName = publicationStore
				.get("KEY_MSGCENTER_PKGNAME", null);
		Logger.d(TAG, "getLocalMsgCenterPackageNames() packageNames: "
				+ localMsgCenterPackageName);
		if (null != localMsgCenterPackageName) {
			// Example: a stored "a.b,c.d" yields [a.b, c.d]; nothing stored yields null, which the
			// dispatch methods treat as an unknown pubId.
			packageNames = localMsgCenterPackageName.split(",");
		}
		return packageNames;
	}

	private static String getLocalAppPackageName(Context context, long pubId) {
		String appPackageName = null;
		PrefStore publicationStore = new PrefStore(context,
				"cn21_push_prefernce_pubid_package");
		// The key is the pubId's decimal string passed through KeyUtil.encode, the same key the
		// dispatch callbacks write the app package under.
		appPackageName = publicationStore.get(KeyUtil.encode(String.valueOf(pubId)),
				null);
		Logger.d(TAG, "getLocalAppPackageName() pubId: " + pubId + ", local packageName: " + appPackageName);
		return appPackageName;
	}

	/**
	 * 兼容老版本sdk, 发送给其它账号的接收程序, 每个账号只发送一次
	 * 
	 * @param otherCallbacks
	 * @param filterPubId
	 *            过滤推送的目标
	 * @param pubBundle
	 * @return true: 找到并发送成功, false: 没找到或者失败
	 */
	private static boolean sendToOtherMsgCentersCompatingOld(
			RemoteCallbackTracker otherCallbacks, long filterPubId,
			Bundle pubBundle) {

		boolean retVal = false;

		Logger.d(TAG, "sendToOtherMsgCentersCompatingOld() searching callbacks... filter pubId: " + filterPubId);

		// Records served pubIds so an account with several registrations gets the bundle once;
		// example: callbacks for pubIds 7, 7, 9 with filter 9 call only the first 7 and return
		// true.
		Set<Long> notifiedPub = new HashSet<Long>();

		try {

			int N = otherCallbacks.beginBroadcast();
			try {
			for (int i = 0; i < N; i++) {

				IPushServiceCallback otherPublishCallback = (IPushServiceCallback) otherCallbacks
						.getBroadcastItem(i);

				long pubId = otherPublishCallback.getPubId();
				if (notifiedPub.contains(pubId))
					continue;

				// Callbacks for the message's own pubId are skipped; those are handled by the app
				// or target search instead.
				if (filterPubId != pubId) {
					Logger.d(TAG, "sendToOtherMsgCentersCompatingOld() finded a callback, pubId: " + pubId);

					otherPublishCallback.response(pubBundle);
					notifiedPub.add(pubId);
					retVal = true;
				}
			}
			} finally {
				otherCallbacks.finishBroadcast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Like sendToAppCompatingOld, but searches the message-center callback list for the first
	 * registration carrying targetPubId and hands it the bundle.
	 */
	private static boolean sendToTargetMsgCenterCompatingOld(
			RemoteCallbackTracker otherCallbacks, long targetPubId,
			Bundle pubBundle) {

		boolean retVal = false;

		Logger.d(TAG, "sendToTargetMsgCenterCompatingOld() searching target.. targetPubId: " + targetPubId);

		try {
			int N = otherCallbacks.beginBroadcast();
			try {
			for (int i = 0; i < N; i++) {
				IPushServiceCallback publishCallback = (IPushServiceCallback) otherCallbacks
						.getBroadcastItem(i);

				long pubId = publishCallback.getPubId();
				if (targetPubId == pubId) {
					Logger.d(TAG, "sendToTargetMsgCenterCompatingOld() target pubId finded: " + pubId);
					publishCallback.response(pubBundle);
					retVal = true;
					break;
				}
			}
			} finally {
				otherCallbacks.finishBroadcast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * An empty or null msgId sends nothing, and publish errors are only logged, so callers never
	 * learn whether the ack went out.
	 */
	static void publishAckMsg(MqttAsyncClient mClient, String msgId,
			int ackResultCode) {

		if (!TextUtils.isEmpty(msgId)) {
			try {
				// Example: msgId "123" and code 200 give the payload "123,200", encoded with the
				// platform default charset.
				StringBuilder sb = new StringBuilder(msgId);
				sb.append(",").append(ackResultCode);
				String deliverMsg = sb.toString();

				MqttMessage pushAckMessage = new MqttMessage(
						deliverMsg.getBytes());
				// QoS 0 sends the ack at most once, with no broker acknowledgement.
				pushAckMessage.setQos(0);
				mClient.publish("/PubAck/V1",
						pushAckMessage);

				Logger.d(TAG, "publishAckMsg() msgId: " + msgId + ", resultCode: ACK_" + ackResultCode);
			} catch (Exception e) {
				Logger.d(TAG, "publishAckMsg() exception: " + Logger.toStackTrace(e));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true once startService has been called on a resolved handler service, not once the
	 * app has handled the message; false when the package has no service for the action.
	 */
	static boolean sendToApp(Context context, MqttAsyncClient mClient,
			String msgId, String appPackageName, long pubId, String extraData) {

		boolean sended = false;

		Logger.d(TAG, "sendToApp() searching service.. packageName: " + appPackageName);

		Intent appIntent = getExplicitServiceIntent(context, appPackageName);
		if (null != appIntent) {

			Logger.d(TAG, "sendToApp() service finded, starting service.. pubId: " + pubId);
			appIntent.putExtra("pubId", pubId);
			appIntent.putExtra("data", extraData);
			context.startService(appIntent);

			sended = true;
		}
		return sended;
	}

	/**
	 * 发送给除fileterMsgCenterPackageName以外的消息中心
	 * 
	 * @param context
	 * @param mClient
	 * @param msgId
	 * @param msgCenterPackageNames
	 * @param filterPubId
	 * @param fileterMsgCenterPackageName
	 * @param extraData
	 * @return
	 */
	static boolean sendToOtherMsgCenters(Context context,
			MqttAsyncClient mClient, String msgId,
			String[] msgCenterPackageNames, long filterPubId,
			String fileterMsgCenterPackageName, String extraData) {

		boolean sended = false;
		Logger.d(TAG, "sendToOtherMsgCenters() searching services.. targetPackageName: " + fileterMsgCenterPackageName +", pubId: " + filterPubId);

		// A null exclusion name sends to every listed center; example: list [A, B, C] excluding B
		// starts A and C if they resolve, and a single start makes the result true.
		for (int i = 0; i < msgCenterPackageNames.length; i++) {

			String packageName = msgCenterPackageNames[i];
			if (fileterMsgCenterPackageName == null || !fileterMsgCenterPackageName.equals(packageName)) {

				Intent intent = getExplicitServiceIntent(context, packageName);
				if (null != intent) {

					Logger.d(TAG, "sendToOtherMsgCenters() finded a service, starting service.. packageName: " + packageName);
					// Each center receives the message's own pubId, passed in here as filterPubId.
					intent.putExtra("pubId", filterPubId);
					intent.putExtra("data", extraData);
					context.startService(intent);
					sended = true;
				}
			}
		}
		return sended;
	}

	/**
	 * 发送给目标消息中心
	 * 
	 * @param context
	 * @param mClient
	 * @param msgId
	 * @param msgCenterPackageNames
	 * @param targetPackageName
	 * @param pubId
	 * @param extraData
	 * @return
	 */
	static boolean sendToTargetMsgCenter(Context context,
			MqttAsyncClient mClient, String msgId,
			String[] msgCenterPackageNames, String targetPackageName,
			long pubId, String extraData) {

		boolean sended = false;
		Logger.d(TAG, "sendToTargetMsgCenter() searching service.. targetPackageName: " + targetPackageName);

		// The target is started only when it appears in the list; example: target A with list [B,
		// C] sends nothing and returns false, even if A has a handler service.
		for (int i = 0; i < msgCenterPackageNames.length; i++) {

			String packageName = msgCenterPackageNames[i];
			if (targetPackageName != null && targetPackageName.equals(packageName)) {
				Intent intent = getExplicitServiceIntent(context, targetPackageName);
				if (null != intent) {

					Logger.d(TAG, "sendToTargetMsgCenter() service finded, starting service.. pubId: " + pubId);
					intent.putExtra("pubId", pubId);
					intent.putExtra("data", extraData);
					context.startService(intent);
					sended = true;
					// Stops after the first start, so a name listed twice does not start the
					// service twice.
					break;
				}
			}
		}

		return sended;
	}

	private static Intent getExplicitServiceIntent(Context context, String packageName) {

		Logger.d(TAG, "getExplicitServiceIntent() creating intent.. packageName: " + packageName);
		Intent retVal = null;

		Intent intent = null;
		String className = null;
		try {
			intent = new Intent("com.cn21.push.ACTION_HANDLE_MSG");
			intent.setPackage(packageName);
			// resolveService picks the best match for the action within the given package; its
			// package and class then become the explicit component of a copy of the intent.
			ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
			if (resolveInfo != null && resolveInfo.serviceInfo != null) {
				packageName = resolveInfo.serviceInfo.packageName;
				className = resolveInfo.serviceInfo.name;

				ComponentName componentName = new ComponentName(packageName, className);
				retVal = new Intent(intent);
				retVal.setComponent(componentName);
				Logger.d(TAG, "getExplicitServiceIntent() intent has been created, packageName: " + packageName + ", className: " + className);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null result, from no matching service or a failed lookup, is what every sender
			// treats as "not sent".
			retVal = null;
		}

		return retVal;
	}

}
