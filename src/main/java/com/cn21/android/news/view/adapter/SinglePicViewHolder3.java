/*
 * Holds a single-picture article card. On top of the base views, it finds the article image, card
 * layout, group tag, VIP flag and original/recommend label, and makes itself the click handler of
 * the card and the group tag. The adapter loads the first thumbnail into articleImage when
 * binding. The DragViewHolder callbacks are empty.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.material.drag.DragViewHolder;
import com.lhbg.qlyxqta.upsk.R;

public class SinglePicViewHolder3 extends BaseArticleViewHolder implements View.OnClickListener, DragViewHolder {
    ImageView articleImage;
    RelativeLayout cardLayout;
    ImageView vipFlagView;
    TextView groupView;
    private TextView rectView;
    TextView originalView;

    public SinglePicViewHolder3(View itemView, ItemClickListener2 click, ItemClickListener2 groupClick) {
        super(itemView, click, groupClick);
        articleImage = (ImageView) itemView.findViewById(R.id.articleImage);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardLayout);
        cardLayout.setOnClickListener(this);

        rectView = (TextView) itemView.findViewById(R.id.rect);

        groupView = (TextView) itemView.findViewById(R.id.articleGroup);
        groupView.setOnClickListener(this);

        vipFlagView = (ImageView) itemView.findViewById(R.id.userVipFlag);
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
