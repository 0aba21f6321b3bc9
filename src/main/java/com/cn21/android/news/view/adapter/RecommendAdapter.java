/*
 * Lists a user's recommended articles in three row layouts chosen by view type: no picture, one
 * picture and three pictures, each with its own holder. Every holder gets the base class's
 * itemClickListener and footerListener plus this class's deleteListener when it is created.
 * Binding copies title, type, time, counts and audit status from the RecommendInfoEntity at the
 * row's position and loads the thumbnails. setAuditStatus is shared by the three binders to show
 * or hide the audit area. The list is supplied by setRecommendList and shrinks one row at a time
 * through removeItem.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.RecommendInfoListEntity.RecommendInfoEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;

public class RecommendAdapter extends ArticleRecyclerAdapter {
    private String tag = RecommendAdapter.class.getSimpleName();

    /**
     * Null until setRecommendList is called; getDataCount reports 0 in that state.
     */
    private ArrayList<RecommendInfoEntity> recommendList;

    private boolean visible = true;

    private boolean selected = false;

    /**
     * Holders copy this reference when created, so it must be set through setDeleteListener before
     * rows are built.
     */
    private OnDeleteListener deleteListener;

    private Context mContext;

    public RecommendAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Sets the audit area from the status code: 0, 1 and 2 show the my_recommend_auditing text
     * without the icon, 4 and 5 show their texts with the icon, and 3 hides the whole area. Any
     * other value changes nothing, so a recycled row keeps what the previous item left.
     */
    private void setAuditStatus(TextView auditStatusTextView, View auditStatusLayout, ImageView auditStatusImageView, int type) {

        switch (type) {
            case 0:
            case 1:
            case 2:
                auditStatusTextView.setText(mContext.getResources().getString(R.string.my_recommend_auditing));
                auditStatusTextView.setTextColor(mContext.getResources().getColor(R.color.common_f1));
                auditStatusImageView.setVisibility(View.GONE);
                // Each showing case sets both the icon and the layout visibility, so a row
                // recycled from a hidden or icon-less state is reset.
                auditStatusLayout.setVisibility(View.VISIBLE);
                break;
            case 3://已审核--通过
                auditStatusLayout.setVisibility(View.GONE);
                break;
            case 4://已审核--不通过
                auditStatusTextView.setText(mContext.getResources().getString(R.string.my_recommend_audit_un_pass));
                auditStatusTextView.setTextColor(mContext.getResources().getColor(R.color.common_f1));
                auditStatusImageView.setVisibility(View.VISIBLE);
                auditStatusLayout.setVisibility(View.VISIBLE);
                break;
            case 5://删除
                auditStatusTextView.setText(mContext.getResources().getString(R.string.my_recommend_article_delete));
                auditStatusTextView.setTextColor(mContext.getResources().getColor(R.color.common_f1));
                auditStatusImageView.setVisibility(View.VISIBLE);
                auditStatusLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * position is used directly as the index into recommendList, as in the other two binders.
     */
    private void bindNoPicItem(RecyclerView.ViewHolder holder, int position) {
        NoPicRecommendViewHolder noPicViewHolder = (NoPicRecommendViewHolder) holder;
        noPicViewHolder.summaryText.setText(recommendList.get(position).title);
        // publishType 2 shows shareTime and every other type shows publishTime, both formatted by
        // AppUtils.formatRelativeTime.
        if (recommendList.get(position).publishType == 2) {
            noPicViewHolder.recommendTimeText.setText(AppUtils.formatRelativeTime(recommendList.get(position).shareTime));
        } else {
            noPicViewHolder.recommendTimeText.setText(AppUtils.formatRelativeTime(recommendList.get(position).publishTime));
        }
        noPicViewHolder.typeText.setText(ArticleUtils.getTitleByType(mContext, recommendList.get(position).publishType));
        // String.valueOf is needed because TextView.setText(int) would treat the count as a string
        // resource id.
        noPicViewHolder.favText.setText(String.valueOf(recommendList.get(position).digNum));
        noPicViewHolder.commentText.setText(String.valueOf(recommendList.get(position).commentNum));
        noPicViewHolder.readText.setText(String.valueOf(recommendList.get(position).readNum));
        setAuditStatus(noPicViewHolder.auditStatusText, noPicViewHolder.auditLayout, noPicViewHolder.auditIcon, recommendList.get(position).auditStatus);
    }

    private void bindPicItem(RecyclerView.ViewHolder holder, int position) {
        MyRecommendViewHolder myRecommendViewHolder = (MyRecommendViewHolder) holder;
        myRecommendViewHolder.summaryView.setText(recommendList.get(position).title);
        myRecommendViewHolder.typeView.setText(ArticleUtils.getTitleByType(mContext, recommendList.get(position).publishType));
        if (recommendList.get(position).publishType == 2) {
            myRecommendViewHolder.recommendTimeView.setText(AppUtils.formatRelativeTime(recommendList.get(position).shareTime));
        } else {
            myRecommendViewHolder.recommendTimeView.setText(AppUtils.formatRelativeTime(recommendList.get(position).publishTime));
        }
        myRecommendViewHolder.favCountView.setText(String.valueOf(recommendList.get(position).digNum));
        myRecommendViewHolder.commentCountView.setText(String.valueOf(recommendList.get(position).commentNum));
        myRecommendViewHolder.readCountView.setText(String.valueOf(recommendList.get(position).readNum));
        setAuditStatus(myRecommendViewHolder.auditStatusView, myRecommendViewHolder.auditStatusLayout, myRecommendViewHolder.auditStatusIcon, recommendList.get(position).auditStatus);

        // Requires at least one thumbnail; get(0) throws IndexOutOfBoundsException when
        // thumbPicList is empty.
        ImageLoaderHelper.displaySinglePicImage(mContext, recommendList.get(position).thumbPicList.get(0), myRecommendViewHolder.picView);
    }

    private void bindTriPicItem(RecyclerView.ViewHolder holder, int position) {
        TriPicRecommendViewHolder triPicViewHolder = (TriPicRecommendViewHolder) holder;
        triPicViewHolder.summaryText.setText(recommendList.get(position).title);
        triPicViewHolder.favText.setText(String.valueOf(recommendList.get(position).digNum));
        triPicViewHolder.commentText.setText(String.valueOf(recommendList.get(position).commentNum));
        triPicViewHolder.readText.setText(String.valueOf(recommendList.get(position).readNum));
        triPicViewHolder.typeText.setText(ArticleUtils.getTitleByType(mContext, recommendList.get(position).publishType));
        if (recommendList.get(position).publishType == 2) {
            triPicViewHolder.recommendTimeText.setText(AppUtils.formatRelativeTime(recommendList.get(position).shareTime));
        } else {
            triPicViewHolder.recommendTimeText.setText(AppUtils.formatRelativeTime(recommendList.get(position).publishTime));
        }
        // Requires at least three thumbnails: entries 0, 1 and 2 go to the first, second and third
        // image, and any further entries are ignored.
        ImageLoaderHelper.displayArticleImage(mContext, recommendList.get(position).thumbPicList.get(0), triPicViewHolder.firstPic);
        ImageLoaderHelper.displayArticleImage(mContext, recommendList.get(position).thumbPicList.get(1), triPicViewHolder.secondPic);
        ImageLoaderHelper.displayArticleImage(mContext, recommendList.get(position).thumbPicList.get(2), triPicViewHolder.thirdPic);
        setAuditStatus(triPicViewHolder.auditStatusText, triPicViewHolder.auditLayout, triPicViewHolder.auditIcon, recommendList.get(position).auditStatus);
    }

    @Override
    public int getDataCount() {
        return recommendList != null ? recommendList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                          int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Any view type other than TYPE_NO_PIC_ITEM and TYPE_SINGLE_PIC_ITEM gets the
        // three-picture layout, so this method never returns null.
        if (viewType == BaseItemEntity.TYPE_NO_PIC_ITEM) {
            // attachToRoot is false so the parent's layout params apply while RecyclerView
            // attaches the view itself.
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.my_recommend_list_no_pic_item, parent, false);
            viewHolder = new NoPicRecommendViewHolder(v,
                    itemClickListener, footerListener, deleteListener);
        } else if (viewType == BaseItemEntity.TYPE_SINGLE_PIC_ITEM) {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.my_recommend_list_item, parent, false);
            viewHolder = new MyRecommendViewHolder(v, itemClickListener,
                    footerListener, deleteListener);
        } else {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.my_recommend_list_tri_pic_item, parent, false);
            viewHolder = new TriPicRecommendViewHolder(v,
                    itemClickListener, footerListener, deleteListener);
        }

        return viewHolder;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        return recommendList.get(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {

        int viewType = getItemViewType(position);

        // A view type outside these three leaves the holder unbound.
        switch (viewType) {
            case BaseItemEntity.TYPE_NO_PIC_ITEM:
                bindNoPicItem(holder, position);
                break;
            case BaseItemEntity.TYPE_SINGLE_PIC_ITEM:
                bindPicItem(holder, position);
                break;
            case BaseItemEntity.TYPE_THREE_PIC_ITEM:
                bindTriPicItem(holder, position);
                break;
        }

    }

    public void setDeleteListener(OnDeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }

    public void setRecommendList(ArrayList<RecommendInfoEntity> recommendList) {
        // No change notification is sent here, so the list shows the new data only after the
        // adapter is notified.
        this.recommendList = recommendList;
    }

    public void removeItem(int position) {
        // notifyItemRemoved animates just that row away and shifts later rows; e.g. removing
        // position 2 from 5 items leaves 4, and the old position 3 becomes 2.
        recommendList.remove(position);
        notifyItemRemoved(position);
    }
}
