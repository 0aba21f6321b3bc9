/*
 * Wraps a header-aware grid's item clicks so that listeners receive positions counted from the
 * first data cell rather than from the first header cell.
 */
package com.cn21.android.news.view;

import android.view.View;
import android.widget.AdapterView;

class HeaderAwareItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    final GridViewWithHeaderAndFooter grid;

    HeaderAwareItemClickListener(GridViewWithHeaderAndFooter grid) {
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (grid.itemClickListener != null) {
            // Each header row fills a full row of cells, so headers take headerCount times columns
            // positions: with 1 header and 3 columns, position 5 becomes 2. Header cells end up
            // negative and are dropped.
            position -= grid.getHeaderViewCount() * grid.getNumColumnsCompatible();
            if (position >= 0) {
                grid.itemClickListener.onItemClick(parent, view, position, id);
            }

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (grid.itemLongClickListener != null) {
            position -= grid.getHeaderViewCount() * grid.getNumColumnsCompatible();
            if (position >= 0) {
                grid.itemLongClickListener.onItemLongClick(parent, view, position, id);
            }
        }

        // Long clicks are always reported as consumed, even when no listener is set or a header
        // was pressed.
        return true;
    }

}
