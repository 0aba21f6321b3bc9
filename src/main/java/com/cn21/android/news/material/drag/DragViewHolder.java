package com.cn21.android.news.material.drag;

/**
 * Every view holder in a list using DragTouchCallback must implement this, or selection and
 * clearView throw ClassCastException.
 */
public interface DragViewHolder {
    /**
     * Called when the {@link android.support.v7.widget.helper.ItemTouchHelper} first registers an
     * item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    void onDragStart();

    /**
     * Called when the {@link android.support.v7.widget.helper.ItemTouchHelper} has completed the
     * move or swipe, and the active item state should be cleared.
     */
    void onDragEnd();
}
