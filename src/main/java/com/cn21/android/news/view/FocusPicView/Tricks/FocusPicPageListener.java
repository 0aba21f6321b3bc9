package com.cn21.android.news.view.FocusPicView.Tricks;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the focus-picture slider, as the support ViewPager reports them.
 */
public interface FocusPicPageListener extends ViewPager.OnPageChangeListener {
}
