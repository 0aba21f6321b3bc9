package com.cn21.android.news.view.FocusPicView.animation;

import android.view.View;

import com.lhbg.qlyxqta.upsk.R;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Slides the title bar of a slide up into place when that slide comes on screen. Slides without a
 * title bar are left alone.
 */
public class FocusPicAnimation {

    public void onNextItemAppear(View slide) {
        View titleLayout = slide.findViewById(R.id.focus_pic_title_layout);
        if (titleLayout != null) {
            ObjectAnimator.ofFloat(titleLayout, "translationY", titleLayout.getHeight(), 0)
                    .setDuration(400).start();
        }
    }
}
