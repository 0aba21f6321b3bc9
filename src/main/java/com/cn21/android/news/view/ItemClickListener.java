/*
 * Receives a click on a list item view with its position.
 */
package com.cn21.android.news.view;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View _itemView, int _position);
}
