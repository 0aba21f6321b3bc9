/*
 * Builds a splash-style ad view. The XML constructors read unprefixed adSpaceId and autoShow
 * attributes, while the programmatic ones take those values as arguments; every path then runs
 * initAd. initAd centres a ContentLayout, creates an AdRequestController wired to an
 * AdEnterScreenListenerAdapter, and hides the view. Results reach the app's AdEnterScreenListener
 * through that adapter, which also calls show() when autoShow is set. An animation set here is
 * applied to the content container and restarted whenever the view becomes visible.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.cyrovio.ads.listener.AdEnterScreenListener;
import com.cyrovio.ads.manage.AdRequestController;

/**
 * 开屏广告展示View<br/>
 */
public class AdEnterScreen extends AdBaseView {
	/**
	 * Package-visible so the adapter can read it; while it is null, callbacks are only logged.
	 */
	AdEnterScreenListener enterScreenListener = null;
	/**
	 * 动画
	 */
	private Animation mAnimation = null;
	
	public AdEnterScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public AdEnterScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	/**
	 * Programmatic creation defaults autoShow to true, whereas the XML path defaults it to false
	 * when the attribute is missing.
	 */
	public AdEnterScreen(Context context, String adSpaceId){
		this(context, adSpaceId, true);
	}

	public AdEnterScreen(Context context, String adSpaceId, boolean autoShow){
		super(context);
		this.adSpaceId = adSpaceId;
		this.autoShow = autoShow;
		initAd(context);
	}
	private void initAttributes(Context context, AttributeSet attrs) {
		if(attrs != null){
			// getAttributeValue with a null namespace matches only unprefixed attributes in the
			// layout XML.
			adSpaceId = attrs.getAttributeValue(null, "adSpaceId");
			autoShow = attrs.getAttributeBooleanValue(null, "autoShow", false);
		}
		
		initAd(context);
	}
	
	private void initAd(Context context){
		// adSpaceId must be set before this runs, because the controller created below receives it
		// here.
		adContainer = new ContentLayout(context, this, null, 9);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(adContainer, layoutParams);
		
		//创建代理类
		controller = new AdRequestController(context, adSpaceId, 9);
		// The adapter forwards controller events to enterScreenListener and performs auto-show on
		// success.
		controller.setListener(new AdEnterScreenListenerAdapter(this));
		
		// The view starts hidden; it is shown only by the adapter's success path when autoShow is
		// set, or by an outside caller.
		this.setViewVisible(false);
	}
	
	/**
	 * 控制view是否可见，可见时启动动画
	 * @param visible
	 */
	@Override
	final void setViewVisible(boolean visible){
		super.setViewVisible(visible);
		// Only a change to visible restarts the animation; hiding leaves it unchanged.
		if(mAnimation != null && visible){
			mAnimation.startNow();
		}
	}
	
	/**
	 * 设置开屏监听事件
	 * @param listener
	 */
	public AdEnterScreen setAdEnterScreenListener(AdEnterScreenListener listener){
	    this.enterScreenListener = listener;
	    return this;
	}
	
	@Override
	public void setAnimation(Animation animation) {
		// The animation is stored only when the container exists, and it goes on the container
		// instead of this view, so the inherited View behaviour is bypassed.
		if(this.adContainer != null){
			this.mAnimation = animation;
			this.adContainer.setAnimation(mAnimation);
		}
	}
	
	/**
     * 设置缺省动画
     */
	public void setAnimationDefault() {
		// Fades from transparent to opaque over 1500 ms, runs once, and holds the final opaque
		// state.
		final Animation animation = new AlphaAnimation(0, 1f);
		animation.setRepeatCount(0);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		this.setAnimation(animation);
	}
}
