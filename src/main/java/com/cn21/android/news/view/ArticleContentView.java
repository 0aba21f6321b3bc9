/*
 * Provides a WebView for article content, with JavaScript and DOM storage on, caching off and a
 * transparent background. It reports a light tap to an ActionListener. A tap counts when a touch
 * lifts within 16 pixels vertically of where it went down.
 */
package com.cn21.android.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lhbg.qlyxqta.upsk.R;

/***
 * 文章内容的webShell
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ArticleContentView extends WebView {
	private ActionListener clickListener;
	private Context context;
	/**
	 * Y coordinate of the latest ACTION_DOWN, read on ACTION_UP to measure vertical travel.
	 */
	private float lastTouchY = 0;

	public ArticleContentView(Context context) {
		super(context);
		this.context = context;
		initSettings();
	}

	public ArticleContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSettings();
	}

	/**
	 * Runs from both constructors, so each instance gets the same settings before any page loads.
	 */
	private void initSettings() {
		WebSettings settings = getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setSavePassword(false);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDomStorageEnabled(true);
		setBackgroundResource(R.color.transparent);
	}

	@Override
	public void destroy() {
		// History, form data and cache are cleared before super.destroy, because the WebView
		// cannot be used once destroyed.
		clearHistory();
		clearFormData();
		clearCache(true);
		super.destroy();
	}

	@Override
	protected void onScrollChanged(int w, int h, int ow, int oh) {
		super.onScrollChanged(w, h, ow, oh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			lastTouchY = event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_UP){
			// Only vertical travel counts. Example: down at y=100, up at y=110 gives 10 < 16 and
			// fires the listener; up at y=120 gives 20 and does not. Horizontal movement is
			// ignored.
			if(Math.abs(event.getY()-lastTouchY)<16) {
				if (clickListener!=null){
					clickListener.onAction();
				}
			}
		}
		// The event is always passed to WebView as well, so scrolling and links still work after a
		// tap fires.
		return super.onTouchEvent(event);
	}

	/**
	 * Overloads the View method with an ActionListener; it does not replace any
	 * View.OnClickListener, and null turns tap reporting off.
	 */
	public void setOnClickListener(ActionListener listener){
		this.clickListener = listener;
	}

}
