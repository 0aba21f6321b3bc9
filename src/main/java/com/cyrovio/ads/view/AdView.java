/*
 * Concrete ad slot that builds its container and an AdRequestController for its ad space, from
 * either constructor arguments or XML attributes. The container is centered in the view. The
 * controller gets the requested size and an AdViewCallback that relays results to the optional
 * AdViewListener. The view starts hidden until an ad arrives, and ad type 6 is passed to both the
 * container and the controller.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.manage.AdRequestController;

public class AdView extends AdBaseView {

	/** ad listener for api */
	AdViewListener adViewListener = null;

	/**
	 * 创建广告实例，收到广告后自动显示
	 * 
	 * 输入参数：adSpaceId 广告位ID
	 */
	public AdView(Context context, String adSpaceId) {
		// Uses FIT_SCREEN and autoShow true, so the request starts when the view is attached to a
		// window.
		this(context, adSpaceId, true, AdSize.FIT_SCREEN);
	}

	/**
	 * 输入参数：autoShow 是否当有广告时自动显示，否则需要自己调用 show 输入参数：adSize 广告显示尺寸
	 */
	public AdView(Context context, String adSpaceId, boolean autoShow,
			AdSize adSize) {
		super(context);
		this.adSpaceId = adSpaceId;
		this.autoShow = autoShow;
		// A null size falls back to FIT_SCREEN.
		if (adSize == null) {
			adSize = AdSize.FIT_SCREEN;
		}
		this.adSize = adSize;

		initView(context);
	}

	/**
	 * 构造方法，从xml布局读取属性
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	/**
	 * 构造方法，从xml布局读取属性
	 */
	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * 获取布局参数中的各个参数值，并设置内部变量值
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// These defaults equal AdSize.FILL_PARENT and WRAP_CONTENT. When attrs is null, adSize
		// keeps the FIT_SCREEN default from AdBaseView. Attributes are looked up with a null
		// namespace.
		int width = -1;
		int height = -2;
		if (attrs != null) {
			/* 广告位ID */
			adSpaceId = attrs.getAttributeValue(null, "adSpaceId");
			/* 自定义数据 */
			customData = attrs.getAttributeValue(null, "adCustomData");
			/* 是否自动启动 */
			autoShow = attrs.getAttributeBooleanValue(null, "autoShow", false);

			/* 广告数据请求属性 */
			width = attrs.getAttributeIntValue(null, "adTargetWidth",
					AdSize.FILL_PARENT);
			height = attrs.getAttributeIntValue(null, "adTargetHeight",
					AdSize.WRAP_CONTENT);
			/* 广告显示尺寸属性 */
			adSize = new AdSize(width, height);
		}

		initView(context);
	}

	/**
	 * 加入广告容器 设置布局参数 创建广告控制器
	 */
	private void initView(Context context) {
		// Every constructor calls this after adSpaceId and adSize are set, because the container
		// and controller take those values when they are created.
		adContainer = new ContentLayout(context, this, adSize, 6);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(adContainer, lp);

		controller = new AdRequestController(context, adSpaceId, 6);
		controller.setSize(adSize.getAdWidth(), adSize.getAdHeight());
		controller.setListener(new AdViewCallback(this));
		// 默认不可见只有请求到广告后才显示
		setViewVisible(false);
	}

	public AdView setAdViewListener(AdViewListener adlistener) {
		this.adViewListener = adlistener;
		return this;
	}
}
