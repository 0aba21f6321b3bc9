package com.cn21.android.news.material.drag;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Swipe-only callback toward start. Finger swipe and long press are both off, so a swipe has to be
 * started through ItemTouchHelper.startSwipe.
 */
public class DragTouchCallback extends ItemTouchHelper.Callback {

    private final DragListener listener;

    public DragTouchCallback(DragListener listener) {
        this.listener = listener;
    }

    /**
     * Disable long press drag-n-drop.
     *
     * @return True if long press drag-n-drop is enabled, false otherwise.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Do not allow swipe by using finger.
     *
     * @return True if item's swipe is enabled, false otherwise.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * No drag directions; swiping is allowed only toward the start.
     *
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to.
     * @param viewHolder   The ViewHolder for which the movement information is necessary.
     * @return the absolute movement flags.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.START);
    }

    /**
     * Called when ItemTouchHelper wants to move the dragged item from its old position to
     * the new position.
     *
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to.
     * @param source       The ViewHolder which is being dragged by the user.
     * @param target       The ViewHolder over which the currently active item is being dragged.
     * @return True if the item was moved to the new adapter position.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items can only trade places with items of the same view type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Called when ItemTouchHelper wants to swipe the dragged item from its old position to
     * the new position.
     *
     * @param viewHolder The ViewHolder which is being swipe by the user.
     * @param direction  Specifies the direction into which user swiped.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On idle the viewHolder is null, so the cast runs only for an active swipe or drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ((DragViewHolder) viewHolder).onDragStart();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        // super applies the translation first, and alpha is then set on top of it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final View view = viewHolder.itemView;
            // Fades with distance: dX of -540 on a 1080-px-wide view gives alpha 0.5, and at full
            // width it reaches 0.
            final float alpha = 1 - Math.abs(dX) / (float) view.getWidth();
            view.setAlpha(alpha);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Views are recycled, so alpha must be reset or a reused row would stay faded.
        viewHolder.itemView.setAlpha(1f);
        ((DragViewHolder) viewHolder).onDragEnd();
    }
}
