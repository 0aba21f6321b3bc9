/*
 * Fetches a campaign holding an ordered list of platform entries and tries them in turn until one
 * succeeds, falling back to the campaign's default ad item once the list runs out. load posts an
 * AllianceAdLoader whose reply arrives in onMessage. selectPlatform then builds a child controller
 * for the entry at platformIndex ("self" gives AdController, "youdao" gives YoudaoAdController,
 * and any other id is skipped) and sets itself as that child's listener. A child failure advances
 * platformIndex; the final outcome reaches the outer listener as onAdFailed, where code 1 means
 * success. Setters and view events are forwarded to the current child, and tracking reports or
 * arrangement requests that fail with status -2 are queued until onNetworkAvailable retries them.
 */
package com.cyrovio.ads.manage;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cyrovio.ads.listener.AdResultListener;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.model.AdCampaign;
import com.cyrovio.ads.model.AdItem;
import com.cyrovio.ads.model.CampaignApp;
import com.cyrovio.ads.request.YoudaoAdController;
import com.cyrovio.ads.request2.AllianceAdLoader;
import com.cyrovio.ads.request2.TrackUrlLoader;
import com.cyrovio.ads.util.AdUtil;
import com.cyrovio.ads.view.AdDialog;
import com.cyrovio.ads.view.ContentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AdRequestController extends BaseAdController implements AdResultListener {
	
	/**
	 * Campaign from the last successful arrangement reply; its app list is indexed by
	 * platformIndex, and its AdItem is the fallback after the list ends.
	 */
	private AdCampaign          adResponse     = null;
	/**
	 * Index into adResponse's app list, where a value equal to the list size selects the default
	 * ad item; load, onRequestError and finish reset it to 0.
	 */
	private int             platformIndex  = 0;

	/**
	 * Entry that reportAdEvent reports on; it is null while the default ad item is shown, so no
	 * tracking is sent then.
	 */
	private CampaignApp           currentAdItem;
	private BaseAdController    currentAdHandler;

	private String          requestId      = null;

	/**
	 * Set by a -2 arrangement reply and consumed by onNetworkAvailable, which calls load again.
	 */
	private boolean         needRetryRequest = false;
	private boolean         needReportResult = false;
	/**
	 * Report payloads that failed with status -2; they are resent once the network returns.
	 */
	private List<String>    pendingResults;
	
	/**
	 * Extra JSON body and headers from MSG_TRANSFER_ARRANGE, attached to each later tracking
	 * report; null until that message arrives.
	 */
	private JSONObject extraJson;
	private Map<String,String> extraHeaders;

	public AdRequestController(Context context, String slotId, int showStyle) {
		super(context, slotId, showStyle);
		// The request id is slotId followed by the creation time in milliseconds, e.g. "s1" at
		// 12345 gives "s112345"; it is sent as the pv of each tracking report.
		requestId = new StringBuilder(String.valueOf(slotId)).append(System.currentTimeMillis()).toString();
	}

	/**
	 * Null data ends the walk with an error; a known id builds the matching child, and an unknown
	 * id moves to the next index through selectPlatform, which recurses until it reaches a known
	 * id or the end of the list.
	 */
	private void showAd(CampaignApp app) {
		if (app == null) {
			onRequestError(-1, "广告数据为空");
		} else {
			String appId = app.getId();
			if (TextUtils.equals(appId, "self")) {
				currentAdHandler = new AdController(getContext(), adId, adType);
			} else if (TextUtils.equals(appId, "youdao")) {
				currentAdHandler = (new YoudaoAdController(getContext(), app.getName(), app.getAppSecret(), app.getPlatform(), adType).setHandler(mHandler));
			} else {
				// Unknown ids are skipped without any failure report.
				platformIndex++;
				selectPlatform(platformIndex);
				return;
			}
			currentAdHandler.setScaleType(getScaleType());
			// The child takes this controller's current settings, and with this as its listener
			// its results come back through onAdFailed and onAdResult.
			currentAdHandler.setTag(tag).setEnabled(enabled).setSize(width, height).setListener(this).load();
		}
	}

	/**
	 * Builds an AdController preloaded with the given item and starts it; a null item ends the
	 * request with an error.
	 */
	private void requestDefaultAd(AdItem adItem) {
		if (adItem != null) {

			FileLogger.log("开始默认广告请求");

			currentAdHandler = (new AdController(getContext(), adItem.getAdId(), adType)).setCurrentAd(adItem);
			currentAdHandler.setScaleType(getScaleType());
			currentAdHandler.setTag(tag);
			currentAdHandler.setSize(width, height);
			currentAdHandler.setEnabled(enabled);
			currentAdHandler.setListener(this);
			currentAdHandler.load();
		} else {
			onRequestError(-1, "广告数据为空");
		}
	}

	/**
	 * Stores the size here and in the current child, returning this for chaining.
	 */
	private AdRequestController updateSize(int width, int height) {
		super.setSize(width, height);
		if (currentAdHandler != null) {
			currentAdHandler.setSize(width, height);
		}
		return this;
	}

	/**
	 * Stores the close flag here and in the current child.
	 */
	private AdRequestController setCanClose(boolean canClose) {
		super.setEnabled(canClose);
		if (currentAdHandler != null) {
			currentAdHandler.setEnabled(canClose);
		}
		return this;
	}

	/**
	 * The current child is finished first. For example, with two apps, index 0 or 1 shows that
	 * app, index 2 shows the default item, and index 3 reports an error.
	 */
	private void selectPlatform(int index) {
		FileLogger.log("设置目标广告平台");

		if (currentAdHandler != null) {
			currentAdHandler.finish();
			currentAdHandler = null;
		}
		if (adResponse == null || adResponse.getApps() == null) {
			onRequestError(-1, "广告数据为空");
		} else {
			if (index < adResponse.getApps().size()) {
				currentAdItem = adResponse.getApps().get(index);
				showAd(currentAdItem);
			} else if (index == adResponse.getApps().size()) {
				// Cleared so that reportAdEvent sends nothing for the default ad.
				currentAdItem = null;
				AdItem defaultAd = adResponse.getAdItem();
				if (defaultAd != null) {

					FileLogger.log("开始默认广告请求");

					currentAdHandler = (new AdController(getContext(), defaultAd.getAdId(), adType)).setCurrentAd(defaultAd);
					currentAdHandler.setScaleType(getScaleType());
					currentAdHandler.setTag(tag);
					currentAdHandler.setSize(width, height);
					currentAdHandler.setEnabled(enabled);
					currentAdHandler.setListener(this);
					currentAdHandler.load();
				} else {
					onRequestError(-1, "广告数据为空");
				}
			} else {
				onRequestError(-1, "广告数据为空");
			}
		}
	}

	/**
	 * Reports the current alliance ad: 1 = request success, 2 = request failure, otherwise click.
	 */
	private void reportAdEvent(int event) {
		// Event 1 sets the getBundle URL only the first time, as tracked by markInstalled; event 2
		// uses getVersion, and any other value uses getTargetUrl, each with getPermissions.
		if (currentAdItem != null && !currentAdItem.getId().equals("self")) {
			TrackUrlLoader task = new TrackUrlLoader(getApplicationContext(), mHandler);
			// Each report carries the request id plus the extra data and headers from the transfer
			// message.
			task.setPv(requestId).setData(extraJson).setParams(extraHeaders);
			if (event == 1) {
				if (!currentAdItem.isInstalled()) {
					FileLogger.log("联盟广告请求成功上报");
					currentAdItem.markInstalled(true);
					task.setUrl(currentAdItem.getBundle(), currentAdItem.getPermissions());
				}
			} else if (event == 2) {
				FileLogger.log("联盟广告请求失败上报");
				task.setUrl(currentAdItem.getVersion(), currentAdItem.getPermissions());
			} else {
				FileLogger.log("联盟广告点击上报");
				task.setUrl(currentAdItem.getTargetUrl(), currentAdItem.getPermissions());
			}
			postToAdManager(task);
		}
	}
	
	private void readBundleData(Bundle bundle){
		if(bundle != null) {
			try {
				// Any exception, such as a missing or malformed "json" string or a "header" value
				// that is not a HashMap, is printed and leaves the fields not yet assigned
				// unchanged.
				this.extraJson =  JSONObjectInstrumentation.init(bundle.getString("json"));
				this.extraHeaders = (HashMap<String, String>) bundle.getSerializable("header");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private AdRequestController updateTag(String tag) {
		super.setTag(tag);
		if (currentAdHandler != null) {
			currentAdHandler.setTag(tag);
		}
		return this;
	}

	@Override
	public final void onAdClosed() {
		if (listener != null) {
			listener.onAdClosed();
		}
	}
	
	@Override
	public final void onAdDisplayed() {
		if (listener != null) {
			listener.onAdDisplayed();
		}
	}
	
	@Override
	public final void onAdClicked() {
		// Event 3 is reported as a click, since any value other than 1 or 2 counts as one.
		reportAdEvent(3);
		if (listener != null) {
			listener.onAdClicked();
		}
	}

	@Override
	public final void load() {
		// With no child yet, a fresh arrangement is fetched starting from index 0; otherwise only
		// the current child reloads.
		if (currentAdHandler == null) {
			platformIndex = 0;
			Context context = getApplicationContext();
			AllianceAdLoader task = new AllianceAdLoader(context, mHandler);
			task.setPosition(adId, adType);
			task.setAdSize(width, height);
			task.setCustomData(tag);
			postToAdManager(task);
		} else {
			currentAdHandler.load();
		}
	}

	@Override
	public final void onRequestError(int errorCode, String errorMessage) {
		// Clearing the child and the index makes the next load fetch a new arrangement.
		currentAdHandler = null;
		platformIndex = 0;
		if (listener != null) {
			listener.onAdFailed(errorCode, errorMessage);
		}
	}

	@Override
	protected final void onMessage(Message msg) {
		// A missing bundle is treated as an error whatever the message type.
		Bundle data = msg.getData();
		if (data == null) {
			onRequestError(-1, "广告数据为空");
		} else {
			int statusCode = data.getInt("status");
			switch (msg.what) {
			case AdUtil.MSG_REPORT_CONTENT:
				if (statusCode == 1) {
					FileLogger.log("联盟广告结果上报成功");
				} else {
					FileLogger.log("联盟广告结果上报失败：" + data.getString("description") + "(" + statusCode + ")");
					// Only status -2 queues the payload from "data" for resending once the network
					// returns; other failures are just logged.
					if (statusCode == -2) {
						needReportResult = true;
						if (pendingResults == null) {
							pendingResults = new ArrayList<String>(1);
						}
						pendingResults.add(data.getString("data"));
						registerNetReceiver();
					}
				}
				break;

                case AdUtil.MSG_REQUEST_ARRANGE:
                    if (statusCode == 1) {
                        adResponse = (AdCampaign) data.getSerializable("data");
                        // The walk starts at platformIndex, which load has reset to 0.
                        selectPlatform(platformIndex);
                    } else if(statusCode == -2) {
                        needRetryRequest = true;
                        registerNetReceiver();
                    } else {
                        // Any status other than 1 or -2 falls back to a "self" entry, served by
                        // AdController.
                        CampaignApp app = new CampaignApp();
                        app.setAppId("self");
                        showAd(app);
                    }
                    break;

			case AdUtil.MSG_TRANSFER_ARRANGE:
				//接收平台传输的特定数据
				FileLogger.log("接收平台传输的特定数据");
				// Falls through into default, which only breaks.
				readBundleData(data);
			default:
				break;
			}
		}
	}

	@Override
	public final void setScaleType(ImageView.ScaleType type) {
		super.setScaleType(type);
		if (currentAdHandler != null) {
			currentAdHandler.setScaleType(type);
		}
	}

	@Override
	public final void onAdViewReady(ContentLayout contentView) {
		if (currentAdHandler != null) {
			currentAdHandler.onAdViewReady(contentView);
		}
	}

	@Override
	public final void onAdViewEvent(AdDialog dialog) {
		if (currentAdHandler != null) {
			currentAdHandler.onAdViewEvent(dialog);
		}
	}

	@Override
	public final void onRequestResult(boolean available, int statusCode) {

	}

	@Override
	public final void onRequestStart() {

	}

	@Override
	public final void onStatus(int statusCode) {
		if (currentAdHandler != null) {
			currentAdHandler.onStatus(statusCode);
		}
	}

	@Override
	public final BaseAdController setSize(int width, int height) {
		super.setSize(width, height);
		if (currentAdHandler != null) {
			currentAdHandler.setSize(width, height);
		}
		return this;
	}

	@Override
	public final BaseAdController setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (currentAdHandler != null) {
			currentAdHandler.setEnabled(enabled);
		}
		return this;
	}

	@Override
	protected final void onNetworkAvailable() {
		// Each flag is cleared before its work runs, so a new -2 failure sets it again.
		if (needRetryRequest) {
			needRetryRequest = false;
			FileLogger.log("网络正常，执行联盟队列请求任务");
			load();
		}
		if (needReportResult) {
			needReportResult = false;
			FileLogger.log("网络正常，执行联盟结果事件上报任务");
			if (pendingResults != null) {
				// The list is detached before posting, so new -2 failures start a fresh list
				// instead of changing the one being iterated.
				List<String> tempList = pendingResults;
				pendingResults = null;
				Iterator<String> it = tempList.iterator();
				while (it.hasNext()) {
					TrackUrlLoader task = new TrackUrlLoader(getApplicationContext(), mHandler);
					// Queued reports are resent without permissions, pv, extra data or headers.
					task.setUrl(it.next(), null);
					postToAdManager(task);
				}
			}
		}
	}

	@Override
	public final void onCreativeClosed() {

	}

	@Override
	public final void onAdFailed(int errorCode, String errorMessage) {
		// Code 1 from a child means success. Any other code reports a failure for that entry and
		// tries the next, e.g. a failure at index 0 of two apps moves to index 1, then to the
		// default item.
		if (errorCode != 1) {
			reportAdEvent(2);
			platformIndex++;
			selectPlatform(platformIndex);
		} else {
			onAdSuccess();
		}
	}

	@Override
	public final void finish() {
		FileLogger.log("联盟队列控制器finish");
		// Clearing adResponse and the index makes the next load fetch a new arrangement.
		super.finish();
		adResponse = null;
		platformIndex = 0;
		if (currentAdHandler != null) {
			currentAdHandler.finish();
			currentAdHandler = null;
		}
	}

	@Override
	public final void onAdSuccess() {
		reportAdEvent(1);
		if (listener != null) {
			// Success is passed outward as onAdFailed(1, null), following the same code-1 rule
			// that onAdFailed applies to children.
			listener.onAdFailed(1, null);
		}
	}

	@Override
	public final void onAdResult(int resultCode, String extData) {
		// Results are reported as clicks (event 3) before being forwarded.
		reportAdEvent(3);
		if (listener != null) {
			listener.onAdResult(resultCode, extData);
		}
	}

	@Override
	public final BaseAdController setTag(String tag) {
		super.setTag(tag);
		if (currentAdHandler != null) {
			currentAdHandler.setTag(tag);
		}
		return this;
	}

	@Override
	public final void onRequestFinished() {
	}

	@Override
	public final void onCreativeShown() {
	}
}
