/*
 * Relays controller result events to the AdView's AdViewListener, and logs instead when no
 * listener is set. It also updates the view's running flag and visibility. The load result arrives
 * through onAdFailed: code 1 counts as a received ad and any other code as a failure. Both
 * outcomes clear the running flag, so start can send a new request.
 */
package com.cyrovio.ads.view;

import com.cyrovio.ads.listener.AdResultListener;
import com.cyrovio.ads.log.FileLogger;

/**
 * 将控制器的广告事件转发给 AdView 的监听器
 */
final class AdViewCallback implements AdResultListener {

	private AdView adView;

	AdViewCallback(AdView view) {
		adView = view;
	}

	/**
	 * @see com.cyrovio.ads.listener.AdResultListener#onAdDisplayed()
	 */
	@Override
	public final void onAdDisplayed() {
		FileLogger.log("AdView onAdDisplay");
		if (adView.adViewListener != null) {
			adView.adViewListener.onDisplayAd();
		} else {
			FileLogger.log("no listener or listener recycle");
		}
	}

	/**
	 * @see com.cyrovio.ads.listener.AdResultListener#onAdClosed()
	 */
	@Override
	public final void onAdClosed() {
		FileLogger.log("AdView onAdClose");
		// Closing hides the slot before the listener is told.
		adView.setViewVisible(false);
		if (adView.adViewListener != null) {
			adView.adViewListener.onCloseAd();
		} else {
			FileLogger.log("no listener or listener recycle");
		}
	}

	/**
	 * @see com.cyrovio.ads.listener.AdResultListener#onAdClicked()
	 */
	@Override
	public final void onAdClicked() {
		FileLogger.log("AdView onAdClick");
		if (adView.adViewListener != null) {
			adView.adViewListener.onClickAd();
		} else {
			FileLogger.log("no listener or listener recycle");
		}
	}

	/**
	 * @see com.cyrovio.ads.listener.AdResultListener#onAdFailed(int,
	 *      java.lang.String)
	 */
	@Override
	public final void onAdFailed(int result, String msg) {
		// The flag is cleared before branching, so both outcomes allow another start.
		adView.stopRunning();
		if (result == 1) {
			FileLogger.log("AdView onAdReceive success");
			if (adView.adViewListener != null) {
				adView.adViewListener.onReceiveAd();
			} else {
				FileLogger.log("no listener or listener recycle");
			}

			// With autoShow the ad is handed to the container at once; otherwise the host must
			// call show itself.
			if (adView.autoShow) {
				adView.show();
			}
		} else {
			FileLogger.log("AdView onAdReceive fail:" + msg);
			// A failed load keeps the slot hidden.
			adView.setViewVisible(false);

			if (adView.adViewListener != null) {
				adView.adViewListener.onReceiveFailed();

			} else {
				FileLogger.log("no listener or listener recycle");
			}
		}
	}

	/**
	 * @see com.cyrovio.ads.listener.AdResultListener#onAdResult(int,
	 *      java.lang.String)
	 */
	@Override
	public final void onAdResult(int resultCode, String msg) {
		// The result code and message go to the listener's two-argument onClickAd.
		FileLogger.log("AdView onAdClick:" + resultCode);
		if (adView.adViewListener != null) {
			adView.adViewListener.onClickAd(resultCode, msg);
		} else {
			FileLogger.log("no listener or listener recycle");
		}
	}

}
