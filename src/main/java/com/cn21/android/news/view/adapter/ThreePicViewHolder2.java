/*
 * Article row holder for the three-picture layout, adding three thumbnail views and the
 * publish-time view. Taps are reported to UiEventCollector here and again in the base onClick,
 * which then calls the listener.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class ThreePicViewHolder2 extends ArticleViewHolder {
    ImageView image1, image2, image3;
    public TextView timeText;

    public ThreePicViewHolder2(View itemView,ItemClickListener2 listener) {
        super(itemView,listener);
        // HottestArticleAdapter fills the three slots in order from thumbnails 0, 1 and 2.
        image1 = (ImageView) itemView.findViewById(R.id.articleImage1);
        image2 = (ImageView) itemView.findViewById(R.id.articleImage2);
        image3 = (ImageView) itemView.findViewById(R.id.articleImage3);
        timeText = (TextView) itemView.findViewById(R.id.articleTime);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        super.onClick(v);
    }
}
