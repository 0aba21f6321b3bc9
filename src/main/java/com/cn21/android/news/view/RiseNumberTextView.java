/*
 * Animates the displayed number from a start value to an end value with a ValueAnimator, either as
 * whole numbers or as floats with two decimals. Callers set a range with setIntRange or
 * setFloatRange and can set a duration, 1500 ms by default, before calling startRise. The
 * animating flag blocks overlapping starts, and the end listener runs on the last frame.
 */
package com.cn21.android.news.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {
	/**
	 * Created in onFinishInflate, so float animations rely on the view having been inflated; it
	 * renders 3.5 as "3.50" and 0 as "0.00".
	 */
	DecimalFormat formatter;
    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 1 while an animation runs and 0 otherwise; the update listener resets it on the final frame.
     */
    int animating = 0;
    
    
    private float startValue;
    private float endValue;
    private long duration = 1500;
    /**
     * 1 selects the int animation and any other value the float one; 2 is the default.
     */
    private int animationType = 2;
    OnEndListener endListener = null;
    private void startFloatAnimation() {
    	ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
    	animator.setDuration(duration); 
    	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
    	  @Override  
    	  public void onAnimationUpdate(ValueAnimator animation) {  
    	    setText(formatter.format(Float.parseFloat(animation.getAnimatedValue().toString())));
    	    
    	    // Fraction 1 marks the last frame, so the flag is cleared and the listener notified
    	    // only after that frame's text is set.
    	    if (animation.getAnimatedFraction() >= 1) {
    	    	animating = 0;
    	    	if (endListener != null) {
    	    		endListener.onEnd();
    	    	}
    	    }
    	  }  
    	});  
    	animator.start(); 
    }

    private void startIntAnimation() {
	    // The stored floats are cast to int; values from setIntRange pass through unchanged.
	    ValueAnimator animator = ValueAnimator.ofInt((int)startValue, (int)endValue);
    	animator.setDuration(duration); 
    	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
    	  @Override  
    	  public void onAnimationUpdate(ValueAnimator animation) {    	    
    		  setText(animation.getAnimatedValue().toString());
    	    
	    	    if (animation.getAnimatedFraction() >= 1) {
	    	    	animating = 0;
	    	    	if (endListener != null) {
	    	    		endListener.onEnd();
	    	    	}
	    	    }
    	    }  
    	});  
    	animator.start();
    }

    /**
     * Takes the end value first and the start value second.
     */
    public RiseNumberTextView setFloatRange(float endValue, float startValue) {
        this.endValue = endValue;
        this.animationType = 2;
        this.startValue = startValue;
        return this;
    }
    
    /**
     * Same argument order as setFloatRange: end value first, then start value.
     */
    public RiseNumberTextView setIntRange(int endValue, int startValue) {
        this.endValue = endValue;
        this.animationType = 1;
        this.startValue = startValue;
        return this;
    }
    
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }
    
    public boolean isAnimating() {
        return this.animating == 1;
    }

    /**
     * A call during a running animation is ignored; a range set meanwhile is used by the next
     * start.
     */
    public void startRise() {
        if (isAnimating())
            return;
        animating = 1;
        if (this.animationType == 1)
            startIntAnimation();
        else
            startFloatAnimation();
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	 formatter = new DecimalFormat("##0.00");
    }
    
    public void setOnEnd(OnEndListener listener) {
    	this.endListener = listener;
    }

	static final int[] thresholds = new int[] { 9, 99, 999, 9999, 99999,
			999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE };
}
