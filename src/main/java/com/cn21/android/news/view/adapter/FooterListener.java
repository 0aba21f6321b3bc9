/*
 * Callback for a footer click, given the clicked view and the footer state.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

public interface FooterListener {
    void onFooterClick(View view, int state);
}
