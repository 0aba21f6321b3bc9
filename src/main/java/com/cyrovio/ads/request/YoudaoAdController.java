package com.cyrovio.ads.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.manage.BaseAdController;
import com.cyrovio.ads.model.AdItem;
import com.cyrovio.ads.model.AdMaterial;
import com.cyrovio.ads.request2.AdImageTask;
import com.cyrovio.ads.request2.ThirdPartyTask;
import com.cyrovio.ads.util.SystemUtils;
import com.cyrovio.ads.util.AdUtil;
import com.cyrovio.ads.view.AdDialog;
import com.cyrovio.ads.view.AdImageView;
import com.cyrovio.ads.view.AdWebView;
import com.cyrovio.ads.view.ContentLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 有道平台广告控制器
 * Loads one ad through AdLoader (message 8) and its image through AdImageTask (message 6), shows
 * it in the view or dialog it is given, and pings the platform's impression and click trackers
 * through ThirdPartyTask (message 5). The platform's json and response headers are handed to the
 * queue controller's handler as message 10, which fills the macros of the alliance trackers.
 */
public final class YoudaoAdController extends BaseAdController {

	private AdLoader adRequester;
	private Handler parentHandler;
	private AdItem currentAd = null;
	private AdImageView imageView = null;
	private AdWebView htmlView = null;
	private boolean htmlMode = false;
	private boolean adRequestRetry = false;
	private boolean materialRetry = false;

	/**
	 * appId and key are the platform's app id and DES key, posId its slot id.
	 */
	public YoudaoAdController(Context context, String appId, String key, String posId, int adType) {
		super(context, posId, adType);
		adRequester = new AdLoader(getApplicationContext(), mHandler).configure(appId, key, posId, adType);
	}

	public YoudaoAdController setHandler(Handler handler) {
		this.parentHandler = handler;
		return this;
	}

	/**
	 * Html material is shown in a web view, any other in an image view once its file is loaded.
	 */
	private void prepareMaterial(AdItem ad) {
		if (ad == null || ad.getMainMaterial() == null) {
			onRequestError(-1, "广告数据为空");
			return;
		}
		currentAd = ad;
		String content = ad.getMainMaterial().getText();
		htmlMode = !TextUtils.isEmpty(content);
		if (htmlMode) {
			if (htmlView == null) {
				htmlView = new AdWebView(getContext());
				htmlView.setClickListener(this);
				htmlView.setClickable(enabled);
			}
			htmlView.loadHtml(content);
		} else {
			if (imageView == null) {
				imageView = new AdImageView(getContext(), adType);
				imageView.setClickListener(this);
				imageView.setClickable(enabled);
			}
			postToAdManager(new AdImageTask(getApplicationContext(), mHandler).setItem(adType, ad));
		}
	}

	private void reportTrackers(List<String> urls) {
		FileLogger.log("有道平台上报第三方");
		ThirdPartyTask task = new ThirdPartyTask(getApplicationContext(), mHandler);
		task.setThirdUrls(urls);
		postToAdManager(task);
	}

	/**
	 * The view to show, or null while the material is not loaded.
	 */
	private View readyView() {
		if (currentAd == null || currentAd.getMainMaterial() == null || !currentAd.getMainMaterial().isLoaded()) {
			FileLogger.log("当前创意为空或者素材没有加载成功，展示不成功");
			return null;
		}
		if (htmlMode) {
			return htmlView;
		}
		applyScaleType(imageView);
		return imageView;
	}

	@Override
	public void load() {
		FileLogger.log("有道平台请求广告");
		if (currentAd != null && currentAd.getMainMaterial().isLoaded()) {
			onAdSuccess();
		} else {
			postToAdManager(adRequester);
		}
	}

