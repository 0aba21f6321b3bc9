/*
 * Callback interface for the stages of an ad request: start, result, errors, creative shown or
 * closed, and success.
 */
package com.cyrovio.ads.listener;

public interface AdRequestListener {
	
	public void onRequestStart();

	public void onRequestResult(boolean available, int statusCode);

	public void onCreativeClosed();

	public void onRequestFinished();

	public void onRequestError(int errorCode, String errorMessage);

	public void onCreativeShown();

	public void onAdSuccess();
}
