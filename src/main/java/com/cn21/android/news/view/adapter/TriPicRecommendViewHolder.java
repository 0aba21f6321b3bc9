/*
 * Holds the views of a recommended-article row with three thumbnails, plus title, counts, type,
 * time, audit status and a delete control. Taps on the delete text go to
 * OnDeleteListener.onDelete, other taps on the content area go to ItemClickListener2.onItemClick,
 * and a long press on the content area goes to FooterListener.onFooterClick, each with
 * getAdapterPosition(). RecommendAdapter builds it for every view type other than the no-picture
 * and single-picture ones and fills the fields when binding.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class TriPicRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    // ViewHolder根布局
    View rootView;

    /**
     * The three listeners are fixed at construction; changing a listener on the adapter later does
     * not reach holders that already exist.
     */
    ItemClickListener2 listener;
    FooterListener longListener;
    OnDeleteListener deleteListener;

    TextView readText;
    TextView commentText;
    TextView favText;
    TextView summaryText;
    View auditLayout;
    ImageView auditIcon;
    TextView auditStatusText;
    View contentLayout;

    /**
     * RecommendAdapter loads thumbPicList entries 0, 1 and 2 into these three views in that order.
     */
    ImageView firstPic;
    ImageView secondPic;
    ImageView thirdPic;

    TextView recommendTimeText;
    TextView typeText;

    TextView deleteText;

    public TriPicRecommendViewHolder(View itemView,
                                     ItemClickListener2 listener,
                                     FooterListener longListener,
                                     OnDeleteListener deleteListener) {
        super(itemView);

        this.listener = listener;
        this.longListener = longListener;
        this.deleteListener = deleteListener;
        this.rootView = itemView;

        readText = (TextView) itemView.findViewById(R.id.my_recommend_list_tri_pic_article_read_tv);
        commentText = (TextView) itemView.findViewById(R.id.my_recommend_list_tri_pic_article_commend_tv);
        favText = (TextView) itemView.findViewById(R.id.my_recommend_list_tri_pic_article_fav_tv);
        summaryText = (TextView) itemView.findViewById(R.id.my_recommend_list_tri_pic_article_summary_tv);
        // The audit ids are the shared my_recommend_article_audit_status ones, so setAuditStatus
        // handles this row the same way as the no-picture row.
        auditLayout = itemView.findViewById(R.id.my_recommend_article_audit_status_rl);
        auditStatusText = (TextView) itemView.findViewById(R.id.my_recommend_article_audit_status_tv);
        auditIcon = (ImageView) itemView.findViewById(R.id.my_recommend_article_audit_status_iv);
        contentLayout = itemView.findViewById(R.id.my_recommend_list_tri_pic_article_rl);
        firstPic = (ImageView) itemView.findViewById(R.id.my_recommend_list_tri_pic_first);
        secondPic = (ImageView) itemView.findViewById(R.id.my_recommend_list_tri_pic_second);
        thirdPic = (ImageView) itemView.findViewById(R.id.my_recommend_list_tri_pic_third);

        recommendTimeText = (TextView) itemView.findViewById(R.id.my_recommend_tri_pic_article_recommend_time_tv);
        typeText = (TextView) itemView.findViewById(R.id.my_recommend_tri_pic_article_type_tv);
        deleteText = (TextView) itemView.findViewById(R.id.my_recommend_tri_pic_article_del);

        // Only contentLayout and deleteText get this listener, which is what lets onClick route by
        // view id.
        contentLayout.setOnClickListener(this);
        contentLayout.setOnLongClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // The delete id here is my_recommend_tri_pic_article_del; a tap on any other view wired to
        // this listener falls to the default branch and counts as a row tap.
        switch (v.getId()) {
            case R.id.my_recommend_tri_pic_article_del:
                if (deleteListener != null) {
                    // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) during a pending
                    // layout or removal, and it is passed on unchanged.
                    deleteListener.onDelete(getAdapterPosition());
                }
                break;
            default:
                if (listener != null) {
                    // rootView is passed instead of the tapped contentLayout, so the listener
                    // receives the whole row.
                    listener.onItemClick(rootView, getAdapterPosition());
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longListener != null) {
            // Returning true consumes the long press so no click follows; without a long listener
            // false lets the view handle it normally.
            longListener.onFooterClick(rootView, getAdapterPosition());
            return true;
        }
        return false;
    }
}
