package com.cyrovio.ads.listener;

/**
 * Callbacks for the interstitial ad, forwarded by AdInterspaceListenerAdapter. The second
 * onClickInterspaceAd overload carries the click's event type and content when the host app
 * handles ad events itself.
 */
public interface AdInterspaceListener {
	public void onReceiveInterspaceAd();

	public void onReceiveFailed();

	public void onDisplayInterspaceAd();

	public void onCloseInterspaceAd();

	public void onClickInterspaceAd();

	public void onClickInterspaceAd(int code, String message);
}
