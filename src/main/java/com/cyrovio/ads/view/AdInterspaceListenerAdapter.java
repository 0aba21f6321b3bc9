/*
 * Forwards request-controller callbacks to the owning AdInterspace's AdInterspaceListener, logging
 * each event. When no listener is set, it logs a notice instead of calling one. onAdFailed acts as
 * the load-result callback: it marks the screen stopped, then maps result 1 to
 * onReceiveInterspaceAd and any other value to onReceiveFailed. It does not show or hide the
 * dialog itself.
 */
package com.cyrovio.ads.view;

import com.cyrovio.ads.listener.AdResultListener;
import com.cyrovio.ads.log.FileLogger;

/**
 * 插屏广告接口适配类<br/>
 * 说明：本类为AdInterspaceListener接口适配类，用户无需关注本类
 *
 */
final class AdInterspaceListenerAdapter implements AdResultListener {
	
	/**
	 * Set once at construction; the listener field is read on each callback, so later changes to
	 * it take effect.
	 */
	private AdInterspace screen;
	AdInterspaceListenerAdapter(AdInterspace screen){
		this.screen = screen;
	}

	@Override
	public final void onAdDisplayed() {
		FileLogger.log("AdInterspace onAdDisplay");
		if(screen.interspaceListener != null){
			screen.interspaceListener.onDisplayInterspaceAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdClosed() {
		FileLogger.log("AdInterspace onAdClose");
		if(screen.interspaceListener != null){
			screen.interspaceListener.onCloseInterspaceAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdClicked() {
		FileLogger.log("AdInterspace onAdClick");
		if(screen.interspaceListener != null){
			screen.interspaceListener.onClickInterspaceAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdFailed(int result, String errorMsg) {
		// The screen is marked stopped before the listener check, so this happens even when no
		// listener is set.
		screen.markStopped();
		if(screen.interspaceListener != null){
			if(result == 1){
				FileLogger.log("AdInterspace onAdReceive success");
				screen.interspaceListener.onReceiveInterspaceAd();
			}else{
				FileLogger.log("AdInterspace onAdReceive fail:" + errorMsg);
				screen.interspaceListener.onReceiveFailed();
			}
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdResult(int errorCode, String errorMsg) {
		// The code and message from onAdResult go to the two-argument click callback.
		FileLogger.log("AdInterspace onAdClick:" + errorCode);
		if(screen.interspaceListener != null){
			screen.interspaceListener.onClickInterspaceAd(errorCode, errorMsg);
		}else{
			FileLogger.log("no listener or listener recycle");
		}
		
	}

}
