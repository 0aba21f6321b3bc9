/*
 * Gives each RecyclerView row a bottom gap and paints a drawable divider under every attached
 * child. getItemOffsets reads the header and footer state from the adapter when it is an
 * ArticleRecyclerAdapter. It gives no gap to the header at position 0 or to the final row or rows,
 * and every other row gets DividerLineView's divider height. onDraw spans the divider across the
 * padded width, just below each child's bottom margin.
 */
package com.cn21.android.news.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn21.android.news.view.DividerLineView;
import com.cn21.android.news.view.adapter.ArticleRecyclerAdapter;
import com.lhbg.qlyxqta.upsk.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Context context;
    private boolean hasHeader;
    private boolean hasFooter;

    /**
     * With a footer the last two positions count as last, e.g. count 5 gives positions 3 and 4;
     * without a footer only position 4 does.
     */
    private boolean isLastItem(boolean hasFooter, int pos, int count) {
        if (hasFooter) {
            return (pos == count - 1 || pos == count - 2);
        } else {
            return pos == count - 1;
        }
    }

    public DividerItemDecoration(Context context) {
        this.context = context;
        this.divider = context.getResources().getDrawable(R.drawable.item_divider);
    }

    /**
     * Only takes effect when the adapter is not an ArticleRecyclerAdapter, since getItemOffsets
     * overwrites the field from such an adapter.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int position = parent.getChildAdapterPosition(view);
        // The layout manager's count includes header and footer rows, which isLastItem relies on.
        final int count = parent.getLayoutManager().getItemCount();

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof ArticleRecyclerAdapter) {
            ArticleRecyclerAdapter recyclerAdapter = (ArticleRecyclerAdapter)adapter;
            hasHeader = recyclerAdapter.isHeaderShown();
            hasFooter = recyclerAdapter.isFooterEnabled();
        }

        // The header check runs first, so position 0 gets no gap even when it is not the last row.
        if (hasHeader && position == 0) {
            outRect.set(0, 0, 0, 0);
        } else if (isLastItem(hasFooter, position, count)) {
            outRect.set(0, 0, 0, 0);
        }else {
            outRect.set(0, 0, 0, DividerLineView.getDividerHeight(context));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Only the currently attached children are visited, so off-screen rows get no divider
        // drawn.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            // Uses the drawable's intrinsic height, independent of the gap that getItemOffsets
            // reserves.
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }
}
