/*
 * Forwards request-controller callbacks to the owning AdFullScreen's AdFullScreenListener, logging
 * each event. When no listener is set, it logs a notice instead of calling one. onAdFailed acts as
 * the load-result callback: it marks the screen stopped, then maps result 1 to
 * onReceiveFullScreenAd and any other value to onReceiveFailed. Unlike the splash adapter, it
 * never shows or hides the ad itself.
 */
package com.cyrovio.ads.view;

import com.cyrovio.ads.listener.AdResultListener;
import com.cyrovio.ads.log.FileLogger;

/**
 * 全屏界面接口适配类<br/>
 * 说明：本类为AdFullScreenListener接口适配类，用户无需关注本类
 *
 */
final class AdFullScreenListenerAdapter implements AdResultListener {
	
	/**
	 * Set once at construction; the listener field is read on each callback, so later changes to
	 * it take effect.
	 */
	private AdFullScreen screen;
	AdFullScreenListenerAdapter(AdFullScreen screen){
		this.screen = screen;
	}

	@Override
	public final void onAdDisplayed() {
		FileLogger.log("AdFullScreen onAdDisplay");
		if(screen.fullScreenListener != null){
			screen.fullScreenListener.onDisplayFullScreenAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdClosed() {
		FileLogger.log("AdFullScreen onAdClose");
		if(screen.fullScreenListener != null){
			screen.fullScreenListener.onCloseFullScreenAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdClicked() {
		FileLogger.log("AdFullScreen onAdClick");
		if(screen.fullScreenListener != null){
			screen.fullScreenListener.onClickFullScreenAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdFailed(int result, String errorMsg) {
		// The screen is marked stopped before the listener check, so this happens even when no
		// listener is set.
		screen.markStopped();
		if(screen.fullScreenListener != null){
			if(result == 1){
				FileLogger.log("AdFullScreen onAdReceive success");
				screen.fullScreenListener.onReceiveFullScreenAd();
			}else{
				FileLogger.log("AdFullScreen onAdReceive fail:" + errorMsg);
				screen.fullScreenListener.onReceiveFailed();
			}
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdResult(int errorCode, String errorMsg) {
		// The code and message from onAdResult go to the two-argument click callback.
		FileLogger.log("AdFullScreen onAdClick:" + errorCode);
		if(screen.fullScreenListener != null){
			screen.fullScreenListener.onClickFullScreenAd(errorCode, errorMsg);
		}else{
			FileLogger.log("no listener or listener recycle");
		}
		
	}

}
