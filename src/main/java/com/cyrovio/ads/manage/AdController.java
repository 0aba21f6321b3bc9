/*
 * Drives one ad slot from request through display, clicks and event reports. load() posts an
 * AdLoader task, and each background task answers with a Message on mHandler that onMessage
 * dispatches by what. Ad content goes to handleLoopAd or handleAdData, which set displayMode to
 * pick an image, HTML or pager view and post an AdImageTask; material results mark materials
 * loaded and call onAdSuccess. The container then calls onAdViewReady or onAdViewEvent, which show
 * nothing until currentAd's main material is loaded. Show, click, close and download callbacks
 * report through EventReporter and ThirdPartyTask, and a status of -2 from any task sets a retry
 * flag replayed by onNetworkAvailable.
 */
package com.cyrovio.ads.manage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.model.AdGroup;
import com.cyrovio.ads.model.AdItem;
import com.cyrovio.ads.model.AdItemEvent;
import com.cyrovio.ads.model.AdMaterial;
import com.cyrovio.ads.model.AdResponse;
import com.cyrovio.ads.request2.AdImageTask;
import com.cyrovio.ads.request2.AdLoader;
import com.cyrovio.ads.request2.EventReporter;
import com.cyrovio.ads.request2.ThirdPartyTask;
import com.cyrovio.ads.util.SystemUtils;
import com.cyrovio.ads.util.AdUtil;
import com.cyrovio.ads.view.AdDialog;
import com.cyrovio.ads.view.AdImageView;
import com.cyrovio.ads.view.AdPagerView;
import com.cyrovio.ads.view.AdWebView;
import com.cyrovio.ads.view.ContentLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理广告请求，对用户手机操作进行监听
 * 
 */
public final class AdController extends BaseAdController implements DialogCallback {

	private int adWidth;
	private int adHeight;
	private int reservedValue;
	private int reservedCount;
	private AdLoader adRequester = null;// 广告请求
	private AdImageView imageView = null; // 单张图片显示
	private AdWebView htmlView = null; // html页面显示
	private AdPagerView pagerView = null;// 轮播广告显示
	private AdItem currentAd = null;// 当前的广告
	private AdGroup loopAd = null;// 轮播广告
	/**
	 * onAdViewReady and onAdViewEvent also branch on this value; any value other than 1, 2 or 3
	 * attaches no view.
	 */
	private int displayMode = 1;// 展现方式: 1 图片, 2 html, 3 轮播
	/**
	 * Set only when the access party handles clicks and the action type is 2; onStatus reports
	 * only while it is true, and onRequestFinished clears it.
	 */
	private boolean downloadConfirmPending = false;// 点击下载,确认中
	/**
	 * Decides whether a material result is looked up by index in loopAd or applied to currentAd;
	 * setCurrentAd clears it.
	 */
	private boolean loopMode = false;// 是否为轮播广告
	/**
	 * Each of these four flags is set when its task answers with status -2 and is cleared by
	 * onNetworkAvailable just before that work is replayed.
	 */
	private boolean adRequestRetry = false;// 自平台广告请求任务失败后需要重试
	private boolean eventReportRetry = false;// 自平台广告事件上报任务失败后需要重试
	private boolean thirdPartyRetry = false;// 自平台第三方监控访问任务失败后需要重试
	private boolean materialRetry = false;// 自平台素材加载任务失败后需要重试
	/**
	 * Counts calls to retryRequest that registered the network receiver; the cap is checked there.
	 */
	private int retryAttempts = 0;// 网络不可用时已重试的次数

	/**
	 * The loader is built once here with the slot id and type; load() reuses it and only updates
	 * size and custom data before each post.
	 */
	public AdController(Context context, String adSlotId, int adType) {
		super(context, adSlotId, adType);
		adRequester = new AdLoader(getApplicationContext(), mHandler);
		adRequester.setPosition(adId, this.adType);
	}

	/**
	 * 根据广告填充,加载显示广告url图片
	 * 
	 */
	private void loadAdUrl() {
		// The image view is created once and reused, so the clickable state from enabled is the
		// one at first creation; the image itself arrives later as an MSG_REQUEST_MATERIAL
		// message.
		FileLogger.log("加载广告地址");
		displayMode = 1;// 请求展现方式
		if (imageView == null) {
			imageView = new AdImageView(getContext(), adType);
			imageView.setClickListener(this);
			imageView.setClickable(enabled);
		}
		// 加载图片
		postToAdManager(new AdImageTask(getApplicationContext(), mHandler).setItem(adType, currentAd));
	}

	/**
	 * 当前网络失败，尝试
	 */
	private void retryRequest() {
		// The check comes before the increment, so attempts 0 through 5 pass and the receiver is
		// registered at most six times; after that a -2 status only leaves its retry flag set.
		if (retryAttempts <= 5) {
			retryAttempts++;
			registerNetReceiver();
		}
	}

