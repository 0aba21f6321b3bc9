/*
 * Callback for a tap on a group row, given the row view and its position.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

public interface OnGroupClickListener {
    public void onGroupClick(View view, int position);
}
