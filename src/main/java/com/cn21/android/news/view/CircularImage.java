/*
 * Supplies an oval mask bitmap to ShapeImageView, sized to the view's current bounds, so the image
 * shows through an ellipse, or a circle when the view is square.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Image view clipped by an oval mask filling its bounds
 */
public class CircularImage extends ShapeImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMaskBitmap() {
		// Uses the current size, so it needs a laid-out view; a width or height of 0 makes
		// Bitmap.createBitmap throw IllegalArgumentException.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		float w = getWidth();
		float h = getHeight();
		RectF rect = new RectF(0, 0, w, h);
		// Opaque black oval on a transparent bitmap; the oval fills the whole rectangle, so a
		// 200x100 view gives a flat ellipse.
		canvas.drawOval(rect, paint);

		return mask;
	}

}
