/*
 * Keeps a ViewPager from reacting to touch: it never intercepts touch events from its children and
 * reports its own touch events as unhandled. Swipes therefore do not turn pages, and pages change
 * through calls such as setCurrentItem.
 */
package com.cn21.android.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainViewPager extends ViewPager {
	
    public MainViewPager(Context context) {
    	super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility") 
    public boolean onTouchEvent(MotionEvent ev) {
    	return false;
    }

}
