/*
 * Article row holder for the layout without pictures, adding the publish-time view. A tap is
 * reported to UiEventCollector here, and again in the base onClick before the listener runs.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class NoPicViewHolder2 extends ArticleViewHolder {
    TextView timeText;

    public NoPicViewHolder2(View itemView,ItemClickListener2 listener) {
        super(itemView,listener);
        timeText = (TextView) itemView.findViewById(R.id.articleTime);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        super.onClick(v);
    }
}
