/*
 * Implements swipe-to-close by wrapping an activity's window content. attachToActivity moves the
 * decor view's first child into this layout above a tinted shadow view. Touch handling then drags
 * that content horizontally, and on release it either animates the content back to x 0 or out to
 * screenWidth. The owner's touchEnabled and swipeEnabled flags decide how touches are intercepted,
 * and the listener on the finish animation closes the activity. Each new animation cancels the
 * previous one, so at most one AnimatorSet runs.
 */
package com.cn21.android.news.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cn21.android.news.util.AppLog;

import java.util.ArrayList;

class SwipeBackLayout extends FrameLayout {
	final SwipeBackActivity owner;
	boolean touching = false;
	View contentView;
	Activity activity;

	/**
	 * edgeSize and minDistanceDp are in dp. edgeWidth, minDistance and screenWidth are pixel
	 * values that attachToActivity recomputes for the device.
	 */
	int edgeSize = 20;

	int edgeWidth = 72;
	int screenWidth = 1080;

	int minDistanceDp = 30;
	int minDistance = 60;

	float lastX;
	float touchX;
	float touchY;

	float downX;
	float downY;
	VelocityTracker velocityTracker;

	AnimatorSet animatorSet;

    public SwipeBackLayout(SwipeBackActivity owner, Context context) {
		super(context);

		this.owner = owner;
	}

	private View shadowView;

	private int animDuration = 200;

	/**
	 * Fades the shadow as the content moves. At offset 0 its alpha is 1; at 540 on a
	 * 1080-pixel-wide layout, alpha is 1 - 540 / 1080 = 0.5.
	 */
	private void setContentOffset(float offset) {
		contentView.setX(offset);

		if (shadowView != null) {
			shadowView.setAlpha(1 - offset / getWidth());
		}
	}

