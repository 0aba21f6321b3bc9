/*
 * RecyclerView view holder that wraps an already inflated header view; its click handler only
 * forwards the clicked view to UiEventCollector.
 */
package com.cn21.android.news.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;

public class FocusHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public FocusHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
    }
}
