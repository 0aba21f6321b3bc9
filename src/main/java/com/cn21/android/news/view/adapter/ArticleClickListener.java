/*
 * Per-row click handler that remembers the row position the adapter last bound. On click it
 * reports the view to UiEventCollector, then passes that position to the adapter's callback, if
 * one is set.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;

class ArticleClickListener implements View.OnClickListener {

    private int position;
    final ArticleListAdapter3 adapter;

    public void setPosition(int p) {
        this.position = p;
    }

    ArticleClickListener(ArticleListAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        if (adapter.itemClickCallback != null) {
            adapter.itemClickCallback.onItemClick(position);
        }
    }

}
