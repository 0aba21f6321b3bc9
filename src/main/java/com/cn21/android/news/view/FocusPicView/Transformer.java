package com.cn21.android.news.view.FocusPicView;

import android.support.v4.view.ViewPager;

/**
 * Page transition of the slider. Default is the pager's own slide, with no transformer.
 */
public enum Transformer {
    Default(null);

    final ViewPager.PageTransformer pageTransformer;

    Transformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }
}
