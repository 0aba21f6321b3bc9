/*
 * Callback for a tap on an article's group label, given the tapped view and the data index.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

public interface GroupClickListener {
    void onGroupClick(View view, int position);
}