	/**
	 * 展示下载广告对话框
	 */
	private void showDownloadDialog() {
		// Passing this as the callback routes the user's answer to onPositive or onNegative.
		showConfirmDialog("提示", "是否下载此应用?", this);
	}

	/**
	 * 加载广告数据请求回调
	 * 
	 * @param msgBundle
	 */
	private void handleAdResponse(Bundle msgBundle) {
		// Same logic as the MSG_REQUEST_CONTENT branch of onMessage; status defaults to -1 when
		// the bundle has no status key, which falls to the error path.
		if (msgBundle == null) {
			onRequestError(-1, "广告数据为空");
			return;
		}
		int status = msgBundle.getInt("status", -1);
		if (status == 1) {
			// 请求广告成功
			loopMode = msgBundle.getBoolean("LOOP");
			if (loopMode) {
				AdGroup group = (AdGroup) msgBundle.getSerializable("data");
				// 轮询广告数据,准备素材
				handleLoopAd(group);
			} else {
				AdItem item = (AdItem) msgBundle.getSerializable("data");
				// 单一广告数据,准备素材
				handleAdData(item);
			}
		} else {
			String errorMsg = msgBundle.getString("description");
			FileLogger.log("控制器请求广告数据失败：" + errorMsg + "(" + status + ")");
			// Clearing currentAd makes the next load() send a fresh request instead of reusing the
			// cached ad.
			currentAd = null;// 重置
			switch (status) {
			// Status -2 is treated as retryable and is not passed to the listener; every other
			// failure is reported through onRequestError.
			case -2:
				adRequestRetry = true;// 广告请求需要重试
				retryRequest();
				break;
			default:
				onRequestError(status, errorMsg);
				break;
			}
		}
	}

	/**
	 * 加载单一广告数据
	 * 
	 * @param ad
	 */
	private void handleAdData(AdItem ad) {
		// A cached ad whose material is already loaded wins over the ad argument, which is then
		// ignored; this is how load() on a cached ad only re-notifies success.
		if (currentAd != null && currentAd.getMainMaterial() != null && currentAd.getMainMaterial().isLoaded()) {
			// 创意已经加载成功
			onAdSuccess();
			return;
		}
		if (ad == null || ad.getMainMaterial() == null) {
			currentAd = null;
			onRequestError(-1, "广告数据为空");
			return;
		}
		FileLogger.log("控制器准备素材加载事项");
		// currentAd must be set before loading starts, because the material result marks
		// currentAd's material as loaded.
		currentAd = ad;
		AdMaterial material = ad.getMainMaterial();
		if (!material.isLoaded()) {
			String content = ad.getMainMaterial().getText();
			// Non-empty material text is shown as HTML; otherwise the image path is taken.
			if (!TextUtils.isEmpty(content)) {
				loadHtmlAd(content);// 加载html网页
			} else {
				ad.getMainMaterial().getUrl();
				loadAdUrl();// 加载图片
			}
		} else {
			// The listener receives code 1 with a null message, the same call onAdSuccess makes.
			if (listener != null) {// 广告加载成功
				listener.onAdFailed(1, null);
			}
		}
	}

	/**
	 * HTML is loaded straight into the web view with no material task; its material is marked
	 * loaded only in onAdSuccess while displayMode is 2.
	 */
	private void loadHtmlAd(String content) {
		FileLogger.log("加载广告html页");
		displayMode = 2;// 请求展现方式
		if (htmlView == null) {
			htmlView = new AdWebView(getContext());
			htmlView.setClickListener(this);
			htmlView.setClickable(enabled);
		}
		htmlView.loadHtml(content);
	}

	/**
	 * 加载轮播数据
	 * 
	 * @param group
	 */
	private void handleLoopAd(AdGroup group) {
		// Once a group is stored, later calls ignore their argument and only re-notify with code
		// 1, so the group's images are not reloaded.
		if (loopAd != null) {
			// 轮播数据已经存在
			if (listener != null) {
				listener.onAdFailed(1, null);
			}
			return;
		}
		// A null group or null item list clears loopAd, so a later load() sends a new request.
		if (group == null || group.getItems() == null) {
			loopAd = null;
			if (listener != null) {
				listener.onAdFailed(-1, "广告数据为空");
			}
			return;
		}
		loopAd = group;
		displayMode = 3;// 请求展现方式
		// The pager's page count is fixed when it is created, from the first group's item count.
		if (pagerView == null) {
			pagerView = new AdPagerView(getContext(), adType, loopAd.getItems().size());
			pagerView.setListener(this);
			pagerView.setAutoScrollInterval(loopAd.getDuration());
			applyScaleType(pagerView);
		}
		// 加载轮播图片
		postToAdManager(new AdImageTask(getApplicationContext(), mHandler).setGroup(adType, loopAd));
	}

