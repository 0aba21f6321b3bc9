/*
 * Holds the views of one recommended-article row and routes three gestures to separate listeners.
 * A tap on the delete text goes to OnDeleteListener, a tap on the article layout goes to
 * ItemClickListener2, and a long press on that layout goes to FooterListener.onFooterClick. Each
 * callback receives the adapter position, and the two item callbacks also receive the row's root
 * view.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class MyRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    /**
     * The same view that is passed to super, kept as a field that hides ViewHolder.itemView.
     */
    View itemView;
    ItemClickListener2 itemClickListener;
    FooterListener itemLongClickListener;
    OnDeleteListener deleteListener;
    TextView readCountView;
    TextView commentCountView;
    TextView favCountView;
    TextView summaryView;
    TextView typeView;
    ImageView picView;
    TextView recommendTimeView;
    ImageView auditStatusIcon;
    View auditStatusLayout;
    TextView auditStatusView;
    TextView deleteView;
    View itemLayout;

    public MyRecommendViewHolder(View itemView, ItemClickListener2 itemClickListener, FooterListener itemLongClickListener,
                                 OnDeleteListener deleteListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.deleteListener = deleteListener;
        this.itemView = itemView;
        readCountView = (TextView) itemView.findViewById(R.id.my_recommend_article_read_tv);
        commentCountView = (TextView) itemView.findViewById(R.id.my_recommend_article_commend_tv);
        favCountView = (TextView) itemView.findViewById(R.id.my_recommend_article_fav_tv);
        summaryView = (TextView) itemView.findViewById(R.id.my_recommend_article_summary_tv);
        typeView = (TextView) itemView.findViewById(R.id.my_recommend_article_type_tv);
        picView = (ImageView) itemView.findViewById(R.id.my_recommend_article_pic_iv);
        recommendTimeView = (TextView) itemView.findViewById(R.id.my_recommend_article_recommend_time_tv);
        auditStatusIcon = (ImageView) itemView.findViewById(R.id.my_recommend_article_audit_status_iv);
        auditStatusLayout = itemView.findViewById(R.id.my_recommend_article_audit_status_rl);
        auditStatusView = (TextView) itemView.findViewById(R.id.my_recommend_article_audit_status_tv);
        deleteView = (TextView) itemView.findViewById(R.id.my_recommend_article_del);
        itemLayout = itemView.findViewById(R.id.my_recommend_list_article_rl);
        // Only the delete text and the inner article layout get listeners, not the root view, so
        // this holder does not report taps elsewhere in the row.
        deleteView.setOnClickListener(this);
        itemLayout.setOnClickListener(this);
        itemLayout.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // Dispatches by view id: the delete view's id selects onDelete, and any other id falls
        // through to the item click. Here the only other view with this listener is the article
        // layout.
        switch(v.getId()){
            case R.id.my_recommend_article_del:
                if(deleteListener != null){
                    deleteListener.onDelete(getAdapterPosition());
                }
                break;
            default:
                if(itemClickListener!=null)
                    itemClickListener.onItemClick(itemView, getAdapterPosition());
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the view does not also fire a click. With no
        // listener it returns false and normal handling continues.
        boolean result = false;
        if(itemLongClickListener != null){
            itemLongClickListener.onFooterClick(itemView, getAdapterPosition());
            result = true;
        }
        return result;
    }
}
