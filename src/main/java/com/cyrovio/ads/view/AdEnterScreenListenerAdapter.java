/*
 * Translates AdResultListener callbacks from the request controller into AdEnterScreenListener
 * calls on the owning AdEnterScreen, logging each event. When no listener is set, it logs a notice
 * instead of calling one. onAdFailed serves as the load-result callback: result 1 counts as
 * success, notifying receipt and then showing the view if autoShow is on. Any other value hides
 * the view and reports failure. onAdResult passes its code and message on to the click callback.
 */
package com.cyrovio.ads.view;

import com.cyrovio.ads.listener.AdResultListener;
import com.cyrovio.ads.log.FileLogger;

/**
 * 开屏界面接口适配类<br/>
 * 说明：本类为AdEnterScreenListener接口适配类，用户无需关注本类
 *
 */
final class AdEnterScreenListenerAdapter implements AdResultListener {
	
	/**
	 * Set once at construction; the listener field is read fresh on every callback, so a listener
	 * attached or cleared later takes effect.
	 */
	private AdEnterScreen screen;
	AdEnterScreenListenerAdapter(AdEnterScreen screen){
		this.screen = screen;
	}
	
	@Override
	public final void onAdDisplayed() {
		FileLogger.log("AdEnterScreen onAdDisplay");
		if(screen.enterScreenListener != null){
			screen.enterScreenListener.onDisplayEnterScreenAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdClosed() {
		FileLogger.log("AdEnterScreen onAdClose");
		// The view is hidden before the listener is told, so the listener sees it already hidden.
		screen.setViewVisible(false);
		if(screen.enterScreenListener != null){
			screen.enterScreenListener.onCloseEnterScreenAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdClicked() {
		FileLogger.log("AdEnterScreen onAdClick");
		if(screen.enterScreenListener != null){
			screen.enterScreenListener.onClickEnterScreenAd();
		}else{
			FileLogger.log("no listener or listener recycle");
		}
	}

	@Override
	public final void onAdFailed(int result, String errorMsg) {		
		// stopRunning is called first, for success and failure alike.
		screen.stopRunning();
		if(result == 1){
			FileLogger.log("AdEnterScreen onAdReceive success");
			if(screen.enterScreenListener != null){
				screen.enterScreenListener.onReceiveEnterScreenAd();
			}else{
				FileLogger.log("no listener or listener recycle");
			}
			
			// Auto-show comes after the receipt callback, so the listener runs before the view is
			// shown.
			if(screen.autoShow){
				screen.show();
			}
		}else{
			FileLogger.log("AdEnterScreen onAdReceive fail:" + errorMsg);
			screen.setViewVisible(false);
			if(screen.enterScreenListener != null){
				screen.enterScreenListener.onReceiveFailed();
			}else{
				FileLogger.log("no listener or listener recycle");
			}
		}
	}

	@Override
	public final void onAdResult(int errorCode, String errorMsg) {
		FileLogger.log("AdEnterScreen onAdClick:" + errorCode);
		if(screen.enterScreenListener != null){
			screen.enterScreenListener.onClickEnterScreenAd(errorCode, errorMsg);
		}else{
			FileLogger.log("no listener or listener recycle");
		}
		
	}

}
