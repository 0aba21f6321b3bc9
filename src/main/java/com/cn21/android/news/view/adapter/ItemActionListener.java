/*
 * Callbacks from a stored-article card to its adapter, each with the card's adapter position.
 */
package com.cn21.android.news.view.adapter;

/**
 * Item tap callback.
 */
public interface ItemActionListener {
    void onItemClick(int position);
    void onItemLongClick(int position);
    void onPortraitClick(int position);
}
