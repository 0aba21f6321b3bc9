/*
 * Wraps a full-screen or dialog-sized ad. The constructor chooses the controller argument from the
 * fullScreen flag, wires an AdFullScreenListenerAdapter, creates a FullScreenAdDialog and sizes
 * both from an AdSize built with MATCH_SCREEN. The manager and dialog fields come from
 * AdController, and the sizing, clickability, animation and interval setters forward to whichever
 * of those is non-null. Callbacks reach the app's AdFullScreenListener through the adapter, and
 * destroy drops that listener after the superclass cleanup.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cyrovio.ads.listener.AdFullScreenListener;
import com.cyrovio.ads.manage.AdRequestController;

/**
 * 全屏广告展现类<br/>
 */
public class AdFullScreen extends AdController{

	/** 全屏宽和高 */
	public static final int MATCH_SCREEN = -1; 
	/** 全屏广告显示监听事件 */
	AdFullScreenListener fullScreenListener = null;
	
	/** 本类是否全屏展现 */
	private boolean fullScreen = false;
	/** 本类所在的上下文信息 */
	private Context mContext = null;
	
	/**
	 * AdFullScreen构造方法
	 * @param adSpaceId 广告位id
	 */
	public AdFullScreen(Context context, String adSpaceId){
		// The two-argument form defaults to non-full-screen mode.
		this(context, adSpaceId, false);
	}

	/** 
	 * AdFullScreen构造方法
	 * @param context 上下文信息
	 * @param adSpaceId 广告位id 
	 * @param fullScreen 是否全屏
	 * */
	public AdFullScreen(Context context, String adSpaceId,boolean fullScreen){
		// super receives adSpaceId first, and the calls below read it back through this.adSpaceId.
		super(adSpaceId);
	    this.fullScreen = fullScreen;
		this.mContext = context;
	    // Full-screen mode passes 9 to the controller and the other mode passes 8; initAd makes
	    // the same choice.
	    if(!this.fullScreen){
	    	manager = new AdRequestController(context, this.adSpaceId, 8);
	    }else{
	    	manager = new AdRequestController(context, this.adSpaceId, 9);
	    }
	    manager.setListener(new AdFullScreenListenerAdapter(this));
	    dialog = new FullScreenAdDialog(context, fullScreen);
		dialog.disableCloseOnBack(false);
		AdSize adSize = new AdSize(AdFullScreen.MATCH_SCREEN,AdFullScreen.MATCH_SCREEN);
		// Sizing has to follow the creation of manager and dialog, because setLayoutSize updates
		// only the ones that are non-null.
		this.setLayoutSize(adSize.getAdLayoutWidth(context), adSize.getAdLayoutHeight(context));
	}
	
	/**
	 * 全屏时设置布局大小，宽或高不大于0时取屏幕尺寸
	 * @param width  布局宽
	 * @param height 布局高
	 * @return 
	 */
	private AdFullScreen setFullScreenSize(int width, int height){
		// Does nothing outside full-screen mode or without a context; a width or height of 0 or
		// less falls back to the display's pixel size, so (0, 480) on a 1080-pixel-wide screen
		// sets 1080 × 480.
		if(fullScreen && mContext != null){
			DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
			this.setLayoutSize(width <= 0 ? displayMetrics.widthPixels : width,
					height <= 0 ? displayMetrics.heightPixels : height);
		}
		return this;
	}
	
	/**
	 * 设置全屏广告布局大小
	 * @param width  布局宽
	 * @param height 布局高
	 * @return 
	 */
	private AdFullScreen setLayoutSize(int width, int height){
		// The dialog and the request controller receive identical dimensions.
		if(dialog!=null){
			dialog.setSize(width, height);
		}
		if(manager != null){
			manager.setSize(width, height);
		}
		return this;
	}
	
	/**
	 * 初始化广告
	 * @param context 上下文信息
	 */
	private void initAd(Context context) {
		// Repeats the constructor's setup with the given context, replacing manager and dialog
		// with fresh instances.
		this.mContext = context;
		if(!this.fullScreen){
	    	manager = new AdRequestController(context, adSpaceId, 8);
	    }else{
	    	manager = new AdRequestController(context, adSpaceId, 9);
	    }
	    manager.setListener(new AdFullScreenListenerAdapter(this));
	    dialog = new FullScreenAdDialog(context, fullScreen);
		dialog.disableCloseOnBack(false);
		AdSize adSize = new AdSize(AdFullScreen.MATCH_SCREEN,AdFullScreen.MATCH_SCREEN);
		this.setLayoutSize(adSize.getAdLayoutWidth(context), adSize.getAdLayoutHeight(context));
	}
	
	/**销毁*/
	@Override
	public void destroy() {
		// Superclass cleanup runs before the listener is cleared.
		super.destroy();
		this.fullScreenListener = null;
	}
	
	/**
	 * 设置全屏广告监听事件
	 * @param listener
	 */
	public AdFullScreen setAdFullScreenListener(AdFullScreenListener listener){
	    this.fullScreenListener = listener;
	    return this;
	}

	/**
     * 设置广告动画
     */
	public void setAnimation(Animation animation) {
		if(dialog != null){
			dialog.setAnimation(animation);
		}
	}
	
	/**
     * 设置缺省动画
     */
	public void setAnimationDefault() {
		final Animation animation = new AlphaAnimation(0, 1f);
		animation.setRepeatCount(0);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		this.setAnimation(animation);
	}

	/**
     * 设置广告是否可点击
     */
	public AdFullScreen setClickable(boolean clickable) {
		if(manager!=null){
			// Clickability goes to the request controller, not the dialog.
			manager.setEnabled(clickable);
		}
		return this;
	}
	
	/**
	 * 设置显示间隔
	 * @param interval
	 * @return
	 */
	public AdFullScreen setInterval(int interval){
		if(dialog!=null){
			// The interval becomes the dialog's auto-dismiss time; without a dialog the call has
			// no effect.
			dialog.setAutoDismissTime(interval);
		}
		return this;
	}

}
