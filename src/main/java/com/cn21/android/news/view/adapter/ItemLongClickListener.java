/*
 * Callback for a long press on a list row, given the row view and a position.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