	/**
	 * 上报事件
	 * 
	 * @param type
	 */
	private void reportAdEvent(AdItem item, AdMaterial material, int type) {
		// Events are reported only for loaded material; otherwise the call returns without
		// reporting.
		if (item == null || material == null || !material.isLoaded()) {
			return;
		}
		// Every caller passes currentAd as item, and callers mark it shown after reporting 101, so
		// the first 101 report goes out and later ones for the same ad are skipped.
		if (type == 101 && currentAd.isShown()) {
			FileLogger.log("创意已经展示过，不需要再上报");
			return;
		}
		AdResponse response = new AdResponse();
		response.setAdId(currentAd.getAdId());
		response.setAdSlotId(currentAd.getAdSlotId());
		response.setImpressionUrl(currentAd.getClickUrl());
		response.setLandingUrl(material.getAltText());
		response.setType(type);
		response.setFilePath(material.getFilePath());
		sendEventReport(response);
		// 查看事件是否需要第三方监控
		if (currentAd.getEvents() != null) {
			List<String> thirdUrls = new ArrayList<String>();
			boolean needCheck = false;
			// Only the first event whose type matches contributes URLs; for example events [101:
			// A, B] and [101: C] send only A and B.
			for (AdItemEvent event : currentAd.getEvents()) {
				if (event.getEventType() == type) {
					needCheck = true;
					thirdUrls.addAll(event.getTrackUrls());
					break;
				}
			}
			// 需要进行第三方监控访问
			if (needCheck) {
				FileLogger.log("控制器请求上报第三方");
				ThirdPartyTask task = new ThirdPartyTask(getApplicationContext(), mHandler);
				task.setThirdUrls(thirdUrls);
				postToAdManager(task);
			}
		}

	}

