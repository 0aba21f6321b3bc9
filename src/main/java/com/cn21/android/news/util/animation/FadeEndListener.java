/*
 * Called with the finished animator when a fade-and-scale set ends.
 */
package com.cn21.android.news.util.animation;

import android.animation.Animator;

public interface FadeEndListener
{
    void onAnimationEnd(Animator pAnimation);
}
