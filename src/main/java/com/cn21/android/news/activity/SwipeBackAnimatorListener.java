/*
 * Completes a swipe-back when the slide-out animation ends. Unless the activity is already
 * finishing, it sets the owner's finishRequested and calls finish, so SwipeBackActivity.finish
 * chooses the no-move transition.
 */
package com.cn21.android.news.activity;

import android.animation.Animator;

class SwipeBackAnimatorListener implements Animator.AnimatorListener {

	final SwipeBackLayout layout;

	SwipeBackAnimatorListener(SwipeBackLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(!layout.activity.isFinishing()){
			layout.owner.finishRequested = true;
			layout.activity.finish();
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
