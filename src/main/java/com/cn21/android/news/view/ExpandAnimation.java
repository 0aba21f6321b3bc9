/*
 * Changes a view's layout height linearly with the interpolated time, from a start height to an
 * end height. It requests a layout on each frame and records the current height in the shared
 * GroupState as lastHeight.
 */
package com.cn21.android.news.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
	private int startHeight;
	private int heightDelta;
	private View view;
	private GroupState groupState;

	ExpandAnimation(View v, int startHeight, int endHeight, GroupState groupState) {
		this.startHeight = startHeight;
		// Stored as a signed delta, so collapsing shrinks the view; going from 300 to 0 gives
		// -300, and at time 0.5 the height is 150.
		this.heightDelta = endHeight - startHeight;
		this.view = v;
		this.groupState = groupState;
		this.view.getLayoutParams().height = startHeight;
		this.view.requestLayout();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			int newHeight = startHeight + (int) (heightDelta * interpolatedTime);
			view.getLayoutParams().height = newHeight;
			groupState.lastHeight = newHeight;
			view.requestLayout();
		} else {
			// On the last frame the height is set exactly to the end height, with no loss from the
			// int cast.
			int newHeight = startHeight + heightDelta;
			view.getLayoutParams().height = newHeight;
			groupState.lastHeight = newHeight;
			view.requestLayout();
		}
	}
}
