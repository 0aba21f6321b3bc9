/*
 * Called with the finished animator when a bounce-and-spin set ends.
 */
package com.cn21.android.news.util.animation;

import android.animation.Animator;

public interface AnimationEndListener
{
    void onAnimationEnd(Animator pAnimation);
}
