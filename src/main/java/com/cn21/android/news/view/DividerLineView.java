/*
 * Draws a thin horizontal divider. A static helper gives its height from one dp, and each layout
 * pass forces that height and the divider color onto the view.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.util.AppUtils;
import com.lhbg.qlyxqta.upsk.R;

public class DividerLineView  extends View {
    Context context;

    public DividerLineView(Context context) {
        this(context, null);
    }

    public DividerLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * Returns one dp in pixels, minus one pixel when that is more than 1. Example: a 3 px dp gives
     * 2, a 2 px dp gives 1, a 1 px dp stays 1.
     */
    public static int getDividerHeight(Context context) {
        int dividerHeight = AppUtils.dpToPx(context,1);
        if(dividerHeight>1)
            dividerHeight=dividerHeight-1;
        return dividerHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout, so any height or background set from outside, such as
        // DiscoverLinearLayout's color, is replaced here.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getDividerHeight(context);
        setLayoutParams(params);
        setBackgroundColor(getResources().getColor(R.color.common_divider));
    }
}
