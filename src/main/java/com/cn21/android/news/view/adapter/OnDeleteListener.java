/*
 * Callback for a delete tap, given the adapter position of the row.
 */
package com.cn21.android.news.view.adapter;

public interface OnDeleteListener {
    public void onDelete(int position);
}
