/*
 * Callback for a tap on a list row, given the row view and a position.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
