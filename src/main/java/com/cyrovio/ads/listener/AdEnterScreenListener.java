package com.cyrovio.ads.listener;

/**
 * Callbacks for the enter-screen (splash) ad, forwarded by AdEnterScreenListenerAdapter. The
 * second onClickEnterScreenAd overload carries the click's event type and content when the host
 * app handles ad events itself.
 */
public interface AdEnterScreenListener {
	public void onReceiveEnterScreenAd();

	public void onReceiveFailed();

	public void onDisplayEnterScreenAd();

	public void onCloseEnterScreenAd();

	public void onClickEnterScreenAd();

	public void onClickEnterScreenAd(int code, String message);
}
