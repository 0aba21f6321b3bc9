/*
 * Sets vertical item offsets for a RecyclerView, either as dp spacing or as divider heights. Both
 * modes check the same cases in the same order: a custom last gap, then a custom first gap, then
 * an optional zero gap for the last item, and otherwise a plain top gap.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn21.android.news.util.AppUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Sizes are in dp and converted to pixels on each call. A value of -1 for lastSpacing or
     * firstSpacing switches that special case off.
     */
    private int spacing = 10;
    private int lastSpacing = -1;
    private int firstSpacing = -1;
    private boolean skipLast = false;
    // 是否使用分割线边距
    private boolean useDividerLine = false;
    private int padding = 0;

    private Context context;

    public SpacingItemDecoration(Context context) {
        this.context = context;
    }

    public SpacingItemDecoration(Context context, int spacing, int lastSpacing, int firstSpacing) {
        this.context = context;
        this.spacing = spacing;
        this.lastSpacing = lastSpacing;
        this.firstSpacing = firstSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The flag picks the mode; both modes give only top and bottom offsets and never left or
        // right.
        if(useDividerLine) {
            applyDividerOffsets(outRect, view, parent, state);
        } else {
            applySpacingOffsets(outRect, view, parent, state);
        }
    }

    private void applyDividerOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item is checked before the first, so in a one-item list with both set, the
        // last-item case wins.
        if (lastSpacing != -1 && parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() -1) {
            outRect.set(0, DividerLineView.getDividerHeight(context), 0, DividerLineView.getDividerHeight(context));
        } else if (firstSpacing != -1 && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, DividerLineView.getDividerHeight(context), 0, 0);
        } else if (skipLast && parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() -1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, DividerLineView.getDividerHeight(context), 0, 0);
        }
    }

    private void applySpacingOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 10 and lastSpacing 20, the last item gets 10dp above and 20dp below, and
        // other items get 10dp above only.
        if (lastSpacing != -1 && parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() -1) {
            outRect.set(0, AppUtils.dpToPx(context, spacing), 0, AppUtils.dpToPx(context, lastSpacing));
        } else if (firstSpacing != -1 && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, AppUtils.dpToPx(context, firstSpacing), 0, 0);
        } else if (skipLast && parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() -1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, AppUtils.dpToPx(context, spacing), 0, 0);
        }
    }
}
