/*
 * Keeps MyProfitActivity's two-page indicator in step with the ViewPager. It highlights the guide
 * dot of the selected page and sets the unit string on that page's chart.
 */
package com.cn21.android.news.activity;

import android.support.v4.view.ViewPager;

import com.lhbg.qlyxqta.upsk.R;

public class MyProfitPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyProfitActivity activity;

    public MyProfitPageChangeListener(MyProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 are handled, so any other position leaves the dots and units
        // unchanged. Page 0 sets the income chart's unit, and page 1 sets the valid-read chart's
        // unit.
        switch (position) {
            case 0:
                activity.guideDot0.setImageResource(R.mipmap.point_highlight);
                activity.guideDot1.setImageResource(R.mipmap.point_normal);
                activity.incomeChartView.setUnit(activity.getResources().getString(R.string.fen));
                break;
            case 1:
                activity.guideDot0.setImageResource(R.mipmap.point_normal);
                activity.guideDot1.setImageResource(R.mipmap.point_highlight);
                activity.validReadChartView.setUnit(activity.getResources().getString(R.string.pian));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
