package com.cn21.android.news.activity;

import android.support.v4.view.ViewPager;

import com.lhbg.qlyxqta.upsk.R;

/**
 * Highlights the dot of the guide page shown. The interest page after the three guide pages has
 * no dot, so it changes nothing.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position > 2) {
            return;
        }
        activity.dot1.setImageResource(position == 0 ? R.mipmap.point_highlight : R.mipmap.point_normal);
        activity.dot2.setImageResource(position == 1 ? R.mipmap.point_highlight : R.mipmap.point_normal);
        activity.dot3.setImageResource(position == 2 ? R.mipmap.point_highlight : R.mipmap.point_normal);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
