/*
 * Receives the clicked view and its adapter position, as FooterViewHolder2 sends them.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

public interface ItemClickListener2 {
    void onItemClick(View view, int position);
}
