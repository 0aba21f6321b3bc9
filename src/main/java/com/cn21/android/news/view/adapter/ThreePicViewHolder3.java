/*
 * Holds a three-picture article card. On top of the base views, it finds three article image
 * views, the card layout, group tag, VIP flag and original/recommend label. It registers itself as
 * the click handler of the card and the group tag. The adapter loads thumbnails 0, 1 and 2 into
 * imageView1 to imageView3 when binding. The DragViewHolder callbacks are empty.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.material.drag.DragViewHolder;
import com.lhbg.qlyxqta.upsk.R;

public class ThreePicViewHolder3 extends BaseArticleViewHolder  implements View.OnClickListener, DragViewHolder {
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    RelativeLayout cardLayout;
    TextView groupView;
    ImageView vipFlagView;
    private TextView rectView;
    TextView originalView;

    public ThreePicViewHolder3 (View itemView, ItemClickListener2 click, ItemClickListener2 groupClick) {
        super(itemView, click, groupClick);
        imageView1 = (ImageView) itemView.findViewById(R.id.articleImage1);
        imageView2 = (ImageView) itemView.findViewById(R.id.articleImage2);
        imageView3 = (ImageView) itemView.findViewById(R.id.articleImage3);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardLayout);
        cardLayout.setOnClickListener(this);

        groupView = (TextView) itemView.findViewById(R.id.articleGroup);
        groupView.setOnClickListener(this);

        vipFlagView = (ImageView) itemView.findViewById(R.id.userVipFlag);

        rectView = (TextView) itemView.findViewById(R.id.rect);

        originalView= (TextView) itemView.findViewById(R.id.isOriginal);
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.articleGroup:
                if (groupClickListener != null) {
                    groupClickListener.onItemClick(v, getPosition());
                }
                break;
            case R.id.cardLayout:
                if (cardClickListener != null) {
                    cardClickListener.onItemClick(v, getPosition());
                }
                break;
        }
    }
}
