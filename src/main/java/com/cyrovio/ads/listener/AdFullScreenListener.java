package com.cyrovio.ads.listener;

/**
 * Callbacks for the full-screen ad, forwarded by AdFullScreenListenerAdapter. The second
 * onClickFullScreenAd overload carries the click's event type and content when the host app
 * handles ad events itself.
 */
public interface AdFullScreenListener {
	public void onReceiveFullScreenAd();

	public void onReceiveFailed();

	public void onDisplayFullScreenAd();

	public void onCloseFullScreenAd();

	public void onClickFullScreenAd();

	public void onClickFullScreenAd(int code, String message);
}
