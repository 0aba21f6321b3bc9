/*
 * Reports a ScrollView's scrolling to a single listener: reaching the bottom, coming within 180dp
 * of it, and each change in vertical offset. When the finger lifts, a handler polls the scroll
 * position every 5 ms, re-posting itself until two polls read the same offset. At that point it
 * reports that scrolling has stopped.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cn21.android.news.util.AppUtils;

public class ObservableScrollView extends ScrollView{
	OnScrollListener scrollListener;
	int scrollOffset = 0;
	int lastScrollY = 0;
	private int previousScrollY = 0;
	/**
	 * Code for the stop-polling messages; the handler ignores messages with any other code.
	 */
	int scrollCheckMessage = -9983761;
	private Context context;

	public ObservableScrollView(Context context) {
		super(context);
		this.context = context;
	}
	
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// t + height is the visible bottom edge, so reaching the content height means the end is
		// shown. These callbacks repeat on every scroll change for as long as the condition holds.
		if (t + getHeight() >= computeVerticalScrollRange()) {
			if(scrollListener!= null)
			  scrollListener.onScrollToBottom();
        }
		
		if (t + getHeight() + AppUtils.dpToPx(context, 180.0F) >= computeVerticalScrollRange()) {
			if(scrollListener!= null)
			  scrollListener.onNearBottom();
        }
        // previousScrollY advances only while a listener is set, so the first delta after setting
        // one is measured from the last offset recorded.
        if(scrollListener!= null){
        	int dy = 0;
            dy = t - previousScrollY;
			scrollListener.onScrollDelta(dy);
            previousScrollY = t;
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
    	if( ev.getAction() == MotionEvent.ACTION_UP) {
    		scrollHandler.sendMessageDelayed(this.scrollHandler.obtainMessage(this.scrollCheckMessage), 5);
    	}
		return super.onTouchEvent(ev);
	}
	
	// polls the scroll position after the finger is lifted until scrolling has stopped
	Handler scrollHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			
			if( msg.what == scrollCheckMessage ) {
				// The first poll after a lift compares against the offset left by the previous
				// polling run, or 0 if there was none.
				if( lastScrollY == getScrollY() ) {
					if (scrollListener != null)
						scrollListener.onScrollStopped();
				} else {
					scrollHandler.sendMessageDelayed(ObservableScrollView.this.scrollHandler.obtainMessage(scrollCheckMessage), 5);
					lastScrollY = getScrollY();
				}
			}
		}
		
	};

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}
}