	@Override
	protected void onMessage(Message msg) {
		Bundle data = msg.getData();
		int status = data.getInt("status", -1);
		switch (msg.what) {
		case AdUtil.MSG_REQUEST_YOUDAO:
			if (status == 1) {
				if (parentHandler != null) {
					Message transfer = parentHandler.obtainMessage(AdUtil.MSG_TRANSFER_ARRANGE);
					transfer.setData(data);
					transfer.sendToTarget();
				}
				prepareMaterial((AdItem) data.getSerializable("data"));
			} else if (status == -2) {
				adRequestRetry = true;
				registerNetReceiver();
			} else {
				onRequestError(status, data.getString("description"));
			}
			break;
		case AdUtil.MSG_REQUEST_MATERIAL:
			if (status == 1) {
				currentAd.getMainMaterial().markLoaded(true);
				imageView.setImageUrl(data.getString("bitmap"));
				onAdSuccess();
			} else if (status == -2) {
				materialRetry = true;
				registerNetReceiver();
			} else {
				onRequestError(status, data.getString("description"));
			}
			break;
		default:
			FileLogger.log("有道平台第三方上报结果：" + status);
			break;
		}
	}

	@Override
	protected void onNetworkAvailable() {
		if (adRequestRetry) {
			adRequestRetry = false;
			load();
		}
		if (materialRetry) {
			materialRetry = false;
			prepareMaterial(currentAd);
		}
	}

	@Override
	public void onAdViewReady(ContentLayout contentLayout) {
		View view = readyView();
		if (view != null && contentLayout != null) {
			contentLayout.setAdListener(this);
			AdMaterial material = currentAd.getMainMaterial();
			contentLayout.showAdView(view, material.getWidth(), material.getHeight());
		}
	}

	@Override
	public void onAdViewEvent(AdDialog dialog) {
		View view = readyView();
		if (view != null && dialog != null) {
			dialog.setListener(this);
			AdMaterial material = currentAd.getMainMaterial();
			dialog.showAdView(view, material.getWidth(), material.getHeight());
			dialog.show();
		}
	}

	/**
	 * 点击：上报点击监测，由接入方处理时交给监听方，否则打开跳转地址
	 */
	@Override
	public void onRequestStart() {
		if (!enabled || currentAd == null || currentAd.getMainMaterial() == null) {
			return;
		}
		AdMaterial material = currentAd.getMainMaterial();
		if (!TextUtils.isEmpty(currentAd.getTargetUrl())) {
			reportTrackers(Arrays.asList(currentAd.getTargetUrl()));
		}
		if (AdManager.getInstance().isAdEventHandleByAccessParty()) {
			if (listener != null) {
				listener.onAdResult(material.getFormat(), material.getValue());
			}
			return;
		}
		SystemUtils.openWeb(getContext(), material.getValue());
		if (listener != null) {
			listener.onAdClicked();
		}
	}

	/**
	 * 展示：首次展示上报展示监测
	 */
	@Override
	public void onCreativeShown() {
		if (currentAd != null) {
			if (!currentAd.isShown() && currentAd.getImageUrls() != null) {
				reportTrackers(Arrays.asList(currentAd.getImageUrls()));
			}
			currentAd.markShown(true);
			if (listener != null) {
				listener.onAdDisplayed();
			}
		}
	}

	/**
	 * 关闭
	 */
	@Override
	public void onCreativeClosed() {
		if (listener != null) {
			listener.onAdClosed();
		}
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		FileLogger.log("有道平台广告加载失败:" + errorMessage);
		if (listener != null) {
			listener.onAdFailed(errorCode, errorMessage);
		}
	}

	@Override
	public void onAdSuccess() {
		if (htmlMode && currentAd != null) {
			currentAd.getMainMaterial().markLoaded(true);
		}
		if (listener != null) {
			listener.onAdFailed(1, null);
		}
	}

	/**
	 * A single ad has no pages to switch.
	 */
	@Override
	public void onRequestResult(boolean clicked, int index) {
	}

	/**
	 * Nothing waits for the view to go away.
	 */
	@Override
	public void onRequestFinished() {
	}
}
