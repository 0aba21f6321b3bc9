/*
 * Builds and starts property-animation sets on a view through ObjectAnimator on the named
 * properties y, rotationY, scaleX, scaleY and alpha. playBounceAndSpin lifts the view 45 dp while
 * spinning and scaling up, then drops it back while spinning again and scaling down. playFadeScale
 * grows and fades the view in, waits, then shrinks and fades it out. Each calls its listener once
 * the whole set ends.
 */
package com.cn21.android.news.util.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.cn21.android.news.util.AppUtils;

public class ViewAnimations
{

    /**
     * Animates the y property, the view's absolute top including translation, not translationY
     * alone.
     */
    private static ObjectAnimator createYAnimator(View pView, float pFrom, float pTo)
    {
        return ObjectAnimator.ofFloat(pView, "y", new float[] { pFrom, pTo });
    }

    public static void playBounceAndSpin(Activity pActivity, final View pView, final AnimationEndListener pListener)
    {

        // Despite its name, x holds the view's current top; the bounce starts and ends there.
        float x = pView.getY();
        // Screen y grows downward, so subtracting moves the view up. Example: top 300 px and
        // dpToPx returning 90 give toX 210.
        float toX = pView.getY() - AppUtils.dpToPx(pActivity, 45.0F);
        ObjectAnimator moveUp = createYAnimator(pView, x, toX);
        ObjectAnimator moveDown = createYAnimator(pView, toX, x);

        // Both animators spin around the vertical axis, one per phase.
        ObjectAnimator rotateX = createRotationYAnimator(pView, 0.0f, 360.0f);
        ObjectAnimator rotateY = createRotationYAnimator(pView, 0.0f, 360.0f);
        // The Original animators run in the first phase, starting from 0.75, so the view jumps to
        // 0.75 at start. The Small ones run last, so the view ends at 0.75 scale.
        ObjectAnimator scale_xSmall = createScaleXAnimator(pView, 1.0f, 0.75f);
        ObjectAnimator scale_ySmall = createScaleYAnimator(pView, 1.0f, 0.75f);
        ObjectAnimator scale_xOriginal = createScaleXAnimator(pView, 0.75f, 1.0f);
        ObjectAnimator scale_yOriginal = createScaleYAnimator(pView, 0.75f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        // Each with links an animator to the one before, so moveUp, the spin and both scale-ups
        // all start together.
        animatorSet.play(moveUp).with(rotateX);
        animatorSet.play(rotateX).with(scale_xOriginal);
        animatorSet.play(scale_xOriginal).with(scale_yOriginal);

        // The second group starts when moveUp ends and runs moveDown, the second spin and both
        // scale-downs together.
        animatorSet.play(moveDown).after(moveUp);
        animatorSet.play(moveDown).with(rotateY);
        animatorSet.play(rotateY).with(scale_xSmall);
        animatorSet.play(scale_xSmall).with(scale_ySmall);
        // The duration applies to every child, so each phase lasts 600 ms and the bounce about
        // 1200 ms.
        animatorSet.setDuration(600);
        animatorSet.start();

        // Added just after start(); the end event comes on a later frame, so this listener still
        // receives it.
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator pAnimation)
            {
                pListener.onAnimationEnd(pAnimation);
            }
        });
    }

    private static ObjectAnimator createRotationYAnimator(View pView, float pFrom, float pTo)
    {
        return ObjectAnimator.ofFloat(pView, "rotationY", new float[] { pFrom, pTo });
    }

    private static ObjectAnimator createScaleXAnimator(View pView, float pFrom, float pTo)
    {
        return ObjectAnimator.ofFloat(pView, "scaleX", new float[] { pFrom, pTo });
    }

    private static ObjectAnimator createScaleYAnimator(View pView, float pFrom, float pTo)
    {
        return ObjectAnimator.ofFloat(pView, "scaleY", new float[] { pFrom, pTo });
    }

    /**
     * Leaves the view at alpha 0 and scale 0 when done.
     */
    public static void playFadeScale(View pView, final FadeEndListener pListener)
    {
        ObjectAnimator fadeIn = createAlphaAnimator(pView, 0.0f, 1.0f);
        ObjectAnimator fadeOut = createAlphaAnimator(pView, 1.0f, 0.0f);
        ObjectAnimator scale_xOriginal = createScaleXAnimator(pView, 0.0f, 1.0f);
        ObjectAnimator scale_yOriginal = createScaleYAnimator(pView, 0.0f, 1.0f);
        ObjectAnimator scale_xSmall = createScaleXAnimator(pView, 1.0f, 0.0f);
        ObjectAnimator scale_ySmall = createScaleYAnimator(pView, 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // First phase: fade-in and growth from 0 to full size on both axes start together.
        animatorSet.play(fadeIn).with(scale_xOriginal);
        animatorSet.play(scale_xOriginal).with(scale_yOriginal);

        // The fade-out phase waits 800 ms after the fade-in phase ends, without blocking any
        // thread. The set's duration does not override these start delays.
        fadeOut.setStartDelay(800);
        scale_xSmall.setStartDelay(800);
        scale_ySmall.setStartDelay(800);

        // The fade-out starts when the growth ends. Timing: 600 ms in, 800 ms delay, 600 ms out,
        // about 2000 ms before the listener fires.
        animatorSet.play(fadeOut).after(scale_yOriginal);
        animatorSet.play(fadeOut).with(scale_xSmall);
        animatorSet.play(scale_xSmall).with(scale_ySmall);
        animatorSet.setDuration(600);
        animatorSet.start();

        // Registered after start(); the end event comes later, so the listener still receives it.
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator pAnimation)
            {
                pListener.onAnimationEnd(pAnimation);
            }
        });
    }

    private static ObjectAnimator createAlphaAnimator(View pView, float pFrom, float pTo)
    {
        return ObjectAnimator.ofFloat(pView, "alpha", new float[] { pFrom, pTo });
    }

}
