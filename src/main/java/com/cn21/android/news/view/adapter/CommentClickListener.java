/*
 * Routes taps on the views of one comment row to CommentAdapter, keyed on the tapped view's id.
 * The portrait and nick name open the user, the like icon starts a like or unlike, and any other
 * view starts a reply. The like icon's tag marks a request in flight, so repeated taps send no new
 * request until CommentAdapter sets it back to false.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

class CommentClickListener implements View.OnClickListener {

    final CommentAdapter owner;
    private int position;
    /**
     * Row root view, used to find the count text that belongs to this row's like icon.
     */
    private View itemView;

    public CommentClickListener(CommentAdapter commentAdapter, int position, View viewParam) {
        owner = commentAdapter;
        this.position = position;
        this.itemView = viewParam;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        int id = v.getId();

        switch (id) {
            case R.id.user_portrait:
            case R.id.user_nick_name_tv:
                owner.onUserClick(position);
                break;

            case R.id.icon_good:
                ImageView goodIcon = (ImageView) v;
                TextView countView = (TextView) itemView.findViewById(R.id.top_count_tv);
                // A null tag (never tapped) or false (last request finished) sets true and sends a
                // request. When the tag is true, a request is pending and the tap is ignored.
                Object tag = goodIcon.getTag();
                if (tag == null) {
                    goodIcon.setTag(true);
                    owner.onLikeClick(position, goodIcon, countView);
                } else if (tag instanceof Boolean) {
                    boolean isRequested = (Boolean) tag;
                    if (!isRequested) {
                        goodIcon.setTag(true);
                        owner.onLikeClick(position, goodIcon, countView);
                    }
                }
                break;

            default:
                owner.onCommentClick(position); // reply to this comment
                break;
        }
    }
}
