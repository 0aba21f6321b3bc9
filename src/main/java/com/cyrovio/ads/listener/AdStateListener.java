/*
 * Callbacks for the states of an ad: loaded, shown, hidden, expired, reset, or failed to receive.
 */
package com.cyrovio.ads.listener;

/**
 * ad state listener
 */
public interface AdStateListener {
	public void onReceiveFailed();

	public void onAdHidden();

	public void onAdLoaded();

	public void onAdShown();

	public void onAdExpired();

	public void onAdReset();
}
