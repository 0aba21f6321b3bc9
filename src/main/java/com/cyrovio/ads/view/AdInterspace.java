/*
 * Sets up an interstitial ad. The constructor stores the AdSize, and initAd creates an
 * AdRequestController, attaches an AdInterspaceListenerAdapter and builds an InterstitialDialog.
 * The request size and the dialog's layout size both come from that AdSize. destroy clears the
 * listener after the superclass cleanup.
 */
package com.cyrovio.ads.view;

import android.content.Context;

import com.cyrovio.ads.listener.AdInterspaceListener;
import com.cyrovio.ads.manage.AdRequestController;

/**
 * 插屏广告展现类<br/>
 */
public class AdInterspace extends AdController{

	/** 插屏按固定的尺寸设计 */
	private AdSize adSize;
	/** 插屏监听事件 */
	AdInterspaceListener interspaceListener = null;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param adSpaceId 广告位id
	 */
	public AdInterspace(Context context, String adSpaceId) {
		// Defaults to AdSize.SIZE_DIALOG_PORTRAIT.
		this(context, adSpaceId, AdSize.SIZE_DIALOG_PORTRAIT);
	}
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param adSpaceId 广告位id
	 * @param adSize 广告尺寸
	 */
	public AdInterspace(Context context, String adSpaceId,AdSize adSize) {
		super(adSpaceId);
		this.adSize = adSize;
	    initAd(context);
	}

	/**
	 * 初始化广告
	 * @param context 上下文信息
	 */
	private void initAd(Context context) {
		manager = new AdRequestController(context, adSpaceId, 7);
		manager.setListener(new AdInterspaceListenerAdapter(this));
		dialog = new InterstitialDialog(context);
		dialog.disableCloseOnBack(false);
		// A null AdSize leaves the controller and dialog at their default sizes; otherwise the
		// controller gets the raw ad size and the dialog a context-dependent layout size.
		if(this.adSize != null){
			manager.setSize(this.adSize.getAdWidth(), this.adSize.getAdHeight());
			dialog.setSize(this.adSize.getAdLayoutWidth(context), this.adSize.getAdLayoutHeight(context));
		}
	}
	
	/** 销毁 */
	@Override
	public void destroy() {
		super.destroy();
		// The listener is cleared only after the superclass cleanup has run.
		this.interspaceListener = null;
	}
	
	/**
	 * 设置插屏广告监听事件
	 * @param listener
	 */
	public AdInterspace setAdInterspaceListener(AdInterspaceListener listener){
	    this.interspaceListener = listener;
	    return this;
	}

}