	/**
	 * 处理广告请求后,事件上报返回结果
	 * 
	 * @param msgBundle
	 */
	private void handleEventReportResult(Bundle msgBundle) {
		// Same logic as the MSG_REPORT_CONTENT branch of onMessage; failures other than -2 are
		// only logged.
		if (msgBundle == null) {
			return;
		}
		int status = msgBundle.getInt("status", -1);
		if (status == 1) {
			FileLogger.log("控制器上报事件成功");
		} else {
			FileLogger.log("控制器上报事件失败：" + msgBundle.getString("description") + "(" + status + ")");
			switch (status) {
			case -2:
				eventReportRetry = true;// 广告上报需要重试
				retryRequest();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 组装EventReporter，执行上报操作
	 * 
	 * @param response
	 */
	private void sendEventReport(AdResponse response) {
		// Each call posts a new reporter holding exactly one event.
		FileLogger.log("控制器请求上报事件");
		EventReporter reporter = new EventReporter(getApplicationContext(), mHandler);
		reporter.addEvent(response);
		postToAdManager(reporter);
	}

	/**
	 * 组装ThirdPartyTask，执行第三方监控上报操作
	 * 
	 * @param thirdUrls
	 */
	private void sendThirdPartyReport(List<String> thirdUrls) {
		// Posts the given URL list as its own task.
		FileLogger.log("控制器请求上报第三方");
		ThirdPartyTask task = new ThirdPartyTask(getApplicationContext(), mHandler);
		task.setThirdUrls(thirdUrls);
		postToAdManager(task);
	}

	/**
	 * 处理单张图片或轮播图片请求回调
	 * 
	 * @param msg
	 */
	private void handleMaterialResult(Bundle msg) {
		// Same logic as the MSG_REQUEST_MATERIAL branch of onMessage.
		if (msg == null) {
			onRequestError(-1, "加载广告图片失败");
			return;
		}
		int status = msg.getInt("status", -1);
		// index defaults to -1 when absent; the loop branch uses it directly as a list position.
		int index = msg.getInt("index", -1);
		if (status == 1) {
			FileLogger.log("广告素材加载成功");
			if (loopMode) {
				// 轮播创意加载成功回调
				AdItem item = loopAd.getItems().get(index);
				item.getMainMaterial().markLoaded(true);// 素材标记为加载成功
				if (pagerView != null) {
					pagerView.setPageUrl(index, msg.getString("bitmap"));
				}
				// Only the first page triggers success; for a three-item group whose results
				// arrive as 2, 0, 1, the listener is notified once, when 0 arrives.
				if (index == 0) {
					// 第一个创意加载成功
					currentAd = loopAd.getItems().get(index);// 当前正在展示的是第一个
					onAdSuccess();
				}
			} else {
				currentAd.getMainMaterial().markLoaded(true);
				if (imageView != null) {
					imageView.setImage(msg.getString("bitmap"), currentAd.getMainMaterial().getMatrix(),
							currentAd.getMainMaterial().getFlags());
				}
				// 单一图片创意加载成功回调
				onAdSuccess();
			}
		} else if (status == -2) {
			materialRetry = true;// 素材下载需要重试
			retryRequest();
		} else {
			FileLogger.log("素材下载失败，素材索引：" + index);
			// Failed pages after the first are only logged, so the ad can still show when the
			// first page loaded.
			if (index == 0) {
				// 加载第一个素材失败
				onRequestError(status, msg.getString("description"));
			}
		}
	}

	/**
	 * 第三方监控上报，回调方法
	 */
	private void handleThirdPartyReportResult(Bundle msgBundle) {
		// Same logic as the MSG_REQUEST_THIRD branch of onMessage.
		if (msgBundle == null) {
			return;
		}
		int status = msgBundle.getInt("status", -1);
		if (status == 1) {
			FileLogger.log("控制器上报第三方成功");
		} else {
			FileLogger.log("控制器上报第三方失败");
			switch (status) {
			case -2:
				thirdPartyRetry = true;// 广告第三方监控需要重试
				retryRequest();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化广告请求方
	 */
	private void initRequester() {
		// Builds the loader with the same setup as the constructor, replacing the previous one.
		adRequester = new AdLoader(getApplicationContext(), mHandler);
		adRequester.setPosition(adId, adType);
	}

	/**
	 * 检查权限后打电话
	 * 
	 * @param content
	 */
	private void callPhone(String content) {
		// The call is placed only when CALL_PHONE is granted; without it the method returns
		// silently.
		int hasCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
		boolean permission = true;
		if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
			permission = true;
		} else {
			permission = false;
		}

		if (permission) {
			try {
				// The number is the text after the first colon, so "tel:12345" gives "12345"; with
				// no colon indexOf is -1 and the whole string is used.
				int indexTel = content.indexOf(":");
				Context context = getContext();
				String phoneNumber = content.substring(indexTel + 1);
				if (context != null) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (Exception e) {
						FileLogger.log("call phone exception:" + e.getMessage());
					}
				}
			} catch (Exception e) {
				FileLogger.log("打电话格式错误：" + e.getMessage());
			}
		}
	}

	/**
	 * 发邮件
	 * 
	 * @param content
	 */
	private void sendEmail(String content) {
		try {
			// Expects three '?'-separated parts, such as "x:R?subject=S?body=B", giving receiver
			// R, subject S and body B; fewer parts throw an index exception that the outer catch
			// logs.
			String[] paramKV = content.split("\\?");
			// receiver
			String paramReceiver = paramKV[0];
			int receiverIndex = paramReceiver.indexOf(":");
			String paramReceiverVal = paramReceiver.substring(receiverIndex + 1);

			// subject
			String paramSubject = paramKV[1];
			int subjectIndex = paramSubject.indexOf("=");
			String paramSubjectVal = paramSubject.substring(subjectIndex + 1);

			// body
			String paramBody = paramKV[2];
			int bodyIndex = paramBody.indexOf("=");
			String paramBodyVal = paramBody.substring(bodyIndex + 1);

			Context context = getContext();
			String[] mailto = { paramReceiverVal };
			if (context != null) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setType("plain/text");
					intent.putExtra(Intent.EXTRA_EMAIL, mailto);
					intent.putExtra(Intent.EXTRA_CC, (String[]) null);
					intent.putExtra(Intent.EXTRA_SUBJECT, paramSubjectVal);
					intent.putExtra(Intent.EXTRA_TEXT, paramBodyVal);
					context.startActivity(intent);
				} catch (Exception e) {
					FileLogger.log("send email exception:" + e.getMessage());
				}
			}
		} catch (Exception e) {
			FileLogger.log("发邮件格式错误:" + e.getMessage());
		}
	}

	/**
	 * 检查权限后发短信
	 * 
	 * @param content
	 */
	private void sendSms(String content) {
		int hasSendSmsPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS);
		boolean permission = true;
		if (hasSendSmsPermission == PackageManager.PERMISSION_GRANTED) {
			permission = true;
		} else {
			permission = false;
		}

		if (permission) {
			try {
				// Expects two '?'-separated parts, such as "x:R?body=B", giving receiver R and
				// body B; a missing part throws and is logged by the outer catch.
				String[] paramKV = content.split("\\?");
				// receiver
				String paramReceiver = paramKV[0];
				int receiverIndex = paramReceiver.indexOf(":");
				String paramReceiverVal = paramReceiver.substring(receiverIndex + 1);

				// body
				String paramBody = paramKV[1];
				int bodyIndex = paramBody.indexOf("=");
				String paramBodyVal = paramBody.substring(bodyIndex + 1);

				if (getContext() != null) {
					try {
						composeSms(getContext(), paramReceiverVal, paramBodyVal);
					} catch (Exception e) {
						FileLogger.log("send sms exception:" + e.getMessage());
					}
				}
			} catch (Exception e) {
				FileLogger.log("发短信格式错误:" + e.getMessage());
			}
		}
	}

	/**
	 * 打开短信编辑界面，由用户确认发送
	 */
	private void composeSms(Context context, String receiver, String body) {
		// ACTION_SENDTO opens the compose screen, so the user still confirms sending; NEW_TASK is
		// set because the context may not be an Activity.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(receiver)));
		intent.putExtra("sms_body", body);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 请求广告数据
	 */
	@Override
	public final void load() {
		FileLogger.log("控制器请求广告数据");
		// A cached single ad or group is reused without a network request; loopMode chooses which
		// handler re-checks it.
		if (currentAd != null || loopAd != null) {
			if (loopMode) {
				handleLoopAd(loopAd);
			} else {
				handleAdData(currentAd);
			}
		} else {
			FileLogger.log("控制器请求广告创意");
			// Size and custom data come from the base controller and are set again on each
			// request.
			adRequester.setAdSize(width, height);
			adRequester.setCustomData(tag);
			// 执行广告请求
			postToAdManager(adRequester);
		}
	}

	/**
	 * 广告请求返回空,或者出现异常
	 * 
	 * @param errorCode
	 * @param errorMsg
	 */
	@Override
	public final void onRequestError(int errorCode, String errorMsg) {
		// Forwards the code and message unchanged to the listener.
		FileLogger.log("广告加载失败:" + errorMsg);
		if (listener != null) {
			listener.onAdFailed(errorCode, errorMsg);// 通知广告展现失败
		}
	}

	/**
	 * 广告加载成功，通知监听方
	 */
	@Override
	public final void onAdSuccess() {
		FileLogger.log("广告加载成功");
		// HTML ads have no material task, so their material is marked loaded here; without this,
		// onAdViewReady would refuse to show them.
		if (displayMode == 2 && currentAd != null) {
			// html广告默认加载成功
			currentAd.getMainMaterial().markLoaded(true);
		}
		if (listener != null) {
			// Code 1 with a null message is how success is reported to the listener.
			listener.onAdFailed(1, null);
		}
	}

	@Override
	protected final void onMessage(Message msg) {
		// Runs for messages on mHandler; each case repeats the matching handle method's logic
		// inline.
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case AdUtil.MSG_REQUEST_CONTENT: {
			// 加载广告回调
			Bundle msgBundle = msg.getData();
			if (msgBundle == null) {
				onRequestError(-1, "广告数据为空");
				return;
			}
			int status = msgBundle.getInt("status", -1);
			if (status == 1) {
				// 请求广告成功
				loopMode = msgBundle.getBoolean("LOOP");
				if (loopMode) {
					AdGroup group = (AdGroup) msgBundle.getSerializable("data");
					// 轮询广告数据,准备素材
					handleLoopAd(group);
				} else {
					AdItem item = (AdItem) msgBundle.getSerializable("data");
					// 单一广告数据,准备素材
					handleAdData(item);
				}
			} else {
				String errorMsg = msgBundle.getString("description");
				FileLogger.log("控制器请求广告数据失败：" + errorMsg + "(" + status + ")");
				// Clearing currentAd makes the next load() request again rather than reuse a
				// failed ad.
				currentAd = null;// 重置
				switch (status) {
				case -2:
					adRequestRetry = true;// 广告请求需要重试
					retryRequest();
					break;
				default:
					onRequestError(status, errorMsg);
					break;
				}
			}

		}
			break;

		case AdUtil.MSG_REPORT_CONTENT: {
			// 上报事件回调
			Bundle msgBundle = msg.getData();
			if (msgBundle == null) {
				return;
			}
			int status = msgBundle.getInt("status", -1);
			if (status == 1) {
				FileLogger.log("控制器上报事件成功");
			} else {
				FileLogger.log("控制器上报事件失败：" + msgBundle.getString("description") + "(" + status + ")");
				switch (status) {
				case -2:
					eventReportRetry = true;// 广告上报需要重试
					retryRequest();
					break;
				default:
					break;
				}
			}
		}

			break;
		case AdUtil.MSG_REQUEST_MATERIAL: {
			// 加载图片回调
			Bundle msg_bundle = msg.getData();
			if (msg_bundle == null) {
				onRequestError(-1, "加载广告图片失败");
				return;
			}
			int status = msg_bundle.getInt("status", -1);
			int index = msg_bundle.getInt("index", -1);
			if (status == 1) {
				FileLogger.log("广告素材加载成功");
				if (loopMode) {
					// 轮播创意加载成功回调
					AdItem item = loopAd.getItems().get(index);
					item.getMainMaterial().markLoaded(true);// 素材标记为加载成功
					if (pagerView != null) {
						pagerView.setPageUrl(index, msg_bundle.getString("bitmap"));
					}
					// Only the first page makes currentAd point into the group and notifies
					// success.
					if (index == 0) {
						// 第一个创意加载成功
						currentAd = loopAd.getItems().get(index);// 当前正在展示的是第一个
						onAdSuccess();
					}
				} else {
					currentAd.getMainMaterial().markLoaded(true);
					if (imageView != null) {
						imageView.setImage(msg_bundle.getString("bitmap"), currentAd.getMainMaterial().getMatrix(),
								currentAd.getMainMaterial().getFlags());
					}
					// 单一图片创意加载成功回调
					onAdSuccess();
				}
			} else if (status == -2) {
				materialRetry = true;// 素材下载需要重试
				retryRequest();
			} else {
				FileLogger.log("素材下载失败，素材索引：" + index);
				// Only a failure of the first material reaches the listener.
				if (index == 0) {
					// 加载第一个素材失败
					onRequestError(status, msg.getData().getString("description"));
				}
			}
		}

			break;

		case AdUtil.MSG_REQUEST_THIRD: {
			// 第三方监控上报回调
			Bundle msgBundle = msg.getData();
			if (msgBundle == null) {
				return;
			}
			int status = msgBundle.getInt("status", -1);
			if (status == 1) {
				FileLogger.log("控制器上报第三方成功");
			} else {
				FileLogger.log("控制器上报第三方失败");
				switch (status) {
				case -2:
					thirdPartyRetry = true;// 广告第三方监控需要重试
					retryRequest();
					break;
				default:
					break;
				}
			}
		}

			break;

		default:
			break;
		}
	}

	/**
	 * 广告展示布局容器返回
	 * 
	 * @param adView
	 */
	@Override
	public final void onAdViewReady(ContentLayout adView) {
		// Nothing is shown until the main material is loaded; the size passed on comes from the
		// material, not the container.
		if (currentAd == null || currentAd.getMainMaterial() == null || !currentAd.getMainMaterial().isLoaded()) {
			FileLogger.log("当前创意为空或者素材没有加载成功，展示不成功");
			return;
		}
		if (adView == null) {
			return;
		}
		FileLogger.log("控制器展示创意");
		adView.setAdListener(this);
		int width = currentAd.getMainMaterial().getWidth();
		int height = currentAd.getMainMaterial().getHeight();
		// displayMode picks which of the three views is attached, and the scale type is reapplied
		// on each show.
		if (displayMode == 1) {
			applyScaleType(imageView);
			adView.showAdView(imageView, width, height);
		} else if (displayMode == 2) {
			adView.showAdView(htmlView, width, height);
		} else if (displayMode == 3) {
			applyScaleType(pagerView);
			adView.showAdView(pagerView, width, height);
		}
	}

	/**
	 * 广告展示对话框返回
	 * 
	 * @param dialog
	 */
	@Override
	public final void onAdViewEvent(AdDialog dialog) {

		// Same view selection as onAdViewReady but into a dialog that is then shown; any exception
		// while showing is caught and logged.
		try {
			if (currentAd == null || currentAd.getMainMaterial() == null || !currentAd.getMainMaterial().isLoaded()) {
				return;
			}
			if (dialog == null) {
				return;
			}
			FileLogger.log("控制器展示创意");
			dialog.setListener(this);
			int width = currentAd.getMainMaterial().getWidth();
			int height = currentAd.getMainMaterial().getHeight();
			if (displayMode == 1) {
				applyScaleType(imageView);
				dialog.showAdView(imageView, width, height);
			} else if (displayMode == 2) {
				dialog.showAdView(htmlView, width, height);
			} else if (displayMode == 3) {
				applyScaleType(pagerView);
				dialog.showAdView(pagerView, width, height);
			}
			dialog.show();
		} catch (Exception e) {
			FileLogger.log("show ad exception:" + e.getMessage());
		}

	}

	/**
	 * 轮播切换回调
	 * 
	 * @param clicked
	 * @param index
	 */
	@Override
	public final void onRequestResult(boolean clicked, int index) {
		// 轮播切换到index创意
		if (loopAd != null) {
			// currentAd follows the visible pager page, so later clicks and close events refer to
			// it; the shown event is sent once per page because markShown follows it.
			currentAd = loopAd.getItems().get(index);// 当前正在展示的是第index个
			if (currentAd != null) {
				// 上报切换创意上报
				reportAdEvent(currentAd, currentAd.getMainMaterial(), 101);
				currentAd.markShown(true);
				// A user-driven page switch additionally reports event 7.
				if (clicked) {
					FileLogger.log("用户点击切换上报");
					reportAdEvent(currentAd, currentAd.getMainMaterial(), 7);
				}
			}
		}
	}

	/**
	 * 网络状态变化,从不可用到可用
	 */
	@Override
	protected final void onNetworkAvailable() {
		// Flags are cleared before replaying, so a replay that fails again with -2 can set its
		// flag once more; the four checks always run in this order.
		if (adRequestRetry) {
			FileLogger.log("网络正常，执行自平台广告请求任务");
			adRequestRetry = false;// 重置
			load();
		}
		if (eventReportRetry) {
			FileLogger.log("网络正常，执行自平台广告事件上报任务");
			eventReportRetry = false;// 重置
			sendEventReport(null);
		}
		if (thirdPartyRetry) {
			FileLogger.log("网络正常，执行控自平台第三方监控访问任务");
			thirdPartyRetry = false;// 重置
			sendThirdPartyReport(null);
		}
		if (materialRetry) {
			FileLogger.log("网络正常，执行自平台素材加载任务");
			materialRetry = false;// 重置
			// A group reposts the whole image task, while a single ad goes through handleAdData,
			// which reloads its material because it is not yet marked loaded.
			if (loopMode) {
				postToAdManager(new AdImageTask(getApplicationContext(), mHandler).setGroup(adType, loopAd));
			} else {
				handleAdData(currentAd);
			}
		}
	}

	/**
	 * 设置当前创意并退出轮播模式
	 * 
	 * @param item
	 */
	final AdController setCurrentAd(AdItem item) {
		// Clears loop mode so load() and material results treat item as a single ad; loopAd is
		// left as it was, and this is returned for chaining.
		loopMode = false;
		currentAd = item;
		return this;
	}

	/**
	 * 控制器处理点击, 处理点击事件
	 */
	@Override
	public final void onRequestStart() {
		// 点击事件处理
		if (!enabled) {
			// Clicks are ignored while disabled, with no ad, or before the material is loaded.
			FileLogger.log("广告不处理点击");
			return;
		}
		if (currentAd == null) {
			return;
		}
		AdMaterial material = currentAd.getMainMaterial();
		if (material == null || !material.isLoaded()) {
			return;
		}
		FileLogger.log("广告点击");
		int actionType = material.getFormat();// 广告点击事项
		// Action type 100 only notifies the listener of the click, with no event report.
		if (actionType == 100) {
			if (listener != null) {
				listener.onAdClicked();
			}
			return;
		}
		// 上报事件
		reportAdEvent(currentAd, material, actionType);
		try {
			// The action content is the material value, URL-decoded as UTF-8.
			String content = URLDecoder.decode(material.getValue(), "UTF-8");
			// When the access party handles clicks, it gets the type and decoded content and the
			// method returns, so onAdClicked is not called on this path.
			if (AdManager.getInstance().isAdEventHandleByAccessParty()) {// 判断创意点击事件是否由接入方处理
				// 通知接入方处理创意点击事件
				if (actionType == 2) {// 下载类型点击
					downloadConfirmPending = true;// 下载确认
				}
				if (listener != null) {
					listener.onAdResult(actionType, content);
				}
				return;
			}
			// Types other than 1 to 5 take no action but still reach onAdClicked below.
			switch (actionType) {
				case 1:// 链接
					SystemUtils.openWeb(getContext(), content);
					break;
				case 2:// 下载
					// The download starts only after the user confirms in the dialog.
					showConfirmDialog("提示", "是否下载此应用?", this);
					break;
				case 3:// 打电话

					int hasCallPhonePermission = ContextCompat.checkSelfPermission(getContext(),
							Manifest.permission.CALL_PHONE);
					boolean permission = true;
					if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
						permission = true;
					} else {
						permission = false;
					}

					if (permission) {
						try {
							// Same colon parsing as callPhone; the call is placed through
							// SystemUtils.
							int indexTel = content.indexOf(":");
							String phoneNumber = content.substring(indexTel + 1);
							SystemUtils.callPhone(getContext(), phoneNumber);
						} catch (Exception e) {
							FileLogger.log("打电话格式错误：" + e.getMessage());
						}
					}
					break;
				case 4:// 邮件
					try {
						// Same three-part '?' parsing as sendEmail.
						String[] paramKV = content.split("\\?");
						// receiver
						String paramReceiver = paramKV[0];
						int receiverIndex = paramReceiver.indexOf(":");
						String paramReceiverVal = paramReceiver.substring(receiverIndex + 1);
						String[] mailto = { paramReceiverVal };

						// subject
						String paramSubject = paramKV[1];
						int subjectIndex = paramSubject.indexOf("=");
						String paramSubjectVal = paramSubject.substring(subjectIndex + 1);

						// body
						String paramBody = paramKV[2];
						int bodyIndex = paramBody.indexOf("=");
						String paramBodyVal = paramBody.substring(bodyIndex + 1);

						SystemUtils.sendEmail(getContext(), mailto, paramBodyVal, paramSubjectVal, null);
					} catch (Exception e) {
						FileLogger.log("发邮件格式错误:" + e.getMessage());
					}
					break;
				case 5:// 短信
					int hasSendSmsPermission = ContextCompat.checkSelfPermission(getContext(),
							Manifest.permission.SEND_SMS);
					boolean sms_permission = true;
					if (hasSendSmsPermission == PackageManager.PERMISSION_GRANTED) {
						sms_permission = true;
					} else {
						sms_permission = false;
					}

					if (sms_permission) {
						try {
							// Same two-part '?' parsing as sendSms, then opens the compose screen.
							String[] paramKV = content.split("\\?");
							// receiver
							String paramReceiver = paramKV[0];
							int receiverIndex = paramReceiver.indexOf(":");
							String paramReceiverVal = paramReceiver.substring(receiverIndex + 1);

							// body
							String paramBody = paramKV[1];
							int bodyIndex = paramBody.indexOf("=");
							String paramBodyVal = paramBody.substring(bodyIndex + 1);

							composeSms(getContext(), paramReceiverVal, paramBodyVal);
						} catch (Exception e) {
							FileLogger.log("发短信格式错误:" + e.getMessage());
						}
					}
					break;
			}

			// Runs after every case, including a download still waiting for the dialog answer.
			if (listener != null) {
				listener.onAdClicked();// 广告点击事项结束,通知接入方
			}
		} catch (UnsupportedEncodingException e) {
			FileLogger.log("ad click exception:" + e.getMessage());
		}
	}

