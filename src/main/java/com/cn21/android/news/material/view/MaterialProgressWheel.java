package com.cn21.android.news.material.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lhbg.qlyxqta.upsk.R;

/**
 * Indeterminate progress: an arc that turns round while the view is shown.
 */
public class MaterialProgressWheel extends View {

    /**
     * Degrees the arc turns per second, and the arc's length in degrees.
     */
    private static final float SPEED = 230f;
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;
    private long lastFrameTime;

    public MaterialProgressWheel(Context context) {
        this(context, null);
    }

    public MaterialProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(context.getResources().getColor(R.color.common_f1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        if (lastFrameTime != 0) {
            startAngle = (startAngle + SPEED * (now - lastFrameTime) / 1000f) % 360f;
        }
        lastFrameTime = now;
        canvas.drawArc(bounds, startAngle, SWEEP, false, paint);
        // Drawing again on the next frame keeps it turning for as long as it is visible.
        postInvalidateOnAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            lastFrameTime = 0;
        }
    }
}