	/**
	 * Returns the content to x 0 and the shadow to full alpha. With adjustDuration the time scales
	 * with the distance left: at x 270 on a 1080 screen, 200 × 270 / 1080 = 50 ms.
	 */
	private void animateSettle(boolean adjustDuration) {
		cancelAnimation();

		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "x",
				new float[] { contentView.getX(), 0 });
		ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadowView,
				"alpha", new float[] { shadowView.getAlpha(), 1 });

		ArrayList<Animator> list = new ArrayList<>();
		list.add(animator);
		list.add(shadowAnimator);

		if (adjustDuration) {
			animatorSet.setDuration((long) (animDuration
					* contentView.getX() / screenWidth));
		} else {
			animatorSet.setDuration(animDuration);
		}

		animatorSet.playTogether(list);
		animatorSet.start();
		this.animatorSet = animatorSet;
	}

	/**
	 * A rightward fling closes the page unless the content is left of the midpoint and the fling
	 * would not carry it past the right edge. A leftward fling closes only if the content is right
	 * of the midpoint and stays there after adding the velocity. For example, with x 300, velocity
	 * 500 and width 1080, 300 < 540 and 800 < 1080, so the content settles back.
	 */
	private void handleRelease(float velocityX) {
		if (velocityX > 0) {
			if (contentView.getX() < this.screenWidth / 2
					&& contentView.getX() + velocityX < this.screenWidth) {
				animateSettle(false);

			} else {
				animateFinish(true);
			}
		} else {
			if (contentView.getX() > this.screenWidth / 2
					&& contentView.getX() + velocityX > this.screenWidth / 2) {
				animateFinish(false);
			} else {
				animateSettle(true);
			}
		}
	}

	/**
	 * Slides the content to screenWidth and fades the shadow to 0; the attached listener finishes
	 * the activity at the end. With adjustDuration the time scales with the distance left: at x
	 * 810 of 1080, 200 × 270 / 1080 = 50 ms.
	 */
	private void animateFinish(boolean adjustDuration) {
		cancelAnimation();

		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "x",
				new float[] { contentView.getX(), this.screenWidth });
		ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadowView,
				"alpha", new float[] { shadowView.getAlpha(), 0 });

		ArrayList<Animator> list = new ArrayList<Animator>();
		list.add(animator);
		list.add(shadowAnimator);

		if (adjustDuration) {
			animatorSet.setDuration((long) (animDuration
					* (this.screenWidth - contentView.getX()) / screenWidth));
		} else {
			animatorSet.setDuration(animDuration);
		}

		animatorSet.playTogether(list);
		animatorSet.addListener(new SwipeBackAnimatorListener(this));
		animatorSet.start();
		this.animatorSet = animatorSet;
	}

	/**
	 * Listeners are removed before cancel because cancel calls onAnimationEnd. Without the
	 * removal, a cancelled finish animation would still close the activity.
	 */
	public void cancelAnimation() {
		if (animatorSet != null) {
			animatorSet.removeAllListeners();
			animatorSet.cancel();
		}
	}

	public void attachToActivity(Activity activity) {
		// Converts the dp sizes to pixels. At density 3, minDistance becomes 90 px and edgeWidth
		// becomes 60 px.
		minDistance = (int) (minDistanceDp * activity.getResources()
				.getDisplayMetrics().density);
		edgeWidth = (int) (edgeSize * activity.getResources()
				.getDisplayMetrics().density);
		this.activity = activity;
		screenWidth = SwipeBackActivity.getScreenWidth(activity);

		setClickable(true);

		shadowView = new View(activity);
		shadowView.setBackgroundColor(owner.shadowColor);
		// move the window content into this layout, above the shadow view
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		contentView = decorView.getChildAt(0);
		ViewGroup.LayoutParams params = contentView.getLayoutParams();

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.LayoutParams shadowP = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The content must leave the decor view before it can be added here, since a view has only
		// one parent. The layout then takes over the content's old layout params in the decor.
		decorView.removeView(contentView);
		addView(shadowView, shadowP);
		addView(contentView, layoutParams);

		decorView.addView(this, params);
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result;
		// With touchEnabled off the layout behaves like a plain FrameLayout. With swipeEnabled
		// off, only a touch starting within edgeWidth of the left edge starts a swipe; with it on,
		// a drag anywhere can start one.
		if (!owner.touchEnabled) {
			result = super.onInterceptTouchEvent(event);
		} else if (!owner.swipeEnabled) {
			// only a touch starting at the left edge starts a swipe
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& event.getX() < edgeWidth) {
				touching = true;
				velocityTracker = VelocityTracker.obtain();
				return true;
			} else
				result = super.onInterceptTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				touchX = downX;
				touchY = downY;
				lastX = downX;
				break;
			case MotionEvent.ACTION_MOVE:
					// With minDistance 90, a drag of dx 100 and dy 40 has a ratio of 2.5 > 1 and a
					// squared length of 11600 > 8100, so it is intercepted.
					float dx = event.getX() - downX;
					float dy = event.getY() - downY;
					// intercept a mostly horizontal drag longer than minDistance
					if ((dy == 0 || Math.abs(dx / dy) > 1)
							&& dx * dx + dy * dy > minDistance * minDistance) {
						// The anchor is reset to the current point so that dragging starts from
						// here and the content does not jump by the threshold distance.
						downX = event.getX();
						downY = event.getY();
						touchX = downX;
						touchY = downY;
						lastX = downX;
						touching = true;
						velocityTracker = VelocityTracker.obtain();
						return true;
					}
				break;
			}

			result = super.onInterceptTouchEvent(event);
		}
		return result;
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {

		boolean ret = true;
		if (!owner.touchEnabled) {
			ret = super.onTouchEvent(event);
		} else {
			if(touching){
				// Content moves only after an interception has set touching and obtained a
				// velocity tracker.
				velocityTracker.addMovement(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					touchX = downX;
					touchY = downY;
					lastX = downX;
					break;
				case MotionEvent.ACTION_MOVE:
					touchX = event.getX();
					touchY = event.getY();
					// ratio is the x change since the last move. The offset is clamped at 0, so
					// the content never slides left of its resting place.
					float ratio = touchX - lastX;
					if (contentView.getX() + ratio < 0) {
						setContentOffset(0);
					} else {
						setContentOffset(ratio + contentView.getX());
					}
					lastX = touchX;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					velocityTracker.computeCurrentVelocity(10000);
					// After this call the velocity is in pixels per second, capped at 20000.
					velocityTracker.computeCurrentVelocity(1000,20000);	
	                touching = false;
	                
	                // Integer division rounds the width down to whole thousands. A 1080-wide
	                // screen gives a threshold of 1000, while a 720-wide screen gives 0, so any
	                // nonzero velocity counts as a fling there.
	                int regdiff = this.screenWidth/1000 * 1000;
	                AppLog.info(owner.tag, " "+ velocityTracker.getXVelocity());
	                
	                if (Math.abs(velocityTracker.getXVelocity()) > regdiff) {
	                	// a fast fling decides by its velocity
	                	handleRelease(velocityTracker.getXVelocity());
	                }else{
	                	// A slow release closes the page only past a third of the width; on a 1080
	                	// screen that means x greater than 360.
	                	if (contentView.getX() > this.screenWidth / 3) {
	        				animateFinish(false);
	        			}else {
	    					animateSettle(false);
	        			}
	                }
	                // The tracker is recycled after each gesture, and the next interception
	                // obtains a new one.
	                velocityTracker.recycle();
					break;
				}
			}

			ret = super.onTouchEvent(event);
		}

		return ret;
	}
}
