/*
 * Article row holder for the single-picture layout, adding the thumbnail and publish-time views
 * that HottestArticleAdapter fills. Taps pass through to ArticleViewHolder, which reports them to
 * UiEventCollector again and calls the listener.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class SinglePicViewHolder2 extends ArticleViewHolder {
    ImageView imageView;
    TextView timeText;
    public SinglePicViewHolder2(View itemView,ItemClickListener2 listener) {
        super(itemView,listener);
        imageView = (ImageView) itemView.findViewById(R.id.articleImage);
        timeText = (TextView) itemView.findViewById(R.id.articleTime);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        super.onClick(v);
    }
}
