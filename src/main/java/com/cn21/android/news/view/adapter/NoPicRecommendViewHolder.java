/*
 * Holds the views of a recommended-article row without pictures: title, read, comment and dig
 * counts, type, time, audit status and a delete control. Taps are routed by view id, so the delete
 * text calls OnDeleteListener.onDelete and the content area calls ItemClickListener2.onItemClick.
 * A long press on the content area calls FooterListener.onFooterClick, and every callback gets
 * getAdapterPosition(). RecommendAdapter creates it for TYPE_NO_PIC_ITEM and fills the fields when
 * binding.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

// 不带图的ViewHolder
public class NoPicRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    // ViewHolder根布局
    View rootView;

    /**
     * Any of the three listeners may be null; each callback checks its own before calling it.
     */
    ItemClickListener2 listener;
    FooterListener longListener;
    OnDeleteListener deleteListener;

    TextView readText;
    TextView favText;
    TextView summaryText;
    TextView commentText;
    TextView typeText;
    TextView recommendTimeText;
    View auditLayout;
    TextView auditStatusText;
    ImageView auditIcon;
    TextView deleteText;
    View contentLayout;

    public NoPicRecommendViewHolder(View itemView,
                                    ItemClickListener2 listener,
                                    FooterListener longListener,
                                    OnDeleteListener deleteListener) {
        super(itemView);
        this.rootView = itemView;
        this.listener = listener;
        this.longListener = longListener;
        this.deleteListener = deleteListener;

        readText = (TextView) itemView.findViewById(R.id.my_recommend_no_pic_article_read_tv);
        commentText = (TextView) itemView.findViewById(R.id.my_recommend_no_pic_article_commend_tv);
        favText = (TextView) itemView.findViewById(R.id.my_recommend_no_pic_article_fav_tv);
        summaryText = (TextView) itemView.findViewById(R.id.my_recommend_no_pic_article_summary_tv);
        typeText = (TextView) itemView.findViewById(R.id.my_recommend_no_pic_article_type_tv);
        recommendTimeText = (TextView) itemView.findViewById(R.id.my_recommend_no_pic_article_recommend_time_tv);
        // These three audit ids are the same ones TriPicRecommendViewHolder looks up, so
        // RecommendAdapter.setAuditStatus drives both layouts alike.
        auditLayout = itemView.findViewById(R.id.my_recommend_article_audit_status_rl);
        auditStatusText = (TextView) itemView.findViewById(R.id.my_recommend_article_audit_status_tv);
        auditIcon = (ImageView) itemView.findViewById(R.id.my_recommend_article_audit_status_iv);
        deleteText = (TextView) itemView.findViewById(R.id.my_recommend_no_pic_article_del);
        contentLayout = itemView.findViewById(R.id.my_recommend_list_no_pic_article_rl);
        // Gestures are wired on contentLayout rather than on the item view, so taps elsewhere in
        // the row, apart from the delete text, are not handled by this holder.
        contentLayout.setOnClickListener(this);
        contentLayout.setOnLongClickListener(this);

        deleteText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // Routing by id works because only contentLayout and deleteText use this listener; the
        // delete id goes to deleteListener and anything else counts as a row tap.
        switch (v.getId()) {
            case R.id.my_recommend_no_pic_article_del:
                if (deleteListener != null) {
                    deleteListener.onDelete(getAdapterPosition());
                }
                break;
            default:
                if (listener != null) {
                    // rootView is passed instead of the tapped contentLayout, so the listener
                    // always receives the whole row.
                    listener.onItemClick(rootView, getAdapterPosition());
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // true stops the long press from also producing a click; false, when no long listener is
        // set, lets normal handling continue.
        if (longListener != null) {
            longListener.onFooterClick(rootView, getAdapterPosition());
            return true;
        }
        return false;
    }
}
