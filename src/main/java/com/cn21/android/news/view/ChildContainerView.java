/*
 * Draws a stack of measured views onto one canvas without adding them as real children, so the
 * stack can be sized and animated as a single view. Each view is laid out to this view's width
 * when it is added. dispatchDraw then paints each view clipped to its measured height, followed by
 * a divider if one is set, and shifts the canvas down after each. The owner clears and refills the
 * list before building a new stack.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ChildContainerView extends View {
	private List<View> childViews = new ArrayList<View>();
	private Drawable divider;
	private int dividerWidth;
	private int dividerHeight;

	public ChildContainerView(Context context) {
		super(context);
	}

	public void clearChildViews() {
		childViews.clear();
	}

	/**
	 * A null drawable is ignored, so any divider set earlier stays in use.
	 */
	public void setDivider(Drawable divider, int dividerWidth, int dividerHeight) {
		if (divider != null) {
			this.divider = divider;
			this.dividerWidth = dividerWidth;
			this.dividerHeight = dividerHeight;
			divider.setBounds(0, 0, dividerWidth, dividerHeight);
		}
	}

	public void addChildView(View child) {
		// Uses this view's current width, so the child gets width 0 if the container has not been
		// laid out yet.
		child.layout(0, 0, getWidth(), child.getMeasuredHeight());
		childViews.add(child);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		canvas.save();
		if (divider != null) {
			divider.setBounds(0, 0, dividerWidth, dividerHeight);
		}
		// Each child draws at the canvas origin, and the translates move that origin below the
		// child and its divider. Child n therefore starts at the sum of the earlier heights plus n
		// divider heights; heights 40 and 60 with a divider of 2 put the third child at 104.
		for (int childIndex = 0, childCount = childViews.size(); childIndex < childCount; ) {
			View child = childViews.get(childIndex);
			canvas.save();
			canvas.clipRect(0, 0, getWidth(), child.getMeasuredHeight());
			child.draw(canvas);
			canvas.restore();
			if (divider != null) {
				divider.draw(canvas);
				canvas.translate(0, dividerHeight);
			}
			canvas.translate(0, child.getMeasuredHeight());
			++childIndex;
		}
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int childIndex = 0, childCount = childViews.size(); childIndex < childCount; ) {
			View child = childViews.get(childIndex);
			// Gives every child the same top-left corner and its measured size; the vertical
			// offsets come only from the canvas translates in dispatchDraw.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			++childIndex;
		}
	}
}
