package com.cn21.android.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that reports item clicks and long clicks by item position, counted past its header
 * rows. The listeners set here are kept in the fields and called through
 * HeaderAwareItemClickListener. No header rows are added to this grid, so the count is 0.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    private HeaderAwareItemClickListener headerAwareListener;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        super.setOnItemClickListener(headerAwareListener());
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        super.setOnItemLongClickListener(headerAwareListener());
    }

    private HeaderAwareItemClickListener headerAwareListener() {
        if (headerAwareListener == null) {
            headerAwareListener = new HeaderAwareItemClickListener(this);
        }
        return headerAwareListener;
    }

    public int getHeaderViewCount() {
        return 0;
    }

    public int getNumColumnsCompatible() {
        return getNumColumns();
    }
}
