/*
 * Callback for a tap on an article's author avatar or name, given the article's data index.
 */
package com.cn21.android.news.view.adapter;

public interface AvatarClickListener {
    void onAvatarClick(int position);
}
