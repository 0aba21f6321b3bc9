/*
 * Receives item moves as a pair of adapter positions and swipes as a single position.
 */
package com.cn21.android.news.material.drag;

public interface DragListener {
    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
