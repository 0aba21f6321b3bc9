/*
 * Outward ad events: display, close, click, coded result and failure, where AdRequestController
 * treats failure code 1 as success.
 */
package com.cyrovio.ads.listener;

/**
 * ad view out-event listener
 */
public interface AdResultListener {
	
	public void onAdDisplayed();

	public void onAdClosed();

	public void onAdClicked();

	public void onAdResult(int code, String message);

	public void onAdFailed(int errorCode, String errorMessage);
}
