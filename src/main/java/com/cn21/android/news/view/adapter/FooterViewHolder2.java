/*
 * Holder for the list footer inflated from main_footer_view. It finds the layout, progress bar and
 * hint text, and makes the whole footer layout clickable. A click is reported to UiEventCollector,
 * then passed with the holder's position to the listener given at construction.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class FooterViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    RelativeLayout footerLayout;
    ProgressBar progressBar;
    TextView hintTv;
    private ItemClickListener2 listener;

    public FooterViewHolder2(View itemView, ItemClickListener2 listener) {
        super(itemView);
        this.listener = listener;
        footerLayout = (RelativeLayout) itemView.findViewById(R.id.footerLayout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.footer_progressbar);
        hintTv = (TextView) itemView.findViewById(R.id.footer_hint_textview);
        footerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // Forwards only clicks on footerLayout, and only when a listener was supplied.
        if (v.getId() == footerLayout.getId() && listener != null) {
            listener.onItemClick(v, getPosition());
        }
    }
}
