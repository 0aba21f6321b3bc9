/*
 * Wraps a View so that an animation can drive its alpha through getAlpha and setAlpha.
 */
package com.cn21.android.news.model;

import android.view.View;

public class ViewWrapper {

    private float alpha = 0f;

    private View mTarget;

    public ViewWrapper(View target, float alpha){
        // A starting alpha of 0 makes the view visible first, so a fade-in from transparent can be
        // seen.
        if(alpha == 0){
            target.setVisibility(View.VISIBLE);
        }
        mTarget = target;
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha){
        this.alpha = alpha;
        mTarget.setAlpha(alpha);
        mTarget.requestLayout();
    }

}
