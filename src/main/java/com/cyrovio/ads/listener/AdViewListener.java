/*
 * Callbacks from an ad view for receiving, displaying, closing and clicking ads, and for receive
 * failures.
 */
package com.cyrovio.ads.listener;

public interface AdViewListener {
	public void onReceiveAd();

	public void onDisplayAd();

	public void onCloseAd();

	public void onReceiveFailed();

	public void onClickAd();

	public void onClickAd(int code, String message);
}
