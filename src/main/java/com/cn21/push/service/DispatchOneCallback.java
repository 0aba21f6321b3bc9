/*
 * Finishes a dispatch = 1 delivery for a pubId whose packages were not cached, once the account
 * lookup answers. The constructor captures whether the binder-callback route already reached the
 * app and the other message centers. onCallBack then caches what the response names, starts
 * intents only for the sides not yet reached, and publishes one ack code that sums up both sides.
 */
package com.cn21.push.service;

import android.content.Context;

import com.cn21.push.entity.PubInfo;
import com.cn21.push.inter.ResponeListener;
import com.cn21.push.util.KeyUtil;
import com.cn21.push.util.Logger;
import com.cn21.push.util.PrefStore;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;

class DispatchOneCallback implements ResponeListener {
	private final long pubId;
	private final boolean targetSended;
	private final boolean msgCenterSended;
	private final Context context;
	private final MqttAsyncClient mClient;
	private final String msgId;
	private final String extraDataJsonString;

	DispatchOneCallback(long pubId, boolean targetSended,
			boolean msgCenterSended, Context context, MqttAsyncClient mClient,
			String msgId, String extraDataJsonString) {

		this.pubId = pubId;
		this.targetSended = targetSended;
		this.msgCenterSended = msgCenterSended;
		this.context = context;
		this.mClient = mClient;
		this.msgId = msgId;
		this.extraDataJsonString = extraDataJsonString;
	}

	@Override
	public void onCallBack(String response) {
		Logger.d(
				MessageDispatcher.TAG,
				"handleDispatch_1() getPubAccountInfo() pubId: " + this.pubId
						+ ", response: " + response);

		PubInfo pubInfo = PubInfo.parseJson(response);
		if (pubInfo != null) {

			// Starting from the passed-in flags means a side already reached through a callback
			// counts as sent and is not started again by intent.
			boolean aftTargetSended = targetSended;
			boolean aftMsgCenterSended = msgCenterSended;

			String appPackageName = pubInfo.appPackageName;
			String[] msgCenterPackageNames = pubInfo.msgCenterPackageNames;

			PrefStore publicationStore = new PrefStore(
					context,
					"cn21_push_prefernce_pubid_package");
			// Caching the app package under the encoded pubId lets later messages for this pubId
			// take the cached branch in MessageDispatcher.handleDispatch1 instead of a new lookup.
			if (appPackageName != null) {
				publicationStore.put(KeyUtil.encode(
						String.valueOf(pubId)), appPackageName);

				if (!targetSended) {
					aftTargetSended = MessageDispatcher.sendToApp(context, mClient,
							msgId, appPackageName, pubId, extraDataJsonString);
				}
			}

			// A null or empty list leaves aftMsgCenterSended at its passed-in value and stores
			// nothing under KEY_MSGCENTER_PKGNAME.
			if (msgCenterPackageNames != null && msgCenterPackageNames.length > 0) {
				publicationStore.put(
						"KEY_MSGCENTER_PKGNAME",
						PubInfo.convertArrayToString(msgCenterPackageNames));

				if (!msgCenterSended) {
					aftMsgCenterSended = MessageDispatcher.sendToOtherMsgCenters(
							context, mClient, msgId, msgCenterPackageNames,
							pubId, appPackageName, extraDataJsonString);
				}
			}

			// Example: targetSended false, the app's handler service resolves, but no listed
			// center resolves, so aftTargetSended is true, aftMsgCenterSended false, and 201 is
			// published.
			if (aftTargetSended) {
				if (aftMsgCenterSended) {
					// 完全推送成功
					MessageDispatcher.publishAckMsg(mClient, msgId, 200);
				} else {
					// App推送成功, 消息中心推送失败
					MessageDispatcher.publishAckMsg(mClient, msgId, 201);
				}
			} else {
				if (aftMsgCenterSended) {
					// App推送失败, 消息中心推送成功
					MessageDispatcher.publishAckMsg(mClient, msgId, 500);
				} else {
					// 完全推送失败
					MessageDispatcher.publishAckMsg(mClient, msgId, 501);
				}
			}
		} else {
			// An unparsable response triggers no intent sends; the ack reflects only the
			// callback-route flags, and 503 is sent whenever the app was not reached, whether or
			// not a message center was.
			if (targetSended) {
				if (msgCenterSended) {
					MessageDispatcher.publishAckMsg(mClient, msgId, 200);
				} else {
					// App推送成功, 消息中心推送失败
					MessageDispatcher.publishAckMsg(mClient, msgId, 201);
				}
			} else {
				MessageDispatcher.publishAckMsg(mClient, msgId, 503);
			}
		}
	}
}