	/**
	 * 控制器接入方处理点击事件, 状态下载回调
	 * 
	 * @param status
	 */
	@Override
	public final void onStatus(int status) {
		// 下载状态
		if (downloadConfirmPending && currentAd != null) {
			FileLogger.log("下载事件确认");
			// Only statuses 301 and 302 are reported, and only while a download confirmation is
			// pending.
			if (status == 301 || status == 302) {
				reportAdEvent(currentAd, currentAd.getMainMaterial(), status);
			}
		}

	}

	/**
	 * 控制器接入方处理点击事件, 取消下载回调
	 */
	@Override
	public final void onNegative() {
		// 取消下载
		if (currentAd != null) {
			// Cancelling reports 302, the same code onStatus accepts.
			reportAdEvent(currentAd, currentAd.getMainMaterial(), 302);
		}
	}

	/**
	 * 控制器接入方处理点击事件, 确认下载回调
	 */
	@Override
	public final void onPositive() {
		// 启动下载链接
		FileLogger.log("confirm yes download");
		if (currentAd != null) {
			AdMaterial material = currentAd.getMainMaterial();
			if (material != null) {
				try {
					// 301 is reported after this block even when decoding throws, since the catch
					// only prints the stack trace.
					SystemUtils.openWeb(getContext(), URLDecoder.decode(material.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				reportAdEvent(currentAd, material, 301);
			}
		}
	}

	@Override
	public final void onCreativeClosed() {
		// 广告关闭
		FileLogger.log("广告关闭");
		// The close event and onAdClosed both happen only when an ad is current.
		if (currentAd != null) {
			reportAdEvent(currentAd, currentAd.getMainMaterial(), 6);
			if (listener != null) {
				listener.onAdClosed();// 广告关闭
			}
		}
	}

	/**
	 * 释放
	 */
	@Override
	public final void finish() {
		FileLogger.log("自平台控制器finish");
		// Only logs and delegates release to the base controller.
		super.finish();
	}

	/**
	 * 创意展示回调，上报展示事件
	 */
	@Override
	public final void onCreativeShown() {
		FileLogger.log("广告展示");
		// onAdDisplayed is called on every call, even when reportAdEvent skips a repeated 101.
		if (currentAd != null) {
			reportAdEvent(currentAd, currentAd.getMainMaterial(), 101);
			currentAd.markShown(true);// 标记已经展示
			if (listener != null) {
				listener.onAdDisplayed();// 广告创意展示
			}
		}
	}

	/**
	 * Clears the pending flag so later onStatus calls are ignored until the next access-party
	 * download click.
	 */
	@Override
	public final void onRequestFinished() {
		// 重置下载确认状态
		downloadConfirmPending = false;
	}

}
