/*
 * Base layout for an ad slot that holds one controller and one ContentLayout container, which
 * subclasses create, and gates ad loading with a running flag. start sets the flag and asks the
 * controller to load with the custom data as its tag. A second start while the flag is set is
 * ignored until a subclass calls stopRunning. When autoShow is set, attaching to a window starts
 * the request, and detaching finishes the controller. Visibility goes through setViewVisible,
 * because the public setVisibility override does nothing.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.manage.BaseAdController;

public class AdBaseView extends RelativeLayout {
	protected String adSpaceId;

	/** 当前广告实例唯一控制器 */
	protected BaseAdController controller = null;

	/**
	 * 当前广告实例唯一广告加载容器
	 */
	protected ContentLayout adContainer = null;

	/** 加载完成后是否显示 **/
	protected boolean autoShow = false;

	/** 自定义数据 */
	protected String customData = null;

	protected AdSize adSize = AdSize.FIT_SCREEN;

	/** 广告数据加载状态 ，当前是否请求广告中*/
	private boolean running = false;

	public AdBaseView(Context context) {
		super(context);
	}

	/**
	 * 获取是否正在加载数据
	 */
	private boolean isRunning() {
		return running;
	}

	/**
	 * 设置为开始广告数据加载状态
	 */
	private void startRunning() {
		FileLogger.log("设置控制器开始运行");
		running = true;
	}

	/**
	 * 停止广告数据加载状态
	 */
	protected final void stopRunning() {
		FileLogger.log("设置控制器运行结束");
		running = false;
	}

	/**
	 * 构造，使用xml布局
	 */
	public AdBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造，使用xml布局
	 */
	public AdBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置广告可见性
	 */
	void setViewVisible(boolean show) {
		if (show) {
			super.setVisibility(View.VISIBLE);
		} else {
			super.setVisibility(View.GONE);
		}
	}

	/**
	 * 附加到窗口时，如果是自动显示就在这里启动广告请求
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (autoShow) {
			start(customData);
		}
	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onDetachedFromWindow() {
		// The controller is finished but kept, so the same instance is used if the view is
		// attached again.
		super.onDetachedFromWindow();

		if (controller != null) {
			controller.finish();
		}
	}

	/**
	 * 广告事件由接入方处理时，回传事件确认状态
	 */
	public void setAdEventConfirm(int handled) {
		// The status reaches the controller only when AdManager reports that ad events are handled
		// by the host app; otherwise the call is dropped.
		if (controller != null) {
			if (AdManager.getInstance().isAdEventHandleByAccessParty()) {
				controller.onStatus(handled);
			}
		}
	}

	public void setCloseable(boolean canClose) {
		if (adContainer != null) {
			adContainer.setCloseable(canClose);
		}
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		if (controller != null) {
			controller.setScaleType(scaleType);
		}
	}

	public void setTagViewVisible(boolean isCpttagViewVisible) {
		if (adContainer != null) {
			adContainer.setTagViewVisible(isCpttagViewVisible);
		}
	}

	/**
	 * 不能使用此方法 ，使用setViewVisible替代
	 */
	@Override
	public void setVisibility(int visibility) {
	}

	/**
	 * 显示广告 已请求，当前View有广告数据可显示
	 */
	public void show() {
		FileLogger.log("广告base view show");
		if (controller != null) {
			controller.onAdViewReady(adContainer);
		}
	}

	public void start() {
		start(null);
	}

	/**
	 * 启动广告请求
	 * 
	 * 通过控制器设置自定义数据，并启动控制器
	 */
	public void start(String customData) {
		// With no controller, start does nothing.
		if (controller != null) {
			// This blocks overlapping requests. The flag stays set until stopRunning, which
			// AdViewCallback calls for both a received ad and a failure.
			if (isRunning()) {
				FileLogger.log("已经在请求广告数据中");
				return;
			}
			FileLogger.log("设置控制器开始运行");
			running = true;
			// The custom data is passed to the controller as its tag before load; start() with no
			// argument passes null.
			controller.setTag(customData).load();

		}
	}
}
